/*
 * Groups area items into a hot list and a normal list. Setters keep the caller's list objects and
 * getters return those same objects, so changing a returned list changes this object.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;
import java.util.List;

public class VehicleArea implements Serializable {

    private List<AreaItem> HotAreas;
    private List<AreaItem> NormalAreas;

    public List<AreaItem> getHotAreas() {
        return HotAreas;
    }

    public void setHotAreas(List<AreaItem> HotAreas) {
        this.HotAreas = HotAreas;
    }

    public List<AreaItem> getNormalAreas() {
        return NormalAreas;
    }

    public void setNormalAreas(List<AreaItem> NormalAreas) {
        this.NormalAreas = NormalAreas;
    }
}
