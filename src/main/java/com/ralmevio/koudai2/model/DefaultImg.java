/*
 * Wraps one image URL string, which reads null until setImgUrl stores a value.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class DefaultImg implements Serializable {
    private String ImgUrl;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
