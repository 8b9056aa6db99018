// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.dataentity.metadata.dynamicobject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ResourceBundle;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

/** The fields of an entity from metadata.properties; of() is null for one with none. */
public class DynamicObjectType implements Serializable {
	private static final ResourceBundle METADATA = ResourceBundle.getBundle("metadata");

	private final String name;
	private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();

	private DynamicObjectType(String name) {
		this.name = name;
	}

	public static String setting(String key) {
		return METADATA.containsKey(key) ? METADATA.getString(key) : null;
	}

	public static DynamicObjectType of(String entity) {
		String spec = setting(entity + ".fields");
		return spec == null ? null : parse(entity, spec);
	}

	public static DynamicObjectType parse(String name, String spec) {
		DynamicObjectType type = new DynamicObjectType(name);
		for (String field : spec.split(",")) {
			String[] part = field.trim().split(":");
			String kind = part[1];
			type.properties.put(part[0], "entry".equals(kind) ? new DynamicCollectionProperty(part[0], kind, of(name + "." + part[0]))
					: "mulbasedata".equals(kind) ? new DynamicCollectionProperty(part[0], kind, parse(part[0], "fbasedataid:basedata,fbasedataid_id:long"))
					: new DynamicProperty(part[0], kind, "basedata".equals(kind) ? parse(part[0], "id:long,number:text,name:text") : null,
							"decimal".equals(kind) ? BigDecimal.ZERO : part.length > 2 ? part[2] : null));
		}
		return type;
	}

	public String getName() {
		return name;
	}

	public DataEntityPropertyCollection getProperties() {
		return properties;
	}

	public DynamicProperty getProperty(String name) {
		return properties.get(name);
	}
}
