/*
 * Pairs an id and a name, both null until set, with a public isChecked flag that has no accessor
 * and starts false.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class FeedbackType implements Serializable {
    private String Id;
    private String Name;
    public boolean isChecked;//是否选择

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
