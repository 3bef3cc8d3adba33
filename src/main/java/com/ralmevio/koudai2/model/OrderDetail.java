/*
 * Holds one order's details as a flat set of independent fields, each behind a getter and setter.
 * These cover the vehicle description, prices and loan figures as text, customer and salesperson
 * contact strings, a CustomerCardIdImg object, a list of contract URLs, and a few int and double
 * values. No method combines fields, so the loan values (DownPaymentRatio, Cofficient, LoanPeriod,
 * DownPaymentStr, LoanAmountStr, TotalInterestStr, MonthlyPaymentStr) sit side by side with no
 * check that they agree. There is no toString override, so printing an instance gives Object's
 * class-and-hash form.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;
import java.util.List;

/**
 * desc:订单详情
 **/

public class OrderDetail implements Serializable {

    /**
     * VehicleVersion : 车辆版别
     * ColorName : 颜色名称
     * ImgUrl : 图片地址
     * RetailPriceStr : 零售价
     * ActualPriceStr : 折后价
     * IsFullPayment : 全款/贷款
     * ActivityType : 活动类型
     * TitleValue : 活动标题
     * OrderId : 订单Id
     * PerfectedState : 是否填写过表单
     * DownPaymentRatio : 首付比例
     * Cofficient : 贷款系数
     * LoanPeriod : 贷款期数
     * DownPaymentStr : 首付金额
     * MonthlyPaymentStr : 月付
     * LoanAmountStr : 贷款额
     * TotalInterestStr : 总利息
     * AddressInfo : 地址
     * CustomerRemarks : 用户备注
     * CreateTime : 下单时间
     * ContactTime : 联系时间
     * PickupTime : 提车时间
     * PickUpPointName : 提车地点
     * */

    private String VehicleVersion;
    private String ColorName;
    private String ImgUrl;
    private String RetailPriceStr;
    private String ActualPriceStr;
    /**
     * ActivityType is an int defaulting to 0, so an order with no type set cannot be told apart
     * from one whose type is 0.
     */
    private int ActivityType;
    private String TitleValue;
    private String OrderId;
    /**
     * DownPaymentRatio is the only double and defaults to 0.0. Its getter and setter pass the
     * value through unchanged, with no range check.
     */
    private double DownPaymentRatio;
    /**
     * Cofficient and LoanPeriod are strings here, while LoanCoefficientItem holds its coefficient
     * as a double and its period as an int, so moving a value between the two classes requires
     * parsing or formatting.
     */
    private String Cofficient;
    private String LoanPeriod;
    private String DownPaymentStr;
    private String LoanAmountStr;
    private String TotalInterestStr;
    /**
     * IsFullPayment is a String rather than a boolean, and this class does not interpret it, so
     * callers decide how its text is read.
     */
    private String IsFullPayment;
    private String MonthlyPaymentStr;
    private String AddressInfo;
    private String CustomerRemarks;
    private String CreateTime;
    private String ContactTime;
    private String PickupTime;
    private String PickUpPointName;


    /**
     * Fields from BrandName onward are outside the documented list above. Like the rest, they are
     * stored exactly as the setters receive them and are null until set.
     */
    private String BrandName;
    private String SeriesName;
    private String ParticularYear;
    private String EngineDisplacement;
    private String GuidePriceStr;
    private String  CutomerName;
    private String  CellNo;
    /**
     * Holds a reference to a CustomerCardIdImg object. The getter returns that same reference, so
     * any change made through it is seen by this OrderDetail, and the field stays null until set.
     */
    private CustomerCardIdImg CustomerCardIdImgs;


    /**
     * PerfectedState is an int defaulting to 0, and this class defines no meaning for its values.
     */
    private int PerfectedState;
    /**
     * Keeps whatever List reference the setter receives, and the getter hands back that same list,
     * so a caller who adds to or clears the returned list changes this object's contents. The
     * field is null, not empty, until set.
     */
    private List<String> OrderContractUrls;
    private String OrderSatus;
    private String SaleManPhoneNum;
    private String SaleManName;
    private String OrderNO;

    public int getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(int orderCount) {
        OrderCount = orderCount;
    }

    /**
     * OrderCount is declared below its accessors, which Java allows because fields are visible
     * throughout the class body. As an int, it reads 0 when never set.
     */
    private int OrderCount;

    public String getOrderNO() {
        return OrderNO;
    }

    public void setOrderNO(String orderNO) {
        OrderNO = orderNO;
    }

    public String getSaleManName() {
        return SaleManName;
    }

    public void setSaleManName(String saleManName) {
        SaleManName = saleManName;
    }

    public String getSaleManPhoneNum() {
        return SaleManPhoneNum;
    }

    public void setSaleManPhoneNum(String saleManPhoneNum) {
        SaleManPhoneNum = saleManPhoneNum;
    }

    public int getPerfectedState() {
        return PerfectedState;
    }

    public void setPerfectedState(int perfectedState) {
        PerfectedState = perfectedState;
    }

    public CustomerCardIdImg getCustomerCardIdImgs() {
        return CustomerCardIdImgs;
    }

    public void setCustomerCardIdImgs(CustomerCardIdImg customerCardIdImgs) {
        CustomerCardIdImgs = customerCardIdImgs;
    }

    public List<String> getOrderContractUrls() {
        return OrderContractUrls;
    }

    public void setOrderContractUrls(List<String> orderContractUrls) {
        OrderContractUrls = orderContractUrls;
    }

    public String getTitleValue() {
        return TitleValue;
    }

    public void setTitleValue(String titleValue) {
        TitleValue = titleValue;
    }

    public String getActualPriceStr() {
        return ActualPriceStr;
    }

    public void setActualPriceStr(String actualPriceStr) {
        ActualPriceStr = actualPriceStr;
    }

    public String getOrderSatus() {
        return OrderSatus;
    }

    public void setOrderSatus(String orderSatus) {
        OrderSatus = orderSatus;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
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

    public String getVehicleVersion() {
        return VehicleVersion;
    }

    public void setVehicleVersion(String vehicleVersion) {
        VehicleVersion = vehicleVersion;
    }

    public String getEngineDisplacement() {
        return EngineDisplacement;
    }

    public void setEngineDisplacement(String engineDisplacement) {
        EngineDisplacement = engineDisplacement;
    }

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String colorName) {
        ColorName = colorName;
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

    public int getActivityType() {
        return ActivityType;
    }

    public void setActivityType(int activityType) {
        ActivityType = activityType;
    }

    public String getCutomerName() {
        return CutomerName;
    }

    public void setCutomerName(String cutomerName) {
        CutomerName = cutomerName;
    }

    public String getCellNo() {
        return CellNo;
    }

    public void setCellNo(String cellNo) {
        CellNo = cellNo;
    }

    public String getPickUpPointName() {
        return PickUpPointName;
    }

    public void setPickUpPointName(String pickUpPointName) {
        PickUpPointName = pickUpPointName;
    }

    public String getAddressInfo() {
        return AddressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        AddressInfo = addressInfo;
    }

    public String getCustomerRemarks() {
        return CustomerRemarks;
    }

    public void setCustomerRemarks(String customerRemarks) {
        CustomerRemarks = customerRemarks;
    }

    public String getIsFullPayment() {
        return IsFullPayment;
    }

    public void setIsFullPayment(String isFullPayment) {
        IsFullPayment = isFullPayment;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getContactTime() {
        return ContactTime;
    }

    public void setContactTime(String contactTime) {
        ContactTime = contactTime;
    }

    public String getPickupTime() {
        return PickupTime;
    }

    public void setPickupTime(String pickupTime) {
        PickupTime = pickupTime;
    }

    public double getDownPaymentRatio() {
        return DownPaymentRatio;
    }
    public void setDownPaymentRatio(double downPaymentRatio) {
        DownPaymentRatio = downPaymentRatio;
    }

    public String getCofficient() {
        return Cofficient;
    }

    /**
     * Stores the string without parsing, so a non-numeric value is kept and only causes trouble
     * when a caller tries to use it as a number.
     */
    public void setCofficient(String cofficient) {
        Cofficient = cofficient;
    }

    public String getLoanPeriod() {
        return LoanPeriod;
    }

    public void setLoanPeriod(String loanPeriod) {
        LoanPeriod = loanPeriod;
    }

    public String getDownPaymentStr() {
        return DownPaymentStr;
    }

    public void setDownPaymentStr(String downPaymentStr) {
        DownPaymentStr = downPaymentStr;
    }

    public String getMonthlyPaymentStr() {
        return MonthlyPaymentStr;
    }

    public void setMonthlyPaymentStr(String monthlyPaymentStr) {
        MonthlyPaymentStr = monthlyPaymentStr;
    }

    public String getLoanAmountStr() {
        return LoanAmountStr;
    }

    public void setLoanAmountStr(String loanAmountStr) {
        LoanAmountStr = loanAmountStr;
    }

    public String getTotalInterestStr() {
        return TotalInterestStr;
    }

    public void setTotalInterestStr(String totalInterestStr) {
        TotalInterestStr = totalInterestStr;
    }
}
