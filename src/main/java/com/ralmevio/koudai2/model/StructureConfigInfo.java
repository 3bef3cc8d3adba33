/*
 * Holds twelve string values, P11 through P22, each behind its own getter and setter with no
 * checks, conversion or shared state. All read null until set, and they can be set in any order.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the computed version follows the field list
 * and changes if a field is added, removed or renamed.
 */
public class StructureConfigInfo implements Serializable {
    private String P11;
    private String P12;
    private String P13;
    private String P14;
    private String P15;
    private String P16;
    private String P17;
    private String P18;
    private String P19;
    private String P20;
    private String P21;
    private String P22;

    /**
     * Hands back the stored reference, null when never set.
     */
    public String getP11() {
        return P11;
    }

    /**
     * Parameter p11 and field P11 are different names in Java, so the bare P11 here is the field.
     */
    public void setP11(String p11) {
        P11 = p11;
    }

    public String getP12() {
        return P12;
    }

    public void setP12(String p12) {
        P12 = p12;
    }

    public String getP13() {
        return P13;
    }

    public void setP13(String p13) {
        P13 = p13;
    }

    public String getP14() {
        return P14;
    }

    public void setP14(String p14) {
        P14 = p14;
    }

    public String getP15() {
        return P15;
    }

    public void setP15(String p15) {
        P15 = p15;
    }

    public String getP16() {
        return P16;
    }

    public void setP16(String p16) {
        P16 = p16;
    }

    public String getP17() {
        return P17;
    }

    public void setP17(String p17) {
        P17 = p17;
    }

    public String getP18() {
        return P18;
    }

    public void setP18(String p18) {
        P18 = p18;
    }

    public String getP19() {
        return P19;
    }

    public void setP19(String p19) {
        P19 = p19;
    }

    public String getP20() {
        return P20;
    }

    public void setP20(String p20) {
        P20 = p20;
    }

    public String getP21() {
        return P21;
    }

    public void setP21(String p21) {
        P21 = p21;
    }

    public String getP22() {
        return P22;
    }

    /**
     * P22 closes the range; its setter, like the rest, stores the argument without trimming.
     */
    public void setP22(String p22) {
        P22 = p22;
    }
}
