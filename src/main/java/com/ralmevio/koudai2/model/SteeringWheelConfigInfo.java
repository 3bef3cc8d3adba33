/*
 * Holds ten string values, P110 through P119, each with a getter and setter that pass the value
 * through unchanged; all read null until set.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * Lacks an explicit serialVersionUID, so its serialized form is tied to this exact list of fields.
 */
public class SteeringWheelConfigInfo implements Serializable {
    private String P110;
    private String P111;
    private String P112;
    private String P113;
    private String P114;
    private String P115;
    private String P116;
    private String P117;
    private String P118;
    private String P119;

    /**
     * Returns the field as stored; no default replaces null.
     */
    public String getP110() {
        return P110;
    }

    /**
     * The lower-case parameter is a distinct name from the capitalized field, so this assignment
     * sets the field.
     */
    public void setP110(String p110) {
        P110 = p110;
    }

    public String getP111() {
        return P111;
    }

    public void setP111(String p111) {
        P111 = p111;
    }

    public String getP112() {
        return P112;
    }

    public void setP112(String p112) {
        P112 = p112;
    }

    public String getP113() {
        return P113;
    }

    public void setP113(String p113) {
        P113 = p113;
    }

    public String getP114() {
        return P114;
    }

    public void setP114(String p114) {
        P114 = p114;
    }

    public String getP115() {
        return P115;
    }

    public void setP115(String p115) {
        P115 = p115;
    }

    public String getP116() {
        return P116;
    }

    public void setP116(String p116) {
        P116 = p116;
    }

    public String getP117() {
        return P117;
    }

    public void setP117(String p117) {
        P117 = p117;
    }

    public String getP118() {
        return P118;
    }

    public void setP118(String p118) {
        P118 = p118;
    }

    public String getP119() {
        return P119;
    }

    /**
     * Last setter; a second call simply replaces the earlier value.
     */
    public void setP119(String p119) {
        P119 = p119;
    }
}
