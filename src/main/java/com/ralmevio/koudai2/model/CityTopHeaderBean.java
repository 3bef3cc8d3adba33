/*
 * Holds one text string, set by the constructor and only read after.
 */
package com.ralmevio.koudai2.model;

public class CityTopHeaderBean {
    private String txt;

    public CityTopHeaderBean(String txt) {
        this.txt = txt;
    }

    public String getTxt() {
        return txt;
    }
}
