// Stand-in: treasury base framework (kd.tmc.fbp), from this project's calls.
package kd.tmc.fbp.formplugin.list;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.bill.AbstractBillPlugIn;

public class AbstractTmcBillBaseList extends AbstractBillPlugIn {
	protected Long getSelectedId() {
		return (Long) getView().selectedRows.get(0)[0];
	}

	protected List<Long> getSelectedEntryIdList() {
		return getView().selectedRows.stream().map(row -> (Long) row[1]).collect(Collectors.toList());
	}
}
