/*
 * Carries one banner entry: an id, an image URL, an H5 URL, an int sort value, a remark and a
 * title, plus a separate group of share title, content, icon URL and H5 URL. Every getter and
 * setter returns or stores its value unchanged, with no validation. toString prints all ten fields
 * in declaration order.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class BannerItem implements Serializable {
    private String Id;
    private String ImgUrl;
    private String H5Url;
    /**
     * An int, so an unset banner reports 0 here; nothing in this class orders banners by it.
     */
    private int Sort;
    private String Remark;
    private String Title;
    /**
     * The four Share fields are independent of Title, ImgUrl and H5Url; setting one group never
     * fills the other.
     */
    private String ShareTitle;
    private String ShareContent;
    private String ShareIconImgUrl;
    private String ShareH5Url;

    public String getShareTitle() {
        return ShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        ShareTitle = shareTitle;
    }

    public String getShareContent() {
        return ShareContent;
    }

    public void setShareContent(String shareContent) {
        ShareContent = shareContent;
    }

    public String getShareIconImgUrl() {
        return ShareIconImgUrl;
    }

    public void setShareIconImgUrl(String shareIconImgUrl) {
        ShareIconImgUrl = shareIconImgUrl;
    }

    public String getShareH5Url() {
        return ShareH5Url;
    }

    public void setShareH5Url(String shareH5Url) {
        ShareH5Url = shareH5Url;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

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

    public String getH5Url() {
        return H5Url;
    }

    public void setH5Url(String h5Url) {
        H5Url = h5Url;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * Prints Sort without quotes because it is an int, and each string field in quotes, giving
     * 'null' for any unset string.
     */
    @Override
    public String toString() {
        return "BannerItem{" +
                "Id='" + Id + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", H5Url='" + H5Url + '\'' +
                ", Sort=" + Sort +
                ", Remark='" + Remark + '\'' +
                ", Title='" + Title + '\'' +
                ", ShareTitle='" + ShareTitle + '\'' +
                ", ShareContent='" + ShareContent + '\'' +
                ", ShareIconImgUrl='" + ShareIconImgUrl + '\'' +
                ", ShareH5Url='" + ShareH5Url + '\'' +
                '}';
    }
}
