/*
 * Pairs an id with a FuelTypeName string, both null until set, and carries a public isChecked
 * flag.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class FuelType implements Serializable {
    private String Id;
    private String FuelTypeName;
    /**
     * The flag has no getter or setter, so callers use the field directly; it defaults to false.
     */
    public boolean isChecked;//是否选择

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFuelTypeName() {
        return FuelTypeName;
    }

    public void setFuelTypeName(String fuelTypeName) {
        FuelTypeName = fuelTypeName;
    }
}
