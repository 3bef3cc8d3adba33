/*
 * Stores one notice entry, with string Id, Msg, CreateTime, H5Url and Title fields plus an int
 * Sort. Each field has its own accessor pair, and toString prints the documented fields.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class MarqueeItem implements Serializable {

    /**
     * Id : 公告/咨询id
     * Msg : 内容
     * CreateTime : 创建时间
     * Sort : 序号
     * H5Url : h5链接
     */

    private String Id;
    private String Msg;
    private String CreateTime;
    /**
     * Sort is an int and defaults to 0, so entries never given a sequence number all share the
     * value 0.
     */
    private int Sort;
    private String H5Url;
    /**
     * Title is read and written like the other fields but is not among those printed by toString.
     */
    private String Title;


    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public String getH5Url() {
        return H5Url;
    }

    public void setH5Url(String H5Url) {
        this.H5Url = H5Url;
    }

    /**
     * String fields are quoted and Sort is printed bare, so Id "3" and Sort 2 with nothing else
     * set gives MarqueeItem{Id='3', Msg='null', CreateTime='null', Sort=2, H5Url='null'}.
     */
    @Override
    public String toString() {
        return "MarqueeItem{" +
                "Id='" + Id + '\'' +
                ", Msg='" + Msg + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", Sort=" + Sort +
                ", H5Url='" + H5Url + '\'' +
                '}';
    }
}
