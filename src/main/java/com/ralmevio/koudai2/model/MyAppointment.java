/*
 * Holds six strings for one appointment, each behind a getter and setter: VehicleId, ImgUrl,
 * TitleValue, CreateTime, GuidePriceStr and ColorName. Values stay null until set and are stored
 * as given. There is no toString override, so printing an instance shows Object's class-and-hash
 * form.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * desc:我的预约
 **/
public class MyAppointment implements Serializable {

    /**
     * VehicleId : 车型Id
     * ImgUrl : 图片地址
     * TitleValue : 标题
     * CreateTime : 下单时间
     * GuidePriceStr : 厂商指导价
     * ColorName : 车辆颜色名称
     */

    private String VehicleId;
    private String ImgUrl;
    private String TitleValue;
    private String CreateTime;
    /**
     * GuidePriceStr and CreateTime are held as text, so they cannot be summed, compared
     * numerically or ordered by time without first being parsed.
     */
    private String GuidePriceStr;
    private String ColorName;

    public String getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(String VehicleId) {
        this.VehicleId = VehicleId;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getTitleValue() {
        return TitleValue;
    }

    public void setTitleValue(String TitleValue) {
        this.TitleValue = TitleValue;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getGuidePriceStr() {
        return GuidePriceStr;
    }

    public void setGuidePriceStr(String GuidePriceStr) {
        this.GuidePriceStr = GuidePriceStr;
    }

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String ColorName) {
        this.ColorName = ColorName;
    }
}
