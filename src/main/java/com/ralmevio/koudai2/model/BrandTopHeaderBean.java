/*
 * Wraps a single BrandItem; unlike the other beans in this package, it does not implement
 * Serializable.
 */
package com.ralmevio.koudai2.model;

public class BrandTopHeaderBean {
    private BrandItem brandItem;

    public BrandTopHeaderBean(BrandItem brandItem) {
        this.brandItem = brandItem;
    }

    public BrandItem getBrandItem() {
        return brandItem;
    }

    /**
     * Returns this so calls can be chained after the wrapped item is replaced.
     */
    public BrandTopHeaderBean setBrandItem(BrandItem brandItem) {
        this.brandItem = brandItem;
        return this;
    }

}
