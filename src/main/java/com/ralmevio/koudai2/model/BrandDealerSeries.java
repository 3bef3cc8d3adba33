/*
 * Groups a dealer id and name with a list of BrandSeries, and prints all three through toString.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;
import java.util.List;

public class BrandDealerSeries implements Serializable {
    private String Id;
    private String DealerName;
    /**
     * The setter stores the caller's list reference and the getter hands the same reference back,
     * so a change made through either side shows in this object.
     */
    private List<BrandSeries> Series;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDealerName() {
        return DealerName;
    }

    public void setDealerName(String dealerName) {
        DealerName = dealerName;
    }

    public List<BrandSeries> getSeries() {
        return Series;
    }

    public void setSeries(List<BrandSeries> series) {
        Series = series;
    }

    @Override
    public String toString() {
        // The Series list prints through each BrandSeries toString, which leaves out that series'
        // isChecked flag.
        return "BrandDealerSeries{" +
                "Id='" + Id + '\'' +
                ", DealerName='" + DealerName + '\'' +
                ", Series=" + Series +
                '}';
    }
}
