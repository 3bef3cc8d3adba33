/*
 * Holds twenty-two string values, P122 through P143 in an unbroken run, as a Serializable bean
 * with one getter and one setter per field and a toString that prints them all in order. No method
 * reads one field to compute another, validates input or converts types. Each value stays null
 * until its setter is called and then keeps exactly the reference passed in.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class ChairConfigInfo implements Serializable {
    /**
     * The fields follow one consecutive numbering from 122 to 143, and nothing here lists them
     * automatically, so a new field needs its own getter, setter and toString entry added by hand.
     */
    private String P122;
    private String P123;
    private String P124;
    private String P125;
    private String P126;
    private String P127;
    private String P128;
    private String P129;
    private String P130;
    private String P131;
    private String P132;
    private String P133;
    private String P134;
    private String P135;
    private String P136;
    private String P137;
    private String P138;
    private String P139;
    private String P140;
    private String P141;
    private String P142;
    private String P143;

    /**
     * Returns the stored reference as it is, including null for a field that was never set.
     */
    public String getP122() {
        return P122;
    }

    /**
     * Assigns without checks, so null or empty strings are stored as given; the difference in case
     * between p122 and P122 keeps the parameter from shadowing the field.
     */
    public void setP122(String p122) {
        P122 = p122;
    }

    public String getP123() {
        return P123;
    }

    public void setP123(String p123) {
        P123 = p123;
    }

    public String getP124() {
        return P124;
    }

    public void setP124(String p124) {
        P124 = p124;
    }

    public String getP125() {
        return P125;
    }

    public void setP125(String p125) {
        P125 = p125;
    }

    public String getP126() {
        return P126;
    }

    public void setP126(String p126) {
        P126 = p126;
    }

    public String getP127() {
        return P127;
    }

    public void setP127(String p127) {
        P127 = p127;
    }

    public String getP128() {
        return P128;
    }

    public void setP128(String p128) {
        P128 = p128;
    }

    public String getP129() {
        return P129;
    }

    public void setP129(String p129) {
        P129 = p129;
    }

    public String getP130() {
        return P130;
    }

    public void setP130(String p130) {
        P130 = p130;
    }

    public String getP131() {
        return P131;
    }

    public void setP131(String p131) {
        P131 = p131;
    }

    public String getP132() {
        return P132;
    }

    public void setP132(String p132) {
        P132 = p132;
    }

    public String getP133() {
        return P133;
    }

    public void setP133(String p133) {
        P133 = p133;
    }

    public String getP134() {
        return P134;
    }

    public void setP134(String p134) {
        P134 = p134;
    }

    public String getP135() {
        return P135;
    }

    public void setP135(String p135) {
        P135 = p135;
    }

    public String getP136() {
        return P136;
    }

    public void setP136(String p136) {
        P136 = p136;
    }

    public String getP137() {
        return P137;
    }

    public void setP137(String p137) {
        P137 = p137;
    }

    public String getP138() {
        return P138;
    }

    public void setP138(String p138) {
        P138 = p138;
    }

    public String getP139() {
        return P139;
    }

    public void setP139(String p139) {
        P139 = p139;
    }

    public String getP140() {
        return P140;
    }

    public void setP140(String p140) {
        P140 = p140;
    }

    public String getP141() {
        return P141;
    }

    public void setP141(String p141) {
        P141 = p141;
    }

    public String getP142() {
        return P142;
    }

    public void setP142(String p142) {
        P142 = p142;
    }

    public String getP143() {
        return P143;
    }

    public void setP143(String p143) {
        P143 = p143;
    }

    /**
     * Joins all twenty-two fields in declaration order, each in quotes, so a fresh instance yields
     * ChairConfigInfo{P122='null', P123='null', and so on through P143='null'}.
     */
    @Override
    public String toString() {
        return "ChairConfigInfo{" +
                "P122='" + P122 + '\'' +
                ", P123='" + P123 + '\'' +
                ", P124='" + P124 + '\'' +
                ", P125='" + P125 + '\'' +
                ", P126='" + P126 + '\'' +
                ", P127='" + P127 + '\'' +
                ", P128='" + P128 + '\'' +
                ", P129='" + P129 + '\'' +
                ", P130='" + P130 + '\'' +
                ", P131='" + P131 + '\'' +
                ", P132='" + P132 + '\'' +
                ", P133='" + P133 + '\'' +
                ", P134='" + P134 + '\'' +
                ", P135='" + P135 + '\'' +
                ", P136='" + P136 + '\'' +
                ", P137='" + P137 + '\'' +
                ", P138='" + P138 + '\'' +
                ", P139='" + P139 + '\'' +
                ", P140='" + P140 + '\'' +
                ", P141='" + P141 + '\'' +
                ", P142='" + P142 + '\'' +
                ", P143='" + P143 + '\'' +
                '}';
    }
}
