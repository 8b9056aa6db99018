package kd.tmc.bdim.example;

import static java.util.Arrays.asList;

import java.math.BigDecimal;
import java.util.*;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.FormView;
import kd.tmc.fbp.common.helper.*;

/** The start, doing the host's part: seeds a limit, changes it from its list and prints what the forms show. */
public class BondLimitExample {
	public static final Date EFFECT = new Date(1767225600000L);

	/** Saves an audited limit (total 1000, used 300, advance 200) occupied by the loan bond (advance 200), then the values. */
	public static Long seedLimit(Long loanBondId, Object... values) {
		DynamicObject limit = TmcDataServiceHelper.newDynamicObject("bdim_bond_limit");
		List<Object> fields = new ArrayList<>(asList("status", "C", "org.id", 1001L, "totalamt", new BigDecimal(1000),
				"usedamt", new BigDecimal(300), "advanceamt", new BigDecimal(200), "availamt", new BigDecimal(500),
				"effectdate", EFFECT, "expirydate", new Date()));
		fields.addAll(asList(values));
		for (int i = 0; i < fields.size(); i += 2) {
			limit.set((String) fields.get(i), fields.get(i + 1));
		}
		DynamicObject row = limit.getDynamicObjectCollection("entry").addNew();
		row.set("limitbilltype", "bdim_loanbond");
		row.set("limitbillid", loanBondId);
		row.set("limitadvanceamt", new BigDecimal(200));
		return (Long) TmcDataServiceHelper.save(limit);
	}

	/** Saves a change history record of the limit with this snapshot, applied for on the limit itself. */
	public static void seedHistory(Long pk, DynamicObject snapshot, String version) {
		DynamicObject history = TmcDataServiceHelper.newDynamicObject(BillChangeHistoryHelper.ENTITY);
		history.set("billid", pk);
		history.set("version", version);
		history.set("applyid", pk);
		history.set("billinfo", SerializationUtils.serializeToBase64(snapshot));
		TmcDataServiceHelper.save(history);
	}

	public static DynamicObject loadLimit(Long pk) {
		return TmcDataServiceHelper.loadSingle(pk, "bdim_bond_limit");
	}

	public static void main(String[] args) {
		Long pk = seedLimit(77L);
		seedHistory(pk, loadLimit(pk), "1");
		FormView list = FormView.open("bdim_bond_limit_list", null, null);
		list.selectedRows.add(new Long[]{pk, null});
		list.invokeOperation("change");
		FormView limit = list.getShownForm();
		limit.getModel().setValue("totalamt", new BigDecimal(1200));
		System.out.println("update succeeded: " + limit.invokeOperation("update").isSuccess());
		System.out.println("available amount: " + limit.getModel().getValue("availamt") + ", tips: " + list.tips + limit.tips);
		for (DynamicObject row : limit.getModel().getDataEntity().getDynamicObjectCollection("entryentity")) {
			System.out.println("history version " + row.get("h_version") + ": total " + row.get("a_totalamt"));
		}
	}
}
