// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.bill;

import java.util.EventObject;

import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FormView;
import kd.bos.form.events.*;

public class AbstractBillPlugIn {
	private FormView view;

	public void setView(FormView view) {
		this.view = view;
	}

	public FormView getView() {
		return view;
	}

	/**
	 * Here the model is the view itself; the platform's getModel returns a separate IDataModel.
	 */
	public FormView getModel() {
		return view.getModel();
	}

	public <T> T getControl(String key) {
		return view.getControl(key);
	}

	public void registerListener(EventObject e) {
	}

	public void beforeBindData(EventObject e) {
	}

	public void afterBindData(EventObject e) {
	}

	public void afterCopyData(EventObject e) {
	}

	public void propertyChanged(PropertyChangedArgs e) {
	}

	public void beforeDoOperation(BeforeDoOperationEventArgs args) {
	}

	public void afterDoOperation(AfterDoOperationEventArgs args) {
	}

	public void filterContainerInit(FilterContainerInitArgs args) {
	}

	public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
	}
}
