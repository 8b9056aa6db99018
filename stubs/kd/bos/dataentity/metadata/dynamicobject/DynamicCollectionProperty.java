// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicCollectionProperty extends DynamicProperty {
	public DynamicCollectionProperty(String name, String kind, DynamicObjectType itemType) {
		super(name, kind, itemType, null);
	}

	public DynamicObjectType getDynamicCollectionItemPropertyType() {
		return itemType;
	}
}
