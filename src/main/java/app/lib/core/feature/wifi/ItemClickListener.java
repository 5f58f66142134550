package app.lib.core.feature.wifi;

public interface ItemClickListener<T> extends BaseItemListener {
    void onItemClick(T item);
}
