// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.form.operate;

public class FormOperate extends AbstractOperate {
	public FormOperate(String operateKey) {
		super(operateKey);
	}
}
