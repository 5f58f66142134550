/*
 * Represents one junk category row in a FlexibleAdapter list. It holds a byte size, a type string
 * and, optionally, a JunkWrapper. When bound, it writes the formatted size, a default icon and a
 * type-specific description into its holder. For SYSTEM_JUNK the description and icon come from
 * the wrapper, so setJunkWrapper must be called before that row is bound. The nested holder looks
 * up its three views once and supplies the activation elevation and a slide-in scroll animation.
 */
package app.cleaner.core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.alasa.cn.R;
import com.valravan.cn.WifiApplication;
import com.valravan.cn.ui.accelerate.JunkWrapper;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

public class JunkCleanItem extends AbstractFlexibleItem<JunkCleanItem.JunkViewHolder> {

    /**
     * Byte count shown in the row; setJunkWrapper overwrites it with the wrapper's size.
     */
    public long size;
    /**
     * Selects the description branch in bindViewHolder; a value matching no case leaves the
     * description text as the layout or an earlier bind left it.
     */
    public String type;
    public JunkWrapper junkInfo;

    public JunkCleanItem(String type){
        this.type = type;
    }

    // Layout resource of this item
    @Override
    public int getLayoutRes() {
        return R.layout.junk_clean_item_layout;
    }

    @Override
    public int hashCode() {
        // Without a wrapper, items of the same type share a hash code; equals still keeps them
        // apart.
        if (junkInfo == null){
            return type.hashCode();
        }
        return junkInfo.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Identity equality means two items with the same type and size are still separate entries
        // to the adapter.
        return this == obj;
    }

    // Binds size, icon and the description matching the junk type
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, JunkViewHolder holder, int position, List payloads) {
        // The size is formatted by FileSize and its text is shown as-is.
        FileSize sizeFormatter = new FileSize(size);
        holder.sizeView.setText(sizeFormatter.text);
        // The fold-junk drawable is the default; only the SYSTEM_JUNK branch asks the loader to
        // replace it with the package's icon.
        holder.icon.setImageResource(R.drawable.ic_list_fold_junk);
        switch (type){
            case "SYSTEM_JUNK": {
                holder.descView.setText(junkInfo.getDescription());
                AppIconLoader.createIconRequest(WifiApplication.getContext())
                        .load(junkInfo.getPackageName())
                        .into(holder.icon);
            }
            break;
            // Each remaining type gets a fixed string resource and keeps the default icon.
            case "APP_JUNK":
                holder.descView.setText(WifiApplication.getContext().getString(R.string.app_junk_cache_install));
                break;
            case "APK_JUNK":
                holder.descView.setText(WifiApplication.getContext().getString(R.string.apk_junk));
                break;
            case "RESIDUAL_JUNK":
                holder.descView.setText(WifiApplication.getContext().getString(R.string.app_junk_cache_uninstall));
                break;
            case "AD_JUNK":
                holder.descView.setText(WifiApplication.getContext().getString(R.string.path_rule_file_cache));
                break;
            case "MEMORY_JUNK":
                holder.descView.setText(WifiApplication.getContext().getString(R.string.memory));
                break;
        }
    }

    // Creates the view holder for this item
    @Override
    public JunkViewHolder createViewHolder(View itemView, FlexibleAdapter adapter) {
        // The adapter inflates getLayoutRes() unattached; the parent only gives layout params.
        return new JunkViewHolder(itemView, adapter);
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }


    public void setJunkWrapper(JunkWrapper junkInfo){
        this.junkInfo = junkInfo;
        // Copying the size here means a later setSize still overrides it, while an earlier setSize
        // is lost.
        this.size = junkInfo.getSize();
    }

    public class JunkViewHolder extends FlexibleViewHolder {

        public TextView descView;
        public TextView sizeView;
        public AppCompatImageView icon;

        public JunkViewHolder(View itemView, FlexibleAdapter adapter) {
            super(itemView, adapter);
            icon = itemView.findViewById(R.id.junk_icon);
            descView = itemView.findViewById(R.id.junk_desc_view);
            sizeView = itemView.findViewById(R.id.junk_size);
        }

        @Override
        public float getActivationElevation() {
            // 4 dp converted to pixels, used as the elevation while the item is activated.
            return DensityUtil.dpToPx(4);
        }

        @Override
        public void scrollAnimators(@NonNull List<Animator> animatorList, int position, boolean isScrolledDown) {

            // Example: with a layout manager width of 1000 px, a row slides from x = -200 to 0 as
            // it scrolls into view.
            animatorList.add(ObjectAnimator.ofFloat(itemView, "translationX", -mAdapter.getRecyclerView().getLayoutManager().getWidth() * 0.2f, 0f));
        }
    }
}
