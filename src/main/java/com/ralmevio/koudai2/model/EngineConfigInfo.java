/*
 * Holds twenty-two string values, P23 through P44 without gaps, each reached only through its own
 * getter and setter with no logic in between. Every value is null until its setter runs, and
 * nothing here checks or converts what is stored.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class's shape;
 * adding, removing or renaming any P field changes it, and streams written under the old shape
 * fail to read back.
 */
public class EngineConfigInfo implements Serializable {
    /**
     * Field names keep the capital P; a setter parameter such as p23 differs only in case, so the
     * bare name on the left of each assignment means the field.
     */
    private String P23;
    private String P24;
    private String P25;
    private String P26;
    private String P27;
    private String P28;
    private String P29;
    private String P30;
    private String P31;
    private String P32;
    private String P33;
    private String P34;
    private String P35;
    private String P36;
    private String P37;
    private String P38;
    private String P39;
    private String P40;
    private String P41;
    private String P42;
    private String P43;
    private String P44;

    /**
     * Returns the stored reference as is, so a field never set comes back null.
     */
    public String getP23() {
        return P23;
    }

    public void setP23(String p23) {
        P23 = p23;
    }

    public String getP24() {
        return P24;
    }

    public void setP24(String p24) {
        P24 = p24;
    }

    public String getP25() {
        return P25;
    }

    public void setP25(String p25) {
        P25 = p25;
    }

    public String getP26() {
        return P26;
    }

    public void setP26(String p26) {
        P26 = p26;
    }

    public String getP27() {
        return P27;
    }

    public void setP27(String p27) {
        P27 = p27;
    }

    public String getP28() {
        return P28;
    }

    public void setP28(String p28) {
        P28 = p28;
    }

    public String getP29() {
        return P29;
    }

    public void setP29(String p29) {
        P29 = p29;
    }

    public String getP30() {
        return P30;
    }

    public void setP30(String p30) {
        P30 = p30;
    }

    public String getP31() {
        return P31;
    }

    public void setP31(String p31) {
        P31 = p31;
    }

    public String getP32() {
        return P32;
    }

    public void setP32(String p32) {
        P32 = p32;
    }

    public String getP33() {
        return P33;
    }

    public void setP33(String p33) {
        P33 = p33;
    }

    /**
     * Every pair from P23 to P44 repeats this shape, so adding a value means one private String
     * plus a matching getter and setter.
     */
    public String getP34() {
        return P34;
    }

    public void setP34(String p34) {
        P34 = p34;
    }

    public String getP35() {
        return P35;
    }

    public void setP35(String p35) {
        P35 = p35;
    }

    public String getP36() {
        return P36;
    }

    public void setP36(String p36) {
        P36 = p36;
    }

    public String getP37() {
        return P37;
    }

    public void setP37(String p37) {
        P37 = p37;
    }

    public String getP38() {
        return P38;
    }

    public void setP38(String p38) {
        P38 = p38;
    }

    public String getP39() {
        return P39;
    }

    public void setP39(String p39) {
        P39 = p39;
    }

    public String getP40() {
        return P40;
    }

    public void setP40(String p40) {
        P40 = p40;
    }

    public String getP41() {
        return P41;
    }

    public void setP41(String p41) {
        P41 = p41;
    }

    public String getP42() {
        return P42;
    }

    public void setP42(String p42) {
        P42 = p42;
    }

    public String getP43() {
        return P43;
    }

    public void setP43(String p43) {
        P43 = p43;
    }

    public String getP44() {
        return P44;
    }

    /**
     * Stores null as readily as any string; no pair in this class rejects or trims its argument.
     */
    public void setP44(String p44) {
        P44 = p44;
    }
}
