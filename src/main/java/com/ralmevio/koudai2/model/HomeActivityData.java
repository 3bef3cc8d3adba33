/*
 * Stores four independent strings, Id plus three URL fields, each set and read through its own
 * accessor pair and all printed by toString. Nothing is checked or converted, so a null or empty
 * value is kept as given.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class HomeActivityData  implements Serializable {

    /**
     * Id : 招财猫id
     * WelfareIconUrl : 活动图标
     * H5WelfareUrl : h5活动地址
     * RuleUrl : 规则地址
     */

    private String Id;
    private String WelfareIconUrl;
    private String H5WelfareUrl;
    private String RuleUrl;

    public String getId() {
        return Id;
    }

    /**
     * The setter can assign without a this. prefix because the parameter starts lowercase and does
     * not shadow the capitalized field. Giving the parameter the field's exact name would turn the
     * line into a self-assignment that leaves the field unchanged.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getWelfareIconUrl() {
        return WelfareIconUrl;
    }

    public void setWelfareIconUrl(String welfareIconUrl) {
        WelfareIconUrl = welfareIconUrl;
    }

    public String getH5WelfareUrl() {
        return H5WelfareUrl;
    }

    public void setH5WelfareUrl(String h5WelfareUrl) {
        H5WelfareUrl = h5WelfareUrl;
    }

    public String getRuleUrl() {
        return RuleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        RuleUrl = ruleUrl;
    }

    /**
     * For example, Id "7" with the other fields unset prints HomeActivityData{Id='7',
     * WelfareIconUrl='null', H5WelfareUrl='null', RuleUrl='null'}.
     */
    @Override
    public String toString() {
        return "HomeActivityData{" +
                "Id='" + Id + '\'' +
                ", WelfareIconUrl='" + WelfareIconUrl + '\'' +
                ", H5WelfareUrl='" + H5WelfareUrl + '\'' +
                ", RuleUrl='" + RuleUrl + '\'' +
                '}';
    }
}
