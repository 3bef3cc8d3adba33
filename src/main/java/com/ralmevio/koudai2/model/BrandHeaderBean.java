/*
 * A SortItem holding BrandItem entries plus a suspension tag and an index-bar tag, all set once in
 * the constructor; getTarget yields null and isNeedToPinyin false.
 */
package com.ralmevio.koudai2.model;

import com.ralmevio.koudai2.ui.sortlist.SortItem;

import java.util.List;

public class BrandHeaderBean extends SortItem {
    private List<BrandItem> brandList;
    private String suspensionTag;

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it show through getBrandList.
     */
    public BrandHeaderBean(List<BrandItem> brandList, String suspensionTag, String indexBarTag) {
        this.brandList = brandList;
        this.suspensionTag = suspensionTag;
        setIndexTag(indexBarTag);
    }

    public List<BrandItem> getBrandList() {
        return brandList;
    }

    @Override
    public String getTarget() {
        return null;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }
}
