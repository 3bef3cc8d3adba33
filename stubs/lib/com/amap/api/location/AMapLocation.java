// Stand-in for the AMap location SDK (see AMapLocationClient): one location answer.
package com.amap.api.location;

public class AMapLocation {
    static final int ERROR_CODE_FAILURE = 8;
    private final int errorCode;
    private final String city;

    AMapLocation(int errorCode, String city) {
        this.errorCode = errorCode;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
