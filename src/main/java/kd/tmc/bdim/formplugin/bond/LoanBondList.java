/*
 * List plugin for loan bond bills that limits the costshare operation to one selected row and,
 * when costshare succeeds, chains straight into the pushcostshare operation on the same view.
 */
package kd.tmc.bdim.formplugin.bond;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.tmc.fbp.formplugin.list.AbstractTmcBillBaseList;

public class LoanBondList extends AbstractTmcBillBaseList {

	@Override
	public void beforeDoOperation(BeforeDoOperationEventArgs args) {
		super.beforeDoOperation(args);
		final AbstractOperate op = (AbstractOperate) args.getSource();
		// Zero or one selected entry passes; two or more cancel the operation before it runs.
		if ("costshare".equals(op.getOperateKey())) {
			List<Long> selectedEntryIdList = this.getSelectedEntryIdList();
			if (selectedEntryIdList.size() > 1) {
				this.getView().showTipNotification(ResManager.loadKDString("不支持批量操作，请重新选择数据。", "LoanBondList_0", "tmc-bdim-formplugin", new Object[0]));
				args.setCancel(true);
			}
		}
	}

	@Override
	public void afterDoOperation(AfterDoOperationEventArgs args) {
		super.afterDoOperation(args);
		final AbstractOperate op = (AbstractOperate) args.getSource();
		// Runs only after a successful costshare, so a cancelled or failed one never triggers
		// pushcostshare.
		if ("costshare".equals(op.getOperateKey()) && args.getOperationResult().isSuccess()) {
			this.getView().invokeOperation("pushcostshare");
		}
	}
}
