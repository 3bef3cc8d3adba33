/*
 * Holds a color id, a color name and a hex string, plus a public isChecked flag. It defines no
 * toString, so printing an instance falls back to Object's class name and hash.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class CarDetailColor implements Serializable {
    private String ColorId;
    private String Color;
    private String ColorHex;
    public boolean isChecked;//是否选中

    public String getColorId() {
        return ColorId;
    }

    public void setColorId(String colorId) {
        ColorId = colorId;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getColorHex() {
        return ColorHex;
    }

    /**
     * Stores the hex text as given; nothing here checks its format or turns it into a color value.
     */
    public void setColorHex(String colorHex) {
        ColorHex = colorHex;
    }


}
