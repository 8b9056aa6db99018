/*
 * Edit-form plugin for a bond issuance limit bill. It keeps the available amount and the expiry
 * date in step with the fields they derive from, and opens the source bill of a usage entry row
 * when its link is clicked. When the form is opened in edit status with the fromchange custom
 * parameter (as the limit list does for its change operation), the toolbar is reduced to the
 * update button. Update is then gated by the change checks below. Without that parameter, base
 * info is editable only while the bill is in saved status.
 */
package kd.tmc.bdim.formplugin.bondlimit;

import java.math.BigDecimal;
import java.util.Date;
import java.util.EventObject;
import java.util.Map;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.form.field.DateEdit;
import kd.bos.form.operate.FormOperate;
import kd.tmc.fbp.common.enums.BillStatusEnum;

import org.apache.commons.lang.time.DateUtils;

/**
 * 债券发行额度编辑界面
 */
public class BondLimitEdit extends AbstractBillPlugIn implements HyperLinkClickListener {
	@Override
	public void registerListener(EventObject e) {
		super.registerListener(e);
		// Registering here lets hyperLinkClick receive clicks on the entry grid's link cells.
		EntryGrid entryGrid = this.getView().getControl("entry");
		entryGrid.addHyperClickListener(this);
	}

	@Override
	public void afterBindData(EventObject e) {
		super.afterBindData(e);
		checkIsFromChange();
	}

	@Override
	public void propertyChanged(PropertyChangedArgs e) {
		super.propertyChanged(e);
		String property = e.getProperty().getName();
		switch (property) {
			case "totalamt":
			case "usedamt":
			// Any change to one of the three amounts recomputes availamt as total minus used minus
			// advance: total 1000, used 300 and advance 200 give 500.
			case "advanceamt": {
				BigDecimal totalAmt = (BigDecimal) this.getModel().getValue("totalamt");
				BigDecimal usedAmt = (BigDecimal) this.getModel().getValue("usedamt");
				BigDecimal advanceAmt = (BigDecimal) this.getModel().getValue("advanceamt");
				this.getModel().setValue("availamt", totalAmt.subtract(usedAmt).subtract(advanceAmt));
				break;
			}
			case "effectdate": {
				Date effectDate = (Date) this.getModel().getValue("effectdate");
				// The expiry date defaults to two years after the effect date, and the picker's
				// earliest allowed day becomes the day after it. Clearing the effect date leaves
				// both untouched.
				if (effectDate != null) {
					this.getModel().setValue("expirydate", DateUtils.addYears(effectDate, 2));
					DateEdit expiryDate = this.getControl("expirydate");
					expiryDate.setMinDate(DateUtils.addDays(effectDate, 1));
				}
				break;
			}
		}
	}

	@Override
	public void afterCopyData(EventObject e) {
		// A copied bill starts with no usage entry rows, so the copy carries none of the source
		// bill's recorded usage.
		this.getModel().deleteEntryData("entry");
	}

	@Override
	public void hyperLinkClick(HyperLinkClickEvent event) {
		// The clicked row's limitbilltype gives the form id and its limitbillid gives the primary
		// key of the bill opened read-only in a new main tab.
		int rowIndex = event.getRowIndex();
		String billentity = (String) this.getModel().getValue("limitbilltype", rowIndex);
		BillShowParameter param = new BillShowParameter();
		param.setFormId(billentity);
		param.setPkId(this.getModel().getValue("limitbillid", rowIndex));
		param.setStatus(OperationStatus.VIEW);
		param.getOpenStyle().setShowType(ShowType.MainNewTabPage);
		this.getView().showForm(param);
	}

	@Override
	public void beforeBindData(EventObject e) {
		super.beforeBindData(e);
		FormShowParameter showParameter = this.getView().getFormShowParameter();
		OperationStatus status = showParameter.getStatus();
		// The reduced toolbar applies only in edit status with fromchange present. Any other
		// opening keeps the full toolbar.
		if (OperationStatus.EDIT == status) {
			Map<String, Object> paraMap = showParameter.getCustomParams();
			if (paraMap.containsKey("fromchange")) {
				this.getView().setVisible(Boolean.TRUE, "bar_update");
				this.getView().setVisible(Boolean.FALSE, "bar_audit", "bar_closelimit", "bar_print", "bar_refresh");
			}
		}
	}

	@Override
	public void beforeDoOperation(BeforeDoOperationEventArgs args) {
		super.beforeDoOperation(args);
		FormOperate formOperate = (FormOperate) args.getSource();
		String operateKey = formOperate.getOperateKey();
		switch (operateKey) {
			case "update":
				// The update is cancelled when nothing changed. Short-circuiting means
				// updateValidate runs only on changed data, and a true result from it also
				// cancels.
				if (!isDataChanged() || updateValidate()) {
					args.setCancel(true);
					return;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 变更操作校验
	 * 
	 * @return true-校验失败; false-校验通过;
	 */
	private boolean updateValidate() {
		Date effectDate = (Date) this.getModel().getValue("effectdate");
		Date expiryDate = (Date) this.getModel().getValue("expirydate");
		// 校验失效日期是否大于生效日期
		if (expiryDate.compareTo(effectDate) <= 0) {
			this.getView().showTipNotification(ResManager.loadKDString("生效日期必须小于失效日期。",
					"BondLimitEdit_1", "tmc-bdim-formplugin",
					new Object[0]));
			return true;
		}
		// 校验总额度是否大于已用额度+预占额度
		BigDecimal totalAmt = (BigDecimal) this.getModel().getValue("totalamt");
		BigDecimal usedAmt = (BigDecimal) this.getModel().getValue("usedamt");
		BigDecimal advanceAmt = (BigDecimal) this.getModel().getValue("advanceamt");
		// Equality passes: total 500 with used 300 and advance 200 compares as 0, not below it.
		if (totalAmt.compareTo(usedAmt.add(advanceAmt)) < 0) {
			this.getView().showTipNotification(ResManager.loadKDString("总额度必须大于已用额度加上预占额度。",
					"BondLimitEdit_2", "tmc-bdim-formplugin", new Object[0]));
			return true;
		}
		return false;
	}

	/**
	 * Returns false and shows a tip when the model reports no change. The true/false meaning is
	 * the reverse of updateValidate.
	 */
	private boolean isDataChanged() {
		if (!this.getModel().getDataChanged()) {
			this.getView().showTipNotification(ResManager.loadKDString("数据没有发生变化，不需要保存。",
					"BondLimitEdit_3", "tmc-bdim-formplugin", new Object[0]));
			return false;
		}
		return true;
	}

	/**
	 * 如果此界面不是通过变更动作展现的，仅在单据状态为“保存”时允许编辑基本信息
	 */
	private void checkIsFromChange() {
		Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
		if (!customParams.containsKey("fromchange")) {
			String status = (String) this.getModel().getValue("status");
			// Base info is enabled only when the status value equals the saved-status value, and
			// disabled for any other status.
			this.getView().setEnable(BillStatusEnum.SAVE.getValue().equals(status), "fs_baseinfo");
		}
	}

}
