// Stand-in: treasury base framework (kd.tmc.fbp), from this project's calls.
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;

/** billinfo holds the bill's snapshot. */
public class BillChangeHistoryHelper {
	public static final String ENTITY = "bill_changehistory";

	public static DynamicObject deserializeBillInfo(DynamicObject history) {
		return SerializationUtils.deserializeFromBase64(history.getString("billinfo"));
	}
}
