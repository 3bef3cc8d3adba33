/*
 * Holds five string values for one vehicle entry: vehicle and activity ids, an image URL, a title
 * and a guide price kept as text. All start null and pass through get and set pairs unchanged.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class FilterVehicle implements Serializable {
    private String VehicleId;
    private String ActivityId;
    private String ImgUrl;
    private String TitleValue;
    /**
     * The price is a String, so no number parsing or formatting happens here; it is returned
     * exactly as set.
     */
    private String GuidePriceStr;

    public String getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(String vehicleId) {
        VehicleId = vehicleId;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getTitleValue() {
        return TitleValue;
    }

    public void setTitleValue(String titleValue) {
        TitleValue = titleValue;
    }

    public String getGuidePriceStr() {
        return GuidePriceStr;
    }

    public void setGuidePriceStr(String guidePriceStr) {
        GuidePriceStr = guidePriceStr;
    }
}
