// Stand-in: treasury base framework (kd.tmc.fbp), from this project's calls.
package kd.tmc.fbp.common.helper;

import java.util.*;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;

/** The in-memory store; it hands out copies with every field. */
public class TmcDataServiceHelper {
	/**
	 * Records live only in this static map keyed by entity and pk, unlike the platform's helper,
	 * which reads and writes the database.
	 */
	private static final Map<String, DynamicObject> STORE = new LinkedHashMap<>();
	private static long lastId = 100000;

	public static DynamicObject[] load(String entity, String fields, QFilter[] filters) {
		return STORE.values().stream().filter(data -> data.getDataEntityType().getName().equals(entity)
				&& (filters == null || Arrays.stream(filters).allMatch(filter -> filter.matches(data))))
				.map(TmcDataServiceHelper::copy).toArray(DynamicObject[]::new);
	}

	public static DynamicObject loadSingle(Object pk, String entity, String fields) {
		return copy(STORE.get(entity + ":" + pk));
	}

	public static DynamicObject loadSingle(Object pk, String entity) {
		return loadSingle(pk, entity, null);
	}

	public static DynamicObject newDynamicObject(String entity) {
		DynamicObjectType type = DynamicObjectType.of(entity);
		return type == null ? null : new DynamicObject(type);
	}

	public static Object save(DynamicObject data) {
		if (data.getPkValue() == null) {
			data.set("id", ++lastId);
		}
		STORE.put(data.getDataEntityType().getName() + ":" + data.getPkValue(), copy(data));
		return data.getPkValue();
	}

	private static DynamicObject copy(DynamicObject data) {
		return SerializationUtils.deserializeFromBase64(SerializationUtils.serializeToBase64(data));
	}
}
