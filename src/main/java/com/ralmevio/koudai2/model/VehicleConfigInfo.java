/*
 * Gathers fourteen configuration sections of one vehicle, from StructureConfigInfo to
 * HighTechConfigInfo, into a single container with one object per section. Each setter stores the
 * given section object itself, and each getter hands that object back, so later changes to a
 * section object are seen through this container. A section that was never set reads as null and
 * has to be checked before use. Without a toString override, printing the container shows only the
 * class name and hash code.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared. Serializing writes every non-null section, so each section
 * class must be Serializable, as WheelConfigInfo is, or writing fails with
 * NotSerializableException.
 */
public class VehicleConfigInfo implements Serializable {

    /**
     * Each field shares its name with its type, and Java resolves an ambiguous simple name to the
     * variable first. Inside this class, an expression such as StructureConfigInfo.x is therefore
     * resolved through the field rather than the type, so reaching a type member needs the
     * package-qualified type name.
     */
    private StructureConfigInfo StructureConfigInfo;
    private EngineConfigInfo EngineConfigInfo;
    private GearboxConfigInfo GearboxConfigInfo;
    private ChassisConfigInfo ChassisConfigInfo;
    private WheelConfigInfo WheelConfigInfo;
    private SecurityConfigInfo SecurityConfigInfo;
    private ExteriorConfigInfo ExteriorConfigInfo;
    private SteeringWheelConfigInfo SteeringWheelConfigInfo;
    private ConsoleConfigInfo ConsoleConfigInfo;
    private ChairConfigInfo ChairConfigInfo;
    private MediaConfigInfo MediaConfigInfo;
    private RearviewMirrorConfigInfo RearviewMirrorConfigInfo;
    private AirConditionerConfigInfo AirConditionerConfigInfo;
    private HighTechConfigInfo HighTechConfigInfo;

    public StructureConfigInfo getStructureConfigInfo() {
        return StructureConfigInfo;
    }

    public void setStructureConfigInfo(StructureConfigInfo value) {
        this.StructureConfigInfo = value;
    }

    public EngineConfigInfo getEngineConfigInfo() {
        return EngineConfigInfo;
    }

    public void setEngineConfigInfo(EngineConfigInfo value) {
        this.EngineConfigInfo = value;
    }

    public GearboxConfigInfo getGearboxConfigInfo() {
        return GearboxConfigInfo;
    }

    public void setGearboxConfigInfo(GearboxConfigInfo value) {
        this.GearboxConfigInfo = value;
    }

    public ChassisConfigInfo getChassisConfigInfo() {
        return ChassisConfigInfo;
    }

    public void setChassisConfigInfo(ChassisConfigInfo value) {
        this.ChassisConfigInfo = value;
    }

    public WheelConfigInfo getWheelConfigInfo() {
        return WheelConfigInfo;
    }

    public void setWheelConfigInfo(WheelConfigInfo value) {
        this.WheelConfigInfo = value;
    }

    public SecurityConfigInfo getSecurityConfigInfo() {
        return SecurityConfigInfo;
    }

    public void setSecurityConfigInfo(SecurityConfigInfo value) {
        this.SecurityConfigInfo = value;
    }

    public ExteriorConfigInfo getExteriorConfigInfo() {
        return ExteriorConfigInfo;
    }

    public void setExteriorConfigInfo(ExteriorConfigInfo value) {
        this.ExteriorConfigInfo = value;
    }

    public SteeringWheelConfigInfo getSteeringWheelConfigInfo() {
        return SteeringWheelConfigInfo;
    }

    public void setSteeringWheelConfigInfo(SteeringWheelConfigInfo value) {
        this.SteeringWheelConfigInfo = value;
    }

    public ConsoleConfigInfo getConsoleConfigInfo() {
        return ConsoleConfigInfo;
    }

    public void setConsoleConfigInfo(ConsoleConfigInfo value) {
        this.ConsoleConfigInfo = value;
    }

    public ChairConfigInfo getChairConfigInfo() {
        return ChairConfigInfo;
    }

    public void setChairConfigInfo(ChairConfigInfo value) {
        this.ChairConfigInfo = value;
    }

    public MediaConfigInfo getMediaConfigInfo() {
        return MediaConfigInfo;
    }

    public void setMediaConfigInfo(MediaConfigInfo value) {
        this.MediaConfigInfo = value;
    }

    public RearviewMirrorConfigInfo getRearviewMirrorConfigInfo() {
        return RearviewMirrorConfigInfo;
    }

    public void setRearviewMirrorConfigInfo(RearviewMirrorConfigInfo value) {
        this.RearviewMirrorConfigInfo = value;
    }

    public AirConditionerConfigInfo getAirConditionerConfigInfo() {
        return AirConditionerConfigInfo;
    }

    public void setAirConditionerConfigInfo(AirConditionerConfigInfo value) {
        this.AirConditionerConfigInfo = value;
    }

    public HighTechConfigInfo getHighTechConfigInfo() {
        return HighTechConfigInfo;
    }

    public void setHighTechConfigInfo(HighTechConfigInfo value) {
        this.HighTechConfigInfo = value;
    }
}
