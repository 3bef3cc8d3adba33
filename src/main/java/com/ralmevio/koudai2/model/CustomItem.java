/*
 * Pairs a public key string with a public value string; both start null, and toString prints them
 * in quotes.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class CustomItem implements Serializable {
    public String key;
    public String value;

    @Override
    public String toString() {
        return "CustomItem{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
