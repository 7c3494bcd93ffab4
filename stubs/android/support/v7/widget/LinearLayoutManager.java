// Stand-in for the support library's LinearLayoutManager: rows stacked vertically (the RecyclerView stand-in lays them out).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
