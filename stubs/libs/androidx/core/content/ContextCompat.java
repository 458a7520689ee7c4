// Stand-in for androidx.core's ContextCompat: colors, drawables and permission checks through the framework Context.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Process;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class ContextCompat {

    public static int getColor(@NonNull Context context, @ColorRes int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        return context.getDrawable(id);
    }

    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
