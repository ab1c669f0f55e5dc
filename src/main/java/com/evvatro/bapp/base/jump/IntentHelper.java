package com.evvatro.bapp.base.jump;

/**
 * The extra keys below must match exactly between the screen that puts an extra and the screen
 * that reads it.
 */
public class IntentHelper {

    public static final int CLOSE_EVENT_TYPE_ALL = -1;
    public static final String LEVEL = "LEVEL";

    // 车辆类型的当前层序号, 用于识别当前在第几级页面（车辆种类选择）
    public static final String UNTIL_LEVEL  = "untilLevel";

    // 车辆类型的所属父级车辆id
    public static final String CAR_LEVEL_PARENT_ID  = "carLevelParentId";

    // 用于存储车辆的种类实体
    public static final String CARCATEGORY  = "carCategory";

    // 车辆选择后续操作接口
    public static final String CAR_LEVEL_EDITOR  = "carLevelEditor";

    // 用户车辆保存实体
    public static final String USER_CAR = "userCar";

}
