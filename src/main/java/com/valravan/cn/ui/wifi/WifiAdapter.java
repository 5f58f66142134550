/*
 * Feeds a RecyclerView with WifiNetwork rows, one row per network. onBindViewHolder picks the
 * signal icon from the RSSI band and styles the name, status, lock and divider. WifiViewHolder
 * forwards clicks to one shared ItemEventListener. setListener fills the click or long-click slot,
 * and that listener reads both slots when an event fires, so listeners set later still take
 * effect.
 */
package com.valravan.cn.ui.wifi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alasa.cn.R;

import app.util.ScreenUtils;
import app.util.SsidUtils;
import app.wifi.connect.WifiNetwork;
import app.lib.core.feature.wifi.BaseItemListener;
import app.lib.core.feature.wifi.ItemEventListener;
import app.lib.core.feature.wifi.ItemClickListener;
import app.lib.core.feature.wifi.ItemLongClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for WifiNetwork rows. It copies the list it is given and sets signal, lock, status and
 * divider per row.
 */
public class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.WifiViewHolder> {

    public Context context;
    /**
     * The weak reference is read straight away into context, so the context field holds the same
     * object that was passed in.
     */
    public WeakReference<Context> contextRef;

    public List<WifiNetwork> items = new ArrayList<>();
    public int selectedPosition = -1;

    public ItemClickListener<WifiNetwork> clickListener;
    public ItemLongClickListener<WifiNetwork> longClickListener;
    public ItemEventListener<WifiNetwork> internalListener;

    /**
     * These two fields bound getItemCount. With the defaults of 0 and Integer.MAX_VALUE, the count
     * is simply items.size().
     */
    public int minCount = 0;
    public int maxCount = Integer.MAX_VALUE;

    public WifiAdapter(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.context = contextRef.get();
    }

    public void updateItems(List<WifiNetwork> items) {
        // A null list keeps the current rows but still triggers a refresh.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        int size = minCount;
        // When there are at least minCount items, the size is capped at maxCount. With 5 items and
        // maxCount 3, the result is 3. With fewer items than minCount, the result is minCount.
        if (items.size() >= minCount) {
            size = maxCount;
            if (items.size() <= maxCount) {
                size = items.size();
            }
        }
        return size;
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        // onCreateViewHolder ignores viewType.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
        WifiNetwork wifiItem = items.get(position);
        int rssi = wifiItem.getRssi();
        // RSSI 0 to -50 maps to three bars, -51 to -70 to two, and -71 to -100 to one. For
        // example, -65 gives two bars. Values above 0 or below -100 leave the icon from the
        // holder's previous binding. The "_conn" icon is used when the SSID is non-empty.
        if (rssi <= 0 && rssi >= -50) {
            //信号强
            holder.signalView.setImageResource(
                    SsidUtils.isEmptyOrNull(wifiItem.getSsid()) ? R.mipmap.wifi_signal_three : R.mipmap.wifi_signal_three_conn
            );
        } else if (rssi < -50 && rssi >= -70) {
            //信号中
            holder.signalView.setImageResource(
                    SsidUtils.isEmptyOrNull(wifiItem.getSsid()) ? R.mipmap.wifi_signal_two : R.mipmap.wifi_signal_two_conn
            );
        } else if (rssi < -70 && rssi >= -100) {
            //信号弱
            holder.signalView.setImageResource(
                    SsidUtils.isEmptyOrNull(wifiItem.getSsid()) ? R.mipmap.wifi_signal_one : R.mipmap.wifi_signal_one_conn
            );
        }
        if(!SsidUtils.isEmptyOrNull(wifiItem.getSsid())){
            ScreenUtils.showView(holder.statusView);
            holder.statusView.setText(wifiItem.getStatusText());
            holder.statusView.setTextColor(context.getResources().getColor(R.color.blue_e8));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.blue_e8));
        }else {
            ScreenUtils.hideView(holder.statusView);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black_333));
        }
        // The last row is judged by getItemCount rather than items.size(), so a maxCount cap also
        // hides the divider on the last shown row.
        if(getItemCount()-1==position){
            ScreenUtils.hideView(holder.dividerView);
        }else {
            ScreenUtils.showView(holder.dividerView);
        }
        // The lock shows only for secured networks that are not connected. Saved ones get the
        // unlock icon.
        if(wifiItem.isSecured()&&!wifiItem.isConnected()){
            ScreenUtils.showView(holder.lockView);
            holder.lockView.setImageResource(
                    wifiItem.isSaved() ? R.mipmap.wifi_unlock : R.mipmap.wifi_lock
            );
        }else {
            ScreenUtils.hideView(holder.lockView);
        }
        holder.nameView.setText(wifiItem.name());
        holder.bind(items.get(position), position, items.size(), internalListener);
    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This cast requires the context given to the constructor to be an Activity.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.item_wifi, parent, false);
        WifiViewHolder holder = new WifiViewHolder(view);

        return holder;
    }

    public void setListener(BaseItemListener listener) {
        if (listener == null) {
            return;
        }

        // Only one branch runs, so a listener that is both kinds is stored only as the click
        // listener.
        if (listener instanceof ItemClickListener) {
            clickListener = (ItemClickListener<WifiNetwork>) listener;
        } else if (listener instanceof ItemLongClickListener) {
            longClickListener = (ItemLongClickListener<WifiNetwork>) listener;
        }

        if (internalListener == null) {
            internalListener = new ItemEventListener<WifiNetwork>() {
                @Override
                public void onItemClick(WifiNetwork item, int position, View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(item);
                    }
                }

                @Override
                public boolean onItemLongClick(WifiNetwork item, int position, View view) {

                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(item);
                    }

                    // Always returns false, so long presses are never reported as consumed.
                    return false;
                }

                @Override
                public void onPositionBound(int itemPosition) {
                    // Only the first reported position is kept. After that, selectedPosition stays
                    // put until it is set back to -1.
                    if (selectedPosition == -1) {
                        selectedPosition = itemPosition;
                    }
                }
            };
        }
    }

    public static class WifiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public WifiNetwork item;

        public int position;

        public ItemEventListener<WifiNetwork> listener;
        public TextView nameView,statusView;
        public ImageView lockView,signalView;
        public View dividerView;

        public WifiViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

            nameView=view.findViewById(R.id.tv_name);
            statusView=view.findViewById(R.id.tv_desc);
            lockView=view.findViewById(R.id.iv_wifi_lock);
            signalView=view.findViewById(R.id.iv_wifi_signal);
            dividerView=view.findViewById(R.id.view_line);
            // This later lookup replaces the tv_desc view, so statusView refers to
            // R.id.tv_connect_status.
            statusView=view.findViewById(R.id.tv_connect_status);
        }

        public void bind(WifiNetwork network, int position, int count, ItemEventListener<WifiNetwork> listener) {
            // The listener and position are stored before the null check, so a null network keeps
            // the item from the previous binding for later clicks.
            this.listener = listener;
            this.position = position;

            if (network == null) {
                return;
            }

            this.item = network;

            if(listener!=null) {
                listener.onPositionBound(findPosition(item));
            }
        }

        public int findPosition(WifiNetwork item) {
            return -1;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(item, position, v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                return listener.onItemLongClick(item, position, v);
            }
            return false;
        }
    }

}
