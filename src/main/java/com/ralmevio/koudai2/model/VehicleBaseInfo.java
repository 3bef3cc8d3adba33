/*
 * Carries base details for one vehicle offer: four lists of item objects, for sale areas, colors,
 * configuration highlights and type highlights, plus a set of text fields. Accessors store and
 * return references with no copying or checks, so a list obtained from a getter is the list held
 * here, and editing it edits this object. Lists and strings are null until set. There is no
 * toString override, so printing an instance shows only the class name and hash code.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared. Serializing an instance writes each non-null list together with
 * its elements, so each list object and element type must be Serializable, or writing throws
 * NotSerializableException.
 */
public class VehicleBaseInfo implements Serializable {

    private List<SaleAreasItem> SaleAreas;
    /**
     * The elements are VehicleColorsItem objects, whose public isChecked flag can be flipped
     * directly on the items returned by getVehicleColors. That selection then travels with this
     * object, including through serialization.
     */
    private List<VehicleColorsItem> VehicleColors;
    private List<ConfigHighLightsItem> ConfigHighLights;
    private List<VehicleTypeLightsItem> VehicleTypeLights;
    /**
     * Production year, vehicle status and estimated time are plain text, so no date or number
     * checks happen when they are set.
     */
    private String ProduceYear;
    private String VehicleStatus;
    private String EstimateGetTime;
    private String Formalities;
    private String InstoreInsurance;
    private String InstoreDecorate;
    private String VehicleSourceAdress;
    /**
     * The numbered P fields are plain strings with no accessor logic. Their declaration order,
     * such as P3 before P2, has no effect on behaviour.
     */
    private String P3;
    private String P2;
    private String P23;
    private String P5;
    private String P4;
    private String P39;
    private String P8;
    private String NationalStandard;
    private String Remarks;

    public List<SaleAreasItem> getSaleAreas() {
        return SaleAreas;
    }

    public void setSaleAreas(List<SaleAreasItem> SaleAreas) {
        this.SaleAreas = SaleAreas;
    }

    public List<VehicleColorsItem> getVehicleColors() {
        return VehicleColors;
    }

    public void setVehicleColors(List<VehicleColorsItem> VehicleColors) {
        this.VehicleColors = VehicleColors;
    }

    public List<ConfigHighLightsItem> getConfigHighLights() {
        return ConfigHighLights;
    }

    public void setConfigHighLights(List<ConfigHighLightsItem> ConfigHighLights) {
        this.ConfigHighLights = ConfigHighLights;
    }

    public List<VehicleTypeLightsItem> getVehicleTypeLights() {
        return VehicleTypeLights;
    }

    public void setVehicleTypeLights(List<VehicleTypeLightsItem> VehicleTypeLights) {
        this.VehicleTypeLights = VehicleTypeLights;
    }

    public String getProduceYear() {
        return ProduceYear;
    }

    public void setProduceYear(String value) {
        this.ProduceYear = value;
    }

    public String getVehicleStatus() {
        return VehicleStatus;
    }

    public void setVehicleStatus(String value) {
        this.VehicleStatus = value;
    }

    public String getEstimateGetTime() {
        return EstimateGetTime;
    }

    public void setEstimateGetTime(String value) {
        this.EstimateGetTime = value;
    }

    public String getFormalities() {
        return Formalities;
    }

    public void setFormalities(String value) {
        this.Formalities = value;
    }

    public String getInstoreInsurance() {
        return InstoreInsurance;
    }

    public void setInstoreInsurance(String value) {
        this.InstoreInsurance = value;
    }

    public String getInstoreDecorate() {
        return InstoreDecorate;
    }

    public void setInstoreDecorate(String value) {
        this.InstoreDecorate = value;
    }

    public String getVehicleSourceAdress() {
        return VehicleSourceAdress;
    }

    public void setVehicleSourceAdress(String value) {
        this.VehicleSourceAdress = value;
    }

    public String getP3() {
        return P3;
    }

    public void setP3(String value) {
        this.P3 = value;
    }

    public String getP2() {
        return P2;
    }

    public void setP2(String value) {
        this.P2 = value;
    }

    public String getP23() {
        return P23;
    }

    public void setP23(String value) {
        this.P23 = value;
    }

    public String getP5() {
        return P5;
    }

    public void setP5(String value) {
        this.P5 = value;
    }

    public String getP4() {
        return P4;
    }

    public void setP4(String value) {
        this.P4 = value;
    }

    public String getP39() {
        return P39;
    }

    public void setP39(String value) {
        this.P39 = value;
    }

    public String getP8() {
        return P8;
    }

    public void setP8(String value) {
        this.P8 = value;
    }

    public String getNationalStandard() {
        return NationalStandard;
    }

    public void setNationalStandard(String value) {
        this.NationalStandard = value;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String value) {
        Remarks = value;
    }
}
