/*
 * Carries a turntable entry's image and H5 URLs plus the title, description, icon URL and H5 URL
 * used for sharing it, as a mutable serializable value with plain setters and getters.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the id is derived from the members and shifts
 * if fields are added, removed or renamed.
 */
public class TurntableData implements Serializable {
    private String ImgUrl;
    private String H5Url;
    /**
     * The four Share fields form a group apart from ImgUrl and H5Url; each is set on its own and
     * stays null until its setter is called.
     */
    private String ShareTitle;
    private String ShareDescription;
    private String ShareIconUrl;
    private String ShareH5Url;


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

    public String getShareTitle() {
        return this.ShareTitle;
    }

    public void setShareTitle(String value) {
        this.ShareTitle = value;
    }

    public String getShareDescription() {
        return this.ShareDescription;
    }

    public void setShareDescription(String value) {
        this.ShareDescription = value;
    }

    public String getShareIconUrl() {
        return this.ShareIconUrl;
    }

    public void setShareIconUrl(String value) {
        this.ShareIconUrl = value;
    }

    public String getShareH5Url() {
        return this.ShareH5Url;
    }

    public void setShareH5Url(String value) {
        this.ShareH5Url = value;
    }

    @Override
    public String toString() {
        // Unset fields print as null inside the quotes, for example ShareTitle='null'.
        return "TurntableData{" +
                "ImgUrl='" + ImgUrl + '\'' +
                ", H5Url='" + H5Url + '\'' +
                ", ShareTitle='" + ShareTitle + '\'' +
                ", ShareDescription='" + ShareDescription + '\'' +
                ", ShareIconUrl='" + ShareIconUrl + '\'' +
                ", ShareH5Url='" + ShareH5Url + '\'' +
                '}';
    }
}
