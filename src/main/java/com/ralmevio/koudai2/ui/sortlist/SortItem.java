/*
 * Base for list items that sort by pinyin. Subclasses supply getTarget, and the index letter and
 * pinyin are stored through setters. getSuspensionTag returns the index letter unless a subclass
 * overrides it.
 */
package com.ralmevio.koudai2.ui.sortlist;

import java.io.Serializable;

/**
 * 可按拼音排序、带索引标签的条目
 */
public abstract class SortItem implements Serializable {
    // 索引栏和分组标题的字母
    private String indexTag;
    // getTarget() 的拼音
    private String indexPinyin;

    // 排序依据
    public abstract String getTarget();

    public String getIndexTag() {
        return indexTag;
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }

    public String getIndexPinyin() {
        return indexPinyin;
    }

    public void setIndexPinyin(String indexPinyin) {
        this.indexPinyin = indexPinyin;
    }

    // 是否需要由 getTarget() 转拼音得到索引
    public boolean isNeedToPinyin() {
        return true;
    }

    // 分组标题
    public String getSuspensionTag() {
        // SectionDecoration compares these values between neighbouring rows, and null means the
        // row gets no title.
        return indexTag;
    }
}
