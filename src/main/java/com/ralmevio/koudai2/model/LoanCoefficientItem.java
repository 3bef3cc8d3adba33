/*
 * Holds one loan option as a string Id, an int LoanPeriod and a double Coefficient, each behind a
 * getter and setter. There is no toString override, so printing an instance shows only Object's
 * class name and hash code.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * desc:银行贷款系数
 **/

public class LoanCoefficientItem implements Serializable {

    /**
     * Id : 银行方案id
     * LoanPeriod : 期数
     * Coefficient : 贷款系数
     */

    private String Id;
    /**
     * Primitive fields default to 0 and 0.0 rather than null, so through these getters an unset
     * period or coefficient cannot be told apart from an explicit zero.
     */
    private int LoanPeriod;
    private double Coefficient;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public int getLoanPeriod() {
        return LoanPeriod;
    }

    public void setLoanPeriod(int LoanPeriod) {
        this.LoanPeriod = LoanPeriod;
    }

    public double getCoefficient() {
        return Coefficient;
    }

    public void setCoefficient(double Coefficient) {
        this.Coefficient = Coefficient;
    }
}
