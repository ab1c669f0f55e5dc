package com.evvatro.bapp.entity;

/**
 * The fields the OCR reads from a vehicle licence (行驶证). The field names are the OCR's JSON
 * keys ("CardNo." arrives renamed to CardNo), and JS gets them under the same names.
 */
public class VehicleDetail {

    /** 号牌号码 */
    public String CardNo;
    /** 车辆类型 */
    public String VehicleType;
    /** 所有人 */
    public String Owner;
    /** 住址 */
    public String Address;
    /** 使用性质 */
    public String UseCharacter;
    /** 品牌型号 */
    public String Model;
    /** 车辆识别代号 */
    public String VIN;
    /** 发动机号码 */
    public String EngineNo;
    /** 注册日期 */
    public String RegisterDate;
    /** 发证日期 */
    public String IssueDate;
}
