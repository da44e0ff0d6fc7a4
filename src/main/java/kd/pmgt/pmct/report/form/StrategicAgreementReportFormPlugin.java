/*
 * Runs a strategic-agreement report whose party A and party B drop-down filters are narrowed to
 * the organizations and suppliers the current user may see. It stores the chosen search conditions
 * in the page cache and rebuilds the query filters from them before each query. After rows load,
 * each row gets a contract count and tax-inclusive totals summed over the audited outgoing
 * contracts tied to its agreement (or its parent and sibling agreements) for the row's
 * organization. Clicking a row or the count link fills the "entryentity" grid with those
 * contracts, and hyperlinks open contract or agreement bills. Page-cache keys such as
 * "partACache", "partBCache", "orgCache", "qFilters", the two date caches and "search" carry state
 * between these events.
 */
package kd.pmgt.pmct.report.form;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.filter.FilterParameter;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.IReportListModel;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.exception.KDBizException;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterContainer;
import kd.bos.filter.FilterGridView;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.AbstractGrid;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.FilterContainerInitEvent;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.orm.query.QFilter;
import kd.bos.report.ReportList;
import kd.bos.report.plugin.AbstractReportFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.pmgt.pmbs.business.helper.ContractHelper;
import kd.pmgt.pmbs.common.enums.PayDirectionEnum;
import kd.pmgt.pmbs.common.enums.StatusEnum;
import kd.pmgt.pmbs.common.utils.BuildCommonFilterList;
import kd.pmgt.pmbs.common.utils.ProjectPermissionHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 战略协议单报表控制类
 */
public class StrategicAgreementReportFormPlugin extends AbstractReportFormPlugin implements HyperLinkClickListener, RowClickEventListener {

    /**
     * 控件初始化
     */
    @Override
    protected void filterContainerInit(FilterContainerInitEvent filter, ReportQueryParam param) {
        // Calls the base first so the filter columns already hold their default combo items before
        // they are read or replaced below.
        super.filterContainerInit(filter, param);
        //甲乙方字段过滤
        FilterContainer filterContainer = getControl("filtercontainerap");
        // Without the filter container nothing is restricted and nothing is cached.
        if (filterContainer != null) {
            //组织字段过滤
            FilterGridView filterGridView = (FilterGridView) filterContainer.getItems().get(0);
            // Assumes the first grid view holds party A at index 0 and party B at index 1;
            // reordering the filter layout breaks these casts.
            CommonFilterColumn partAFilterColumn = (CommonFilterColumn) filterGridView.getItems().get(0);
            // A later init on the same page reuses the items cached by the first init, so the
            // permission query runs only once per page.
            String partACache = this.getPageCache().get("partACache");
            //pageCache中存在，则使用pageCache
            if (StringUtils.isNotBlank(partACache)) {
                List<ComboItem> partAComboItems = SerializationUtils.fromJsonStringToList(partACache, ComboItem.class);
                partAFilterColumn.setComboItems(partAComboItems);
                // Not mandatory, so a search may leave party A empty.
                partAFilterColumn.setMustInput(false);
                // Party B is restored from its own cache, or rebuilt from the org ids in
                // "orgCache".
                this.buildPartBComboItem(filterGridView);
                return;
            }

            //组织的查看声明式权限
            long currUserId = RequestContext.get().getCurrUserId();
            //管理员直接处理
            boolean superUser = PermissionServiceHelper.isSuperUser(RequestContext.get().getCurrUserId());
            // Super users keep the default combo items untouched; they are only cached so later
            // inits and party B logic can reuse them.
            if (superUser) {
                List<ComboItem> partAComboItems = partAFilterColumn.getComboItems();
                // An empty default list is not cached, so a later init takes this branch again.
                if (!partAComboItems.isEmpty()) {
                    partACache = SerializationUtils.toJsonString(partAComboItems);
                    this.getPageCache().put("partACache", partACache);
                    //甲方处理完直接处理乙方
                    List<Long> permOrg = partAComboItems.stream().map(o -> Long.parseLong(o.getValue())).collect(Collectors.toList());
                    // "orgCache" is the id list that buildPartBComboItem reads to find suppliers.
                    this.getPageCache().put("orgCache", SerializationUtils.toJsonString(permOrg));
                }
                //乙方
                CommonFilterColumn partBFilterColumn = (CommonFilterColumn) filterGridView.getItems().get(1);
                List<ComboItem> partBComboItems = partBFilterColumn.getComboItems();
                // If party B has no default items nothing is cached, so on the next init
                // buildPartBComboItem queries suppliers for the cached org ids instead.
                if (!partBComboItems.isEmpty()) {
                    String partBCache = SerializationUtils.toJsonString(partBComboItems);
                    this.getPageCache().put("partBCache", partBCache);
                }
                return;
            }

            // For other users, fetches the organizations where the user holds the given permission
            // item on the agreement report; the literal arguments are passed to the helper
            // unchanged.
            List<Long> permOrg = ProjectPermissionHelper.getAllPermOrgsByPermItem("15", String.valueOf(currUserId), "pmct", "pmct_agreementrpt", "47150e89000000ac");
            if (permOrg.size() > 0) {
                //该组件过滤类型为下拉，故需转换为ComboItem
                List<ComboItem> partAComboItems = BuildCommonFilterList.buildComboItem("bos_org", new QFilter("id", "in", permOrg));
                partAFilterColumn.setComboItems(partAComboItems);
                partAFilterColumn.setMustInput(false);
                //将过滤条件写入缓存
                partACache = SerializationUtils.toJsonString(partAComboItems);
                this.getPageCache().put("partACache", partACache);
                // The raw id list is cached next to the items so party B need not repeat the
                // permission lookup.
                this.getPageCache().put("orgCache", SerializationUtils.toJsonString(permOrg));
                //甲方过滤出组织列表后，根据组织再过滤乙方
                this.buildPartBComboItem(filterGridView);
            } else {
                // With no permitted organization both columns get empty lists and nothing is
                // cached, so the next init repeats the permission check.
                partAFilterColumn.setComboItems(new ArrayList<>(16));
                //甲方没权限直接给乙方一个空的数据
                CommonFilterColumn partBFilterColumn = (CommonFilterColumn) filterGridView.getItems().get(1);
                partBFilterColumn.setComboItems(new ArrayList<>(16));
            }


        }

    }

    /**
     * 构建乙方下拉项
     *
     * @param filterGridView 过滤面板
     */
    private void buildPartBComboItem(FilterGridView filterGridView) {
        //乙方过滤
        CommonFilterColumn partBFilterColumn = (CommonFilterColumn) filterGridView.getItems().get(1);
        // Cached supplier items win; they were stored by an earlier call or by the super-user
        // path.
        String partBCache = this.getPageCache().get("partBCache");
        //pageCache中存在，则使用pageCache
        if (StringUtils.isNotBlank(partBCache)) {
            List<ComboItem> partBComboItems = SerializationUtils.fromJsonStringToList(partBCache, ComboItem.class);
            partBFilterColumn.setComboItems(partBComboItems);
            partBFilterColumn.setMustInput(false);
            return;
        }
        List<Long> permOrg;
        // "orgCache" is written by filterContainerInit; when absent the permitted organizations
        // are looked up again with the same arguments.
        String orgCache = this.getPageCache().get("orgCache");
        if (StringUtils.isNotBlank(orgCache)) {
            permOrg = SerializationUtils.fromJsonStringToList(orgCache, Long.class);
        } else {
            //组织的查看声明式权限
            long currUserId = RequestContext.get().getCurrUserId();
            permOrg = ProjectPermissionHelper.getAllPermOrgsByPermItem("15", String.valueOf(currUserId), "pmct", "pmct_agreementrpt", "47150e89000000ac");
        }

        // An empty org list leaves the party B column with its default items and caches nothing.
        if (permOrg.size() > 0) {
            // Only suppliers whose "org" is one of the permitted organizations become party B
            // choices.
            QFilter qFilter = new QFilter("org", "in", permOrg);
            List<ComboItem> partBComboItems = BuildCommonFilterList.buildComboItem("bd_supplier", qFilter);
            //该组件过滤类型为下拉，故需转换为ComboItem
            partBFilterColumn.setComboItems(partBComboItems);
            partBFilterColumn.setMustInput(false);
            //将过滤条件写入缓存
            partBCache = SerializationUtils.toJsonString(partBComboItems);
            this.getPageCache().put("partBCache", partBCache);
        }
    }

    /**
     * 甲乙方F7选择事件
     */
    @Override
    public void filterContainerBeforeF7Select(BeforeFilterF7SelectEvent args) {
        super.filterContainerBeforeF7Select(args);
        //直接放行管理员
        boolean superUser = PermissionServiceHelper.isSuperUser(RequestContext.get().getCurrUserId());
        // Super users see the unrestricted F7 list.
        if (superUser) {
            return;
        }

        String fieldName = args.getFieldName();
        //甲方权限过滤
        if ("parta.id".equals(fieldName) || "parta.name".equals(fieldName)) {
            String partACache = this.getPageCache().get("partACache");
            if (StringUtils.isNotBlank(partACache)) {
                List<ComboItem> partAComboItems = SerializationUtils.fromJsonStringToList(partACache, ComboItem.class);
                List<Long> partAIds = partAComboItems.stream().map(o -> Long.parseLong(o.getValue())).collect(Collectors.toList());
                // Appends an id-in filter so the F7 list shows only the cached party A
                // organizations; if the cache is blank no restriction is added.
                args.getQfilters().add(new QFilter("id", "in", partAIds));
            }
        }
        //乙方权限过滤
        if ("partb.id".equals(fieldName) || "partb.name".equals(fieldName)) {
            String partBCache = this.getPageCache().get("partBCache");
            if (StringUtils.isNotBlank(partBCache)) {
                List<ComboItem> partBComboItems = SerializationUtils.fromJsonStringToList(partBCache, ComboItem.class);
                List<Long> partBIds = partBComboItems.stream().map(o -> Long.parseLong(o.getValue())).collect(Collectors.toList());
                // Same as party A, limiting the supplier F7 to ids cached in "partBCache".
                args.getQfilters().add(new QFilter("id", "in", partBIds));
            }
        }
    }

    /**
     * 事件订阅
     */
    public void registerListener(EventObject e) {
        super.registerListener(e);
        //战略协议单表单中注册超链接监听
        ReportList list = this.getControl("reportlistap");
        // Hyperlink clicks on report rows (count and bill number) route to hyperLinkClick.
        list.addHyperClickListener(this);
        //注册分录超链接监听
        AbstractGrid entryEntity = super.getControl("entryentity");
        // Hyperlink clicks in the contract grid (the "outcontract" field) also route to
        // hyperLinkClick.
        entryEntity.addHyperClickListener(this);
        //注册分录行点击事件
        ReportList reportList = this.getView().getControl("reportlistap");
        // Row clicks on the report list route to entryRowClick, which fills the contract grid.
        reportList.addRowClickListener(this);
    }

    @Override
    public void processRowData(String gridPK, DynamicObjectCollection rowData, ReportQueryParam queryParam) {
        super.processRowData(gridPK, rowData, queryParam);
        //根据协议ID获取战略协议对象
        List<DynamicObject> agreements = new ArrayList<>(16);
        // Collects the agreement ids of all rows so the bills load in one batch rather than per
        // row.
        Object[] ids = rowData.stream().map(dyn -> dyn.getLong("id")).collect(Collectors.toList()).toArray();
        if (ids.length > 0) {
            //通过ID获取对应的战略协议
            DynamicObjectType agreementDt = EntityMetadataCache.getDataEntityType("pmct_strategicagreement");
            // Loads the full agreement bills, whose "sourcebill" and "currency" are read below.
            DynamicObject[] agreementBills = BusinessDataServiceHelper.load(ids, agreementDt);
            agreements = Arrays.stream(agreementBills).collect(Collectors.toList());
        }
        for (DynamicObject dyn : rowData) {
            long strategicAgreementId = dyn.getLong("id");
            DynamicObject agreement = null;
            if (agreements.size() > 0) {
                // Finds the loaded bill whose primary key, parsed as a long, equals the row id; a
                // row with no match keeps agreement null, and getValidOutContract then yields no
                // contracts.
                Optional<DynamicObject> first = agreements.stream().filter(o -> strategicAgreementId == Long.parseLong(o.getPkValue().toString())).findFirst();
                if (first.isPresent()) {
                    agreement = first.get();
                }
            }

            // A row without an organization uses 0 as the org id in the contract query.
            long orgId = dyn.getDynamicObject("org") == null ? 0L : dyn.getDynamicObject("org").getLong("id");
            DynamicObject[] contracts = getValidOutContract(agreement, orgId);


            // The count shown is the number of audited contracts returned, which the contractcount
            // hyperlink then lists.
            dyn.set("contractcount", contracts.length);
            BigDecimal originalOfTaxAmount = BigDecimal.ZERO;
            BigDecimal totalSettleAmount = BigDecimal.ZERO;
            BigDecimal totalApplyAmount = BigDecimal.ZERO;
            BigDecimal totalRealAmount = BigDecimal.ZERO;
            // Totals start at zero and add each contract's value, e.g. originaloftaxamount 100 and
            // 250 give 350; with no contracts every total stays zero.
            for (DynamicObject row : contracts) {
                originalOfTaxAmount = originalOfTaxAmount.add(row.getBigDecimal("originaloftaxamount"));
                totalSettleAmount = totalSettleAmount.add(row.getBigDecimal("totalsettleoftaxamount"));
                // The applied amount is not a contract field; it is asked from ContractHelper for
                // each contract id.
                totalApplyAmount = totalApplyAmount.add(ContractHelper.getPaymentApplyThisPayableAmount(row.getPkValue(), null));
                totalRealAmount = totalRealAmount.add(row.getBigDecimal("totalrealoftaxamount"));
            }
            dyn.set("originaloftaxamount", originalOfTaxAmount);
            dyn.set("totalsettleamount", totalSettleAmount);
            dyn.set("totalapplyamount", totalApplyAmount);
            dyn.set("totalrealamount", totalRealAmount);
            // "newtotalrealamount" receives the same paid total as "totalrealamount".
            dyn.set("newtotalrealamount", totalRealAmount);
            // The row currency is replaced only when the agreement exists and has a currency.
            if (agreement != null) {
                DynamicObject currency = agreement.getDynamicObject("currency");
                if (currency != null) {
                    dyn.set("currency", currency);
                }
            }
        }
    }


    /**
     * 校验查询
     * 返回false时快速查询无任何动作
     */
    @Override
    public boolean verifyQuery(ReportQueryParam queryParam) {
        // The base result is ignored; the outcome depends only on the cached conditions.
        super.verifyQuery(queryParam);
        FilterInfo filterInfo = queryParam.getFilter();
        List<QFilter> qFilters = filterInfo.getQFilters();
        String search = this.getPageCache().get("search");
        // "search" is "false" when the last search had no scheme values, and then the query does
        // nothing.
        if (StringUtils.equals("false", search)) {
            return false;
        }
        //将查询条件进行复制
        qFilters.clear();
        String qFiltersCache = this.getPageCache().get("qFilters");
        if (qFiltersCache != null) {
            // Non-date conditions come back from their JSON list.
            List<QFilter> filters = SerializationUtils.fromJsonStringToList(qFiltersCache, QFilter.class);
            qFilters.addAll(filters);
        }
        //战略协议有效日期
        String validDateFilterCache = this.getPageCache().get("validDateFilterCache");
        if (validDateFilterCache != null) {
            // The two date conditions are stored separately as serialized QFilter strings and are
            // appended here.
            qFilters.add(QFilter.fromSerializedString(validDateFilterCache));
        }
        //战略协议到期日期
        String expireDateFilterCache = this.getPageCache().get("expireDateFilterCache");
        if (expireDateFilterCache != null) {
            qFilters.add(QFilter.fromSerializedString(expireDateFilterCache));
        }
        // With no condition at all the query is refused rather than loading every agreement.
        return !qFilters.isEmpty();
    }

    /**
     * 过滤
     * 记录当前查询条件到pageCache中，便于后续查询
     */
    @Override
    public void filterContainerSearchClick(FilterContainerSearchClickArgs args) {
        super.filterContainerSearchClick(args);
        //查询参数
        FilterParameter filterParameter = args.getFilterParameter();
        List<QFilter> qFilters = filterParameter.getQFilters();
        // All three condition keys are reset first so conditions from an earlier search cannot
        // carry over.
        this.getPageCache().put("validDateFilterCache", null);
        this.getPageCache().put("expireDateFilterCache", null);
        this.getPageCache().put("qFilters", null);
        if (!qFilters.isEmpty()) {
            //过滤掉PageCache里面的战略协议有效开始日期和结束日期，校验查询条件时手动添加,避免过滤掉过滤关系组件
            List<QFilter> otherFilter = new ArrayList<>();
            for (QFilter qFilter : qFilters) {
                String property = qFilter.getProperty();
                // The agreement valid-date and expire-date conditions are pulled into their own
                // keys and re-added by verifyQuery, keeping them out of the JSON list.
                if (StringUtils.equals("agreementvaliddate", property)) {
                    this.getPageCache().put("validDateFilterCache", qFilter.toSerializedString());
                    continue;
                }
                if (StringUtils.equals("agreementexpiredate", property)) {
                    this.getPageCache().put("expireDateFilterCache", qFilter.toSerializedString());
                    continue;
                }
                otherFilter.add(qFilter);
            }
            // Stored whenever the search had any condition, even if only date conditions remained,
            // so the key is then non-null.
            this.getPageCache().put("qFilters", SerializationUtils.toJsonString(otherFilter));
        }

        //判断方案是否真实选择
        Map<String, List<Map<String, List<Object>>>> filterValues = args.getFilterValues();
        //方案
        List<Map<String, List<Object>>> schemeFilter = filterValues.get("schemefilter");
        // A query is allowed only when the scheme filter carries values; otherwise verifyQuery
        // returns false.
        if (schemeFilter != null && !schemeFilter.isEmpty()) {
            this.getPageCache().put("search", "true");
        } else {
            this.getPageCache().put("search", "false");
        }
    }

    /**
     * 点击刷新时增加必录校验，没有过滤条件不允许查询
     * 并清空支出合同分录
     */
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        String operateKey = formOperate.getOperateKey();
        // Only the refresh operation is checked.
        if (StringUtils.equals(operateKey, "refresh")) {
            String qFiltersJson = this.getPageCache().get("qFilters");
            //战略协议有效日期
            String validDateFilterCache = this.getPageCache().get("validDateFilterCache");
            //战略协议到期日期
            String expireDateFilterCache = this.getPageCache().get("expireDateFilterCache");
            // All three keys null means the last search stored no condition: the contract grid is
            // emptied and the operation is stopped with a message.
            if (qFiltersJson == null && validDateFilterCache == null && expireDateFilterCache == null) {
                //更新分录数据为空
                this.getModel().deleteEntryData("entryentity");
                this.getView().updateView("entryentity");
                //必须选择至少一个过滤条件
                throw new KDBizException(ResManager.loadKDString("请选择过滤条件。", "StrategicAgreementReportFormPlugin_1", "pmgt-pmct-report", new Object[0]));
            }
            //方案手动查询后才能查询
            this.getPageCache().put("search", "true");

        }
    }

    @Override
    public void afterQuery(ReportQueryParam queryParam) {
        super.afterQuery(queryParam);
        // Every new query empties the contract grid, since the row it described may no longer be
        // shown.
        this.getModel().deleteEntryData("entryentity");
        this.getView().updateView("entryentity");
    }

    /**
     * 获取战略协议下状态为已审核的支出合同列表
     *
     * @param agreement 协议
     * @param org       组织
     * @return 结果
     */
    private DynamicObject[] getValidOutContract(DynamicObject agreement, Long org) {
        //查询战略协议对应的支出合同
        DynamicObjectCollection list = new DynamicObjectCollection();
        // A null agreement leaves the set empty, so the contract filter matches no agreement.
        if (agreement != null) {
            //子协议获取父协议
            DynamicObject sourceBill = agreement.getDynamicObject("sourcebill");
            // A child agreement expands to its parent plus every agreement whose sourcebill is
            // that parent, e.g. child C of parent P with sibling S gives {P, C, S}.
            if (sourceBill != null) {
                QFilter filter = new QFilter("id", "=", sourceBill.getPkValue()).or("sourcebill", "=", sourceBill.getPkValue());
                DynamicObject[] agreements = BusinessDataServiceHelper.load("pmct_strategicagreement", "", new QFilter[]{filter});
                Collections.addAll(list, agreements);
            } else {
                //父协议
                list.add(agreement);
            }
        }
        Set<Object> agreementIds = list.stream().map(DataEntityBase::getPkValue).collect(Collectors.toSet());
        // Only outbound contracts of those agreements whose bill status is CHECKED are kept.
        QFilter agreementFilter = new QFilter("strategicagreement", "in", agreementIds).and("billstatus", "=", StatusEnum.CHECKED.getValue())
                .and("paydirection", "=", PayDirectionEnum.OUT.getValue());
        // Contracts must also belong to the given organization.
        QFilter orgFilter = new QFilter("org", "=", org);
        // This load only supplies primary keys; the contracts are reloaded below with their full
        // type.
        DynamicObject[] outContractsId = BusinessDataServiceHelper.load("pmct_outcontract", "", new QFilter[]{agreementFilter, orgFilter});
        Set<Object> outContractsIdSet = new HashSet<>();
        if (0 != outContractsId.length) {
            for (DynamicObject row : outContractsId) {
                outContractsIdSet.add(row.getPkValue());
            }
        }
        // Stays an empty array when no contract matches, so callers never get null.
        DynamicObject[] contracts = new DynamicObject[0];
        DynamicObjectType contractDt = EntityMetadataCache.getDataEntityType("pmct_outcontract");
        if (outContractsIdSet.size() > 0) {
            // Reloading by id with the pmct_outcontract type gives each contract the amount,
            // currency and project fields the callers read.
            contracts = BusinessDataServiceHelper.load(outContractsIdSet.toArray(), contractDt);
        }
        return contracts;
    }


    /**
     * 超链接 点击
     *
     * @param hyperLinkClickEvent 超链接点击事件
     */
    public void hyperLinkClick(HyperLinkClickEvent hyperLinkClickEvent) {
        // 获取领域模型控件
        String fieldName = hyperLinkClickEvent.getFieldName();
        ReportList reportList = this.getControl("reportlistap");
        AbstractGrid entryEntity = super.getControl("entryentity");
        // The row index refers to whichever grid was clicked: the report list for count and bill
        // number, the contract grid for "outcontract".
        int clickRowIndex = hyperLinkClickEvent.getRowIndex();
        //单击“支出合同数量”超链接， 在 “支出合同” 分录中展示战略协议关联的有效支出合同
        if ("contractcount".equals(fieldName)) {
            IReportListModel listModel = reportList.getReportModel();
            Long strategicAgreementId = (Long) listModel.getValue(clickRowIndex, "id");
            DynamicObject org = (DynamicObject) listModel.getValue(clickRowIndex, "org");
            // A row without an organization uses 0 as the org id, as in processRowData.
            Long orgId = org == null ? 0L : org.getLong("id");
            //清除关联的支出合同
            this.getModel().deleteEntryData("entryentity");
            DynamicObjectCollection outContractCol = this.getModel().getEntryEntity("entryentity");
            DynamicObjectType outContEntryDT = outContractCol.getDynamicObjectType();
            // Id 0 skips loading and leaves the grid empty.
            if (strategicAgreementId != 0) {
                //获取战略协议对应关联的有效支出合同
                DynamicObject strategicAgreement = BusinessDataServiceHelper.loadSingle(strategicAgreementId, "pmct_strategicagreement");
                DynamicObject[] contracts = getValidOutContract(strategicAgreement, orgId);
                for (DynamicObject cont : contracts) {
                    // Each entry row copies the contract reference and its amounts into the grid's
                    // own fields.
                    DynamicObject outContEntry = new DynamicObject(outContEntryDT);
                    outContEntry.set("outcontract", cont);
                    BigDecimal totalAmt = cont.getBigDecimal("totaloftaxamount");
                    BigDecimal totalClaimAmt = cont.getBigDecimal("totalclaimoftaxamount");
                    BigDecimal totalRevisionAmt = cont.getBigDecimal("totalrevisionoftaxamount");
                    BigDecimal totalAdditionAmt = cont.getBigDecimal("totaladditionoftaxamt");
                    BigDecimal totalSettleAmt = cont.getBigDecimal("totalsettleoftaxamount");
                    BigDecimal totalRealAmt = cont.getBigDecimal("totalrealoftaxamount");
                    outContEntry.set("outcurrency", cont.getDynamicObject("currency"));
                    outContEntry.set("outproject", cont.getDynamicObject("project"));
                    outContEntry.set("out_originaloftaxamount", cont.get("originaloftaxamount"));
                    // Change amount is claim + revision + addition, e.g. 10 + 5 + 0 gives 15.
                    outContEntry.set("out_changeamount", totalClaimAmt.add(totalRevisionAmt).add(totalAdditionAmt));
                    outContEntry.set("out_totaloftaxamount", totalAmt);
                    outContEntry.set("outtotalsettleoftaxamount", totalSettleAmt);
                    // The applied amount comes from ContractHelper, matching the total shown on
                    // the report row.
                    outContEntry.set("out_totalapplyoftaxamount", ContractHelper.getPaymentApplyThisPayableAmount(cont.getPkValue(), null));
                    outContEntry.set("out_totalrealoftaxamount", totalRealAmt);
                    outContractCol.add(outContEntry);
                }

                // Rows are pushed into the model cache before the view refresh so they are
                // displayed.
                this.getModel().updateEntryCache(outContractCol);
                this.getView().updateView("entryentity");
            }
        }
        if ("outcontract".equals(fieldName)) {
            //合同列表查询权限校验
            List<Long> orgList = ProjectPermissionHelper.getAllPermOrgs(String.valueOf(RequestContext.get().getCurrUserId()), this.getView().getFormShowParameter().getAppId(), "pmct_outcontract", "view");
            // Reads the contract reference of the clicked contract-grid row.
            DynamicObject contract = (DynamicObject) entryEntity.getModel().getValue(fieldName, clickRowIndex);
            DynamicObject org = contract.getDynamicObject("org");
            // The contract opens only when its organization is in the permitted list; otherwise an
            // error notification is shown.
            if (orgList.contains(org.getPkValue())) {
                long id = contract.getLong("id");
                Map<String, Object> map = new HashMap<>();
                map.put("formId", "pmct_outcontract");
                map.put("pkId", Long.toString(id));
                FormShowParameter parameter = FormShowParameter.createFormShowParameter(map);
                // Opens the contract in a new main tab in view status.
                parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);

                parameter.setStatus(OperationStatus.VIEW);
                this.getView().showForm(parameter);
            } else {
                this.getView().showErrorNotification(ResManager.loadKDString("无“支出合同”的“查看”权限，请联系管理员。", "StrategicAgreementReportFormPlugin_0", "pmgt-pmct-report", new Object[0]));
            }
        } else if ("billno".equals(fieldName)) {
            //跳转至战略协议打开单据
            IReportListModel listModel = reportList.getReportModel();
            Long strategicAgreementId = (Long) listModel.getValue(clickRowIndex, "id");
            Map<String, Object> map = new HashMap<>();
            map.put("formId", "pmct_strategicagreement");
            map.put("pkId", strategicAgreementId.toString());
            FormShowParameter parameter = FormShowParameter.createFormShowParameter(map);
            parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            this.getView().showForm(parameter);
        }

    }

    //行点击事件
    public void entryRowClick(RowClickEvent evt) {
        // Only clicks from the report list are handled; the row index is that list's.
        Control source = (Control) evt.getSource();
        ReportList reportList = this.getControl("reportlistap");
        int clickRowIndex = evt.getRow();
        //根据选中的战略协议行展示对应组织下的有效支出合同
        if (StringUtils.equals("reportlistap", source.getKey())) {
            IReportListModel listModel = reportList.getReportModel();
            Long strategicAgreementId = (Long) listModel.getValue(clickRowIndex, "id");
            DynamicObject org = (DynamicObject) listModel.getValue(clickRowIndex, "org");
            Long orgId = org == null ? 0L : org.getLong("id");
            //清除关联的支出合同
            this.getModel().deleteEntryData("entryentity");
            // Shows "advconap1" so the filled contract grid becomes visible.
            this.getView().setVisible(true, "advconap1");
            DynamicObjectCollection outContractCol = this.getModel().getEntryEntity("entryentity");
            DynamicObjectType outContEntryDT = outContractCol.getDynamicObjectType();
            // Guards against both a null and a zero id before loading the agreement.
            if (strategicAgreementId != null && strategicAgreementId != 0) {
                //获取战略协议对应关联的有效支出合同
                DynamicObject strategicAgreement = BusinessDataServiceHelper.loadSingle(strategicAgreementId, "pmct_strategicagreement");
                // Builds the same contract rows as the contractcount hyperlink, for the clicked
                // row's agreement and organization.
                DynamicObject[] contracts = getValidOutContract(strategicAgreement, orgId);
                for (DynamicObject cont : contracts) {
                    DynamicObject outContEntry = new DynamicObject(outContEntryDT);
                    outContEntry.set("outcontract", cont);
                    BigDecimal totalAmt = cont.getBigDecimal("totaloftaxamount");
                    BigDecimal totalClaimAmt = cont.getBigDecimal("totalclaimoftaxamount");
                    BigDecimal totalRevisionAmt = cont.getBigDecimal("totalrevisionoftaxamount");
                    BigDecimal totalAdditionAmt = cont.getBigDecimal("totaladditionoftaxamt");
                    BigDecimal totalSettleAmt = cont.getBigDecimal("totalsettleoftaxamount");
                    BigDecimal totalRealAmt = cont.getBigDecimal("totalrealoftaxamount");
                    outContEntry.set("outcurrency", cont.getDynamicObject("currency"));
                    outContEntry.set("outproject", cont.getDynamicObject("project"));
                    outContEntry.set("out_originaloftaxamount", cont.get("originaloftaxamount"));
                    // Change amount is again claim + revision + addition.
                    outContEntry.set("out_changeamount", totalClaimAmt.add(totalRevisionAmt).add(totalAdditionAmt));
                    outContEntry.set("out_totaloftaxamount", totalAmt);
                    outContEntry.set("outtotalsettleoftaxamount", totalSettleAmt);
                    outContEntry.set("out_totalapplyoftaxamount", ContractHelper.getPaymentApplyThisPayableAmount(cont.getPkValue(), null));
                    outContEntry.set("out_totalrealoftaxamount", totalRealAmt);
                    outContractCol.add(outContEntry);
                }

                // Cache first, then view refresh, so the new rows appear.
                this.getModel().updateEntryCache(outContractCol);
                this.getView().updateView("entryentity");
            }
        }
    }

    /**
     * 动作成功后
     * 点击刷新按钮后释放分录信息
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        FormOperate operate = (FormOperate) args.getSource();
        String key = operate.getOperateKey();
        // After a successful refresh the contract grid is emptied and redrawn, since the report
        // rows were reloaded.
        if (StringUtils.equals(key, "refresh")) {
            DynamicObjectCollection outContractCol = this.getModel().getEntryEntity("entryentity");
            outContractCol.clear();
            this.getModel().updateEntryCache(outContractCol);
            this.getView().updateView("entryentity");
        }
    }

}
