// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
// No location service exists here: the city is the system property koudai.location.city; unset,
// the location fails with a non-zero error code. The answer comes once, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AMapLocationClient {
    public static final String CITY_PROPERTY = "koudai.location.city";
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The options have no effect here: there is one answer, from the setting. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        final String city = System.getProperty(CITY_PROPERTY);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(TextUtils.isEmpty(city)
                            ? new AMapLocation(AMapLocation.ERROR_CODE_FAILURE, "") : new AMapLocation(0, city));
                }
            }
        });
    }
}
