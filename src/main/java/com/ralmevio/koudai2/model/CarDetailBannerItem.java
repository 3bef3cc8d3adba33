/*
 * Holds one image for a car detail view as an id and an image URL, with accessors and a toString.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class CarDetailBannerItem implements Serializable {
    private String Id;
    private String ImgUrl;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    @Override
    public String toString() {
        // Unset fields print as 'null', for example CarDetailBannerItem{Id='null', ImgUrl='null'}.
        return "CarDetailBannerItem{" +
                "Id='" + Id + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                '}';
    }
}
