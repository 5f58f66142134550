package app.lib.core.feature.wifi;

public interface ItemLongClickListener<T> extends BaseItemListener {
    void onItemLongClick(T item);
}
