/*
 * Creates one shared AMap location client on first use, set for single fixes, and passes each
 * result to whichever listener was set last. Callers chain getInstance, init, setLocationListener
 * and startLocation. init must run before startLocation, since client stays null until then.
 */
package app.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德单次定位。定位客户端只创建一次；setLocationListener 会替换之前的监听，重复定位时只通知最新的调用方。
 */
public class LocationManager2 {

    private static LocationManager2 instance;
    private AMapLocationClient client;
    private AMapLocationListener listener;

    public static synchronized LocationManager2 getInstance() {
        if (instance == null) {
            instance = new LocationManager2();
        }
        return instance;
    }

    public LocationManager2 init(Context context) {
        if (client == null) {
            // Uses the application context so the long-lived singleton holds no activity.
            client = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            client.setLocationOption(option);
            // Reads the listener field at delivery time, so a listener set after init still gets
            // results, and a null listener drops them.
            client.setLocationListener(location -> {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            });
        }
        return this;
    }

    public LocationManager2 setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
        return this;
    }

    public void startLocation() {
        client.startLocation();
    }
}
