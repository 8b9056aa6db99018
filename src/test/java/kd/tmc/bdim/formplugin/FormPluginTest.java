/*
 * Drives the bond limit, loan bond and limit list forms through the stub FormView as the host
 * would, then checks what their plug-ins leave behind: amounts, dates, tips, visible and enabled
 * flags, operations run, the form shown and history rows. Most tests seed an audited limit with
 * seedLimit and open forms by form id and pk, reading a form opened by showForm back through
 * getShownForm.
 */
package kd.tmc.bdim.formplugin;

import static java.util.Arrays.asList;
import static kd.bos.form.FormView.open;
import static kd.tmc.bdim.example.BondLimitExample.*;
import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.*;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Test;

import kd.bos.dataentity.entity.*;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.filter.FilterColumn;
import kd.bos.form.*;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.field.DateEdit;
import kd.bos.form.operate.FormOperate;

/** The jobs of the four plug-ins, seeded as the example seeds them. */
public class FormPluginTest {
	/** How the view's shown form was opened. */
	private static String shown(FormView view) {
		// Joins form id, pk, status and show type with spaces so one string checks all four; it
		// throws a NullPointerException when the view has shown no form.
		FormShowParameter shown = view.getShownForm().getFormShowParameter();
		return shown.getFormId() + " " + shown.getPkId() + " " + shown.getStatus() + " " + shown.getOpenStyle().getShowType();
	}

	/**
	 * Selects the limit's header row (entry pk null) and runs change; callers read the list's tips
	 * and its shown form, which stays null when change is refused.
	 */
	private static FormView changeFromList(Long pk) {
		FormView list = open("bdim_bond_limit_list", null, null);
		list.selectedRows.add(new Long[]{pk, null});
		list.invokeOperation("change");
		return list;
	}

	private static DynamicObjectCollection historyRows(FormView view) {
		return view.getModel().getDataEntity().getDynamicObjectCollection("entryentity");
	}

	/**
	 * Returns "advanceamt availamt" of the listed row with this pk, under the given parent or
	 * none; get() throws NoSuchElementException when the limit is not listed.
	 */
	private static String listedAmounts(FormView parent, Long pk) {
		return open("bdim_bond_limit_list", null, parent).getListRows().stream().filter(row -> pk.equals(row.getPkValue()))
				.map(row -> row.get("advanceamt") + " " + row.get("availamt")).findFirst().get();
	}

	@Test
	public void costSharePushesOnlyAfterASuccessOnOneEntry() {
		// Two entries of loan bond 77 are selected, so the first costshare is refused with the
		// batch tip; with one entry left it succeeds and pushcostshare follows.
		FormView list = open("bdim_loanbond_list", null, null);
		list.selectedRows.addAll(asList(new Long[]{77L, 1L}, new Long[]{77L, 2L}));
		assertFalse(list.invokeOperation("costshare").isSuccess());
		// invokeOperation raises afterDoOperation only on success, so the failed case is fired by
		// hand; it must add no pushcostshare.
		list.fire(plugin -> plugin.afterDoOperation(new AfterDoOperationEventArgs(new FormOperate("costshare"), new OperationResult(false))));
		list.selectedRows.remove(1);
		list.invokeOperation("costshare");
		assertEquals(asList("costshare", "costshare", "pushcostshare"), list.operations);
		assertEquals(asList("不支持批量操作，请重新选择数据。"), list.tips);
	}

	@Test
	public void availableAmountIsTotalLessUsedAndAdvance() {
		FormView model = open("bdim_bond_limit", null, null).getModel();
		model.setValue("totalamt", new BigDecimal(1000));
		assertEquals(new BigDecimal(1000), model.getValue("availamt"));
		model.setValue("usedamt", new BigDecimal(300));
		model.setValue("advanceamt", new BigDecimal(200));
		assertEquals(new BigDecimal(500), model.getValue("availamt"));
	}

	@Test
	public void effectiveDateSetsExpiryTwoYearsLater() {
		FormView view = open("bdim_bond_limit", null, null);
		// The view is its own model in the stub, so setting through the view raises the same
		// propertyChanged as through getModel().
		view.setValue("effectdate", EFFECT);
		assertEquals(DateUtils.addYears(EFFECT, 2), view.getValue("expirydate"));
		assertEquals(DateUtils.addDays(EFFECT, 1), view.<DateEdit>getControl("expirydate").getMinDate());
	}

	@Test
	public void copyEmptiesTheOccupationRows() {
		// A copy is imitated by clearing id and setting status A on a loaded audited limit;
		// afterCopyData must drop the one loan bond row seedLimit added.
		DynamicObject copy = loadLimit(seedLimit(77L));
		copy.set("id", null);
		copy.set("status", "A");
		FormView view = open("bdim_bond_limit", null, null);
		view.getModel().setDataEntity(copy);
		view.fire(plugin -> plugin.afterCopyData(null));
		assertTrue(copy.getDynamicObjectCollection("entry").isEmpty());
	}

	@Test
	public void linkOpensTheRowsBillReadOnly() {
		FormView view = open("bdim_bond_limit", seedLimit(77L), null);
		view.<EntryGrid>getControl("entry").hyperLinkClick("limitbillno", 0);
		assertEquals("bdim_loanbond 77 VIEW MainNewTabPage", shown(view));
	}

	@Test
	public void changeModeShowsOnlyUpdateOtherwiseBaseInfoFollowsStatus() {
		Long pk = seedLimit(77L);
		FormView change = changeFromList(pk).getShownForm();
		// TreeMap sorts the keys so the printed map does not depend on HashMap order.
		assertEquals("{bar_audit=false, bar_closelimit=false, bar_print=false, bar_refresh=false, bar_update=true, tabpage_history=false} {}",
				new TreeMap<>(change.visible) + " " + change.enable);
		assertEquals("{fs_baseinfo=false}", open("bdim_bond_limit", pk, null).enable.toString());
		assertEquals("{fs_baseinfo=true}", open("bdim_bond_limit", null, null).enable.toString());
	}

	@Test
	public void updateChecksChangeDatesAndAmountsInOrder() {
		FormView view = open("bdim_bond_limit", seedLimit(77L), null);
		FormView model = view.getModel();
		// Nothing has been set on the view yet, so this first update fails with the no-change tip.
		assertFalse(view.invokeOperation("update").isSuccess());
		model.setValue("expirydate", EFFECT);
		model.setValue("totalamt", new BigDecimal(499));
		// Each failure adds one tip, showing the order: with expiry equal to the effective date
		// only the date tip appears; later, 499 is refused and 500, equal to used 300 plus advance
		// 200, passes.
		assertFalse(view.invokeOperation("update").isSuccess());
		model.setValue("expirydate", new Date());
		assertFalse(view.invokeOperation("update").isSuccess());
		model.setValue("totalamt", new BigDecimal(500));
		assertTrue(view.invokeOperation("update").isSuccess());
		assertEquals(asList("数据没有发生变化，不需要保存。", "生效日期必须小于失效日期。", "总额度必须大于已用额度加上预占额度。"), view.tips);
	}

	@Test
	public void orgFilterStartsWithNoDefault() {
		List<FilterColumn> columns = asList(new FilterColumn("org.name", 1001L), new FilterColumn("status", "C"));
		open("bdim_bond_limit_list", null, null).initFilter(columns);
		assertEquals(asList(null, "C"), asList(columns.get(0).getDefaultValue(), columns.get(1).getDefaultValue()));
	}

	@Test
	public void insideItsBillALimitLeavesOutTheBillsAdvance() {
		// Seeded with advance 500 and one entry reserving 200 for loan bond 9009, availamt staying
		// 500; under bill 9009 the row shows 500 − 200 = 300 and 500 + 200 = 700, while the stored
		// limit keeps 500.
		Long pk = seedLimit(9009L, "advanceamt", new BigDecimal(500));
		FormView parent = open("bdim_loanbond", null, null);
		assertEquals("500 500, 500 500", listedAmounts(null, pk) + ", " + listedAmounts(parent, pk));
		parent.getModel().getDataEntity().set("id", 9009L);
		assertEquals("300 700", listedAmounts(parent, pk));
		assertEquals(new BigDecimal(500), loadLimit(pk).get("advanceamt"));
	}

	@Test
	public void changeNeedsAnAuditedEnabledLimitInUse() {
		for (Long pk : asList(seedLimit(77L, "status", "A"), seedLimit(77L, "enable", "0"),
				seedLimit(77L, "usedamt", new BigDecimal("0.00"), "advanceamt", BigDecimal.ZERO))) {
			FormView list = changeFromList(pk);
			assertEquals(asList("只有状态为已审核，使用状态为可用，且已用额度或预占额度大于0才允许变更。"), list.tips);
			assertNull(list.getShownForm());
		}
	}

	@Test
	public void changeOpensTheLimitInChangeMode() {
		Long pk = seedLimit(77L);
		FormView list = changeFromList(pk);
		assertEquals("bdim_bond_limit " + pk + " EDIT MainNewTabPage", shown(list));
		assertEquals("true", list.getShownForm().getFormShowParameter().getCustomParams().get("fromchange"));
	}

	@Test
	public void historyTabHasARowPerRecord() {
		Long pk = seedLimit(77L);
		// Both snapshots come from one loaded bill, the second after total becomes 900; fields
		// appear under an a_ prefix, dotted paths such as a_org.id included.
		DynamicObject bill = loadLimit(pk);
		seedHistory(pk, bill, "1");
		bill.set("totalamt", new BigDecimal(900));
		seedHistory(pk, bill, "2");
		DynamicObjectCollection rows = historyRows(open("bdim_bond_limit", pk, null));
		assertEquals("1 1001 1000 900", rows.get(0).get("h_version") + " " + rows.get(0).get("a_org.id") + " "
				+ rows.get(0).get("a_totalamt") + " " + rows.get(1).get("a_totalamt"));
	}

	@Test
	public void oldSnapshotShowsItsFinproductAsOneItem() {
		Long pk = seedLimit(77L);
		// The snapshot type has only id and a single basedata finproduct; empty, it gives a null
		// a_finproducts, and with id 501 a one-row collection.
		DynamicObject old = new DynamicObject(DynamicObjectType.parse("bdim_bond_limit", "id:long, finproduct:basedata"));
		seedHistory(pk, old, "1");
		old.set("finproduct.id", 501L);
		seedHistory(pk, old, "2");
		DynamicObjectCollection rows = historyRows(open("bdim_bond_limit", pk, null));
		assertNull(rows.get(0).get("a_finproducts"));
		assertEquals(501L, rows.get(1).getDynamicObjectCollection("a_finproducts").get(0).get("fbasedataid_id"));
	}

	@Test
	public void updateRebuildsTheHistoryTab() {
		Long pk = seedLimit(77L);
		seedHistory(pk, loadLimit(pk), "1");
		FormView view = open("bdim_bond_limit", pk, null);
		// This record is saved after the view opened: the unchanged update leaves one row, and
		// once total becomes 1100 the tab is rebuilt and shows both.
		seedHistory(pk, loadLimit(pk), "2");
		view.invokeOperation("update");
		assertEquals(1, historyRows(view).size());
		view.getModel().setValue("totalamt", new BigDecimal(1100));
		view.invokeOperation("update");
		assertEquals(2, historyRows(view).size());
	}

	@Test
	public void versionLinkShowsTheVersionAndApplyLinkItsApplyBill() {
		Long pk = seedLimit(77L);
		DynamicObject bill = loadLimit(pk);
		bill.set("totalamt", new BigDecimal(800));
		// The only record holds total 800 against the bill's 1000, so totalamt is the one
		// differing field; the apply link opens the limit itself because seedHistory sets applyid
		// to its pk.
		seedHistory(pk, bill, "1");
		FormView view = open("bdim_bond_limit", pk, null);
		EntryGrid grid = view.getControl("entryentity");
		grid.hyperLinkClick("h_version", 0);
		FormView version = view.getShownForm();
		assertEquals("债券发行额度。 800 false [与当前单据不同的字段：totalamt]", version.getFormShowParameter().getCaption() + " "
				+ version.getModel().getValue("totalamt") + " " + version.visible.get("bar_save") + " " + version.tips);
		grid.hyperLinkClick("h_applybillno", 0);
		assertEquals("bdim_bond_limit " + pk + " VIEW MainNewTabPage", shown(view));
	}
}
