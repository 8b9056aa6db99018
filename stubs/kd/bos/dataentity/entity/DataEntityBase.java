// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.dataentity.entity;

import java.io.Serializable;

public abstract class DataEntityBase implements Serializable {
	public abstract Object getPkValue();
}
