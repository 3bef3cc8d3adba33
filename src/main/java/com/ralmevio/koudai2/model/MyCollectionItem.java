/*
 * Holds one saved collection entry made of nineteen strings, an int IsClosed and a public boolean
 * isChecked; each private field sits behind a getter and setter. The prices and amounts
 * (RetailPriceStr, GuidePriceStr, StraightDownStr, SectionPriceStr, DownPaymentStr and
 * MonthlyPaymentStr) are all kept as text, so nothing here computes with them. isChecked is read
 * and written directly as a field and leads the toString output.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * desc:我的收藏
 **/

public class MyCollectionItem implements Serializable {
    /**
     * CollectionId : 收藏Id
     * VehicleId : 车型Id
     * ActivityTypeName : 活动类型名称
     * ActivityId : 活动Id
     * BrandName : 品牌名称
     * SeriesName : 车系名称
     * ParticularYear : 年款
     * EngineDisplacement : 排量
     * VehicleVersion : 车辆版别
     * RetailPriceStr : 零售价
     * GuidePriceStr : 厂商指导价
     * ActivityType : 活动类型
     * StraightDownStr : 直降金额
     * ImgUrl : 图片链接
     * IsClosed : 是否关闭
     */

    private String CollectionId;
    private String VehicleId;
    private String ActivityTypeName;
    private String ActivityId;
    /**
     * ActivityTypeId is not in the documented list above, but it has its own accessors and is
     * printed by toString right after ActivityId.
     */
    private String ActivityTypeId;
    private String BrandName;
    private String SeriesName;
    private String ParticularYear;
    private String EngineDisplacement;
    private String VehicleVersion;
    private String RetailPriceStr;
    private String GuidePriceStr;
    /**
     * ActivityType is a String here, while OrderDetail holds a field of the same name as an int,
     * so copying the value between the two classes needs a conversion.
     */
    private String ActivityType;
    private String StraightDownStr;
    private String ImgUrl;
    /**
     * IsClosed is an int defaulting to 0, and nothing in the class restricts it to 0 or 1.
     */
    private int IsClosed;
    private String TitleValue;
    private String SectionPriceStr;

    private String DownPaymentStr;

    public String getMonthlyPaymentStr() {
        return MonthlyPaymentStr;
    }

    public void setMonthlyPaymentStr(String monthlyPaymentStr) {
        MonthlyPaymentStr = monthlyPaymentStr;
    }

    /**
     * This field is declared below its own accessors. Java makes fields visible throughout the
     * class body, so the getter and setter above still reach it.
     */
    private String MonthlyPaymentStr;

    public String getDownPaymentStr() {
        return DownPaymentStr;
    }

    public void setDownPaymentStr(String downPaymentStr) {
        DownPaymentStr = downPaymentStr;
    }

    public String getTitleValue() {
        return TitleValue;
    }

    public void setTitleValue(String titleValue) {
        this.TitleValue = titleValue;
    }

    public String getSectionPriceStr() {
        return SectionPriceStr;
    }

    public void setSectionPriceStr(String sectionPriceStr) {
        this.SectionPriceStr = sectionPriceStr;
    }

    public String getCollectionId() {
        return CollectionId;
    }

    /**
     * The parameter differs from the field only in its first letter, which is enough for Java to
     * keep them apart. Giving it the field's exact name would make this line assign the parameter
     * to itself.
     */
    public void setCollectionId(String collectionId) {
        CollectionId = collectionId;
    }

    public String getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(String vehicleId) {
        VehicleId = vehicleId;
    }

    public String getActivityTypeName() {
        return ActivityTypeName;
    }

    public void setActivityTypeName(String activityTypeName) {
        ActivityTypeName = activityTypeName;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public String getActivityTypeId() {
        return ActivityTypeId;
    }

    public void setActivityTypeId(String activityTypeId) {
        ActivityTypeId = activityTypeId;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getSeriesName() {
        return SeriesName;
    }

    public void setSeriesName(String seriesName) {
        SeriesName = seriesName;
    }

    public String getParticularYear() {
        return ParticularYear;
    }

    public void setParticularYear(String particularYear) {
        ParticularYear = particularYear;
    }

    public String getEngineDisplacement() {
        return EngineDisplacement;
    }

    public void setEngineDisplacement(String engineDisplacement) {
        EngineDisplacement = engineDisplacement;
    }

    public String getVehicleVersion() {
        return VehicleVersion;
    }

    public void setVehicleVersion(String vehicleVersion) {
        VehicleVersion = vehicleVersion;
    }

    public String getRetailPriceStr() {
        return RetailPriceStr;
    }

    public void setRetailPriceStr(String retailPriceStr) {
        RetailPriceStr = retailPriceStr;
    }

    public String getGuidePriceStr() {
        return GuidePriceStr;
    }

    public void setGuidePriceStr(String guidePriceStr) {
        GuidePriceStr = guidePriceStr;
    }

    public String getActivityType() {
        return ActivityType;
    }

    public void setActivityType(String activityType) {
        ActivityType = activityType;
    }

    public String getStraightDownStr() {
        return StraightDownStr;
    }

    public void setStraightDownStr(String straightDownStr) {
        StraightDownStr = straightDownStr;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getIsClosed() {
        return IsClosed;
    }

    public void setIsClosed(int isClosed) {
        IsClosed = isClosed;
    }

    /**
     * Public and defaulting to false, this flag has no accessors, so callers set it directly. It
     * is not transient, so serialization keeps it with the other fields.
     */
    public boolean isChecked;

    /**
     * Prints isChecked first, then the fields, with quotes around the strings and IsClosed bare. A
     * fresh instance therefore begins MyCollectionItem{isChecked=false, CollectionId='null', and
     * ends with IsClosed=0 followed by the three payment and price strings.
     */
    @Override
    public String toString() {
        return "MyCollectionItem{" +
                "isChecked=" + isChecked +
                ", CollectionId='" + CollectionId + '\'' +
                ", VehicleId='" + VehicleId + '\'' +
                ", ActivityTypeName='" + ActivityTypeName + '\'' +
                ", ActivityId='" + ActivityId + '\'' +
                ", ActivityTypeId='" + ActivityTypeId + '\'' +
                ", BrandName='" + BrandName + '\'' +
                ", SeriesName='" + SeriesName + '\'' +
                ", ParticularYear='" + ParticularYear + '\'' +
                ", EngineDisplacement='" + EngineDisplacement + '\'' +
                ", VehicleVersion='" + VehicleVersion + '\'' +
                ", RetailPriceStr='" + RetailPriceStr + '\'' +
                ", GuidePriceStr='" + GuidePriceStr + '\'' +
                ", ActivityType='" + ActivityType + '\'' +
                ", StraightDownStr='" + StraightDownStr + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", IsClosed=" + IsClosed +
                ", DownPaymentStr='" + DownPaymentStr + '\'' +
                ", MonthlyPaymentStr='" + MonthlyPaymentStr + '\'' +
                ", SectionPriceStr='" + SectionPriceStr + '\'' +
                '}';
    }
}
