/*
 * Pairs a VehicleId string with an ImgUrl string, both read and written through plain accessors
 * and printed by toString. Both start null and are stored exactly as set.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class HomeHotSaleItem implements Serializable {
    /**
     * VehicleId : 车型Id
     * ImgUrl : 图片地址
     */

    private String VehicleId;
    private String ImgUrl;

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

    /**
     * Prints both fields in single quotes, so VehicleId "12" with no image gives
     * HomeHotSaleItem{VehicleId='12', ImgUrl='null'}.
     */
    @Override
    public String toString() {
        return "HomeHotSaleItem{" +
                "VehicleId='" + VehicleId + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                '}';
    }
}
