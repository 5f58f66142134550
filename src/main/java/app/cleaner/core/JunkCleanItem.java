package app.cleaner.core;

import android.animation.Animator;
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

/**
 * List item for one junk category. Equality is by identity, so two items with the same type stay
 * separate entries.
 */
public class JunkCleanItem extends e.a.a.h.a<JunkCleanItem.JunkViewHolder> {

    public long size;
    public String type;
    public JunkWrapper junkInfo;

    public JunkCleanItem(String type){
        this.type = type;
    }

    // Layout resource of this item
    @Override
    public int d() {
        return R.layout.junk_clean_item_layout;
    }

    @Override
    public int hashCode() {
        // The hash follows the wrapper once one is set, and the type string before that, so type
        // must be non-null until then.
        if (junkInfo == null){
            return type.hashCode();
        }
        return junkInfo.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    // Binds size, icon and the description matching the junk type
    @Override
    public void l(e.a.a.b adapter, JunkViewHolder holder, int position, List payloads) {
        JunkSizeFormatter sizeFormatter = new JunkSizeFormatter(size);
        holder.sizeView.setText(sizeFormatter.text);
        // Reset the icon first because holders are reused. Only SYSTEM_JUNK loads a per-package
        // icon over this default.
        holder.icon.setImageResource(R.drawable.ic_list_fold_junk);
        switch (type){
            // This case reads junkInfo, so setJunkWrapper must have been called before binding.
            case "SYSTEM_JUNK": {
                holder.descView.setText(junkInfo.getDescription());
                AppIconLoader.createIconRequest(WifiApplication.getContext())
                        .o(junkInfo.getPackageName())
                        .m(holder.icon);
            }
            break;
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
    public JunkViewHolder k(e.a.a.b adapter, LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout params and the view is returned
        // unattached.
        View itemView = inflater.inflate(d(), parent, false);
        return new JunkViewHolder(itemView, adapter);
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }


    /**
     * Copies the wrapper's size into size, overwriting any earlier setSize. A null wrapper throws
     * here.
     */
    public void setJunkWrapper(JunkWrapper junkInfo){
        this.junkInfo = junkInfo;
        this.size = junkInfo.getSize();
    }

    public class JunkViewHolder extends e.a.b.c {

        public TextView descView;
        public TextView sizeView;
        public AppCompatImageView icon;

        public JunkViewHolder(View itemView, e.a.a.b adapter) {
            super(itemView, adapter);
            icon = itemView.findViewById(R.id.junk_icon);
            descView = itemView.findViewById(R.id.junk_desc_view);
            sizeView = itemView.findViewById(R.id.junk_size);
        }

        @Override
        public float P() {
            return AppLockUtils.dpToPx(4);
        }

        @Override
        public void Q(@NonNull List<Animator> animatorList, int position, boolean isScrolledDown) {

            e.a.a.g.a.b(animatorList, itemView, u.k(), 0.2f);
        }
    }
}
