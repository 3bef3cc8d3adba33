/*
 * Pairs an order status with an order count, both held as strings, in a Serializable bean with
 * getters, setters and a toString.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class BranchOrderCount implements Serializable {
    private String OrderStatus;
    /**
     * Kept as a String, so callers must parse it before doing arithmetic; a null or non-numeric
     * value is not rejected here.
     */
    private String OrderCount;

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(String orderCount) {
        OrderCount = orderCount;
    }

    @Override
    public String toString() {
        return "BranchOrderCount{" +
                "OrderStatus='" + OrderStatus + '\'' +
                ", OrderCount='" + OrderCount + '\'' +
                '}';
    }
}
