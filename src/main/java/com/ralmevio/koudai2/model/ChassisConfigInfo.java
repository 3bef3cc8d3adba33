/*
 * Holds five string values, P48 through P52, with plain getters and setters and a toString, in the
 * same shape as the other numbered config beans in this package.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class ChassisConfigInfo implements Serializable {
    private String P48;
    private String P49;
    private String P50;
    private String P51;
    private String P52;

    public String getP48() {
        return P48;
    }

    /**
     * Stores the argument as given; null is accepted and later prints as 'null'.
     */
    public void setP48(String p48) {
        P48 = p48;
    }

    public String getP49() {
        return P49;
    }

    public void setP49(String p49) {
        P49 = p49;
    }

    public String getP50() {
        return P50;
    }

    public void setP50(String p50) {
        P50 = p50;
    }

    public String getP51() {
        return P51;
    }

    public void setP51(String p51) {
        P51 = p51;
    }

    public String getP52() {
        return P52;
    }

    public void setP52(String p52) {
        P52 = p52;
    }

    @Override
    public String toString() {
        // Lists the fields in order from P48 to P52, each in single quotes.
        return "ChassisConfigInfo{" +
                "P48='" + P48 + '\'' +
                ", P49='" + P49 + '\'' +
                ", P50='" + P50 + '\'' +
                ", P51='" + P51 + '\'' +
                ", P52='" + P52 + '\'' +
                '}';
    }
}
