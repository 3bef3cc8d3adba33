/*
 * Holds one order's display values: id, creation time, image URL, title, color and two prices, all
 * as strings, plus two int fields, OrderCount and OrderSatus. Accessors pass values through with
 * no parsing or checks.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class OrderItem implements Serializable {
    private String OrderId;
    /**
     * CreateTime is kept as text; no date parsing happens here, so its format is whatever the
     * setter received.
     */
    private String CreateTime;
    private String ImgUrl;
    private String TitleValue;
    private String ColorName;
    /**
     * Both prices are strings, returned as set with no arithmetic between them.
     */
    private String ActualPriceStr;
    private String GuidePriceStr;
    /**
     * OrderCount and OrderSatus are primitives, so they read 0 before any setter runs, never null.
     */
    private int OrderCount;
    private int OrderSatus;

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

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getTitleValue() {
        return TitleValue;
    }

    public void setTitleValue(String titleValue) {
        TitleValue = titleValue;
    }

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String colorName) {
        ColorName = colorName;
    }

    public String getActualPriceStr() {
        return ActualPriceStr;
    }

    public void setActualPriceStr(String actualPriceStr) {
        ActualPriceStr = actualPriceStr;
    }

    public String getGuidePriceStr() {
        return GuidePriceStr;
    }

    public void setGuidePriceStr(String guidePriceStr) {
        GuidePriceStr = guidePriceStr;
    }

    public int getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(int orderCount) {
        OrderCount = orderCount;
    }

    /**
     * The accessors keep the OrderSatus spelling, so callers reach this value through
     * getOrderSatus and setOrderSatus.
     */
    public int getOrderSatus() {
        return OrderSatus;
    }

    public void setOrderSatus(int orderSatus) {
        OrderSatus = orderSatus;
    }
}
