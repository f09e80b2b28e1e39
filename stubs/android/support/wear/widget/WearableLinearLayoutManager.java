// Stand-in for com.android.support:wear's WearableLinearLayoutManager, which no registry serves: a
// plain vertical LinearLayoutManager.
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class WearableLinearLayoutManager extends LinearLayoutManager {

    public WearableLinearLayoutManager(Context context) {
        super(context);
    }
}
