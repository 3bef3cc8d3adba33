/*
 * Groups a title with a list of CustomItem entries, both in public fields.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomParent implements Serializable {
    public String title;
    /**
     * Starts as an empty ArrayList, so items can be added to a new instance without a null check,
     * though callers can still assign null.
     */
    public List<CustomItem> itemList = new ArrayList<>();
    @Override
    public String toString() {
        return "CustomParent{" +
                "title='" + title + '\'' +
                ", itemList=" + itemList +
                '}';
    }
}
