/*
 * Holds fourteen string values, P155 through P168, each behind a plain getter and setter. Nothing
 * is computed, validated or defaulted, so every value reads null until set.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * Implements Serializable with no explicit serialVersionUID, so the computed one shifts if the
 * field set changes.
 */
public class RearviewMirrorConfigInfo implements Serializable {
    private String P155;
    private String P156;
    private String P157;
    private String P158;
    private String P159;
    private String P160;
    private String P161;
    private String P162;
    private String P163;
    private String P164;
    private String P165;
    private String P166;
    private String P167;
    private String P168;

    /**
     * Returns the field unchanged, null included.
     */
    public String getP155() {
        return P155;
    }

    /**
     * Assigns the argument straight to the capitalized field; the parameter differs only in case
     * and doesn't shadow it.
     */
    public void setP155(String p155) {
        P155 = p155;
    }

    public String getP156() {
        return P156;
    }

    public void setP156(String p156) {
        P156 = p156;
    }

    public String getP157() {
        return P157;
    }

    public void setP157(String p157) {
        P157 = p157;
    }

    public String getP158() {
        return P158;
    }

    public void setP158(String p158) {
        P158 = p158;
    }

    public String getP159() {
        return P159;
    }

    public void setP159(String p159) {
        P159 = p159;
    }

    public String getP160() {
        return P160;
    }

    public void setP160(String p160) {
        P160 = p160;
    }

    public String getP161() {
        return P161;
    }

    public void setP161(String p161) {
        P161 = p161;
    }

    public String getP162() {
        return P162;
    }

    public void setP162(String p162) {
        P162 = p162;
    }

    public String getP163() {
        return P163;
    }

    public void setP163(String p163) {
        P163 = p163;
    }

    public String getP164() {
        return P164;
    }

    public void setP164(String p164) {
        P164 = p164;
    }

    public String getP165() {
        return P165;
    }

    public void setP165(String p165) {
        P165 = p165;
    }

    public String getP166() {
        return P166;
    }

    public void setP166(String p166) {
        P166 = p166;
    }

    public String getP167() {
        return P167;
    }

    public void setP167(String p167) {
        P167 = p167;
    }

    /**
     * Last getter of the range; like the others it neither copies nor substitutes a default for
     * null.
     */
    public String getP168() {
        return P168;
    }

    /**
     * Stores whatever string is passed, so setting P168 twice keeps only the later value.
     */
    public void setP168(String p168) {
        P168 = p168;
    }
}
