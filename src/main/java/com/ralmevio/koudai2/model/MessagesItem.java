/*
 * Holds one message as eight strings and three ints, each with a getter and setter, and prints all
 * eleven in toString. The int fields InfoType, IsClosed and IsRead default to 0 rather than null.
 * The string fields, including the times, stay null until set. Times are kept as text, so
 * comparing StrartTime with Endtime requires parsing them first.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * desc:系统消息
 **/
public class MessagesItem implements Serializable {

    /**
     * Id : 消息Id
     * Title : 消息标题
     * InfoContent : 消息内容
     * Created : 创建时间
     * StrartTime : 生效时间
     * Endtime : 失效时间
     * H5Url : h5链接
     * InfoType : 消息类型
     * ContentImgUrl : 图文类消息图片地址
     * IsClosed : 是否关闭活动
     * IsRead : 是否已读
     */

    private String Id;
    private String Title;
    private String InfoContent;
    private String Created;
    private String StrartTime;
    private String Endtime;
    private String H5Url;
    /**
     * InfoType is a plain int with no range enforced here, so whatever number a setter receives is
     * stored.
     */
    private int InfoType;
    private String ContentImgUrl;
    /**
     * IsClosed and IsRead are ints rather than booleans, and nothing in this class limits them to
     * 0 and 1.
     */
    private int IsClosed;
    private int IsRead;

    public int getIsRead() {
        return IsRead;
    }

    /**
     * The lowercase parameter avoids shadowing the field, which is why the assignment needs no
     * this. prefix.
     */
    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public int getIsClosed() {
        return IsClosed;
    }

    public void setIsClosed(int isClosed) {
        IsClosed = isClosed;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getInfoContent() {
        return InfoContent;
    }

    public void setInfoContent(String InfoContent) {
        this.InfoContent = InfoContent;
    }

    public String getCreated() {
        return Created;
    }

    public void setCreated(String Created) {
        this.Created = Created;
    }

    public String getStrartTime() {
        return StrartTime;
    }

    public void setStrartTime(String StrartTime) {
        this.StrartTime = StrartTime;
    }

    public String getEndtime() {
        return Endtime;
    }

    public void setEndtime(String Endtime) {
        this.Endtime = Endtime;
    }

    public String getH5Url() {
        return H5Url;
    }

    public void setH5Url(String H5Url) {
        this.H5Url = H5Url;
    }

    public int getInfoType() {
        return InfoType;
    }

    public void setInfoType(int InfoType) {
        this.InfoType = InfoType;
    }

    public String getContentImgUrl() {
        return ContentImgUrl;
    }

    public void setContentImgUrl(String ContentImgUrl) {
        this.ContentImgUrl = ContentImgUrl;
    }

    /**
     * Strings are quoted and the three ints print bare, so IsRead 1 appears as IsRead=1 and an
     * unset Title as Title='null'.
     */
    @Override
    public String toString() {
        return "MessagesItem{" +
                "Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", InfoContent='" + InfoContent + '\'' +
                ", Created='" + Created + '\'' +
                ", StrartTime='" + StrartTime + '\'' +
                ", Endtime='" + Endtime + '\'' +
                ", H5Url='" + H5Url + '\'' +
                ", InfoType=" + InfoType +
                ", ContentImgUrl='" + ContentImgUrl + '\'' +
                ", IsClosed=" + IsClosed +
                ", IsRead=" + IsRead +
                '}';
    }
}
