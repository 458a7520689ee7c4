// Stand-in for AMap's AMapLocationClient: no network fix here; reports the location given by System properties amap.lat/amap.lng (and amap.city, amap.adcode, amap.address), else errorCode 12.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final long INTERVAL_MS = 2000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable reportTask = this::report;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Reports on the main looper: once with setOnceLocation(true), else every 2 s. */
    public void startLocation() {
        main.removeCallbacks(reportTask);
        main.post(reportTask);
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
        if (listener != null) {
            listener.onLocationChanged(location);
        }
        if (!option.isOnceLocation()) {
            main.postDelayed(reportTask, INTERVAL_MS);
        }
    }
}
