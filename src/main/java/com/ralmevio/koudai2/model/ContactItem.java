/*
 * Stores a contact's name and phone number, plus a sort key and an int id in public fields that
 * callers fill in after construction.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class ContactItem implements Serializable {
    public String sortKey;//首字符(名字)
    public int id;
    public String contactName;
    public String phoneNumber;

    /**
     * Sets only the name and phone; sortKey stays null and id stays 0 until they are assigned
     * directly.
     */
    public ContactItem(String contactName, String phoneNumber) {
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "ContactItem{" +
                "sortKey='" + sortKey + '\'' +
                ", id=" + id +
                ", contactName='" + contactName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }
}
