/*
 * A SortItem holding city name strings plus a suspension tag and an index-bar tag, all set once in
 * the constructor; getTarget yields null and isNeedToPinyin false.
 */
package com.ralmevio.koudai2.model;

import com.ralmevio.koudai2.ui.sortlist.SortItem;

import java.util.List;

public class CityHeaderBean extends SortItem {
    private List<String> cityList;
    private String suspensionTag;

    /**
     * The list is kept by reference, not copied, so caller edits show through getCityList.
     */
    public CityHeaderBean(List<String> cityList, String suspensionTag, String indexBarTag) {
        this.cityList = cityList;
        this.suspensionTag = suspensionTag;
        setIndexTag(indexBarTag);
    }

    public List<String> getCityList() {
        return cityList;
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
