/*
 * Holds a total order count as a String and a list of per-branch counts, each behind a getter and
 * setter, with a toString that prints the list first and the total second.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {

    /**
     * TotalOrderCount is kept as text and set independently, so it is neither derived from nor
     * checked against the branch list.
     */
    private String TotalOrderCount;
    /**
     * The field and its element type share the name BranchOrderCount. In type positions such as
     * the List parameter, Java resolves the name to the type. In an expression inside this class,
     * though, the bare name means this field, so the type's static members can only be reached
     * through its fully qualified name.
     */
    private List<BranchOrderCount> BranchOrderCount;

    public List<BranchOrderCount> getBranchOrderCount() {
        return BranchOrderCount;
    }

    public void setBranchOrderCount(List<BranchOrderCount> BranchOrderCount) {
        this.BranchOrderCount = BranchOrderCount;
    }

    public String getTotalOrderCount() {
        return TotalOrderCount;
    }

    public void setTotalOrderCount(String TotalOrderCount) {
        this.TotalOrderCount = TotalOrderCount;
    }

    /**
     * The list is concatenated through its own toString, and a null list prints as null. So an
     * empty ArrayList with total "5" gives OrderInfo{BranchOrderCount=[], TotalOrderCount='5'}.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "BranchOrderCount=" + BranchOrderCount +
                ", TotalOrderCount='" + TotalOrderCount + '\'' +
                '}';
    }


}
