/*
 * Holds twelve optional text values, P174 through P185, behind plain getters and setters, and
 * prints them all in toString. No method reads or changes more than one field, so fields can be
 * set in any order, and any left unset stay null. Nothing is validated or converted: whatever
 * string a setter receives, including null or empty, is stored and returned unchanged. Every field
 * is a String, so Java serialization covers the whole object through the Serializable interface.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * desc:高科技配置
 **/

public class HighTechConfigInfo implements Serializable {

    /**
     * Each of the twelve fields is independent and starts as null. The numbering runs without gaps
     * from 174 to 185, so a new field needs its own accessor pair and a toString entry before
     * callers or printed output can see it.
     */
    private String P174;
    private String P175;
    private String P176;
    private String P177;
    private String P178;
    private String P179;
    private String P180;
    private String P181;
    private String P182;
    private String P183;
    private String P184;
    private String P185;

    public String getP174() {
        return P174;
    }

    public void setP174(String P174) {
        this.P174 = P174;
    }

    public String getP175() {
        return P175;
    }

    public void setP175(String P175) {
        this.P175 = P175;
    }

    public String getP176() {
        return P176;
    }

    public void setP176(String P176) {
        this.P176 = P176;
    }

    public String getP177() {
        return P177;
    }

    public void setP177(String P177) {
        this.P177 = P177;
    }

    public String getP178() {
        return P178;
    }

    public void setP178(String P178) {
        this.P178 = P178;
    }

    public String getP179() {
        return P179;
    }

    public void setP179(String P179) {
        this.P179 = P179;
    }

    public String getP180() {
        return P180;
    }

    public void setP180(String P180) {
        this.P180 = P180;
    }

    public String getP181() {
        return P181;
    }

    public void setP181(String P181) {
        this.P181 = P181;
    }

    public String getP182() {
        return P182;
    }

    public void setP182(String P182) {
        this.P182 = P182;
    }

    public String getP183() {
        return P183;
    }

    public void setP183(String P183) {
        this.P183 = P183;
    }

    public String getP184() {
        return P184;
    }

    public void setP184(String P184) {
        this.P184 = P184;
    }

    public String getP185() {
        return P185;
    }

    public void setP185(String P185) {
        this.P185 = P185;
    }

    /**
     * Lists the fields in declaration order, each wrapped in single quotes. An unset field appears
     * as 'null' because string concatenation turns a null reference into the text null, so with
     * only P174 set to "A" the output begins HighTechConfigInfo{P174='A', P175='null'.
     */
    @Override
    public String toString() {
        return "HighTechConfigInfo{" +
                "P174='" + P174 + '\'' +
                ", P175='" + P175 + '\'' +
                ", P176='" + P176 + '\'' +
                ", P177='" + P177 + '\'' +
                ", P178='" + P178 + '\'' +
                ", P179='" + P179 + '\'' +
                ", P180='" + P180 + '\'' +
                ", P181='" + P181 + '\'' +
                ", P182='" + P182 + '\'' +
                ", P183='" + P183 + '\'' +
                ", P184='" + P184 + '\'' +
                ", P185='" + P185 + '\'' +
                '}';
    }
}
