/*
 * Holds one user's car for the car list, maintenance and driving-restriction screens, and moves it
 * between Android components as a Parcelable. The car's model is kept as an ordered list of
 * category levels. Index 0 is the brand, 1 the model, 2 the displacement, 3 the year and 4 the
 * sale model. The level setters first truncate that list through clearAfterLevel and then add
 * their levels, so the lower levels are always set again after a higher one changes. Extra
 * attributes such as the engine model sit in a lazily created list keyed by type. The parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.evvatro.bapp.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evvatro.bapp.carcategorychoose.entity.CarAttr;
import com.evvatro.bapp.carcategorychoose.entity.CarCategory;
import com.lordera.qccr.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的车信息
 */

public class UserCar implements Parcelable {
    /**
     * Zero means the car has not been saved yet; isExist relies on that.
     */
    @SerializedName("carId")
    private int                 id;
    /**
     * Starts as an empty string rather than null, so getCarNoWithPoint returns "" for a new car.
     */
    private String              carNo                 = "";

    @SerializedName("uid")
    private String              userId;

    //车辆品牌ID
    private long                carCategoryId;

    //品牌名
    private String              carCategoryName;

    //车辆车型ID
    private long                modelId;

    /**
     * 车辆型号名称
     */
    @SerializedName("carName")
    private String              carHint;
    /**
     * Ordered category levels; getters below check its size before indexing, and clearAfterLevel
     * replaces it with a truncated sublist.
     */
    private List<CarCategory>   categoryList;
    /**
     * -1 marks a mileage that was never set or failed to parse; getMileage turns it into an empty
     * string.
     */
    private long                mileage               = -1;
    private long                nextMileage;
    // 下次维修保养建议公里数
    private String              nextTuijianMileage;
    // 下次维修保养建议日期
    private String              nextTuijianData;
    private String              carPic;
    private int                 isDefault;
    // 上路时间，保持接口字段名roadTime
    @SerializedName("roadTime")
    private String              useTime;
    private String              carType;
    private String              city;
    // 发动机号
    private String              ecode                 = "";
    // 车辆识别码
    private String              vcode                 = "";
    private String              regcertCode;
    // 车主姓名
    private String              owner;
    @SerializedName("idNum")
    // 身份证号码
    private String              idnum;
    // 限行提醒状态 1开启提醒；0关闭提醒
    private int                 limitReminding;
    // 本地限行状态 1该城市有限行信息；0该城市没有限行信息
    private int                 limited;
    // 是否支持弹出限行提醒 1支持弹出；0不支持弹出
    private int                 limitEnable;
    // 限行提示信息
    private String              limitRemindingDesc;
    // 限行车型并附带一条限行信息,用 、分割展示
    private String              limitInfoDesc;
    // 限行跳转链接
    private String              remindingDescLink;
    // 是否为认证车辆，非0为已认证
    @SerializedName("certified")
    private int                 isCertified;
    // 查看保养详情的Url
    private String              upkeepUrl;

    private List<CarAttr>       extAttr;
    //用于填单页车型展示
    private CarCategory         category;

    //用于在车型或者车辆列表界面展示限行文案
    private String              limitTip;
    //判断是不是在车型列表页默认选中的车型
    private boolean             selected;



    /**
     * Leaves every field at its declared default, so mileage starts unset at -1 and carNo, ecode
     * and vcode start empty.
     */
    public UserCar() {
    }

    /**
     * 下次保养建议公里数
     *
     * @return
     */
    public String getNextTuijianMileage() {
        return nextTuijianMileage;
    }

    public void setNextTuijianMileage(String nextTuijianMileage) {
        this.nextTuijianMileage = nextTuijianMileage;
    }

    /**
     * 下次保养建议日期
     *
     * @return
     */
    public String getNextTuijianData() {
        return nextTuijianData;
    }

    public void setNextTuijianData(String nextTuijianData) {
        this.nextTuijianData = nextTuijianData;
    }

    /**
     * 是否为认证车辆
     */
    public boolean isCertified() {
        return isCertified != 0;
    }

    /**
     * 爱车页 是否可以编辑该车辆信息
     *
     * @return
     */
    public boolean canEditCar() {
        // Editing and deleting are both allowed only while isCertified is exactly 0, the reverse
        // of isCertified().
        return isCertified == 0;
    }

    /**
     * 爱车页 是否可以删除该车辆
     *
     * @return
     */
    public boolean canDeleteCar() {
        return isCertified == 0;
    }

    public int getIsCertified() {
        return isCertified;
    }

    public void setCertified(int isCertified) {
        this.isCertified = isCertified;
    }

    public String getUpkeepUrl() {
        return upkeepUrl;
    }

    public void setUpkeepUrl(String upkeepUrl) {
        this.upkeepUrl = upkeepUrl;
    }

    /**
     * 该车辆是否已经存在？用于区别是不是第一次输入车辆信息的场景
     *
     * @return
     */
    public boolean isExist() {
        // Relies on id staying 0 until the server assigns one.
        return id != 0;
    }

    public String getCarPic() {
        // Prefers the first non-empty logo from the category levels, in level order and skipping
        // null entries; for example, a brand with no logo and a model with one yields the model's
        // logo.
        String pic = "";
        if (getCarCategoryList() != null && !getCarCategoryList().isEmpty()) {
            for (CarCategory category : getCarCategoryList()) {
                if (category == null)
                    continue;
                pic = category.getLogoImg();
                if (!TextUtils.isEmpty(pic)) {
                    break;
                }
            }
        }
        // Falls back to the stored carPic only when no level supplied a logo, which includes a
        // null or empty level list.
        if (TextUtils.isEmpty(pic)) {
            return carPic;
        } else {
            return pic;
        }
    }

    public void setCarPic(String carPic) {
        this.carPic = carPic;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public boolean isDefault() {
        return isDefault != 0;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getCarType() {
        return carType;
    }

    /**
     * 说明：用于上路时间上面显示“大型汽车”或者“小型汽车”
     *
     * @return
     */
    public String getCartypeTitle() {
        // Only the codes "01" and "02" map to a label; null or any other code gives an empty
        // string.
        if (TextUtils.equals("01", carType)) {
            return "大型汽车";
        } else if (TextUtils.equals("02", carType)) {
            return "小型汽车";
        }
        return "";
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCity() {
        return city;
    }

    public long getNextMileage() {
        return nextMileage;
    }

    public void setNextMileage(long nextMileage) {
        this.nextMileage = nextMileage;
    }

    public void setCarCategoryName(String carCategoryName) {
        this.carCategoryName = carCategoryName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * city holds JSON object text, as built by the four-argument setCity, and only its "name" key
     * is read here.
     */
    public String getCityName() {
        if (this.city == null) {
            return null;
        }
        try {
            // Text that is not valid JSON, or that lacks a "name" key, throws JSONException and
            // yields null.
            return new JSONObject(this.city).getString("name");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Packs the four values into one JSON object stored as text under the keys id, vehicle,
     * haoService and name; getCityName later reads back only name.
     */
    public void setCity(int cityId, String vehicle, String bookService, String cityName) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", cityId);
            obj.put("vehicle", vehicle);
            obj.put("haoService", bookService);
            obj.put("name", cityName);
            // Reached only when every put succeeded; on a JSONException the previous city value
            // stays unchanged.
            this.city = obj.toString();
        } catch (JSONException e) {
        }

    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getRegcertCode() {
        return regcertCode;
    }

    public void setRegcertCode(String regcertCode) {
        this.regcertCode = regcertCode;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getIdnum() {
        return idnum;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCarCategoryId() {
        // Uses the id of the deepest usable category level and keeps the separately stored
        // carCategoryId as a fallback for when that id is 0, including when the list is empty.
        long carCategoryId = this.getMostDetailedCategory().getCarCategoryId();
        if (carCategoryId != 0) {
            return carCategoryId;
        } else {
            return this.carCategoryId;
        }
    }

    public void setCarCategoryId(long carCategoryId) {
        this.carCategoryId = carCategoryId;
    }

    public long getTwoCategoryId() {
        // Reads the model id from level 2 when the list has at least two levels, and falls back to
        // modelId when that id is 0 or the list is shorter; hasBrand depends on this result.
        if (getCarCategoryList() != null && getCarCategoryList().size() >= 2) {
            long categoryId = getCarCategoryList().get(1).getCarCategoryId();
            return categoryId == 0 ? modelId : categoryId;
        }
        return modelId;
    }

    public void setTwoCategoryId(long modelId) {
        this.modelId = modelId;
    }

    /**
     * 已废弃
     *
     * @param carHint
     */
    @Deprecated
    public void setCarHint(String carHint) {
        this.carHint = carHint;
    }

    /**
     * 保养里程，取当前里程与下次保养里程中较大的一个
     *
     * @return
     */
    public String getMaintenanceMileage() {
        // Returns the larger of current and next mileage as text, e.g. 12000 and 15000 give
        // "15000"; an unset mileage of -1 with nextMileage 0 gives "0".
        return "" + (mileage > nextMileage ? mileage : nextMileage);
    }

    /**
     * 获取自己用的里程，未设置时返回空串
     *
     * @return
     */
    public String getMileage() {
        // Hides the -1 sentinel so the UI shows an empty field instead of "-1".
        return mileage == -1 ? "" : String.valueOf(mileage);
    }

    /**
     * 取出原始的里程值
     *
     * @return
     */
    public long getLikeMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        try {
            // Integer.parseInt rejects null, blank, decimal or out-of-int-range text, and each of
            // those resets mileage to the -1 sentinel.
            this.mileage = Integer.parseInt(mileage);
        } catch (Exception e) {
            this.mileage = -1;
        }
    }

    public String getCarNo() {
        return carNo;
    }

    /***
     * 获取带点的车牌号
     *
     * @return
     */
    public String getCarNoWithPoint() {
        String carNo = getCarNo();
        // Inserts a middle dot after the first two characters, e.g. "AB12345" becomes "AB·12345";
        // numbers of two characters or fewer are returned unchanged.
        if (!TextUtils.isEmpty(carNo) && carNo.length() > 2) {
            StringBuilder sb = new StringBuilder(carNo);
            sb.insert(2, '·');
            carNo = sb.toString();
        }
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public int getLimitReminding() {
        return this.limitReminding;
    }

    /**
     * 用于判断车辆上的限行开关是否打开
     *
     * @return
     */
    public boolean isLimitReminding() {
        return this.limitReminding != 0;
    }

    public void setLimitReminding(int limitReminding) {
        this.limitReminding = limitReminding;
    }

    public int getLimited() {
        return this.limited;
    }

    /**
     * 用于判断本地是否限行
     *
     * @return
     */
    public boolean isLimited() {
        return limited != 0;
    }

    public void setLimited(int limited) {
        this.limited = limited;
    }

    public int getLimitEnable() {
        return this.limitEnable;
    }

    /**
     * 用于判断是否支持弹窗提示
     *
     * @return
     */
    public boolean isLimitEnable() {
        return limitEnable != 0;
    }

    public void setLimitEnable(int limitEnable) {
        this.limitEnable = limitEnable;
    }

    public String getLimitRemindingDesc() {
        return limitRemindingDesc;
    }

    public void setLimitRemindingDesc(String limitRemindingDesc) {
        this.limitRemindingDesc = limitRemindingDesc;
    }

    public String getRemindingDescLink() {
        return remindingDescLink;
    }

    public void setRemindingDescLink(String remindingDescLink) {
        this.remindingDescLink = remindingDescLink;
    }

    public String getLimitInfoDesc() {
        return limitInfoDesc;
    }

    public void setLimitInfoDesc(String limitInfoDesc) {
        this.limitInfoDesc = limitInfoDesc;
    }

    public List<CarCategory> getCarCategoryList() {
        return categoryList;
    }

    public void setCarCategoryList(List<CarCategory> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * 获得车辆层级数
     *
     * @return
     */
    public int getCarLevel() {
        return getCarCategoryList() == null ? 0 : getCarCategoryList().size();
    }

    /**
     * 判断车型层级数是否不少于carLevel，传参小于0返回false
     *
     * @param carLevel
     * @return
     */
    public boolean isCarLevelRequirement(int carLevel) {
        // A null list fails every non-negative level, while a level of 0 passes for any non-null
        // list, even an empty one.
        if (carLevel < 0)
            return false;
        if (getCarCategoryList() != null && getCarCategoryList().size() >= carLevel) {
            return true;
        } else return false;
    }

    /**
     * 取第几级车型，level是从1开始
     *
     * @param level
     * @return
     */
    public CarCategory getCarCategoryByLevel(int level) {
        // Level is 1-based, so level 1 reads index 0. The list must be non-null, and every caller
        // in this class checks its size first. A missing or null level yields a fresh CarCategory,
        // so callers can read names and ids without null checks.
        if ((level - 1) < getCarCategoryList().size()) {
            CarCategory category = getCarCategoryList().get(level - 1);
            return category == null ? new CarCategory() : category;
        } else return new CarCategory();
    }

    public CarCategory getCategory() {
        return category;
    }

    public void setCategory(CarCategory category) {
        this.category = category;
    }

    /**
     * 只保留前carLevel级车型信息，并清除发动机型号
     *
     * @param carLevel
     */
    public void clearAfterLevel(int carLevel) {
        // Negative levels leave both the list and the attributes untouched.
        if (carLevel < 0) return;
        // Drops the first type-1 attribute, the engine model that setEngineModel stores, because
        // it no longer matches a changed car model.
        clearEngineNum(1);
        carHint = ""; // 注意：选完4级车型之后就要重置上一个车型了
        List<CarCategory> categoryList = getCarCategoryList();
        // Creating an empty list here lets callers such as setBrand add levels right after this
        // call without a null check.
        if (categoryList == null) setCarCategoryList(new ArrayList<CarCategory>());
        categoryList = getCarCategoryList();
        // A list already at or below the requested depth is kept as it is.
        if (categoryList.size() <= carLevel) return;
        // The kept prefix is a subList view of the old list, so later adds and sets go through
        // that view.
        setCarCategoryList(categoryList.subList(0, carLevel));
    }

    /**
     * 车保养界面,检查品牌信息
     *
     * @return
     */
    public boolean hasBrand() {
        return getTwoCategoryId() != 0;
    }

    /**
     * 车型 车保养界面
     * 将车的两级信息添加进来，第一级，品牌；第二级，车型，如本田思域
     *
     */
    public void setBrand(CarCategory brand, CarCategory model) {
        // Clearing to level 0 empties the list, so the car ends up with just brand and model as
        // levels 1 and 2.
        clearAfterLevel(0);
        if (getCarCategoryList().size() >= 2) {
            getCarCategoryList().set(0, brand);
            getCarCategoryList().set(1, model);
        } else {
            getCarCategoryList().add(brand);
            getCarCategoryList().add(model);
        }
    }

    /**
     * 支持品牌的自定义
     *
     * @param mBrand
     * @param mModel
     */
    public void setBrand2(CarCategory mBrand, CarCategory mModel) {
        // After the clear the list is empty, so both branches leave brand at index 0 and model at
        // index 1.
        clearAfterLevel(0);
        if (hasBrand()) {
            getCarCategoryList().add(0, mBrand);
            getCarCategoryList().add(1, mModel);
        } else {
            getCarCategoryList().add(mBrand);
            getCarCategoryList().add(mModel);
        }
    }

    /**
     * 排量年  车保养界面
     * <p/>
     * 将车辆的第三级，第四级信息添加进来，第三级，排量，如2.0L；第四级，车的年份信息，如2015款
     *
     * @param dis
     * @param year
     */
    public void setDisplacementYear(CarCategory dis, CarCategory year) {
        // Brand and model at indices 0 and 1 are kept, and everything from displacement down is
        // dropped. Nothing is added when there is no brand or the list lacks its two levels.
        clearAfterLevel(2);
        if (hasBrand() && getCarCategoryList().size() >= 2) {
            // After clearAfterLevel(2) the list holds at most two levels, so with a brand present
            // the result is brand, model, displacement, year.
            if (hasDisplacementYear()) {
                getCarCategoryList().set(2, dis);
                getCarCategoryList().set(3, year);
            } else {
                getCarCategoryList().add(2, dis);
                getCarCategoryList().add(3, year);
            }
        }
    }

    /**
     * Returns a new two-element list of brand and model, or an empty list when fewer than two
     * levels exist, so changing it does not change the car.
     */
    public List<CarCategory> getBrand() {
        List<CarCategory> brand = new ArrayList<CarCategory>();
        if (getCarCategoryList() != null && getCarCategoryList().size() >= 2) {
            brand.add(getCarCategoryByLevel(1));
            brand.add(getCarCategoryByLevel(2));
        }
        return brand;
    }

    public String getTwoCategoryName() {
        return getBrandString();
    }

    /**
     * 获取品牌 车型（两级）
     *
     * @return
     */
    public String getBrandString() {
        // Joins brand and model with a space, e.g. brand "A" and model "B" give "A B". A model
        // with no brand gives " B" with a leading space. When both names are empty, or fewer than
        // two levels exist, carCategoryName is used, and that may be empty too.
        StringBuilder sb = new StringBuilder();
        if (getCarCategoryList() != null && getCarCategoryList().size() >= 2) {
            String brand = getCarCategoryByLevel(1).getCarCategoryName();
            String column = getCarCategoryByLevel(2).getCarCategoryName();
            if (TextUtils.isEmpty(brand) && TextUtils.isEmpty(column)) {
                if (!TextUtils.isEmpty(carCategoryName)) {
                    sb.append(carCategoryName);
                }
            } else {
                if (!TextUtils.isEmpty(brand)) {
                    sb.append(brand);
                }

                if (!TextUtils.isEmpty(column)) {
                    sb.append(" ").append(column);
                }
            }
        } else {
            if (!TextUtils.isEmpty(carCategoryName)) {
                sb.append(carCategoryName);
            }
        }

        return sb.toString();
    }

    public boolean hasDisplacementYear() {
        boolean ok = false;
        if (getCarCategoryList() != null && getCarCategoryList().size() >= 4) {
            CarCategory dis = getCarCategoryList().get(2);
            CarCategory year = getCarCategoryList().get(3);
            // Needs at least four levels and a brand, and then either non-zero ids on both
            // displacement and year, or a non-zero stored carCategoryId.
            if ((hasBrand() && dis.getCarCategoryId() != 0 && year.getCarCategoryId() != 0) || (hasBrand() && carCategoryId != 0))
                ok = true;
        }
        return ok;
    }

    /**
     * Returns the displacement and year levels as they are, with no id or brand checks, unlike
     * hasDisplacementYear.
     */
    public List<CarCategory> getDisplacementYear() {
        List<CarCategory> disYear = new ArrayList<CarCategory>();
        if (getCarCategoryList() != null && getCarCategoryList().size() >= 4) {
            disYear.add(getCarCategoryList().get(2));
            disYear.add(getCarCategoryList().get(3));
        }
        return disYear;
    }

    public long getDisplacementId() {
        if (getCarCategoryList() != null && getCarCategoryList().size() >= 3) {
            return getCarCategoryByLevel(3).getCarCategoryId();
        } else return 0;
    }

    public long getYearId() {
        if (getCarCategoryList() != null && getCarCategoryList().size() >= 4) {
            return getCarCategoryByLevel(4).getCarCategoryId();
        } else return 0;
    }

    /**
     * Joins displacement and year with a hyphen, e.g. "1.6L" and "2015" give "1.6L-2015". An empty
     * year leaves "1.6L-", and an empty displacement leaves just the year. Fewer than four levels
     * give "".
     */
    public String getDisplacementYearString() {
        StringBuilder sb = new StringBuilder();
        if (getCarCategoryList() != null && getCarCategoryList().size() >= 4) {
            String dis = getCarCategoryByLevel(3).getCarCategoryName();
            String year = getCarCategoryByLevel(4).getCarCategoryName();
            if (!TextUtils.isEmpty(dis)) {
                sb.append(dis);
                sb.append("-");
            }
            if (!TextUtils.isEmpty(year)) {
                sb.append(year);
            }
        }
        return sb.toString();
    }

    public String getDisplacementString() {
        StringBuilder sb = new StringBuilder();
        if (getCarCategoryList() != null && getCarCategoryList().size() >= 3) {
            String carCategoryName = getCarCategoryByLevel(3).getCarCategoryName();
            if (!TextUtils.isEmpty(carCategoryName)) {
                sb.append(carCategoryName);
            }
        }
        return sb.toString();
    }

    public String getYearString() {
        StringBuilder sb = new StringBuilder();
        if (getCarCategoryList() != null && getCarCategoryList().size() >= 4) {
            String carCategoryName = getCarCategoryByLevel(4).getCarCategoryName();
            if (!TextUtils.isEmpty(carCategoryName)) {
                sb.append(carCategoryName);
            }
        }
        return sb.toString();
    }

    /**
     * 车型 车保养界面
     *
     * @return
     */
    public boolean hasSaleModel() {
        boolean ok = false;
        // A fifth level counts only when the first four pass hasDisplacementYear and the sale
        // model has a non-empty name.
        if (getCarCategoryList() != null && getCarCategoryList().size() >= 5) {
            CarCategory saleModel = getCarCategoryList().get(4);
            if (hasDisplacementYear() && !TextUtils.isEmpty(saleModel.getCarCategoryName())) {
                ok = true;
            }
        }
        return ok;
    }

    /**
     * 车型  车保养界面
     * <p/>
     * 将车的第五级别信息添加进来，第五级，车型，工信部车型
     *
     * @param saleModel
     */
    public void setSaleModel(CarCategory saleModel) {
        // After clearing to four levels hasSaleModel is false, so the sale model is appended. It
        // lands at index 4 only if four levels were already present.
        clearAfterLevel(4);
        if (hasSaleModel()) {
            getCarCategoryList().set(4, saleModel);
        } else {
            getCarCategoryList().add(saleModel);
        }
    }

    /**
     * 获取车型  车保养界面
     *
     * @return
     */
    public CarCategory getSaleModel() {
        // Returns an empty CarCategory instead of null when no valid sale model exists, so
        // getSaleModelName and getSaleModelId can call it directly.
        CarCategory model = new CarCategory();
        if (hasSaleModel()) {
            model = getCarCategoryList().get(4);
        }
        return model;
    }

    /**
     * 获取车型  车保养界面
     *
     * @return
     */
    public String getSaleModelName() {
        // Turns a null name into "" for display.
        String modelName = getSaleModel().getCarCategoryName();
        return modelName == null ? "" : modelName;
    }

    /**
     * 获取车型  车保养界面
     *
     * @return
     */
    public long getSaleModelId() {
        return getSaleModel().getCarCategoryId();
    }

    /**
     * 发动机型号 车保养界面
     *
     * @return
     */
    public boolean hasEngineModel() {
        // getAttrByType returns an empty CarAttr when no type-1 attribute exists, so the engine
        // model counts as absent when its text is null or empty.
        String engineModel = getAttrByType(1).getAttr();
        return !TextUtils.isEmpty(engineModel);
    }

    /**
     * 发动机型号 车保养界面
     *
     * @return
     */
    public CarAttr getEngineModel() {
        return getAttrByType(1);
    }

    /**
     * 发动机型号 车保养界面
     *
     * @param engineModel
     */
    public void setEngineModel(String engineModel) {
        // addCarAttrs replaces any existing type-1 attribute, so a car holds at most one engine
        // model set through this method.
        addCarAttrs(new CarAttr(engineModel, 1));
    }

    /**
     * 追加一级车型信息
     *
     * @param info
     */
    public void addCarCategoryInfo(CarCategory info) {
        if (getCarCategoryList() == null) {
            setCarCategoryList(new ArrayList<CarCategory>());
        }
        getCarCategoryList().add(info);
    }

    /**
     * 设置当前的车选中车型
     *
     * @param cur
     */
    public void setCarCategoryInfo(CarCategory cur) {// 0品牌、1车型、2排量、3生产年份、4汽车系别

        // Category type is 1-based, so type 4 (year) maps to index 3. A type of 0 or less gives a
        // negative index, which clearAfterLevel ignores, and cur is then just appended.
        int idx = cur.getCarCategoryType() - 1;
        clearAfterLevel(idx);
        // Example: two existing levels and a type-4 category give idx 3. The list keeps two
        // levels, one empty placeholder is padded at index 2, and cur lands at index 3.
        int size = getCarCategoryList() == null ? 0 : getCarCategoryList().size();

        // 若当前的车化简后的层级比要添加的车级别低，那么发起“补位”动作
        for (int i = size; i < idx; i++) {
            addCarCategoryInfo(new CarCategory());
        }
        addCarCategoryInfo(cur);
    }

    /**
     * 返回最详细的车型信息，用来传给匹配，这里返回的是层级最深的一个车，规则是层级深的id可以拿得到就返回层级深的，
     * 深的id拿不到就返回上一层级的车型信息，但是要确保层级至少是2层
     */
    public CarCategory getMostDetailedCategory() {
        // With an empty or null list, a fresh CarCategory is returned, and callers such as
        // getCarCategoryId read its id.
        if (getCarCategoryList() == null || getCarCategoryList().size() == 0) {
            return new CarCategory();
        }

        // Takes the last level when its id is non-zero. For example, brand 5, model 8 and
        // displacement 0 return the model, the second-to-last level. Only one step back is taken.
        if (getCarCategoryList().get(getCarCategoryList().size() - 1).getCarCategoryId() != 0) {
            return getCarCategoryList().get(getCarCategoryList().size() - 1);
        } else {
            // A single level whose id is 0 has no earlier level to fall back to, so an empty
            // CarCategory is returned.
            if (getCarCategoryList().size() - 2 >= 0) {
                return getCarCategoryList().get(getCarCategoryList().size() - 2);
            } else {
                return new CarCategory();
            }
        }
    }

    /**
     * 获取extAttr
     *
     * @return
     */
    public List<CarAttr> getCarAttrs() {
        // Creates the list on first use and stores it, so this getter never returns null and every
        // attribute method shares that same list.
        if (extAttr == null) {
            extAttr = new ArrayList<CarAttr>();
        }
        return extAttr;
    }

    /**
     * 获取extAttr的json
     */
    public String getExtAttr() {
        // Serializes the current attributes through JsonUtil. Calling this also creates the empty
        // list when none existed.
        return JsonUtil.objectToJson(getCarAttrs());
    }

    /**
     * 赋值数据
     *
     * @param extAttr
     */
    public void setCarAttrs(List<CarAttr> extAttr) {
        this.extAttr = extAttr;
    }

    /**
     * 根据Type值清除集合里第一个包含当前type的元素
     */
    public void clearEngineNum(int type) {
        // Removes only the first matching attribute and stops, so later entries of the same type
        // remain.
        List<CarAttr> saleAttrs = getCarAttrs();
        for (int i = 0; i < saleAttrs.size(); i++) {
            if (saleAttrs.get(i).getType() == type) {
                saleAttrs.remove(i);
                break;
            }
        }
    }

    /**
     * 根据type来获取属性
     */
    public CarAttr getAttrByType(long type) {
        // Returns the first attribute of the given type, or a fresh empty CarAttr so callers can
        // read it without a null check.
        if (!getCarAttrs().isEmpty()) {
            for (CarAttr carAttr : getCarAttrs()) {
                if (carAttr.getType() == type) {
                    return carAttr;
                }
            }
        }
        return new CarAttr();
    }

    /**
     * 添加车属性，需要区分，若相同type就替换它
     */
    public void addCarAttrs(CarAttr carAttr) {
        // Any earlier attribute of the same type is dropped and the new one is appended, so a
        // replaced attribute moves to the end of the list.
        if (!getCarAttrs().isEmpty()) {
            Iterator<CarAttr> iterator = getCarAttrs().iterator();
            while (iterator.hasNext()) {
                CarAttr existing = iterator.next();
                if (existing.getType() == carAttr.getType()) {
                    // Removing through the list while iterating is followed at once by break, so
                    // the iterator is never advanced after the change and no
                    // ConcurrentModificationException is thrown.
                    getCarAttrs().remove(existing);
                    break;
                }
            }
        }
        getCarAttrs().add(carAttr);
    }

    public String getLimitTip() {
        // An empty tip is replaced by a built-in default and stored, so that default is also
        // written to a later parcel.
        if (TextUtils.isEmpty(limitTip)) {
            limitTip = "今日限行";
        }

        return limitTip;
    }

    public void setLimitTip(String limitTip) {
        this.limitTip = limitTip;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<UserCar> CREATOR = new Parcelable.Creator<UserCar>() {
        @Override
        public UserCar createFromParcel(Parcel source) {
            return new UserCar(source);
        }

        @Override
        public UserCar[] newArray(int size) {
            return new UserCar[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added, removed or moved
     * on one side only misaligns every field that follows.
     */
    protected UserCar(Parcel in) {
        this.id = in.readInt();
        this.carNo = in.readString();
        this.userId = in.readString();
        this.carCategoryId = in.readLong();
        this.carCategoryName = in.readString();
        this.modelId = in.readLong();
        this.carHint = in.readString();
        // A list written as null by writeTypedList comes back as null here, so categoryList can
        // still be null after unparcelling.
        this.categoryList = in.createTypedArrayList(CarCategory.CREATOR);
        this.mileage = in.readLong();
        this.nextMileage = in.readLong();
        this.nextTuijianMileage = in.readString();
        this.nextTuijianData = in.readString();
        this.carPic = in.readString();
        this.isDefault = in.readInt();
        this.useTime = in.readString();
        this.carType = in.readString();
        this.city = in.readString();
        this.ecode = in.readString();
        this.vcode = in.readString();
        this.regcertCode = in.readString();
        this.owner = in.readString();
        this.idnum = in.readString();
        this.limitRemindingDesc = in.readString();
        this.limitReminding = in.readInt();
        this.limited = in.readInt();
        this.limitEnable = in.readInt();
        this.limitInfoDesc = in.readString();
        this.limitTip = in.readString();
        this.remindingDescLink = in.readString();
        // The boolean travels as a single byte, 1 for true and 0 for false.
        this.selected = in.readByte() != 0;
        this.extAttr = in.createTypedArrayList(CarAttr.CREATOR);
        this.isCertified = in.readInt();
        this.upkeepUrl = in.readString();
        this.category = in.readParcelable(CarCategory.class.getClassLoader());
    }

    /**
     * The write order here must match the read order in the parcel constructor field for field,
     * including limitRemindingDesc coming before the three int limit flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.carNo);
        dest.writeString(this.userId);
        dest.writeLong(this.carCategoryId);
        dest.writeString(this.carCategoryName);
        dest.writeLong(this.modelId);
        dest.writeString(this.carHint);
        // Each CarCategory is written through its own Parcelable implementation and must be read
        // back with CarCategory.CREATOR.
        dest.writeTypedList(categoryList);
        dest.writeLong(this.mileage);
        dest.writeLong(this.nextMileage);
        dest.writeString(this.nextTuijianMileage);
        dest.writeString(this.nextTuijianData);
        dest.writeString(this.carPic);
        dest.writeInt(this.isDefault);
        dest.writeString(this.useTime);
        dest.writeString(this.carType);
        dest.writeString(this.city);
        dest.writeString(this.ecode);
        dest.writeString(this.vcode);
        dest.writeString(this.regcertCode);
        dest.writeString(this.owner);
        dest.writeString(this.idnum);
        dest.writeString(this.limitRemindingDesc);
        dest.writeInt(this.limitReminding);
        dest.writeInt(this.limited);
        dest.writeInt(this.limitEnable);
        dest.writeString(this.limitInfoDesc);
        dest.writeString(this.limitTip);
        dest.writeString(this.remindingDescLink);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.extAttr);
        dest.writeInt(this.isCertified);
        dest.writeString(this.upkeepUrl);
        // Written last so the constructor reads it last, using CarCategory's class loader to find
        // its creator.
        dest.writeParcelable(this.category, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
