// Stand-in for QMUI's QMUIPopups: factory of QMUIPopup.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;

public class QMUIPopups {

    public static QMUIPopup popup(Context context, int width) {
        return new QMUIPopup(context, width);
    }
}
