/*
 * Holds five strings for one pickup point: its id, name and address plus the id and name of an
 * area, each with a plain getter and setter and null until set.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class PickupPointItem implements Serializable {
    private String PickupPointId;
    private String PickupPointName;
    private String PickupPointAddress;
    /**
     * The area id and name sit beside the point's own fields, so one item carries both without a
     * separate area object.
     */
    private String AreaId;
    private String AreaName;

    public String getPickupPointId() {
        return PickupPointId;
    }

    public void setPickupPointId(String pickupPointId) {
        PickupPointId = pickupPointId;
    }

    public String getPickupPointName() {
        return PickupPointName;
    }

    public void setPickupPointName(String pickupPointName) {
        PickupPointName = pickupPointName;
    }

    public String getPickupPointAddress() {
        return PickupPointAddress;
    }

    public void setPickupPointAddress(String pickupPointAddress) {
        PickupPointAddress = pickupPointAddress;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }
}
