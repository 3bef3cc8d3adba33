/*
 * Holds twenty string values, P90 through P109, with a getter and setter for each and no other
 * behavior. Values start null and are kept exactly as passed, with no check on emptiness or
 * format.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so the stream identity is derived from the declared
 * fields and changes whenever one is added, dropped or renamed.
 */
public class ExteriorConfigInfo implements Serializable {
    private String P90;
    private String P91;
    private String P92;
    private String P93;
    private String P94;
    private String P95;
    private String P96;
    private String P97;
    private String P98;
    private String P99;
    /**
     * The numbering crosses into three digits at P100; field, getter and setter names follow it,
     * as getP100 and setP100.
     */
    private String P100;
    private String P101;
    private String P102;
    private String P103;
    private String P104;
    private String P105;
    private String P106;
    private String P107;
    private String P108;
    private String P109;

    /**
     * A getter hands back the field itself; null means the value was never set or was set to null.
     */
    public String getP90() {
        return P90;
    }

    public void setP90(String p90) {
        P90 = p90;
    }

    public String getP91() {
        return P91;
    }

    public void setP91(String p91) {
        P91 = p91;
    }

    public String getP92() {
        return P92;
    }

    public void setP92(String p92) {
        P92 = p92;
    }

    public String getP93() {
        return P93;
    }

    public void setP93(String p93) {
        P93 = p93;
    }

    public String getP94() {
        return P94;
    }

    public void setP94(String p94) {
        P94 = p94;
    }

    public String getP95() {
        return P95;
    }

    public void setP95(String p95) {
        P95 = p95;
    }

    public String getP96() {
        return P96;
    }

    public void setP96(String p96) {
        P96 = p96;
    }

    public String getP97() {
        return P97;
    }

    public void setP97(String p97) {
        P97 = p97;
    }

    public String getP98() {
        return P98;
    }

    public void setP98(String p98) {
        P98 = p98;
    }

    public String getP99() {
        return P99;
    }

    public void setP99(String p99) {
        P99 = p99;
    }

    public String getP100() {
        return P100;
    }

    /**
     * As with every setter here, the lower-case parameter and the capitalized field differ only in
     * case, so no this prefix is needed.
     */
    public void setP100(String p100) {
        P100 = p100;
    }

    public String getP101() {
        return P101;
    }

    public void setP101(String p101) {
        P101 = p101;
    }

    public String getP102() {
        return P102;
    }

    public void setP102(String p102) {
        P102 = p102;
    }

    public String getP103() {
        return P103;
    }

    public void setP103(String p103) {
        P103 = p103;
    }

    public String getP104() {
        return P104;
    }

    public void setP104(String p104) {
        P104 = p104;
    }

    public String getP105() {
        return P105;
    }

    public void setP105(String p105) {
        P105 = p105;
    }

    public String getP106() {
        return P106;
    }

    public void setP106(String p106) {
        P106 = p106;
    }

    public String getP107() {
        return P107;
    }

    public void setP107(String p107) {
        P107 = p107;
    }

    public String getP108() {
        return P108;
    }

    public void setP108(String p108) {
        P108 = p108;
    }

    public String getP109() {
        return P109;
    }

    /**
     * P109 ends the range; its pair behaves like the rest, storing and returning the string
     * unchanged.
     */
    public void setP109(String p109) {
        P109 = p109;
    }
}
