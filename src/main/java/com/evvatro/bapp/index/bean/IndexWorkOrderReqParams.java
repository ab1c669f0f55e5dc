/*
 * Carries the filters and paging values for a work-order list request. A new instance starts with
 * queryDate null, isQueryAll true, querySource 1, pageNo 1 and pageSize 20, and the other filters
 * null. The all-arguments constructor overwrites all twelve values, so passing null there replaces
 * a default with null. Each value has a getter/setter pair. The class implements Serializable, and
 * toString renders all twelve values.
 */
package com.evvatro.bapp.index.bean;

import java.io.Serializable;

/**
 * Most filters are free-form strings. remainingStore is a String here, while the matching value in
 * IndexWorkOrder is an int.
 */
public class IndexWorkOrderReqParams implements Serializable {
    /**
     * 查询日期。格式：yyyy-MM-dd。
     */
    private String queryDate = null;

    /**
     * 是否查询全部 非必传 ，默认true
     */
    private Boolean isQueryAll = true;

    /**
     * 模糊搜索 非必传
     */
    private String fuzzySearch;

    /**
     * 剩余 非必传
     */
    private String remainingStore;

    /**
     * 营业员Id。 非必传
     */
    private String storeSAUserIds;

    /**
     * 援助状态 非必传
     */
    private String assistStatus;

    /**
     * 查询来源。非必传,默认 1
     */
    private Integer querySource = 1;

    /*
    * 工单标签
    * */
    private String serviceTags;
    /*
    * 工单状态
    * */
    private String status;
    /*
    *  工单的结算状态
    * */
    private String balanceStatus;


    /*
   * 分页 当前页
   * */
    private Integer pageNo = 1;
    /*
   * 分页 当前页数量
   * */
    private Integer pageSize = 20;


    public String getAssistStatus() {
        return assistStatus;
    }

    public void setAssistStatus(String assistStatus) {
        this.assistStatus = assistStatus;
    }

    public String getStoreSAUserIds() {
        return storeSAUserIds;
    }

    public void setStoreSAUserIds(String storeSAUserIds) {
        this.storeSAUserIds = storeSAUserIds;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    /**
     * The accessors drop the "is" prefix: getQueryAll and setQueryAll read and write isQueryAll.
     * Anything that maps properties by accessor name sees this one as queryAll.
     */
    public Boolean getQueryAll() {
        return isQueryAll;
    }

    public void setQueryAll(Boolean queryAll) {
        isQueryAll = queryAll;
    }

    public String getFuzzySearch() {
        return fuzzySearch;
    }

    public void setFuzzySearch(String fuzzySearch) {
        this.fuzzySearch = fuzzySearch;
    }

    public String getRemainingStore() {
        return remainingStore;
    }

    public void setRemainingStore(String remainingStore) {
        this.remainingStore = remainingStore;
    }

    public Integer getQuerySource() {
        return querySource;
    }

    public void setQuerySource(Integer querySource) {
        this.querySource = querySource;
    }

    /**
     * Keeps the field initializers, so an empty request asks for page 1 with 20 items per page,
     * isQueryAll true and querySource 1.
     */
    public IndexWorkOrderReqParams() {
    }

    public IndexWorkOrderReqParams(String queryDate, Boolean isQueryAll, String fuzzySearch,
                                   String remainingStore, String storeSAUserIds, String assistStatus,
                                   Integer querySource, String serviceTags, String status,
                                   String balanceStatus, Integer pageNo, Integer pageSize) {
        // Every field is assigned from its argument with no fallback. For example, passing null
        // for pageNo and pageSize leaves paging null instead of 1 and 20.
        this.queryDate = queryDate;
        this.isQueryAll = isQueryAll;
        this.fuzzySearch = fuzzySearch;
        this.remainingStore = remainingStore;
        this.storeSAUserIds = storeSAUserIds;
        this.assistStatus = assistStatus;
        this.querySource = querySource;
        this.serviceTags = serviceTags;
        this.status = status;
        this.balanceStatus = balanceStatus;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public String getServiceTags() {
        return serviceTags;
    }

    public void setServiceTags(String serviceTags) {
        this.serviceTags = serviceTags;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBalanceStatus() {
        return balanceStatus;
    }

    public void setBalanceStatus(String balanceStatus) {
        this.balanceStatus = balanceStatus;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    /**
     * No lower bound is enforced, so 0 or a negative page number is stored as given.
     */
    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        // String fields are quoted, except balanceStatus, which is printed bare like the Boolean
        // and Integer values. A null string still gets quotes, e.g. fuzzySearch='null'.
        return "IndexWorkOrderReqParams{" +
                "queryDate='" + queryDate + '\'' +
                ", isQueryAll=" + isQueryAll +
                ", fuzzySearch='" + fuzzySearch + '\'' +
                ", remainingStore='" + remainingStore + '\'' +
                ", storeSAUserIds='" + storeSAUserIds + '\'' +
                ", assistStatus='" + assistStatus + '\'' +
                ", querySource=" + querySource +
                ", serviceTags='" + serviceTags + '\'' +
                ", status='" + status + '\'' +
                ", balanceStatus=" + balanceStatus +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                '}';
    }
}
