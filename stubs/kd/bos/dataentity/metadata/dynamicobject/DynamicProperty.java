// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.dataentity.metadata.dynamicobject;

import java.io.Serializable;

public class DynamicProperty implements Serializable {
	private final String name;
	public final String kind;
	public final DynamicObjectType itemType;
	public final Object defaultValue;

	public DynamicProperty(String name, String kind, DynamicObjectType itemType, Object defaultValue) {
		this.name = name;
		this.kind = kind;
		this.itemType = itemType;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}
}
