// Stand-in for Walle's WalleChannelReader: no APK channel block exists on this host, so there is no channel.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    public static String getChannel(Context context) {
        // Always null here; Walle reads it from the APK.
        return null;
    }

    public static String get(Context context, String key) {
        return null;
    }
}
