/*
 * Pairs a TYPE filter category with its display name in two public fields. type is null until
 * assigned, and toString prints it as type=null, otherwise as the constant name, such as
 * type=BRAND.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class VsConditionItem implements Serializable {

    public TYPE type;
    public String typeName;

    public enum TYPE {
        BRAND,//品牌
        VEHICLEPRICE,//车辆价格
        PAYMENTPRICE,//付款价格
        VEHICLETYPES,//车辆类型
        GEARBOXS,//变速箱
        DRIVES,//驱动方式
        FUELTYPE,//燃油形式
        SPECIFICATION,//配置
        SEARCH;//搜索
    }

    @Override
    public String toString() {
        return "VsConditionItem{" +
                "type=" + type +
                ", typeName='" + typeName + '\'' +
                '}';
    }
}
