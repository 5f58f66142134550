package app.lib.core.feature.wifi;

import android.view.View;

/**
 * Row events as a view holder reports them: the item, its position and the row view.
 */
public interface ItemEventListener<T> {
    void onItemClick(T item, int position, View view);

    boolean onItemLongClick(T item, int position, View view);

    void onPositionBound(int itemPosition);
}
