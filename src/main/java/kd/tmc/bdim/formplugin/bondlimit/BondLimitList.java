/*
 * List plugin for bond issuance limits. It clears the default organization filter. When the list
 * is shown under a parent bill, it rewrites the amounts on the limit row that the parent bill
 * reserved from, adding that bill's own reservation back. The change operation is allowed only for
 * audited, enabled limits with some used or advance amount. On success it opens the selected limit
 * in edit status with the fromchange flag, which the edit plugin uses to switch to its change
 * toolbar.
 */
package kd.tmc.bdim.formplugin.bondlimit;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.filter.FilterColumn;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.formplugin.list.AbstractTmcBillBaseList;

public class BondLimitList extends AbstractTmcBillBaseList {
    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        super.filterContainerInit(args);
        List<FilterColumn> commonFilterColumns = args.getCommonFilterColumns();
        //将组织条件的默认组织置为空
        for (FilterColumn commonFilterColumn : commonFilterColumns) {
            String fieldName = commonFilterColumn.getFieldName();
            // Only the org.name filter column loses its default value, so the list is not narrowed
            // to an organization when it opens.
            if ("org.name".equals(fieldName)){
                commonFilterColumn.setDefaultValue(null);
            }
        }
    }

    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // The custom provider is installed only when there is a parent view whose data entity has
        // a primary key. A standalone list keeps the default data.
        if (getView().getParentView() == null){
            return;
        }
        //获取父视图的ID
        Object pkValue = getView().getParentView().getModel().getDataEntity().getPkValue();
        if (pkValue == null){
            return;
        }
        args.setListDataProvider(new ListDataProvider(){
            @Override
            public DynamicObjectCollection getData(int offset, int count) {
                //获取列表界面此时的数据
                DynamicObjectCollection dataList = super.getData(offset, count);
                if (dataList.isEmpty()){
                    return dataList;
                }
                //取出所有债券发行额度ID
                Set<Object> ids = dataList.stream().map(DataEntityBase::getPkValue).collect(Collectors.toSet());

                //查询债券发行额度数据
                DynamicObject[] limits = TmcDataServiceHelper.load("bdim_bond_limit",
                        "totalamt,advanceamt,usedamt,availamt,limittype,entry.limitbilltype,entry.limitbillno,entry.limitbillid,entry.limitorg,entry.limitstartdate,entry.limitenddate,entry.limitadvanceamt,entry.limitreleasedamt,entry.limitusedamt,entry.limitactualoccupyamt,entry.limitcurrency",
                        new QFilter[]{new QFilter("id", "in", ids)});

                for (DynamicObject limit : limits) {
                    //获取业务分录
                    DynamicObjectCollection entry = limit.getDynamicObjectCollection("entry");

                    //查询分录中是否存在父页面的ID
                    Optional<DynamicObject> first = entry.stream().filter(e -> e.getLong("limitbillid") == (Long) pkValue).findFirst();
                    if(!first.isPresent()){
                        continue;
                    }
                    //获取当前查询出的数据
                    Optional<DynamicObject> firstDataOptional = dataList.stream().filter(e -> e.getLong("id") == (Long) limit.getPkValue()).findFirst();

                    //查询出业务分录的值
                    DynamicObject parentEntry = first.get();
                    // The parent bill's own reservation is added back: advance 300, available 700
                    // and limitadvanceamt 100 display as advance 200 and available 800.
                    if (firstDataOptional.isPresent()){
                        DynamicObject firstData = firstDataOptional.get();
                        firstData.set("advanceamt",limit.getBigDecimal("advanceamt").subtract(parentEntry.getBigDecimal("limitadvanceamt")));
                        firstData.set("availamt",limit.getBigDecimal("availamt").add(parentEntry.getBigDecimal("limitadvanceamt")));
                    }
                    // The loop stops at the first limit that holds an entry for the parent bill,
                    // so at most one row per page is adjusted.
                    break;
                }
                return dataList;
            }
        });
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate)args.getSource();
        String operateKey = formOperate.getOperateKey();
        switch (operateKey) {
            case "change":
                // A true result from changeValidator cancels the change. Falling through to the
                // empty default has no further effect.
                if (this.changeValidator()) {
                    args.setCancel(true);
                }
            default:
        }
    }

    /**
     * 变更时校验额度单是否可用
     * @return true-校验不通过
     */
    private boolean changeValidator() {
        Long selectedId = getSelectedId();
        String selectFields = "id, status, enable, usedamt, advanceamt";
        DynamicObject bondBillDo = TmcDataServiceHelper.loadSingle(selectedId, "bdim_bond_limit", selectFields);
        String status = bondBillDo.getString("status");
        String enable = bondBillDo.getString("enable");
        BigDecimal usedAmt = bondBillDo.getBigDecimal("usedamt");
        BigDecimal advanceAmt = bondBillDo.getBigDecimal("advanceamt");
        // Any one of these conditions blocks the change: status other than audited, enable equal
        // to 0, or both used and advance amounts equal to zero. For example, used 0 and advance 50
        // passes if the other two conditions hold.
        if (!BillStatusEnum.AUDIT.getValue().equals(status)
                || "0".equals(enable)
                || (usedAmt.compareTo(BigDecimal.ZERO) == 0 && advanceAmt.compareTo(BigDecimal.ZERO) == 0)) {
            // 提示“只有状态为已审核，使用状态为可用，且已用额度或预占额度大于0才允许变更。”
            getView().showTipNotification(ResManager.loadKDString(
                    "只有状态为已审核，使用状态为可用，且已用额度或预占额度大于0才允许变更。", "BondLimitList_1",
                    "tmc-bdim-formplugin", new Object[0]));
            return true;
        }
        return false;
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        FormOperate formOperate = (FormOperate)args.getSource();
        String operateKey = formOperate.getOperateKey();
        switch (operateKey) {
            case "change":{
                // Reached for every change that gets to afterDoOperation. The form opened here is
                // what BondLimitEdit reads the fromchange flag from.
                this.showBondLimitBill();
            }
            default:
        }
    }

    /**
     * 展现债券发行额度变更界面
     */
    private void showBondLimitBill() {
        Long selectedId = getSelectedId();
        BaseShowParameter parameter = new BaseShowParameter();
        parameter.setFormId("bdim_bond_limit");
        parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        parameter.setPkId(selectedId);
        parameter.setStatus(OperationStatus.EDIT);
        // Only the presence of the key is checked by the edit plugin, so the string value itself
        // is never read there.
        parameter.getCustomParams().put("fromchange", "true");
        getView().showForm(parameter);
    }
}
