/*
 * Pairs an id with a GearboxName string, both null until set, and carries a public isChecked flag.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class Gearboxs implements Serializable {
    private String Id;
    private String GearboxName;
    /**
     * With no accessor, the flag is read and written as a field and starts false.
     */
    public boolean isChecked;//是否选择

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getGearboxName() {
        return GearboxName;
    }

    public void setGearboxName(String gearboxName) {
        GearboxName = gearboxName;
    }
}
