/*
 * Collects the string keys that screens use to put and read intent extras, three int codes, and a
 * family of openUrl overloads. Every member is static. The overloads never branch: each fills the
 * arguments it lacks with a default (a null title, or false for toMyVehicle, needShare and
 * loginState) and delegates. Every call therefore ends at the six-argument openUrl(Context,
 * boolean, String, String, boolean, boolean). A sender and a reader must use the same constant, or
 * two constants with the same value, for an extra to get through.
 */
package com.evvatro.bapp.jump;

import android.content.Context;

/**
 * Holds the extra keys passed between screens, plus openUrl overloads that fill in defaults. Keys
 * are case-sensitive, and some constants share one value, so they address the same extra. The
 * extra keys must match exactly between the screen that puts an extra and the screen that reads
 * it.
 */
public class IntentHelper {
    /**
     * Private, so unlike the public String constants here it cannot be used as an extra key by
     * other classes.
     */
    private final static String TAG = "IntentHelper";
    public static final int CLOSE_EVENT_TYPE_ALL = -1;
    public static final String LEVEL = "LEVEL";
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String ARG2 = "ARG2";
    public static final String COUPON_ID = "couponId";
    public static final String CAR = "car";
    public static final String CAN_CHANGE_CAR = "canChangeCar";
    public static final String STORE = "store";
    public static final String STORE_ID = "storeId";
    public static final String STORE_NAME = "storeName";
    public static final String CATEGORY_CODE = "categoryCode";
    public static final String NEW_CATEGORY_CODE = "new_categoryCode";
    /**
     * The key written into the extras is "COMPANY_QP", not the constant's own name, so a reader
     * that uses the literal "COMPANY_CODE" will not find this extra; refer to the constant on both
     * sides.
     */
    public static final String COMPANY_CODE = "COMPANY_QP";
    public static final String CUSTOM_SERVICE_URL = "customerServiceUrl";
    public static final String BIZ_TYPE = "bizType";
    public static final String SEARCH_TYPE = "searchType";
    /**
     * Same string as CARCATEGORYID, so both constants address one extra; putting a value under
     * each name overwrites rather than adding a second entry.
     */
    public static final String CAR_CATEGORY_ID = "carCategoryId";
    public static final String MFROM = "mFrom";
    public static final String MAINTENANCE = "maintenance";
    public static final String NEED_VERIFY = "needVerify";

    public static final String NEED_LOGIN = "NEED_LOGIN";

    public static final String NEED_USERINFO = "NEED_USERINFO";

    public static final String POSITION = "position";
    public static final String IS_NEED_VERIFY = "isNeedVerify";

    public static final String ORDER_NO = "orderNo";
    public static final String DETAIL_URL = "detail_url";
    public static final String ENVIRONMENT_URL = "environment_url";
    public static final String FROM = "from";
    public static final String STORE_INFO = "storeInfo";
    public static final String CONTACT = "contact";
    public static final String PHONE = "phone";
    public static final String ADDRESS = "address";
    public static final String CITY = "city";
    /**
     * Same value as PAGE_TYPE, so a screen that writes FROM_PAGE can be read back through
     * PAGE_TYPE and the reverse.
     */
    public static final String FROM_PAGE = "from_page";
    /**
     * Identical to CAR_CATEGORY_ID; changing only one of the two strings would split one extra
     * into two keys, and any sender and reader that use different names would stop matching.
     */
    public static final String CARCATEGORYID = "carCategoryId";
    public static final String BRAND_NAME = "brand";
    public static final String AREA_ID = "areaId";
    public static final String CARD_NO = "CARD_NO";
    public static final String FROMSTOREORSELECTSTORE = "fromStoreOrSelectStore";
    public static final String KEYWORD = "keyword";
    public static final String PAY_SUCCESS_NEED_EVALUATION = "paySuccessNeedEvaluation";
    public static final String CARD_ID = "cardId";

    public static final String Channel_Token = "Channel_Token";
    public static final String NEED_EVALUATE = "need_evaluate";
    public static final String GOTO_ORDER_DETAIL_WHEN_CANCEL = "gotoOrderDetailWhenCancel";
    /**
     * Differs from CARD_EXCHANGE_ID by one letter in both name and value, so the two are separate
     * extras and are not interchangeable.
     */
    public static final String CARD_EXCHANGED_ID = "cardExchangedId";
    public static final String CARD_EXCHANGE_ID = "cardExchangeId";
    public static final String FIRST_ORDER = "firstOrder";
    public static final String CAR_TYPE_ID = "carTypeId";

    /**
     * The constant name is spelled ITEM_DEFIME, but the key it writes is "itemDefine".
     */
    public static final String ITEM_DEFIME = "itemDefine";

    public static final String INVOICE_AMOUNT = "invoiceAmount";
    public static final String IS_BUTTON_ENABLE = "is_button_enable";
    public static final String SUPPORT_FREE_DETECTION = "supportFreeDetection";
    /**
     * Shares "from_page" with FROM_PAGE, so a value put under either constant replaces one put
     * under the other.
     */
    public static final String PAGE_TYPE = "from_page";
    public static final String MAINTENANCE_GOODS = "maintenanceGoods";
    public static final String MAINTENANCE_DICTS = "MAINTENANCE_DICTS";
    public static final String SPELL_GOODS = "spellGoods";
    /** 商品id */
    public static final String GOODS_ID = "goodsId";
    public static final String STORE_DETAIL = "StoreDetail";
    /**
     * Its value is "categoryId", which is distinct from CAR_CATEGORY_ID ("carCategoryId") and from
     * GOODS_CATEGORY_ID ("goodsCategoryId").
     */
    public static final String CAR_CAT_ID = "categoryId";
    // 车辆选择后续操作接口
    public static final String CAR_LEVEL_EDITOR = "carLevelEditor";
    // 车辆类型的所属父级车辆id
    public static final String CAR_LEVEL_PARENT_ID = "carLevelParentId";
    // 用于存储车辆的种类实体
    public static final String CARCATEGORY = "carCategory";
    public static final String FREE_PRODUCT_COST = "freeProductCost";
    public static final String STORE_LIST = "storeList";
    public static final String BRAND_SELECT_JUMP_STRATEGY = "brandSelectJumpStrategy";
    public static final String CAR_SELECT_JUMP_STRATEGY = "carSelectJumpStrategy";
    public static final String SPEC_SELECT_JUMP_STRATEGY = "specSelectJumpStrategy";
    public static final String STORE_TO_ORDER_CONFIRM_STRATEGY = "StoreToOrderConfirmJumpStrategy";
    /**
     * 车标brandId
     */
    public static final String BRAND_ID = "brandId";
    public static final String GOODS_LIST = "goodsList";
    public static final String ITEM_ID = "itemId";

    public static final String EVALUATE_SUCCESS = "evaluateSuccess";

    /**
     * The key written is "isData", not "isHtml", so a lookup by the literal name would find no
     * extra.
     */
    public static final String IS_HTML = "isData";


    public static final String STORE_TITLE = "store_title";

    public static final String STORE_LISTENER = "store_listener";
    public static final String ACT_TOAST = "actToast";

    public static final String CODE = "code";
    public static final String EVALUATE_COMMENTS_ITEM = "evaluateCommentsItem";
    public static final String COMMENT_ID = "commentId";
    public static final String SHOW_KEY_BOARD = "show_key_board";

    public static final String FROMSUGGESTORENTER = "from_suggest_or_enter";


    public static final String IMAGE_LIST = "image_list";
    public static final String COME_FROM = "come_from";
    public static final String ENTRANCE = "entrance";
    public static final String PRODUCT_ID = "product_id";
    public static final String INDEX = "index";
    public static final String BOOL_DATA = "boolean_data";
    /**
     * "storeid" differs from STORE_ID's "storeId" only in letter case, and extra keys are
     * case-sensitive, so the two never address the same extra.
     */
    public static final String PROMOTION_ID = "storeid";
    public static final String CAR_ID = "carId";
    public static final String GOODS_BRAND_NAME = "goodsBrandName";
    public static final String GOODS_CATEGORY_ID = "goodsCategoryId";
    public static final String ORDER_NATURE = "orderNature";
    public static final String ORDER_TYPE = "orderType";
    public static final String BUYABLE_LIST = "buyableList";
    public static final String CARD_DATA = "CARD_DATA";
    public static final String CARD_NUM = "CARD_NUM";
    /**
     * The stored key is "isNeedQuery", which does not match the constant's name.
     */
    public static final String NEED_QUERY = "isNeedQuery";
    public static final String CAR_ATTR = "CAR_ATTR";
    public static final String COMPANY_NAME = "COMPANY_NAME";
    /**
     * 当前纬度
     */
    public static final String CURRENT_LAT = "curlat";
    /**
     * 当前经度
     */
    public static final String CURRENT_LNG = "curlon";
    /**
     * This pair is separate from CURRENT_LAT and CURRENT_LNG ("curlat" and "curlon"), so
     * coordinates put under one pair cannot be read under the other.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    public static final String HISTORY_INVOICE = "historyInvoice";

    public static final String ORDER_STATUS = "orderStatus";
    public static final int FROM_CHOOSE_SHOP = 1;
    /**
     * Derived as FROM_CHOOSE_SHOP + 1, which is 2. Both are compile-time constants, so the sum is
     * inlined into the classes that use it.
     */
    public static final int FROM_CARD_SHOP = FROM_CHOOSE_SHOP + 1;
    public static final String SHARE_RIGHT_NOW = "needShareRightNow";


    public static final String WEEX_JUMP_DATA = "data";

    // 用户车辆保存实体
    public static final String USER_CAR = "userCar";
    public static final String SELECT_CITY = "IsSelectCity";
    public static final String USER_CAR_5ID = "USER_CAR_5ID";


    public static final String GROUP_ID = "groupId";
    public static final String STORE_ADDRESS = "storeAddress";
    public static final String ORDER_ID = "orderId";

    public static final String SIMPLE_GOODS_LIST = "SIMPLE_GOODS_LIST";
    /**
     * Same "super_card" key as USER_SUPER_CARD, so order extra info and a user super card cannot
     * both travel in one intent.
     */
    public static final String ORDER_EXTRA_INFO = "super_card";
    public static final String CAR_ILLEGAL_RECORD = "carIllegalRecord";
    public static final String ORDER_RO = "orderRo";
    public static final String NEED_FEEDBACK = "needFeedback";
    public static final String NAME = "name";
    public static final String USER_ADD_CAR = "user_add_car";
    public static final String ORDER_REAL_COST = "realCost";
    public static final String TIRE_PARAMS = "Tire_Params";
    public static final String ORDER_CONFIRM_PARAM = "ORDER_CONFIRM_PARAM";
    public static final String SERVICE = "Service";
    public static final String SERVICE_LIST_ID = "SERVICE_LIST_ID";
    public static final String SERVICE_ITEM = "ServiceItem";
    public static final String ORDER_ITEM_ID = "orderItemId";
    public static final String SERVICE_ID ="serviceId";
    public static final String SERVICE_NAME ="serviceName";
    public static final String NEED_CART = "needCart";
    public static final String SERVICE_ORDER = "serviceOrder";
    public static final String AFTERSALE_ID = "AFTERSALE_ID";

    public static final String DICT_ID = "dictId";
    /**
     * COUPON_TYPE and TYPE are both "type", so they address a single extra.
     */
    public static final String COUPON_TYPE = "type";
    public static final String TYPE = "type";
    public static final String RIGHTS_PACKAGE_ID = "rightsPackageId";
    public static final String RECHARGE_ID = "rechargeId";
    public static final String CARD_TYPE = "cardType";
    public static final String NEED_SERVICE_COST = "needServiceCost";
    // 车辆类型的当前层序号, 用于识别当前在第几级页面（车辆种类选择）
    public static final String UNTIL_LEVEL = "untilLevel";
    public static final String NEED_5_LEVEL = "need5Level";

    public static final String SALE_MODEL = "SaleModel";
    public static final String FREE_CHECK_URL = "free_check_url";

    public static final String SPEC = "spec";
    public static final String SPECNAMELIST = "specNameList";
    public static final String SERVICE_LIST_WITH_NUMBER = "serviceListWithNumber";
    public static final String CATEGORYNAME = "categoryName";
    public static final String CHOOSE_CAR = "CHOOSE_CAR";
    public static final String PAY_CHANNEL = "PAY_CHANNEL";

    public final static String ORDER_ITEM_TYPE = "orderItemType";
    public static final String TIRE = "tire";
    public static final String USER_SUPER_CARD = "super_card";
    public static final String TIRE_FOOTPRINT = "tireFootprint";
    public static final String CARD_NAME = "cardName";
    public static final String INVOICE = "invoice";
    public static final String INVOICE_ADDRESS = "invoiceAddress";
    public static final String INVOICE_LIST = "invoiceList";
    public static final String LOGISTICS_COMPANY = "logisticsCompany";
    public static final String LOGISTICS_NO = "logisticsNo";
    public static final String ORDER_ITEM = "orderItem";
    /**
     * A separate key from ORDER_NO ("orderNo"); an order number put under one constant is not
     * visible under the other.
     */
    public static final String KEY_ORDERNO = "KEY_ORDERNO";
    public final static String ORDER_SERVICE = "orderService";
    /**
     * Shortest entry point. Trace: openUrl(ctx, u) becomes (ctx, u, null), then (ctx, u, null,
     * false), then (ctx, false, u, null, false, false).
     */
    public static void openUrl(Context context, String url) {
        // The null literal selects the (Context, String, String) overload, because null cannot
        // convert to the boolean parameter of the other three-argument form.
        openUrl(context, url, null);
    }

    /**
     * Sets needShare to false and goes through the four-argument String form, which supplies the
     * remaining defaults.
     */
    public static void openUrl(Context context, String url, String title) {
        openUrl(context, url, title, false);
    }


    /**
     * The parameter b is forwarded as toMyVehicle, and needShare and loginState are both passed as
     * false.
     */
    public static void openUrl(Context context, boolean b, String url, String title) {
        openUrl(context, b, url, title, false, false);
    }


    /**
     * Besides the six-argument form, this is the only overload that lets a caller set loginState;
     * title is null, and toMyVehicle and needShare are false.
     */
    public static void openUrl(Context context, String url, boolean loginState) {
        openUrl(context, false, url, null, false, loginState);
    }

    /**
     * Every other openUrl overload ends here, so a change to this signature affects all five
     * callers above it.
     */
    public static void openUrl(Context context, boolean toMyVehicle, String url, String title, boolean needShare, boolean loginState) {

    }

    /**
     * Wraps the caller's title and needShare, passing false for toMyVehicle and loginState.
     */
    public static void openUrl(Context context, String url, String title, boolean needShare) {
        openUrl(context, false, url, title, needShare, false);
    }
}
