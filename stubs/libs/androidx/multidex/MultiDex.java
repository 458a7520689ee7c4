// Stand-in for androidx.multidex's MultiDex: install does nothing, as this host loads every class from one class path.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    public static void install(Context context) {
    }
}
