/*
 * Holds one points record, with an IntegralRemark string, an int Point and a GetTime string, each
 * behind a getter and setter, and a toString that prints all three.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * desc:我的积分
 **/

public class MyIntegral implements Serializable {


    /**
     * IntegralRemark : 积分常量
     * Point : 积分数额
     * GetTime : 获得时间
     */

    private String IntegralRemark;
    /**
     * Point defaults to 0, so a record never given an amount reads as zero points. Negative values
     * are stored as given.
     */
    private int Point;
    private String GetTime;

    public String getIntegralRemark() {
        return IntegralRemark;
    }

    public void setIntegralRemark(String IntegralRemark) {
        this.IntegralRemark = IntegralRemark;
    }

    public int getPoint() {
        return Point;
    }

    public void setPoint(int Point) {
        this.Point = Point;
    }

    public String getGetTime() {
        return GetTime;
    }

    public void setGetTime(String GetTime) {
        this.GetTime = GetTime;
    }

    /**
     * Point is printed inside single quotes like the string fields, so Point 20 with the strings
     * unset gives MyIntegral{IntegralRemark='null', Point='20', GetTime='null'}.
     */
    @Override
    public String toString() {
        return "MyIntegral{" +
                "IntegralRemark='" + IntegralRemark + '\'' +
                ", Point='" + Point + '\'' +
                ", GetTime='" + GetTime + '\'' +
                '}';
    }
}
