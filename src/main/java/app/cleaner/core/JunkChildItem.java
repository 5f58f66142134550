package app.cleaner.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alasa.cn.R;
import com.valravan.cn.ui.accelerate.JunkWrapper;
import com.valravan.cn.ui.accelerate.ThreeStatesCheckBox;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * One junk under a row of the detail list; checking it marks its junk for cleaning.
 */
public class JunkChildItem extends AbstractFlexibleItem<JunkChildItem.ChildHolder> {

    public Context context;
    public JunkWrapper junkWrapper;
    public JunkCategoryItem parent;
    public JunkCallback callback;

    public class ChildHolder extends FlexibleViewHolder {
        public AppCompatImageView icon;
        public TextView descView;
        public TextView sizeView;
        public ThreeStatesCheckBox checkBox;

        public ChildHolder(View itemView, FlexibleAdapter adapter) {
            super(itemView, adapter);
            icon = itemView.findViewById(R.id.junk_icon);
            descView = itemView.findViewById(R.id.junk_desc_view);
            sizeView = itemView.findViewById(R.id.junk_size);
            checkBox = itemView.findViewById(R.id.junk_check);
        }
    }

    public JunkChildItem(Context context, JunkWrapper junkWrapper) {
        this.context = context;
        this.junkWrapper = junkWrapper;
    }

    public void setCallback(JunkCallback callback) {
        this.callback = callback;
    }

    public void setParent(JunkCategoryItem parent) {
        this.parent = parent;
    }

    public boolean isChecked() {
        return junkWrapper.isMarked();
    }

    public void setChecked(boolean checked) {
        junkWrapper.setMarked(checked);
    }

    public long getSize() {
        return junkWrapper.getSize();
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
        return R.layout.junk_clean_child_layout;
    }

    @Override
    public ChildHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ChildHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(final FlexibleAdapter adapter, ChildHolder holder, int position, List payloads) {
        holder.icon.setImageResource(R.drawable.ic_list_fold_junk);
        holder.descView.setText(junkWrapper.getDescription());
        holder.sizeView.setText(new FileSize(getSize()).text);
        holder.checkBox.setCheckedState(isChecked() ? 2 : 0);
        holder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            @Override
            public void onStateClicked(ThreeStatesCheckBox checkBox, int checkedState) {
                setChecked(checkedState == 2);
                if (parent != null && parent.parent != null) {
                    parent.parent.updateCheckState();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
