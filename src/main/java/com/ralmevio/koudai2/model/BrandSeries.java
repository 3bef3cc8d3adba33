/*
 * Stores one series id and name, with a public isChecked selection flag.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

public class BrandSeries implements Serializable {
    private String Id;
    private String SeriesName;
    /**
     * Starts false and is left out of toString, so printed output does not show whether the series
     * is selected.
     */
    public boolean isChecked;
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSeriesName() {
        return SeriesName;
    }

    public void setSeriesName(String seriesName) {
        SeriesName = seriesName;
    }

    @Override
    public String toString() {
        return "BrandSeries{" +
                "Id='" + Id + '\'' +
                ", SeriesName='" + SeriesName + '\'' +
                '}';
    }
}
