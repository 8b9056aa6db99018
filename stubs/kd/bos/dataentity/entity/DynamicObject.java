// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.*;

import kd.bos.dataentity.metadata.dynamicobject.*;

/** Values by field; a key such as org.id reads through org. */
public class DynamicObject extends DataEntityBase {
	private final DynamicObjectType type;
	private final Map<String, Object> values = new HashMap<>();

	public DynamicObject(DynamicObjectType type) {
		this.type = type;
		for (DynamicProperty property : type.getProperties().values()) {
			values.put(property.getName(), property instanceof DynamicCollectionProperty
					? new DynamicObjectCollection(property.itemType, this) : property.defaultValue);
		}
	}

	public DynamicObjectType getDataEntityType() {
		return type;
	}

	public DynamicObjectType getDynamicObjectType() {
		return type;
	}

	@Override
	public Object getPkValue() {
		return values.get("id");
	}

	public Object get(String name) {
		int dot = name.indexOf('.');
		if (dot < 0) {
			return values.get(name);
		}
		DynamicObject ref = getDynamicObject(name.substring(0, dot));
		return ref == null ? null : ref.get(name.substring(dot + 1));
	}

	public void set(String name, Object value) {
		int dot = name.indexOf('.');
		if (dot < 0) {
			values.put(name, value);
		} else if (value != null) {
			String refName = name.substring(0, dot);
			if (get(refName) == null) {
				values.put(refName, new DynamicObject(type.getProperty(refName).itemType));
			}
			getDynamicObject(refName).set(name.substring(dot + 1), value);
		}
	}

	public String getString(String name) {
		return (String) get(name);
	}

	public long getLong(String name) {
		Object value = get(name);
		return value == null ? 0L : ((Number) value).longValue();
	}

	public BigDecimal getBigDecimal(String name) {
		return (BigDecimal) get(name);
	}

	public DynamicObject getDynamicObject(String name) {
		return (DynamicObject) get(name);
	}

	public DynamicObjectCollection getDynamicObjectCollection(String name) {
		return (DynamicObjectCollection) get(name);
	}
}
