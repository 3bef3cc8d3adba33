/*
 * Gathers what a car detail view shows for one vehicle: a default pickup point and default image,
 * lists of banner images and colors, a sales count, names and version text, several price and
 * payment strings, a numeric down payment, a loan period, a collection id, a title and a
 * countdown. Every member is a plain getter or setter that stores or returns the value unchanged,
 * and no method derives one field from another. Nested objects and lists are held by reference, so
 * each getter returns the same instance a caller set.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;
import java.util.List;

public class CarDetailVehicle implements Serializable {
    /**
     * The accessors below write this type with its full package name, which stays unambiguous next
     * to a field that has the same simple name.
     */
    private DefaultPickupPoint DefaultPickupPoint;
    private List<CarDetailBannerItem> NomalImgs;
    /**
     * An int, so it reads 0 both when nothing was sold and when it was never set; the class cannot
     * tell the two apart.
     */
    private int SaleCount;
    private String VehicleId;
    private String ActivityId;
    private String BrandName;
    private String SeriesName;
    private String ParticularYear;
    private String EngineDisplacement;
    private String VehicleVersion;
    /**
     * The three price fields are display strings; none is parsed or compared here, so their format
     * is whatever the setter received.
     */
    private String BrandShopPriceStr;//品牌指导价
    private String RetailPriceStr;//店面售价
    private String GuidePriceStr;//活动指导价


    private String ActivityType;//活动类型
    private String StraightDownStr;//直降
    private String DownPaymentStr;//首付
    /**
     * The numeric down payment sits beside DownPaymentStr, and no code here keeps the two in step:
     * setting one leaves the other unchanged, and this double starts at 0.0.
     */
    private double DownPayment;
    private String MonthlyPaymentStr;//每月还款
    /**
     * Held as a String, not a number, so a term count needs parsing before any arithmetic.
     */
    private String LoanPeriod;//期款
    private String CollectionId;// 车收藏ID
    private String TitleValue;// 车标题说明
    private DefaultImg DefaultImg;//车详情默认图片
    /**
     * A long that starts at 0; nothing here decrements it, so getCountDown returns whatever value
     * was last set, and a running countdown has to be kept by the caller.
     */
    private long CountDown;//活动倒计时


    /**
     * These accessors come before the field's declaration, which Java allows because member order
     * does not affect access from methods.
     */
    public List<VehicleColorsItem> getVehicleColors() {
        return VehicleColors;
    }

    public void setVehicleColors(List<VehicleColorsItem> vehicleColors) {
        VehicleColors = vehicleColors;
    }

    /**
     * Unlike every other field, this list is not part of the toString output.
     */
    private List<VehicleColorsItem> VehicleColors;//车辆颜色集合

    public String getTitleValue() {
        return TitleValue;
    }

    public void setTitleValue(String titleValue) {
        TitleValue = titleValue;
    }

    public long getCountDown() {
        return CountDown;
    }

    public void setCountDown(long countDown) {
        CountDown = countDown;
    }

    /**
     * Returns the same DefaultImg object that was set, or null if none was.
     */
    public com.ralmevio.koudai2.model.DefaultImg getDefaultImg() {
        return DefaultImg;
    }

    public void setDefaultImg(com.ralmevio.koudai2.model.DefaultImg defaultImg) {
        DefaultImg = defaultImg;
    }

    public com.ralmevio.koudai2.model.DefaultPickupPoint getDefaultPickupPoint() {
        return DefaultPickupPoint;
    }

    public void setDefaultPickupPoint(com.ralmevio.koudai2.model.DefaultPickupPoint defaultPickupPoint) {
        DefaultPickupPoint = defaultPickupPoint;
    }

    public String getCollectionId() {
        return CollectionId;
    }

    public void setCollectionId(String collectionId) {
        CollectionId = collectionId;
    }

    public List<CarDetailBannerItem> getNomalImgs() {
        return NomalImgs;
    }

    public void setNomalImgs(List<CarDetailBannerItem> nomalImgs) {
        NomalImgs = nomalImgs;
    }

    public int getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(int saleCount) {
        SaleCount = saleCount;
    }

    public String getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(String vehicleId) {
        VehicleId = vehicleId;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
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

    public String getBrandShopPriceStr() {
        return BrandShopPriceStr;
    }

    public void setBrandShopPriceStr(String brandShopPriceStr) {
        BrandShopPriceStr = brandShopPriceStr;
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

    public String getDownPaymentStr() {
        return DownPaymentStr;
    }

    public void setDownPaymentStr(String downPaymentStr) {
        DownPaymentStr = downPaymentStr;
    }

    /**
     * Returns the raw double, unrounded; any display formatting comes from DownPaymentStr or the
     * caller.
     */
    public double getDownPayment() {
        return DownPayment;
    }

    public void setDownPayment(double downPayment) {
        DownPayment = downPayment;
    }

    public String getMonthlyPaymentStr() {
        return MonthlyPaymentStr;
    }

    public void setMonthlyPaymentStr(String monthlyPaymentStr) {
        MonthlyPaymentStr = monthlyPaymentStr;
    }

    public String getLoanPeriod() {
        return LoanPeriod;
    }

    public void setLoanPeriod(String loanPeriod) {
        LoanPeriod = loanPeriod;
    }

    /**
     * Builds the text from every field except VehicleColors, in declaration order. Nested objects
     * and NomalImgs print through their own toString and null prints as null. Numbers appear
     * without quotes, so a fresh instance shows SaleCount=0 and CountDown=0.
     */
    @Override
    public String toString() {
        return "CarDetailVehicle{" +
                "DefaultPickupPoint=" + DefaultPickupPoint +
                ", NomalImgs=" + NomalImgs +
                ", SaleCount=" + SaleCount +
                ", VehicleId='" + VehicleId + '\'' +
                ", ActivityId='" + ActivityId + '\'' +
                ", BrandName='" + BrandName + '\'' +
                ", SeriesName='" + SeriesName + '\'' +
                ", ParticularYear='" + ParticularYear + '\'' +
                ", EngineDisplacement='" + EngineDisplacement + '\'' +
                ", VehicleVersion='" + VehicleVersion + '\'' +
                ", BrandShopPriceStr='" + BrandShopPriceStr + '\'' +
                ", RetailPriceStr='" + RetailPriceStr + '\'' +
                ", GuidePriceStr='" + GuidePriceStr + '\'' +
                ", ActivityType='" + ActivityType + '\'' +
                ", StraightDownStr='" + StraightDownStr + '\'' +
                ", DownPaymentStr='" + DownPaymentStr + '\'' +
                ", DownPayment=" + DownPayment +
                ", MonthlyPaymentStr='" + MonthlyPaymentStr + '\'' +
                ", LoanPeriod='" + LoanPeriod + '\'' +
                ", CollectionId='" + CollectionId + '\'' +
                ", TitleValue='" + TitleValue + '\'' +
                ", DefaultImg=" + DefaultImg +
                ", CountDown=" + CountDown +
                '}';
    }
}
