// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.form;

import java.util.*;
import java.util.function.Consumer;

import kd.bos.bill.*;
import kd.bos.dataentity.entity.*;
import kd.bos.dataentity.metadata.dynamicobject.*;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.filter.FilterColumn;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.*;
import kd.bos.form.field.DateEdit;
import kd.bos.form.operate.FormOperate;
import kd.bos.mvc.list.ListDataProvider;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

/** An open form or list, and its data model. */
public class FormView {
	private final FormShowParameter parameter;
	private final FormView parentView;
	private DynamicObject data;
	private boolean dataChanged;
	private final List<AbstractBillPlugIn> plugins = new ArrayList<>();
	private final Map<String, Object> controls = new HashMap<>();
	public final Map<String, Boolean> visible = new HashMap<>();
	public final Map<String, Boolean> enable = new HashMap<>();
	public final List<String> tips = new ArrayList<>();
	public final List<String> operations = new ArrayList<>();
	/** Each {pk, entry pk}. */
	public final List<Long[]> selectedRows = new ArrayList<>();
	private FormView shownForm;

	private FormView(FormShowParameter parameter, FormView parentView) {
		this.parameter = parameter;
		this.parentView = parentView;
	}

	/** Opens the bill by pk or a new one, with its plug-ins. */
	public static FormView open(FormShowParameter parameter, FormView parentView) {
		FormView view = new FormView(parameter, parentView);
		String formId = parameter.getFormId();
		Object pk = parameter.getPkId();
		view.data = pk == null ? TmcDataServiceHelper.newDynamicObject(formId) : TmcDataServiceHelper.loadSingle(pk, formId);
		String classNames = DynamicObjectType.setting(formId + ".plugins");
		for (String className : classNames == null ? new String[0] : classNames.split(",")) {
			try {
				view.plugins.add((AbstractBillPlugIn) Class.forName(className.trim()).newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		view.fire(plugin -> plugin.setView(view));
		EventObject event = new EventObject(view);
		view.fire(plugin -> plugin.registerListener(event));
		view.fire(plugin -> plugin.beforeBindData(event));
		view.fire(plugin -> plugin.afterBindData(event));
		return view;
	}

	public static FormView open(String formId, Object pk, FormView parentView) {
		BillShowParameter parameter = new BillShowParameter();
		parameter.setFormId(formId);
		parameter.setPkId(pk);
		return open(parameter, parentView);
	}

	public void fire(Consumer<AbstractBillPlugIn> event) {
		plugins.forEach(event);
	}

	public FormShowParameter getFormShowParameter() {
		return parameter;
	}

	public FormView getParentView() {
		return parentView;
	}

	/**
	 * The stub's model is this view, where the platform's getModel returns a separate IDataModel
	 * object.
	 */
	public FormView getModel() {
		return this;
	}

	public DynamicObject getDataEntity() {
		return data;
	}

	public void setDataEntity(DynamicObject data) {
		this.data = data;
	}

	public Object getValue(String name) {
		return data.get(name);
	}

	public Object getValue(String name, int rowIndex) {
		for (DynamicProperty entry : data.getDataEntityType().getProperties().values()) {
			if ("entry".equals(entry.kind) && entry.itemType.getProperty(name) != null) {
				return data.getDynamicObjectCollection(entry.getName()).get(rowIndex).get(name);
			}
		}
		throw new IllegalArgumentException(name);
	}

	public void setValue(String name, Object value) {
		data.set(name, value);
		dataChanged = true;
		PropertyChangedArgs args = new PropertyChangedArgs(data.getDataEntityType().getProperty(name));
		fire(plugin -> plugin.propertyChanged(args));
	}

	public boolean getDataChanged() {
		return dataChanged;
	}

	public void deleteEntryData(String entryName) {
		data.getDynamicObjectCollection(entryName).clear();
	}

	public void batchCreateNewEntryRow(String entryName, TableValueSetter setter) {
		for (Object[] values : setter.rows) {
			DynamicObject row = data.getDynamicObjectCollection(entryName).addNew();
			for (int i = 0; i < values.length; i++) {
				row.set(setter.fields[i], values[i]);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T getControl(String key) {
		// Only entry and date fields get a control in this stub and any other field gives null,
		// where the platform returns that field's control.
		return (T) controls.computeIfAbsent(key, field -> {
			String kind = data.getDataEntityType().getProperty(field).kind;
			return "entry".equals(kind) ? new EntryGrid() : "date".equals(kind) ? new DateEdit() : null;
		});
	}

	public OperationResult invokeOperation(String operateKey) {
		operations.add(operateKey);
		FormOperate operate = new FormOperate(operateKey);
		BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(operate);
		fire(plugin -> plugin.beforeDoOperation(before));
		OperationResult result = new OperationResult(!before.isCancel());
		// afterDoOperation is raised here only when no plug-in cancelled; the platform raises it
		// after a failed operation too, with the failure in its result.
		if (result.isSuccess()) {
			fire(plugin -> plugin.afterDoOperation(new AfterDoOperationEventArgs(operate, result)));
		}
		return result;
	}

	public void showForm(FormShowParameter parameter) {
		shownForm = open(parameter, this);
	}

	public FormView getShownForm() {
		return shownForm;
	}

	public void showTipNotification(String tip) {
		tips.add(tip);
	}

	public void setVisible(Boolean value, String... keys) {
		for (String key : keys) {
			visible.put(key, value);
		}
	}

	public void setEnable(Boolean value, String... keys) {
		for (String key : keys) {
			enable.put(key, value);
		}
	}

	public void initFilter(List<FilterColumn> commonFilterColumns) {
		FilterContainerInitArgs args = new FilterContainerInitArgs(commonFilterColumns);
		fire(plugin -> plugin.filterContainerInit(args));
	}

	public DynamicObjectCollection getListRows() {
		BeforeCreateListDataProviderArgs args = new BeforeCreateListDataProviderArgs(new ListDataProvider());
		fire(plugin -> plugin.beforeCreateListDataProvider(args));
		args.getListDataProvider().setEntityId(DynamicObjectType.setting(parameter.getFormId() + ".bill"));
		return args.getListDataProvider().getData(0, Integer.MAX_VALUE);
	}
}
