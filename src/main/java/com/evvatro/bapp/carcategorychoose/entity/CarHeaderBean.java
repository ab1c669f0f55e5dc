package com.evvatro.bapp.carcategorychoose.entity;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * A header entry of the brand index list (the hot brands): a titled list of cars. Its index tag
 * and floating title are suspensionTag (e.g. "热"), set here rather than derived from pinyin.
 */
public class CarHeaderBean extends BaseIndexPinyinBean {
    private final List<CarCategory> carList;
    private final String title;
    private final String suspensionTag;

    public CarHeaderBean(List<CarCategory> carList, String title, String suspensionTag) {
        this.carList = carList;
        this.title = title;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(suspensionTag);
    }

    public List<CarCategory> getCarList() {
        return carList;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getTarget() {
        return title;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }
}
