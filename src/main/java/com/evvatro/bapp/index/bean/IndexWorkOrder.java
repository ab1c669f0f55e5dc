/*
 * Holds the display data for one work order in the index list: vehicle, store, customer, employee,
 * inspection progress and status, plus its service tags and two assist details. It is a plain
 * mutable bean that can be filled in two ways: through the all-arguments constructor, or through
 * the no-arguments constructor followed by setters. Nothing is validated, converted or copied on
 * the way in. Most values, counts and times included, are kept as the strings supplied. The tag
 * list holds WorkorderServiceTag entries, and the assist details are untyped Objects.
 */
package com.evvatro.bapp.index.bean;

import java.util.List;

/**
 * Only status and remainingStore are primitive ints, so an instance that never received them
 * reports 0 for both rather than null.
 */
public class IndexWorkOrder {

    /**
     * 车辆id
     */
    private String carId;

    /**
     * 车牌号
     */
    private String plateNumber;

    /**
     * 门店名称
     */
    private String storeName;

    /**
     * 门店id
     */
    private String storeId;

    /**
     * 进厂原因
     */
    private String reason;

    /**
     * 行驶里程
     */
    private String mileage;

    /**
     * 人员姓名
     */
    private String employeeName;

    /**
     * 工单id
     */
    private String workOrderId;

    /**
     * 操作时间
     */
    private String operateTime;

    /**
     * 总车检项数总
     */
    private String totalInspectionNum;

    /**
     * 客户姓名
     */
    private String clientName;

    /**
     * 完成车检项
     */
    private String finishInspectionNum;

    /**
     * 是否认证
     */
    private String certified;

    /**
     * 客户手机
     */
    private String clientPhone;

    /**
     * 是否可以停工
     */
    private String canStop;

    /**
     * 工单状态
     */
    private int status;

    /**
     * 门店还剩多久
     */
    private int remainingStore;

    /**
     * 是否需要客户点评
     */
    private String commentStatus;

    /**
     * 车型图片
     */
    private String carPic;

    /**
     * 营业员头像
     */
    private String employeeFace;

    /**
     * 车品牌
     */
    private String brand;
    /**
     * 工单创建时间
     */
    private String workOrderCreateTime;
    /*
    * 预计完成时间
    **/
    private String expectCompleteTime;
    /*
    * 对应的标签
    **/
    private List<WorkorderServiceTag> serviceTags;
    /*
    * 被委派工单详情
    **/
    private Object receiveAssistDetailRo;
    /*
    * 代为委派详情RO
    **/
    private Object sendAssistDetailRo;

    /**
     * Leaves every field at its default, null or 0 for the two ints, so callers can fill it
     * piecemeal through the setters.
     */
    public IndexWorkOrder() {
    }

    /**
     * 工单列表地下的小工单模块
     */
    public IndexWorkOrder(String carId, String plateNumber,
                          String storeName, String storeId, String reason, String mileage,
                          String employeeName, String workOrderId, String operateTime,
                          String totalInspectionNum, String clientName, String finishInspectionNum,
                          String certified, String clientPhone, String canStop, int status,
                          int remainingStore, String commentStatus, String carPic, String employeeFace,
                          String brand, String workOrderCreateTime, List<WorkorderServiceTag> serviceTags,
                          Object receiveAssistDetailRo, Object sendAssistDetailRo) {
        // Each argument goes straight into its field with no checks. expectCompleteTime has no
        // parameter, so it stays null until setExpectCompleteTime is called.
        this.carId = carId;
        this.plateNumber = plateNumber;
        this.storeName = storeName;
        this.storeId = storeId;
        this.reason = reason;
        this.mileage = mileage;
        this.employeeName = employeeName;
        this.workOrderId = workOrderId;
        this.operateTime = operateTime;
        // Both inspection counts stay strings here. A progress figure such as 3 of 8 done needs
        // the caller to parse "3" and "8" first, and a non-numeric value would fail only at that
        // point.
        this.totalInspectionNum = totalInspectionNum;
        this.clientName = clientName;
        this.finishInspectionNum = finishInspectionNum;
        this.certified = certified;
        this.clientPhone = clientPhone;
        this.canStop = canStop;
        // status and remainingStore are int parameters, so a caller holding boxed values that are
        // null fails while unboxing, before this constructor runs.
        this.status = status;
        this.remainingStore = remainingStore;
        this.commentStatus = commentStatus;
        this.carPic = carPic;
        this.employeeFace = employeeFace;
        this.brand = brand;
        this.workOrderCreateTime = workOrderCreateTime;
        // The list reference is stored as given, not copied, so later changes the caller makes to
        // that list show through getServiceTags.
        this.serviceTags = serviceTags;
        // Both assist details are typed as Object, so their shape is not checked here and readers
        // must cast whatever was passed in.
        this.receiveAssistDetailRo = receiveAssistDetailRo;
        this.sendAssistDetailRo = sendAssistDetailRo;
    }

    public String getWorkOrderCreateTime() {
        return workOrderCreateTime;
    }

    public void setWorkOrderCreateTime(String workOrderCreateTime) {
        this.workOrderCreateTime = workOrderCreateTime;
    }

    /**
     * Returns the untyped receive-assist detail exactly as stored. It is null unless the
     * constructor or the setter supplied it.
     */
    public Object getReceiveAssistDetailRo() {
        return receiveAssistDetailRo;
    }

    public void setReceiveAssistDetailRo(Object receiveAssistDetailRo) {
        this.receiveAssistDetailRo = receiveAssistDetailRo;
    }

    /**
     * Same as the receive-assist accessor: no cast or conversion, just the stored reference.
     */
    public Object getSendAssistDetailRo() {
        return sendAssistDetailRo;
    }

    public void setSendAssistDetailRo(Object sendAssistDetailRo) {
        this.sendAssistDetailRo = sendAssistDetailRo;
    }

    public String getEmployeeFace() {
        return employeeFace;
    }

    public void setEmployeeFace(String employeeFace) {
        this.employeeFace = employeeFace;
    }

    /**
     * Returns the very list instance that was supplied, or null if none was; no empty-list default
     * is substituted.
     */
    public List<WorkorderServiceTag> getServiceTags() {
        return serviceTags;
    }

    public void setServiceTags(List<WorkorderServiceTag> serviceTags) {
        this.serviceTags = serviceTags;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getTotalInspectionNum() {
        return totalInspectionNum;
    }

    public void setTotalInspectionNum(String totalInspectionNum) {
        this.totalInspectionNum = totalInspectionNum;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getFinishInspectionNum() {
        return finishInspectionNum;
    }

    public void setFinishInspectionNum(String finishInspectionNum) {
        this.finishInspectionNum = finishInspectionNum;
    }

    public String getCertified() {
        return certified;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public String getCanStop() {
        return canStop;
    }

    public void setCanStop(String canStop) {
        this.canStop = canStop;
    }

    /**
     * Returns 0 when no status was ever given, because the field is a primitive int with no null
     * state.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Like status, this int reads 0 when unset, so 0 cannot be told apart from "never filled".
     */
    public int getRemainingStore() {
        return remainingStore;
    }

    public void setRemainingStore(int remainingStore) {
        this.remainingStore = remainingStore;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getCarPic() {
        return carPic;
    }

    public void setCarPic(String carPic) {
        this.carPic = carPic;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Only this getter and its setter ever touch expectCompleteTime; neither constructor sets it.
     */
    public String getExpectCompleteTime() {
        return expectCompleteTime;
    }

    public void setExpectCompleteTime(String expectCompleteTime) {
        this.expectCompleteTime = expectCompleteTime;
    }
}
