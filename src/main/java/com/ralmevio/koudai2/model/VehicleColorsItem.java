/*
 * Represents one selectable color of a vehicle offer, with its price text and dealer sale id.
 * Callers set the public isChecked flag directly to mark the chosen color, and the flag starts
 * false.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class VehicleColorsItem implements Serializable {
	private String ColorId;
    private String Color;
    private String ColorHex;
    private String CurrentColorPriceStr;
    private String DealerOnSaleId;
    public boolean isChecked;

    public String getColor() {
        return Color;
    }

    public void setColor(String value) {
        this.Color = value;
    }

    public String getColorHex() {
        return ColorHex;
    }

    public void setColorHex(String value) {
        this.ColorHex = value;
    }

    public String getCurrentColorPriceStr() {
        return CurrentColorPriceStr;
    }

    public void setCurrentColorPriceStr(String value) {
        this.CurrentColorPriceStr = value;
    }

    public String getDealerOnSaleId() {
        return DealerOnSaleId;
    }

    public void setDealerOnSaleId(String value) {
        this.DealerOnSaleId = value;
    }

	public String getColorId() {
		return ColorId;
	}

	public void setColorId(String colorId) {
		ColorId = colorId;
	}

	/**
	 * Prints ColorId last even though it is declared first. It also leaves out isChecked, so two
	 * items that differ only in selection print the same text.
	 */
	@Override
	public String toString() {
		return "VehicleColorsItem{" +
				"Color='" + Color + '\'' +
				", ColorHex='" + ColorHex + '\'' +
				", CurrentColorPriceStr='" + CurrentColorPriceStr + '\'' +
				", DealerOnSaleId='" + DealerOnSaleId + '\'' +
				", ColorId='" + ColorId + '\'' +
				'}';
	}
}
