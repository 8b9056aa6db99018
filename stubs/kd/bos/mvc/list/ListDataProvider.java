// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.mvc.list;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

public class ListDataProvider {
	private String entityId;

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public DynamicObjectCollection getData(int offset, int count) {
		DynamicObjectCollection rows = new DynamicObjectCollection(DynamicObjectType.of(entityId), null);
		Arrays.stream(TmcDataServiceHelper.load(entityId, null, null)).skip(offset).limit(count).forEach(rows::add);
		return rows;
	}
}
