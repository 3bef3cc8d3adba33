/*
 * Holds two string values, P120 and P121, with a getter and setter for each and a toString that
 * prints both.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class ConsoleConfigInfo implements Serializable {
    private String P120;
    private String P121;

    public String getP120() {
        return P120;
    }

    public void setP120(String p120) {
        P120 = p120;
    }

    public String getP121() {
        return P121;
    }

    public void setP121(String p121) {
        P121 = p121;
    }

    @Override
    public String toString() {
        // With both fields unset this gives ConsoleConfigInfo{P120='null', P121='null'}.
        return "ConsoleConfigInfo{" +
                "P120='" + P120 + '\'' +
                ", P121='" + P121 + '\'' +
                '}';
    }
}
