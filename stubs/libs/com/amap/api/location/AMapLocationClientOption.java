// Stand-in for AMap's AMapLocationClientOption: the client's options; the client always reports once.
package com.amap.api.location;

public class AMapLocationClientOption {

    /**
     * The flag is ignored.
     */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }
}
