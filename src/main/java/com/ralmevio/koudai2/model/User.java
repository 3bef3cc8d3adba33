/*
 * Serializable record of one customer's id, phone number, name, head photo URL and QR code URL,
 * each with a plain getter and setter and no checks. RequestManager reads an instance stored under
 * "user" and sends its getId() value as the UserId header.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * Serializable, so an instance can be stored in SharedPrefs and read back with getSerializable.
 */
public class User implements Serializable {
    private String Id;
    private String PhoneNum;
    private String CustomerName;
    private String HeadPhotoUrl;
    private String CustomerQRcodeUrl;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPhoneNum() {
        return PhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        PhoneNum = phoneNum;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getHeadPhotoUrl() {
        return HeadPhotoUrl;
    }

    public void setHeadPhotoUrl(String headPhotoUrl) {
        HeadPhotoUrl = headPhotoUrl;
    }

    public String getCustomerQRcodeUrl() {
        return CustomerQRcodeUrl;
    }

    public void setCustomerQRcodeUrl(String customerQRcodeUrl) {
        CustomerQRcodeUrl = customerQRcodeUrl;
    }
}
