// Stand-in for SuspensionIndexBar's BaseIndexPinyinBean (com.mcxtzhang indexlib, not on Maven
// Central): a list entry of an IndexBar list. The IndexBar turns getTarget() into pinyin and the
// index tag (upper-case initial, # for others) unless isNeedToPinyin() is false; SuspensionDecoration
// draws a sticky title for each run of equal getSuspensionTag().
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean {
    private String baseIndexTag;
    private String baseIndexPinyin;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    /** false for entries that carry their own tag (headers): they are not converted and sort first. */
    public boolean isNeedToPinyin() {
        return true;
    }

    /** The text whose pinyin gives the index tag. */
    public abstract String getTarget();

    public String getSuspensionTag() {
        return getBaseIndexTag();
    }

    public boolean isShowSuspension() {
        return true;
    }
}
