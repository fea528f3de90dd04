// Stand-in for com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean (SuspensionIndexBar; no registry
// serves it). The IndexBar turns getTarget() into pinyin and files the item under its first letter.
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {

    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** Whether the IndexBar converts getTarget() to pinyin (false keeps a tag set by the app). */
    public boolean isNeedToPinyin() {
        return true;
    }

    /** The text the item is sorted and indexed by. */
    public abstract String getTarget();
}
