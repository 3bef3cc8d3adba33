/*
 * Holds six text values, P53 through P58, each read and written by a plain accessor with no
 * conversion. VehicleConfigInfo holds one instance as its wheel section.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or renaming a field changes the JVM-derived value and
 * stops earlier serialized instances from reading back.
 */
public class WheelConfigInfo implements Serializable {

    private String P53;
    private String P54;
    private String P55;
    private String P56;
    private String P57;
    private String P58;

    public String getP53() {
        return P53;
    }

    public void setP53(String value) {
        this.P53 = value;
    }

    public String getP54() {
        return P54;
    }

    public void setP54(String value) {
        this.P54 = value;
    }

    public String getP55() {
        return P55;
    }

    public void setP55(String value) {
        this.P55 = value;
    }

    public String getP56() {
        return P56;
    }

    public void setP56(String value) {
        this.P56 = value;
    }

    public String getP57() {
        return P57;
    }

    public void setP57(String value) {
        this.P57 = value;
    }

    public String getP58() {
        return P58;
    }

    public void setP58(String value) {
        this.P58 = value;
    }

    /**
     * Prints all six values in declaration order, each one quoted. An instance with only P53 set
     * to x prints P53='x', and the other five print as 'null'.
     */
    @Override
    public String toString() {
        return "WheelConfigInfo{" +
                "P53='" + P53 + '\'' +
                ", P54='" + P54 + '\'' +
                ", P55='" + P55 + '\'' +
                ", P56='" + P56 + '\'' +
                ", P57='" + P57 + '\'' +
                ", P58='" + P58 + '\'' +
                '}';
    }
}
