/*
 * Holds one vehicle listing as flat data: descriptive text fields, two integer prices next to
 * their display strings, payment texts, a status code and a top flag. Each accessor reads or
 * writes a single field directly, with no checks, conversion or copying, so values come back
 * exactly as stored. Unset fields keep Java defaults: null for text, 0 for numbers and false for
 * the flag. toString lists all thirty-one fields in declaration order for logs and debugging.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field, or changing a non-private method, changes that value, and instances
 * serialized before the change then fail to read back with InvalidClassException.
 */
public class Vehicle implements Serializable {

    private String BodyStructure;
    private String BrandName;
    private String CarLogo;
    private String Color;
    private String ColorHex;
    private String DetailImage;
    /**
     * Down payment and monthly payment exist only as text, unlike the two prices, so nothing in
     * this class can compute with them.
     */
    private String DownPaymentStr;
    private String Drive;
    private String EngineDisplacement;
    private String EnginePower;
    private String EnvironmentalStandards;
    private String FuelType;
    private String Gearbox;
    /**
     * GuidePrice and GuidePriceStr are separate fields, and neither setter touches the other, so
     * the number and its display text can disagree unless the caller sets both. The int also caps
     * the price at 2147483647.
     */
    private int GuidePrice;
    private String GuidePriceStr;
    /**
     * Read with isTop() and written with setIsTop(). It stays false until set, and toString prints
     * it unquoted as IsTop=false.
     */
    private boolean IsTop;
    private String MonthlyPaymentStr;
    private String OfficialFuel;
    private String PerviewImage;
    /**
     * RetailPrice follows the same rule as GuidePrice: its text twin RetailPriceStr is set
     * separately and is never derived from it.
     */
    private int RetailPrice;
    private String RetailPriceStr;
    private String SeqNo;
    /**
     * Plain int with no range check, so an object whose status was never set reports 0, the same
     * as an explicit 0.
     */
    private int Status;
    private String Torque;
    private String Type;
    private String VehicleLevel;
    private String Version;
    private String Volume;
    private String Wheelbase;
    /**
     * Year is kept as text, so comparing or ordering years needs parsing, and any string, empty or
     * null included, is stored as given.
     */
    private String Year;
    private String Remarks;

    public String getBodyStructure() {
        return BodyStructure;
    }

    public void setBodyStructure(String value) {
        this.BodyStructure = value;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String value) {
        this.BrandName = value;
    }

    public String getCarLogo() {
        return CarLogo;
    }

    public void setCarLogo(String value) {
        this.CarLogo = value;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String value) {
        this.Color = value;
    }

    public String getColorHex() {
        return ColorHex;
    }

    public void setColorHex(String value) {
        this.ColorHex = value;
    }

    public String getDetailImage() {
        return DetailImage;
    }

    public void setDetailImage(String value) {
        this.DetailImage = value;
    }

    public String getDownPaymentStr() {
        return DownPaymentStr;
    }

    public void setDownPaymentStr(String value) {
        this.DownPaymentStr = value;
    }

    public String getDrive() {
        return Drive;
    }

    public void setDrive(String value) {
        this.Drive = value;
    }

    public String getEngineDisplacement() {
        return EngineDisplacement;
    }

    public void setEngineDisplacement(String value) {
        this.EngineDisplacement = value;
    }

    public String getEnginePower() {
        return EnginePower;
    }

    public void setEnginePower(String value) {
        this.EnginePower = value;
    }

    public String getEnvironmentalStandards() {
        return EnvironmentalStandards;
    }

    public void setEnvironmentalStandards(String value) {
        this.EnvironmentalStandards = value;
    }

    public String getFuelType() {
        return FuelType;
    }

    public void setFuelType(String value) {
        this.FuelType = value;
    }

    public String getGearbox() {
        return Gearbox;
    }

    public void setGearbox(String value) {
        this.Gearbox = value;
    }

    public int getGuidePrice() {
        return GuidePrice;
    }

    public void setGuidePrice(int value) {
        this.GuidePrice = value;
    }

    public String getGuidePriceStr() {
        return GuidePriceStr;
    }

    public void setGuidePriceStr(String value) {
        this.GuidePriceStr = value;
    }

    public boolean isTop() {
        return IsTop;
    }

    public void setIsTop(boolean value) {
        this.IsTop = value;
    }

    public String getMonthlyPaymentStr() {
        return MonthlyPaymentStr;
    }

    public void setMonthlyPaymentStr(String value) {
        this.MonthlyPaymentStr = value;
    }

    public String getOfficialFuel() {
        return OfficialFuel;
    }

    public void setOfficialFuel(String value) {
        this.OfficialFuel = value;
    }

    public String getPerviewImage() {
        return PerviewImage;
    }

    public void setPerviewImage(String value) {
        this.PerviewImage = value;
    }

    public int getRetailPrice() {
        return RetailPrice;
    }

    public void setRetailPrice(int value) {
        this.RetailPrice = value;
    }

    public String getRetailPriceStr() {
        return RetailPriceStr;
    }

    public void setRetailPriceStr(String value) {
        this.RetailPriceStr = value;
    }

    public String getSeqNo() {
        return SeqNo;
    }

    public void setSeqNo(String value) {
        this.SeqNo = value;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int value) {
        this.Status = value;
    }

    public String getTorque() {
        return Torque;
    }

    public void setTorque(String value) {
        this.Torque = value;
    }

    public String getType() {
        return Type;
    }

    public void setType(String value) {
        this.Type = value;
    }

    public String getVehicleLevel() {
        return VehicleLevel;
    }

    public void setVehicleLevel(String value) {
        this.VehicleLevel = value;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String value) {
        this.Version = value;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String value) {
        this.Volume = value;
    }

    public String getWheelbase() {
        return Wheelbase;
    }

    public void setWheelbase(String value) {
        this.Wheelbase = value;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String value) {
        this.Year = value;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String value) {
        Remarks = value;
    }

    /**
     * Concatenates every field: text fields are wrapped in single quotes, while the ints and the
     * boolean are not, and a null text prints as the word null inside quotes. For example, an
     * untouched instance gives Vehicle{BodyStructure='null', ... GuidePrice=0, ... IsTop=false,
     * ...}. Quotes or commas inside values are not escaped, so the result is for reading, not for
     * parsing back.
     */
    @Override
    public String toString() {
        return "Vehicle{" +
                "BodyStructure='" + BodyStructure + '\'' +
                ", BrandName='" + BrandName + '\'' +
                ", CarLogo='" + CarLogo + '\'' +
                ", Color='" + Color + '\'' +
                ", ColorHex='" + ColorHex + '\'' +
                ", DetailImage='" + DetailImage + '\'' +
                ", DownPaymentStr='" + DownPaymentStr + '\'' +
                ", Drive='" + Drive + '\'' +
                ", EngineDisplacement='" + EngineDisplacement + '\'' +
                ", EnginePower='" + EnginePower + '\'' +
                ", EnvironmentalStandards='" + EnvironmentalStandards + '\'' +
                ", FuelType='" + FuelType + '\'' +
                ", Gearbox='" + Gearbox + '\'' +
                ", GuidePrice=" + GuidePrice +
                ", GuidePriceStr='" + GuidePriceStr + '\'' +
                ", IsTop=" + IsTop +
                ", MonthlyPaymentStr='" + MonthlyPaymentStr + '\'' +
                ", OfficialFuel='" + OfficialFuel + '\'' +
                ", PerviewImage='" + PerviewImage + '\'' +
                ", RetailPrice=" + RetailPrice +
                ", RetailPriceStr='" + RetailPriceStr + '\'' +
                ", SeqNo='" + SeqNo + '\'' +
                ", Status=" + Status +
                ", Torque='" + Torque + '\'' +
                ", Type='" + Type + '\'' +
                ", VehicleLevel='" + VehicleLevel + '\'' +
                ", Version='" + Version + '\'' +
                ", Volume='" + Volume + '\'' +
                ", Wheelbase='" + Wheelbase + '\'' +
                ", Year='" + Year + '\'' +
                ", Remarks='" + Remarks + '\'' +
                '}';
    }
}
