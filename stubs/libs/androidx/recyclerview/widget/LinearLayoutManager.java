// Stand-in for androidx.recyclerview's LinearLayoutManager: tells the RecyclerView to stack its items top to bottom.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
