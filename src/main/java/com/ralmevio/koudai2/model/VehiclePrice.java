/*
 * Holds one price range choice as minimum and maximum ints, plus a public isChecked selection
 * flag. Neither setter compares the bounds, so a minimum above the maximum is stored as given.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class VehiclePrice implements Serializable {

    private int IntervalMinPrice;
    private int IntervalMaxPrice;
    public boolean isChecked;

    public int getIntervalMinPrice() {
        return IntervalMinPrice;
    }

    public void setIntervalMinPrice(int value) {
        this.IntervalMinPrice = value;
    }

    public int getIntervalMaxPrice() {
        return IntervalMaxPrice;
    }

    public void setIntervalMaxPrice(int value) {
        this.IntervalMaxPrice = value;
    }

    @Override
    public String toString() {
        return "VehiclePrice{" +
                "IntervalMinPrice=" + IntervalMinPrice +
                ", IntervalMaxPrice=" + IntervalMaxPrice +
                '}';
    }
}
