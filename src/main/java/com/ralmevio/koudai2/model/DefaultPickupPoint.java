/*
 * Holds a count with a pickup point name and address, passed through plain getters and setters.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class DefaultPickupPoint implements Serializable {
    /**
     * As a primitive int, Count reads 0 before setCount runs, so an unset count and a real 0 look
     * the same; the strings read null instead.
     */
    private int Count;
    private String PickupPointName;
    private String PickupPointAddress;

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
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
}
