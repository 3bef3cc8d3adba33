/*
 * Pairs a vehicle type id with its name and a public isChecked flag, false by default, that
 * callers set directly to mark a selection. toString omits the flag, so selected and unselected
 * items print alike.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class VehicleTypes implements Serializable {

    private String Id;
    private String VehicleTypeName;
    public boolean isChecked;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getVehicleTypeName() {
        return VehicleTypeName;
    }

    public void setVehicleTypeName(String VehicleTypeName) {
        this.VehicleTypeName = VehicleTypeName;
    }

    @Override
    public String toString() {
        return "VehicleTypes{" +
                "Id='" + Id + '\'' +
                ", VehicleTypeName='" + VehicleTypeName + '\'' +
                '}';
    }
}
