/*
 * Describes one color choice by id, name, hex code and sequence number, all kept as text and
 * returned unchanged. Unlike VehicleColorsItem, it has no price text or selection flag.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class VehicleColor implements Serializable {

    private String ColorId;
    private String Color;
    private String ColorHex;
    private String SeqNo;

    public String getColorId() {
        return ColorId;
    }

    public void setColorId(String ColorId) {
        this.ColorId = ColorId;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String Color) {
        this.Color = Color;
    }

    public String getColorHex() {
        return ColorHex;
    }

    public void setColorHex(String ColorHex) {
        this.ColorHex = ColorHex;
    }

    public String getSeqNo() {
        return SeqNo;
    }

    public void setSeqNo(String SeqNo) {
        this.SeqNo = SeqNo;
    }

    /**
     * Prints the four fields in declaration order, quoting each one, so an unset hex code shows as
     * ColorHex='null'.
     */
    @Override
    public String toString() {
        return "VehicleColor{" +
                "ColorId='" + ColorId + '\'' +
                ", Color='" + Color + '\'' +
                ", ColorHex='" + ColorHex + '\'' +
                ", SeqNo='" + SeqNo + '\'' +
                '}';
    }
}
