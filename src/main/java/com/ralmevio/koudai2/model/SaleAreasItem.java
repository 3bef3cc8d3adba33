/*
 * Holds one string, F_FullName, with a getter and setter whose names keep its underscore.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class SaleAreasItem implements Serializable {
    private String F_FullName;

    public String getF_FullName() {
        return F_FullName;
    }

    public void setF_FullName(String f_FullName) {
        F_FullName = f_FullName;
    }
}
