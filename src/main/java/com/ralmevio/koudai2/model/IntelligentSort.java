/*
 * Holds one sort option as an Id and a Name string, plus a public isChecked flag that callers read
 * and change directly rather than through accessors.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * desc:智能排序
 **/

public class IntelligentSort implements Serializable{

    /**
     * Id : 值
     * Name : 排序方式名称
     */

    private String Id;
    private String Name;

    /**
     * Starts false and is not transient, so it is written along with Id and Name when the object
     * is serialized, yet toString leaves it out.
     */
    public boolean isChecked; // 是否选中

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    @Override
    public String toString() {
        return "IntelligentSort{" +
                "Id='" + Id + '\'' +
                ", Name='" + Name + '\'' +
                '}';
    }
}
