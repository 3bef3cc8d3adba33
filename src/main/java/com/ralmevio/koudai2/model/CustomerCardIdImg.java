/*
 * Holds an id and a URL for each of two sides, positive and negative, as four independent strings
 * with getters and setters; each reads null until set.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class CustomerCardIdImg implements Serializable {
    private String CardPositiveId;
    private String CardPositiveUrl;
    private String CardNegativeId;
    private String CardNegativeUrl;

    public String getCardPositiveId() {
        return CardPositiveId;
    }

    /**
     * The lower-case parameter is a distinct name from the capitalized field, so this bare
     * assignment writes the field; the other setters work the same way.
     */
    public void setCardPositiveId(String cardPositiveId) {
        CardPositiveId = cardPositiveId;
    }

    public String getCardPositiveUrl() {
        return CardPositiveUrl;
    }

    public void setCardPositiveUrl(String cardPositiveUrl) {
        CardPositiveUrl = cardPositiveUrl;
    }

    public String getCardNegativeId() {
        return CardNegativeId;
    }

    public void setCardNegativeId(String cardNegativeId) {
        CardNegativeId = cardNegativeId;
    }

    public String getCardNegativeUrl() {
        return CardNegativeUrl;
    }

    public void setCardNegativeUrl(String cardNegativeUrl) {
        CardNegativeUrl = cardNegativeUrl;
    }
}
