package app.cleaner.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alasa.cn.R;
import com.valravan.cn.ui.accelerate.JunkWrapper;
import com.valravan.cn.ui.accelerate.ThreeStatesCheckBox;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.viewholders.ExpandableViewHolder;

/**
 * A row under a category group of the detail list: one app's caches (its children), the system
 * caches, or a single junk of its own (a residual, ad or memory row). Its check box is all, part
 * or none checked as its junk is marked.
 */
public class JunkCategoryItem extends AbstractFlexibleItem<JunkCategoryItem.ItemHolder>
        implements IExpandable<JunkCategoryItem.ItemHolder, JunkChildItem> {

    public Context context;
    public String category;
    public List<JunkChildItem> items = new ArrayList<>();
    public JunkWrapper junkWrapper;
    public JunkCategoryGroup parent;
    public JunkCallback callback;
    public boolean expanded;

    public class ItemHolder extends ExpandableViewHolder {
        public AppCompatImageView icon;
        public TextView descView;
        public TextView sizeView;
        public ThreeStatesCheckBox checkBox;

        public ItemHolder(View itemView, FlexibleAdapter adapter) {
            super(itemView, adapter);
            icon = itemView.findViewById(R.id.junk_icon);
            descView = itemView.findViewById(R.id.junk_desc_view);
            sizeView = itemView.findViewById(R.id.junk_size);
            checkBox = itemView.findViewById(R.id.junk_check);
            // A tap on the row opens or closes its children.
            itemView.setOnClickListener(this);
        }
    }

    public JunkCategoryItem(Context context, String category) {
        this.context = context;
        this.category = category;
    }

    public void addChild(JunkChildItem child) {
        items.add(child);
    }

    public List<JunkChildItem> getItems() {
        return items;
    }

    @Override
    public List<JunkChildItem> getSubItems() {
        return items;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getExpansionLevel() {
        return 1;
    }

    public JunkWrapper getJunkWrapper() {
        return junkWrapper;
    }

    public void setJunkWrapper(JunkWrapper junkWrapper) {
        this.junkWrapper = junkWrapper;
    }

    /**
     * Sets the group this row belongs to, whose check state follows the rows'.
     */
    public void setParent(JunkCategoryGroup parent) {
        this.parent = parent;
    }

    public void setCallback(JunkCallback callback) {
        this.callback = callback;
    }

    /**
     * 2 when all its junk is marked, 1 when part is, 0 when none is.
     */
    public int getCheckState() {
        if (items.isEmpty()) {
            return junkWrapper != null && junkWrapper.isMarked() ? 2 : 0;
        }
        int checked = 0;
        for (JunkChildItem child : items) {
            if (child.isChecked()) {
                checked++;
            }
        }
        return checked == items.size() ? 2 : (checked == 0 ? 0 : 1);
    }

    public void setChecked(boolean checked) {
        if (items.isEmpty()) {
            if (junkWrapper != null) {
                junkWrapper.setMarked(checked);
            }
            return;
        }
        for (JunkChildItem child : items) {
            child.setChecked(checked);
        }
    }

    public long getSize() {
        if (items.isEmpty()) {
            return junkWrapper == null ? 0 : junkWrapper.getSize();
        }
        long size = 0;
        for (JunkChildItem child : items) {
            size += child.getSize();
        }
        return size;
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.junk_clean_item_layout;
    }

    @Override
    public ItemHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ItemHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(final FlexibleAdapter adapter, ItemHolder holder, int position, List payloads) {
        holder.sizeView.setText(new FileSize(getSize()).text);
        switch (category) {
            case "CATEGORY_SYSTEM_JUNK":
                holder.icon.setImageResource(R.drawable.ic_list_system_junk);
                holder.descView.setText(context.getString(R.string.system_junk));
                break;
            case "CATEGORY_APK_JUNK":
                holder.icon.setImageResource(R.drawable.ic_list_fold_junk);
                holder.descView.setText(context.getString(R.string.apk_junk));
                break;
            case "CATEGORY_AD_JUNK":
                holder.icon.setImageResource(R.drawable.ic_list_ad_junk);
                holder.descView.setText(junkWrapper.getDescription());
                break;
            case "CATEGORY_MEMORY_JUNK":
                holder.icon.setImageResource(R.drawable.ic_list_memory_junk);
                holder.descView.setText(junkWrapper.getDescription());
                break;
            case "CATEGORY_RESIDUAL_JUNK":
                holder.icon.setImageResource(R.drawable.ic_list_residual_junk);
                holder.descView.setText(junkWrapper.getDescription());
                break;
            default:
                holder.icon.setImageResource(R.drawable.ic_list_install_app_junk);
                holder.descView.setText(junkWrapper.getDescription());
                break;
        }
        holder.checkBox.setCheckedState(getCheckState());
        holder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            @Override
            public void onStateClicked(ThreeStatesCheckBox checkBox, int checkedState) {
                setChecked(checkedState == 2);
                if (parent != null) {
                    parent.updateCheckState();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
