// Stand-in: treasury base framework (kd.tmc.fbp), from this project's calls.
package kd.tmc.fbp.formplugin.common.billversion;

import java.math.BigDecimal;
import java.util.*;
import java.util.stream.Collectors;

import kd.bos.bill.*;
import kd.bos.dataentity.entity.*;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.form.*;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.*;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.helper.*;

public abstract class AbstractBillVersionTabEdit extends AbstractBillPlugIn implements HyperLinkClickListener {
	protected abstract String getApplyBillEntity();

	protected abstract Map<String, String> getEntryNameAndEntryKey();

	protected abstract String getModifyTabName();

	protected abstract String getModifyEntryName();

	protected abstract List<String> getShowFieldProp();

	protected abstract String getClickVersion();

	protected abstract String getClickApplyNo();

	protected abstract List<String> getHiddenButton();

	protected abstract LocaleString getFormTitle();

	protected abstract String getBizBillInfo();

	protected abstract void dealVsEntryInfo(DynamicObject[] historys, TableValueSetter vs, LinkedHashMap<String, String> maps);

	@Override
	public void registerListener(EventObject e) {
		super.registerListener(e);
		getView().<EntryGrid>getControl(getModifyEntryName()).addHyperClickListener(this);
	}

	@Override
	public void afterBindData(EventObject e) {
		super.afterBindData(e);
		initModifyInfo();
	}

	private String differentFields(DynamicObject version) {
		DynamicObject current = SerializationUtils.deserializeFromBase64(getBizBillInfo());
		StringJoiner fields = new StringJoiner(", ", ResManager.loadKDString("与当前单据不同的字段：",
				"AbstractBillVersionTabEdit_0", "tmc-fbp-formplugin"), "");
		for (DynamicProperty property : version.getDataEntityType().getProperties().values()) {
			String name = property.getName();
			// multi-value fields compare their items' pks, entries their rows' keys
			String key = "entry".equals(property.kind) ? getEntryNameAndEntryKey().get(name) : "fbasedataid_id";
			if (key != null && !Objects.equals(comparable(version.get(name), key), comparable(current.get(name), key))) {
				fields.add(name);
			}
		}
		return fields.toString();
	}

	private static Object comparable(Object value, String key) {
		if (value instanceof DynamicObjectCollection) {
			return ((DynamicObjectCollection) value).stream().map(item -> item.get(key)).collect(Collectors.toList());
		}
		if (value instanceof DynamicObject) {
			return ((DynamicObject) value).getPkValue();
		}
		return value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros() : value;
	}

	protected void initModifyInfo() {
		DynamicObject[] historys = TmcDataServiceHelper.load(BillChangeHistoryHelper.ENTITY, null,
				new QFilter[]{new QFilter("billid", "=", getModel().getDataEntity().getPkValue())});
		LinkedHashMap<String, String> maps = new LinkedHashMap<>();
		for (String column : getShowFieldProp()) {
			maps.put(column.substring(2), column);
		}
		TableValueSetter vs = new TableValueSetter(maps.values().toArray(new String[0]));
		dealVsEntryInfo(historys, vs, maps);
		getModel().deleteEntryData(getModifyEntryName());
		getModel().batchCreateNewEntryRow(getModifyEntryName(), vs);
		getView().setVisible(historys.length > 0, getModifyTabName());
	}

	@Override
	public void hyperLinkClick(HyperLinkClickEvent event) {
		BillShowParameter parameter = new BillShowParameter();
		parameter.setFormId(getApplyBillEntity());
		parameter.setStatus(OperationStatus.VIEW);
		parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
		if (getClickVersion().equals(event.getFieldName())) {
			DynamicObject version = BillChangeHistoryHelper.deserializeBillInfo(TmcDataServiceHelper.loadSingle(
					getModel().getValue("h_id", event.getRowIndex()), BillChangeHistoryHelper.ENTITY));
			parameter.setCaption(getFormTitle().toString());
			getView().showForm(parameter);
			FormView versionView = getView().getShownForm();
			versionView.getModel().setDataEntity(version);
			versionView.setVisible(Boolean.FALSE, getHiddenButton().toArray(new String[0]));
			versionView.showTipNotification(differentFields(version));
		} else if (getClickApplyNo().equals(event.getFieldName())) {
			parameter.setPkId(getModel().getValue("h_applyid", event.getRowIndex()));
			getView().showForm(parameter);
		}
	}
}
