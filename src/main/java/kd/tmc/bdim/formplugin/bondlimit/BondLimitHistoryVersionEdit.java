/*
 * Version-history tab for bond issuance limit bills. It supplies the inherited version-tab
 * framework with its form id, tab and entry names, columns, buttons to hide and a Base64 snapshot
 * of the current bill. It fills the history grid row by row from stored history records. Each row
 * takes version and apply fields straight from the history record and bill fields from that
 * record's deserialized snapshot. Older snapshots that hold a single finproduct are turned into
 * the multi-value finproducts column. A successful update rebuilds the modify info.
 */
package kd.tmc.bdim.formplugin.bondlimit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.tmc.fbp.common.helper.BillChangeHistoryHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.formplugin.common.billversion.AbstractBillVersionTabEdit;

/**
 * 债券发行额度多版本界面
 */
public class BondLimitHistoryVersionEdit extends AbstractBillVersionTabEdit {

	public static final String BAR_NEW = "bar_new";
	public static final String BAR_DELETE = "bar_delete";
	public static final String BAR_SAVE = "bar_save";
	public static final String BAR_SAVEANDNEW = "bar_saveandnew";
	public static final String BAR_MODIFY = "bar_modify";
	public static final String BAR_SUBMIT = "bar_submit";
	public static final String BAR_AUDIT = "bar_audit";
	public static final String BAR_CLOSELIMIT = "bar_closelimit";
	public static final String BAR_PRINT = "bar_print";
	public static final String NUMBER = "number";
	public static final String TABPAGE_HISTORY = "tabpage_history";
	public static final String ENTRYENTITY = "entryentity";
	/**
	 * Values of the column-to-field map that name one of these fields are read from the history
	 * record itself. All other columns are read from the deserialized bill snapshot.
	 */
	private final List<String> hisHeadFields = Arrays.asList("h_id", "h_reason", "h_version", "h_applyid", "h_applycreate", "h_applybillno", "h_creator", "h_createtime");

	@Override
	protected String getApplyBillEntity() {
		return "bdim_bond_limit";
	}

	@Override
	protected Map<String, String> getEntryNameAndEntryKey() {
		// Returns an empty map, so no entry name is mapped to an entry key.
		return new HashMap<>();
	}

	@Override
	protected String getModifyTabName() {
		return TABPAGE_HISTORY;
	}

	@Override
	protected String getModifyEntryName() {
		return ENTRYENTITY;
	}

	@Override
	protected List<String> getShowFieldProp() {
		// Columns from the bill snapshot carry the a_ prefix. Base-data references add .id, so org
		// becomes a_org.id.
		String prefix = "a_";
		String suffix = ".id";
		List<String> show = new ArrayList<>(16);
		// 历史版本编辑后部分字段
		show.add("h_version");
		show.add("h_id");
		show.add("h_applyid");
		// 原始字段
		show.add(prefix + "number");
		show.add(prefix + "name");
		show.add(prefix + "org" + suffix);
		show.add(prefix + "institution");
		show.add(prefix + "finproducts");
		show.add(prefix + "currency" + suffix);
		show.add(prefix + "totalamt");
		show.add(prefix + "effectdate");
		show.add(prefix + "expirydate");
		show.add(prefix + "creator" + suffix);
		show.add(prefix + "modifier" + suffix);
		show.add(prefix + "modifytime");
		return show;
	}

	@Override
	protected String getClickVersion() {
		return "h_version";
	}

	@Override
	protected String getClickApplyNo() {
		return "h_applybillno";
	}

	@Override
	protected List<String> getHiddenButton() {
		// These toolbar buttons are the ones returned for hiding, which leaves the history view
		// without create, edit, workflow or print actions.
		return Arrays.asList(BAR_NEW, BAR_DELETE, BAR_SAVE, BAR_SAVEANDNEW, 
				BAR_MODIFY, BAR_SUBMIT, BAR_AUDIT, BAR_CLOSELIMIT, BAR_PRINT);
	}

	@Override
	protected LocaleString getFormTitle() {
		return new LocaleString(
				ResManager.loadKDString("债券发行额度。", "BondLimitHistoryVersionEdit_1", "tmc-bdim-formplugin", new Object[0]));
	}

	@Override
	protected String getBizBillInfo() {
		// The bill is reloaded by the model's id and the whole object is serialized, so the
		// snapshot holds every loaded property rather than only the displayed ones.
		DynamicObject bondLimit = TmcDataServiceHelper.loadSingle(this.getModel().getValue("id"), "bdim_bond_limit");
		return SerializationUtils.serializeToBase64(bondLimit);
	}

	@Override
	public void afterDoOperation(AfterDoOperationEventArgs evt) {
		super.afterDoOperation(evt);
		// Only a successful update re-runs initModifyInfo. Other operations and failed updates
		// leave the tab as it was.
		if (Objects.equals(evt.getOperateKey(), "update") && evt.getOperationResult().isSuccess()) {
			this.initModifyInfo();
		}
	}

	@Override
	protected void dealVsEntryInfo(DynamicObject[] historys, TableValueSetter vs,
			LinkedHashMap<String, String> maps) {
		for (DynamicObject history : historys) {
			List<Object> addRow = new ArrayList<>(16);
			DynamicObject applyBill = BillChangeHistoryHelper.deserializeBillInfo(history);
			// The map is iterated in its linked insertion order, so each row's values come out in
			// the same column order that was passed to the table setter.
			for (Iterator<Map.Entry<String, String>> ite = maps.entrySet().iterator(); ite.hasNext(); ) {
				Map.Entry<String, String> entry = ite.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if (hisHeadFields.contains(value)) {
					addRow.add(history.get(key));
				} else {
					addRow.add(getRowVal(applyBill, key));
				}
			}
			vs.addRow(addRow.toArray());
		}
	}

	private Object getRowVal(DynamicObject applyBill, String key) {
		DataEntityPropertyCollection properties = applyBill.getDataEntityType().getProperties();
		// The fallback applies only when the snapshot's type lacks finproducts. A snapshot that
		// has it is read directly below.
		if ("finproducts".equals(key) && !properties.containsKey(key)) {
			DynamicObject finProduct = applyBill.getDynamicObject("finproduct");
			DynamicObjectCollection products = null;
			// An empty finproduct yields null for the cell. Otherwise a fresh bdim_bond_limit
			// entry row is the parent of a one-item a_finproducts collection.
			if (EmptyUtil.isNoEmpty(finProduct)) {
				// 构建一个新的动态对象集合
				DynamicObjectCollection entryentity = TmcDataServiceHelper.newDynamicObject("bdim_bond_limit").getDynamicObjectCollection("entryentity");
				DynamicObject entry = entryentity.addNew();
				products = generateMultiPropValue(entry, "a_finproducts", finProduct);
			}
			return products;
		}
		return applyBill.get(key);
	}

	/**
	 * 动态对象集属性赋值
	 * @param entity  动态对象
	 * @param propName  属性名称
	 * @param objs  值
	 */
	public static DynamicObjectCollection generateMultiPropValue(DynamicObject entity, String propName, DynamicObject... objs) {
		// 取出集合属性
		DynamicCollectionProperty collectionProp = (DynamicCollectionProperty)entity.getDynamicObjectType().getProperty(propName);
		// The collection is built on the item type of the named multi-value property, with entity
		// as its parent. Each given object becomes one item holding the object and its primary
		// key, so no objects give an empty collection.
		DynamicObjectCollection collection = new DynamicObjectCollection(collectionProp.getDynamicCollectionItemPropertyType(), entity);
		for (DynamicObject obj : objs) {
			DynamicObject newObj = new DynamicObject(collectionProp.getDynamicCollectionItemPropertyType());
			newObj.set("fbasedataid", obj);
			newObj.set("fbasedataid_id", obj.getPkValue());
			collection.add(newObj);
		}
		return collection;
	}
}
