/*
 * Holds one type highlight entry: an id, image URL text, a title and content, each stored and
 * returned unchanged and null until set. It is the element type of VehicleBaseInfo's
 * VehicleTypeLights list and has no toString override.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class VehicleTypeLightsItem implements Serializable {

    private String Id;
    private String ImgUrl;
    private String Title;
    private String TypeContent;

    public String getId() {
        return Id;
    }

    public void setId(String value) {
        this.Id = value;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String value) {
        this.ImgUrl = value;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String value) {
        this.Title = value;
    }

    public String getTypeContent() {
        return TypeContent;
    }

    public void setTypeContent(String value) {
        this.TypeContent = value;
    }
}
