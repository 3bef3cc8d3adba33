/*
 * Describes a brand with an id, name, initials, icon URL and a list of BrandDealerSeries, plus a
 * public isChecked flag for selection state. It extends SortItem and returns the brand initials
 * from getTarget. Each BrandDealerSeries in the list holds its own BrandSeries list, so one
 * BrandItem can carry a three-level tree.
 */
package com.ralmevio.koudai2.model;

import com.ralmevio.koudai2.ui.sortlist.SortItem;

import java.io.Serializable;
import java.util.List;

public class BrandItem extends SortItem implements Serializable {
    private String Id;
    private String BrandName;
    private String BrandInitials;
    private String BrandIconUrl;
    /**
     * The field has the same simple name as its element type BrandDealerSeries; where a type is
     * expected, as inside List<>, the name still resolves to the type.
     */
    private List<BrandDealerSeries> BrandDealerSeries;
    /**
     * Public and without accessors, so any code holding the item can flip it directly; it starts
     * false and is included in toString.
     */
    public boolean isChecked;//是否选择

    public List<BrandDealerSeries> getBrandDealerSeries() {
        return BrandDealerSeries;
    }

    public void setBrandDealerSeries(List<BrandDealerSeries> brandDealerSeries) {
        BrandDealerSeries = brandDealerSeries;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getBrandInitials() {
        return BrandInitials;
    }

    public void setBrandInitials(String brandInitials) {
        BrandInitials = brandInitials;
    }

    public String getBrandIconUrl() {
        return BrandIconUrl;
    }

    public void setBrandIconUrl(String brandIconUrl) {
        BrandIconUrl = brandIconUrl;
    }

    /**
     * Returns BrandInitials rather than BrandName, and null if the initials were never set.
     */
    @Override
    public String getTarget() {
        return BrandInitials;
    }


    @Override
    public String toString() {
        return "BrandItem{" +
                "isChecked=" + isChecked +
                ", Id='" + Id + '\'' +
                ", BrandName='" + BrandName + '\'' +
                ", BrandInitials='" + BrandInitials + '\'' +
                ", BrandIconUrl='" + BrandIconUrl + '\'' +
                ", BrandDealerSeries=" + BrandDealerSeries +
                '}';
    }
}
