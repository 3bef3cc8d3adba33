/*
 * Pairs an id with a VehicleStandardName string, both null until set, plus a public isChecked
 * flag.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class SpecificationItem implements Serializable {
    private String Id;
    private String VehicleStandardName;
    /**
     * Having no accessor, the flag is read and written as a field, and it starts false.
     */
    public boolean isChecked;//是否选择

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getVehicleStandardName() {
        return VehicleStandardName;
    }

    public void setVehicleStandardName(String vehicleStandardName) {
        VehicleStandardName = vehicleStandardName;
    }
}
