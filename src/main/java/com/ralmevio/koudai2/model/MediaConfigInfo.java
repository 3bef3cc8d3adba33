/*
 * Holds eleven optional text values, P144 through P154, each behind its own getter and setter and
 * all printed by toString. No method touches more than one field and nothing is validated, so an
 * instance can be filled in any order and unset fields stay null. Every field is a String, so
 * Serializable applies to the whole object with no further handling.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * desc:多媒体
 **/

public class MediaConfigInfo implements Serializable {

    /**
     * The eleven fields run without gaps from 144 to 154. A new field needs its accessor pair and
     * a toString entry before callers or printed output can see it.
     */
    private String P144;
    private String P145;
    private String P146;
    private String P147;
    private String P148;
    private String P149;
    private String P150;
    private String P151;
    private String P152;
    private String P153;
    private String P154;

    public String getP144() {
        return P144;
    }

    public void setP144(String P144) {
        this.P144 = P144;
    }

    public String getP145() {
        return P145;
    }

    public void setP145(String P145) {
        this.P145 = P145;
    }

    public String getP146() {
        return P146;
    }

    public void setP146(String P146) {
        this.P146 = P146;
    }

    public String getP147() {
        return P147;
    }

    public void setP147(String P147) {
        this.P147 = P147;
    }

    public String getP148() {
        return P148;
    }

    public void setP148(String P148) {
        this.P148 = P148;
    }

    public String getP149() {
        return P149;
    }

    public void setP149(String P149) {
        this.P149 = P149;
    }

    public String getP150() {
        return P150;
    }

    public void setP150(String P150) {
        this.P150 = P150;
    }

    public String getP151() {
        return P151;
    }

    public void setP151(String P151) {
        this.P151 = P151;
    }

    public String getP152() {
        return P152;
    }

    public void setP152(String P152) {
        this.P152 = P152;
    }

    public String getP153() {
        return P153;
    }

    public void setP153(String P153) {
        this.P153 = P153;
    }

    public String getP154() {
        return P154;
    }

    public void setP154(String P154) {
        this.P154 = P154;
    }

    /**
     * Output follows declaration order with each value in single quotes. With only P150 set to
     * "x", that segment reads P150='x' while every other field shows 'null'.
     */
    @Override
    public String toString() {
        return "MediaConfigInfo{" +
                "P144='" + P144 + '\'' +
                ", P145='" + P145 + '\'' +
                ", P146='" + P146 + '\'' +
                ", P147='" + P147 + '\'' +
                ", P148='" + P148 + '\'' +
                ", P149='" + P149 + '\'' +
                ", P150='" + P150 + '\'' +
                ", P151='" + P151 + '\'' +
                ", P152='" + P152 + '\'' +
                ", P153='" + P153 + '\'' +
                ", P154='" + P154 + '\'' +
                '}';
    }
}
