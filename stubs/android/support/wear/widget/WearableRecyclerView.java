// Stand-in for com.android.support:wear's WearableRecyclerView, which no registry serves: a plain
// RecyclerView without curved layout.
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WearableRecyclerView extends RecyclerView {

    /**
     * attrs reach only RecyclerView here. The library's WearableRecyclerView also reads its own
     * attributes from them, such as circular scrolling and edge-item centering, and those have no
     * effect in this stub.
     */
    public WearableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
