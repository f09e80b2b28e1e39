// Stand-in for the Wearable Support Library's WearableListView, which no registry serves: a vertical
// RecyclerView that reports its scrolling to WearableListView.OnScrollListener.
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WearableListView extends RecyclerView {

    public interface OnScrollListener {
        void onScroll(int scroll);

        void onAbsoluteScrollChange(int scroll);

        void onScrollStateChanged(int scrollState);

        void onCentralPositionChanged(int centralPosition);
    }

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows scroll freely under a plain LinearLayoutManager. The library's WearableListView
        // instead snaps the nearest row to the centre, so scroll offsets and central positions can
        // differ from it.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void addOnScrollListener(final OnScrollListener listener) {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int centralPosition = NO_POSITION;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                listener.onScroll(dy);
                listener.onAbsoluteScrollChange(computeVerticalScrollOffset());
                int position = getChildAdapterPosition(findChildViewUnder(getWidth() / 2f, getHeight() / 2f));
                if (position != centralPosition) {
                    centralPosition = position;
                    listener.onCentralPositionChanged(position);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(newState);
            }
        });
    }
}
