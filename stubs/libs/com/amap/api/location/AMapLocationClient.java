// Stand-in for AMap's AMapLocationClient: no network fix here; reports once the location given by System properties amap.lat/amap.lng (and amap.city, amap.adcode, amap.address), else errorCode 12.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    /** The only option used is setOnceLocation(true), which is how this client always reports. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Reports once, on the main looper. */
    public void startLocation() {
        // Each call posts a single report and nothing follows, unlike the library, which by
        // default keeps locating at intervals until stopped.
        main.post(this::report);
    }

    private void report() {
        AMapLocation location = new AMapLocation("lbs");
        String lat = System.getProperty("amap.lat");
        String lng = System.getProperty("amap.lng");
        if (lat == null || lng == null) {
            location.setErrorCode(12);
            location.setErrorInfo("定位失败：没有定位来源（未设置 amap.lat / amap.lng）");
        } else {
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lng));
            location.setCity(System.getProperty("amap.city"));
            location.setAdCode(System.getProperty("amap.adcode"));
            location.setAddress(System.getProperty("amap.address"));
        }
        listener.onLocationChanged(location);
    }
}
