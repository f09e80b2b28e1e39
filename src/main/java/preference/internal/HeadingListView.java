/*
 * Lays out a heading TextView above a WearableListView, both found by id after inflation, and
 * moves the heading up as the list scrolls. It registers itself as the list's scroll listener, and
 * of the callbacks it acts only on absolute scroll changes. On round screens it centres the
 * heading and adds padding once; on others it aligns the heading to the start.
 */
package preference.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowInsets;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wear.preference.resources.R;

public class HeadingListView extends RelativeLayout implements WearableListView.OnScrollListener {

    TextView headingView;
    WearableListView listView;
    /**
     * Without this flag, each inset pass would double the heading's top padding again, because the
     * padding is read from the heading itself.
     */
    boolean paddingApplied = false;

    public HeadingListView(Context context) {
        super(context);
    }

    public HeadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeadingListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        headingView = findViewById(R.id.heading);
        listView = findViewById(android.R.id.list);
        // Both children must exist under these ids: the listener is added to listView without a
        // check.
        listView.addOnScrollListener(this);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (insets.isRound()) {
            headingView.setGravity(Gravity.CENTER_HORIZONTAL);
            if (!paddingApplied) {
                // The heading's current top padding is the unit. Example: 8 px gives the heading
                // 8, 16, 8, 8 and the list 8 px on each side.
                int padding = headingView.getPaddingTop();
                headingView.setPadding(padding, 2 * padding, padding, padding);
                listView.setPadding(padding, 0, padding, 0);
                paddingApplied = true;
            }
        } else {
            // Only the gravity changes here; padding applied earlier for a round screen stays.
            headingView.setGravity(Gravity.START);
        }
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public void onScroll(int scroll) {
        // do nothing
    }

    @Override
    public void onAbsoluteScrollChange(int scroll) {
        // Positive values move the heading up by that amount. Negative values leave it at 0.
        headingView.setY(Math.min(-scroll, 0));
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // do nothing
    }

    @Override
    public void onCentralPositionChanged(int centralPosition) {
        // do nothing
    }
}
