/*
 * Holds five string values, P169 through P173, as a Serializable bean with one getter and one
 * setter for each and a toString that prints them all. No method checks or converts a value, so
 * each field starts as null and keeps whatever its setter last stored.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class AirConditionerConfigInfo implements Serializable {
    private String P169;
    private String P170;
    private String P171;
    private String P172;
    private String P173;

    public String getP169() {
        return P169;
    }

    /**
     * The parameter differs from the field only by letter case, so this plain assignment writes
     * the field without needing this.
     */
    public void setP169(String p169) {
        P169 = p169;
    }

    public String getP170() {
        return P170;
    }

    public void setP170(String p170) {
        P170 = p170;
    }

    public String getP171() {
        return P171;
    }

    public void setP171(String p171) {
        P171 = p171;
    }

    public String getP172() {
        return P172;
    }

    public void setP172(String p172) {
        P172 = p172;
    }

    public String getP173() {
        return P173;
    }

    public void setP173(String p173) {
        P173 = p173;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside quotes, so with only P169 set to "x" the
        // result begins AirConditionerConfigInfo{P169='x', P170='null'.
        return "AirConditionerConfigInfo{" +
                "P169='" + P169 + '\'' +
                ", P170='" + P170 + '\'' +
                ", P171='" + P171 + '\'' +
                ", P172='" + P172 + '\'' +
                ", P173='" + P173 + '\'' +
                '}';
    }
}
