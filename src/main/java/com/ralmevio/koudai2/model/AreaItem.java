/*
 * Describes an area as an id, initials, a full name and an int flag. It takes part in the sort
 * list by returning the initials from getTarget. Instances are Serializable and only store and
 * print these values.
 */
package com.ralmevio.koudai2.model;

import com.ralmevio.koudai2.ui.sortlist.SortItem;

import java.io.Serializable;

public class AreaItem extends SortItem implements Serializable {
    private String Id;
    private String AreaInitials;
    private String F_FullName;
    /**
     * A primitive int, so it reads 0 until set rather than null.
     */
    private int IsCommon;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAreaInitials() {
        return AreaInitials;
    }

    public void setAreaInitials(String areaInitials) {
        AreaInitials = areaInitials;
    }

    public String getF_FullName() {
        return F_FullName;
    }

    public void setF_FullName(String f_FullName) {
        F_FullName = f_FullName;
    }

    public int getIsCommon() {
        return IsCommon;
    }

    public void setIsCommon(int isCommon) {
        IsCommon = isCommon;
    }

    @Override
    public String toString() {
        return "AreaItem{" +
                "Id='" + Id + '\'' +
                ", AreaInitials='" + AreaInitials + '\'' +
                ", F_FullName='" + F_FullName + '\'' +
                ", IsCommon=" + IsCommon +
                '}';
    }

    /**
     * Returns AreaInitials, not F_FullName, so any caller reading the target gets the initials; it
     * returns null if setAreaInitials was never called.
     */
    @Override
    public String getTarget() {
        return AreaInitials;
    }
}
