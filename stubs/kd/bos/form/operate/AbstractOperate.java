// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.form.operate;

public abstract class AbstractOperate {
	private final String operateKey;

	protected AbstractOperate(String operateKey) {
		this.operateKey = operateKey;
	}

	public String getOperateKey() {
		return operateKey;
	}
}
