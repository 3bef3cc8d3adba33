/*
 * Carries one top activity entry's two titles, image URL and H5 URL as a mutable serializable
 * value, filled and read through plain setters and getters.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the serialization id is derived from the class's members, so
 * adding, removing or renaming fields changes it.
 */
public class HomeTopActivityData implements Serializable {
    private String H1Title;
    private String H2Title;
    private String ImgUrl;
    private String H5Url;


    public String getH1Title() {
        return this.H1Title;
    }

    public void setH1Title(String value) {
        this.H1Title = value;
    }

    public String getH2Title() {
        return this.H2Title;
    }

    public void setH2Title(String value) {
        this.H2Title = value;
    }

    public String getImgUrl() {
        return this.ImgUrl;
    }

    public void setImgUrl(String value) {
        this.ImgUrl = value;
    }

    public String getH5Url() {
        return this.H5Url;
    }

    public void setH5Url(String value) {
        this.H5Url = value;
    }

    @Override
    public String toString() {
        // Concatenation prints an unset field as the word null inside the quotes, for example
        // H1Title='null'.
        return "HomeTopActivityData{" +
                "H1Title='" + H1Title + '\'' +
                ", H2Title='" + H2Title + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", H5Url='" + H5Url + '\'' +
                '}';
    }
}
