/*
 * Carries one coupon: an id, a validity date string, a name, usage notes, a pickup address and
 * phone, an amount kept as a string, and two int status flags. Every accessor stores or returns
 * its field unchanged, and toString prints all nine fields. The class holds this data without
 * interpreting any of it.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class CouponItem implements Serializable {
    private String Id;
    /**
     * Kept as text; no code here parses it or compares it with the current date, so IsOverdue is
     * not derived from it.
     */
    private String ValidData;//有效日期
    private String MyCardCouponsName;
    private String UseExplain;//使用说明
    private String ReceiveAdress;//领取地址
    private String ContactCellNo;//领取地址电话
    /**
     * A String, so any sum or comparison of amounts has to parse it first; a blank or non-numeric
     * value passes through untouched.
     */
    private String CardCouponsMoney;
    /**
     * Both status flags are ints that read 0 until set, and this class gives no meaning to any
     * particular value.
     */
    private int IsUsed;//是否使用
    private int IsOverdue;//标识是否过期

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getValidData() {
        return ValidData;
    }

    public void setValidData(String validData) {
        ValidData = validData;
    }

    public String getMyCardCouponsName() {
        return MyCardCouponsName;
    }

    public void setMyCardCouponsName(String myCardCouponsName) {
        MyCardCouponsName = myCardCouponsName;
    }

    public String getUseExplain() {
        return UseExplain;
    }

    public void setUseExplain(String useExplain) {
        UseExplain = useExplain;
    }

    public String getReceiveAdress() {
        return ReceiveAdress;
    }

    public void setReceiveAdress(String receiveAdress) {
        ReceiveAdress = receiveAdress;
    }

    public String getContactCellNo() {
        return ContactCellNo;
    }

    public void setContactCellNo(String contactCellNo) {
        ContactCellNo = contactCellNo;
    }

    public String getCardCouponsMoney() {
        return CardCouponsMoney;
    }

    public void setCardCouponsMoney(String cardCouponsMoney) {
        CardCouponsMoney = cardCouponsMoney;
    }

    public int getIsUsed() {
        return IsUsed;
    }

    public void setIsUsed(int isUsed) {
        IsUsed = isUsed;
    }

    public int getIsOverdue() {
        return IsOverdue;
    }

    public void setIsOverdue(int isOverdue) {
        IsOverdue = isOverdue;
    }

    /**
     * Prints IsUsed and IsOverdue as bare numbers and the string fields in quotes, so a fresh
     * instance ends with IsUsed=0, IsOverdue=0.
     */
    @Override
    public String toString() {
        return "CouponItem{" +
                "Id='" + Id + '\'' +
                ", ValidData='" + ValidData + '\'' +
                ", MyCardCouponsName='" + MyCardCouponsName + '\'' +
                ", UseExplain='" + UseExplain + '\'' +
                ", ReceiveAdress='" + ReceiveAdress + '\'' +
                ", ContactCellNo='" + ContactCellNo + '\'' +
                ", CardCouponsMoney='" + CardCouponsMoney + '\'' +
                ", IsUsed=" + IsUsed +
                ", IsOverdue=" + IsOverdue +
                '}';
    }
}
