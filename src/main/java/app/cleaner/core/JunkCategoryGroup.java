/*
 * Represents one category of junk files as an expandable header row in a FlexibleAdapter list. It
 * owns the category's sub-items and a three-state check value derived from them. The adapter calls
 * createViewHolder and then bindViewHolder, which draws the icon, title, item count, summed size
 * and check box from the category string and the current state. Check box clicks pass down through
 * setChecked to every sub-item and then refresh the whole adapter, while addItem and
 * updateCheckState work the other way, recomputing checkState from the sub-items. Expansion is
 * kept in the expanded field, and the holder's expand and collapse hooks rebind the row so its
 * indicator and description follow it.
 */
package app.cleaner.core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.alasa.cn.R;
import com.valravan.cn.WifiApplication;
import com.valravan.cn.ui.accelerate.JunkDetailNewActivity;
import com.valravan.cn.ui.accelerate.ThreeStatesCheckBox;

import java.util.ArrayList;
import java.util.List;

import app.util.PermissionUtils;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.ExpandableViewHolder;

public class JunkCategoryGroup extends  AbstractFlexibleItem<JunkCategoryGroup.CategoryHolder> implements  IExpandable<JunkCategoryGroup.CategoryHolder, JunkCategoryItem>, IHeader<JunkCategoryGroup.CategoryHolder> {
    /**
     * Compared against fixed category strings in the constructor and in both switches of
     * bindViewHolder, and hashed by hashCode, so it must not be null.
     */
    public String category;
    /**
     * getSubItems hands out this same list, so additions and removals here are what the adapter
     * sees as the group's children.
     */
    public List<JunkCategoryItem> items = new ArrayList<>();
    /**
     * Consulted when a finger lifts from a check box that is not fully checked; it may be null, in
     * which case the touch is never consumed.
     */
    public Condition callback;
    /**
     * Read only for the fake system junk category, where it swaps the size text for a progress
     * bar.
     */
    public boolean systemJunkMode;

    // 2: 全选, 1: 部分选中, 0: 未选
    public int checkState = 2;

    /**
     * Starts true unless the constructor collapses the group, and is read back through isExpanded.
     */
    public boolean expanded = true;

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets values on
     * them.
     */
    public class  CategoryHolder extends ExpandableViewHolder {
        public AppCompatImageView icon;
        public TextView descView;
        public TextView sizeView;
        public AppCompatImageView indicator;
        public ThreeStatesCheckBox checkBox;

        public View descLayout;
        public TextView categoryView;
        public View divider;
        public ProgressBar progressBar;
        public CategoryHolder(View itemView, FlexibleAdapter adapter) {
            super(itemView, adapter, true);
            // The adapter has no item click listener, so the row itself toggles its expansion.
            itemView.setOnClickListener(this);
            icon = itemView.findViewById(R.id.category_icon);
            descView = itemView.findViewById(R.id.category_desc_view);
            sizeView = itemView.findViewById(R.id.category_junk_size);
            indicator = itemView.findViewById(R.id.indicator);
            checkBox = itemView.findViewById(R.id.category_junk_check);
            // Set once per holder rather than on every bind, since the color does not depend on
            // which group is shown.
            checkBox.setColor(R.color.blue_86);

            descLayout = itemView.findViewById(R.id.category_desc_layout);
            categoryView  = itemView.findViewById(R.id.category);
            divider = itemView.findViewById(R.id.divide);
            progressBar = itemView.findViewById(R.id.progress_bar);

        }

        //实现item的进入动画
        @Override
        public void scrollAnimators(@NonNull List<Animator> animatorList, int position, boolean isScrolledDown) {
            // Each row slides in from the left, starting offset by 20% of the layout manager's
            // width; for example, a 1000 px wide list starts the row at -200 and ends it at 0.
            animatorList.add(ObjectAnimator.ofFloat(itemView, "translationX", -mAdapter.getRecyclerView().getLayoutManager().getWidth() * 0.2f, 0f));
        }

        @Override
        public void expandView(int position) {
            // The super call toggles expansion, and the payload notify then makes bindViewHolder
            // redraw the indicator and description row; the notify is skipped if the adapter did
            // not actually expand the group.
            super.expandView(position);
            if (mAdapter.isExpanded(position)) {
                mAdapter.notifyItemChanged(position, true);
            }
        }

        @Override
        public void collapseView(int position) {
            // Mirrors expandView: the rebind happens only if the group really ended up collapsed.
            super.collapseView(position);
            if (!mAdapter.isExpanded(position)) {
                mAdapter.notifyItemChanged(position, true);
            }
        }
    }

    public JunkCategoryGroup(String category) {
        this.category = category;
        // These three categories start collapsed, so their sub-items stay hidden until the row is
        // tapped.
        if ("CATEGORY_AD_JUNK".equals(category) || "CATEGORY_MEMORY_JUNK".equals(category) || "CATEGORY_FAKE_SYSTEM_JUNK".equals(category)) {
            setExpanded(false);
        }
    }

    @Override
    public int getExpansionLevel() {
        // Zero marks this as a top-level group, with its sub-items one level below.
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_junk_head_category;
    }

    @Override
    public boolean equals(Object o) {
        // With identity equality, two groups with the same category stay distinct adapter items;
        // hashCode still agrees, since equal objects here are the same object.
        return this == o;
    }

    @Override
    public void bindViewHolder(final FlexibleAdapter adapter, final CategoryHolder holder, int position, List payload) {

        // isExpanded() returns expanded; the description row is shown only while the group is collapsed.
        holder.indicator.setImageResource(isExpanded() ? R.drawable.ic_expand_less:R.drawable.ic_expand_more);
        holder.descLayout.setVisibility(isExpanded() ? View.GONE: View.VISIBLE);
        // The box shows the cached checkState rather than a fresh scan of the sub-items, so it is
        // only as current as the last addItem, updateCheckState or setChecked call.
        holder.checkBox.setCheckedState(checkState);
        // Holders are reused, so the tag is reset on each bind to point the listeners at the group
        // now shown.
        holder.checkBox.setTag(this);
        holder.checkBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When an empty or partial box is released, a true result from the callback
                // consumes the touch, so the box's own touch handling never sees the release; a
                // full box always passes the touch through.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (callback != null && checkState != 2) {
                        return callback.check();
                    }
                }
                return false;
            }
        });
        holder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            @Override
            public void onStateClicked(ThreeStatesCheckBox checkBox, int state) {
                // The toast appears only when the click leaves the box empty while the first-click
                // flag is still set, and the flag is then cleared so it shows once.
                if (JunkDetailNewActivity.isFirstCheckBoxClick() && state == 0) {
                    Toast.makeText(WifiApplication.getContext(),  DensityUtil.getString(R.string.check_box_first_time_clicked_in_current_session), Toast.LENGTH_SHORT).show();
                    JunkDetailNewActivity.setFirstCheckBoxClick(false);
                }
                ((JunkCategoryGroup)checkBox.getTag()).setChecked(state == 2);
                // A full refresh rather than a single item change, because setChecked also altered
                // every sub-item row.
                adapter.notifyDataSetChanged();
                String which = "";
                // Maps the category to a short label that is sent with the checkbox-click
                // analytics event.
                switch (category) {
                    case "CATEGORY_AD_JUNK":
                        which = "AdJunk";
                        break;
                    case "CATEGORY_RESIDUAL_JUNK":
                        which = "Residual";
                        break;
                    case "CATEGORY_APP_JUNK":
                        which = "AppJunk";
                        break;
                    case "CATEGORY_MEMORY_JUNK":
                        which = "Memory";
                        break;
                    case "CATEGORY_SYSTEM_JUNK":
                        which = "SystemCache";
                        break;
                    case "CATEGORY_FAKE_SYSTEM_JUNK":
                        which = "FakeSystemCache";
                        break;
                }
                Analytics.trackEvent("Clean_DetailPage_Checkbox_Clicked", "Which", which);
            }
        });
        // Exactly one sub-item picks the singular string, while zero or several pick the plural;
        // the count is passed as the format argument.
        holder.descView.setText(WifiApplication.getContext().getString(items.size() == 1 ? R.string.item : R.string.items, items.size()));

        // Sums the sizes of all sub-items and formats the total; for example, items of 300 and 700
        // bytes give 1000.
        FileSize formatter = new FileSize(getTotalSize());
        holder.sizeView.setText(formatter.text);
        // The row at adapter position 0 hides its divider.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // Only the fake system junk case below shows the bar; a reused holder hides it first.
        holder.progressBar.setVisibility(View.GONE);

        // Picks the title and icon for each category; only the fake system junk case also changes
        // the size text or the progress bar.
        switch (category) {
            case "CATEGORY_AD_JUNK":
                holder.categoryView.setText(WifiApplication.getContext().getString(R.string.path_rule_file_cache));
                holder.icon.setImageResource(R.drawable.ic_list_ad_junk);
                break;
            case "CATEGORY_RESIDUAL_JUNK":
                holder.categoryView.setText(WifiApplication.getContext().getString(R.string.app_junk_cache_uninstall));
                holder.icon.setImageResource(R.drawable.ic_list_residual_junk);
                break;
            case "CATEGORY_APP_JUNK":
                holder.categoryView.setText(WifiApplication.getContext().getString(R.string.app_junk_cache_install));
                holder.icon.setImageResource(R.drawable.ic_list_install_app_junk);
                break;
            case "CATEGORY_MEMORY_JUNK":
                holder.categoryView.setText(WifiApplication.getContext().getString(R.string.memory));
                holder.icon.setImageResource(R.drawable.ic_list_memory_junk);
                break;
            case "CATEGORY_SYSTEM_JUNK":
                holder.categoryView.setText(WifiApplication.getContext().getString(R.string.system_junk));
                holder.icon.setImageResource(R.drawable.ic_list_system_junk);
                break;
            case "CATEGORY_FAKE_SYSTEM_JUNK":

                // While in system junk mode the size is blanked and the progress bar is shown in
                // its place.
                if(systemJunkMode){
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.sizeView.setText("");
                    holder.categoryView.setText(WifiApplication.getContext().getString(R.string.system_junk));
                    holder.icon.setImageResource(R.drawable.ic_list_system_junk);
                } else {
                    // If any of the three permission checks fails, the size text is replaced by an
                    // explanatory string; when all pass, the formatted total set earlier stays.
                    if (!PermissionUtils.isPermissionGranted() || !PermissionUtils.isAccessibilityEnabled() || !OverlayPermissionChecker.hasOverlayPermission()) {
                        holder.sizeView.setText(WifiApplication.getContext().getString(R.string.fake_junk_detail));
                    }
                    holder.progressBar.setVisibility(View.GONE);
                    holder.categoryView.setText(WifiApplication.getContext().getString(R.string.system_junk));
                    holder.icon.setImageResource(R.drawable.ic_list_system_junk);

                }
                break;
        }

    }

    @Override
    public CategoryHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // The adapter inflates getLayoutRes() unattached; the parent only gives layout parameters.
        return new CategoryHolder(view, adapter);
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    public void setCallback(Condition callback) {
        this.callback = callback;
    }

    public void setSystemJunkMode(boolean systemJunkMode) {
        this.systemJunkMode = systemJunkMode;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }


    @Override
    public List<JunkCategoryItem> getSubItems() {
        return items;
    }

    public void addItem(JunkCategoryItem item) {
        items.add(item);
        // Recomputes the group state from scratch over all sub-items, including the new one, in
        // the same way updateCheckState does.
        checkState = 2;
        boolean hasCheckedItem = false;
        for (JunkCategoryItem subItem : items) {
            if (subItem.getCheckState() == 2) {
                hasCheckedItem = true;
            } else {
                checkState = 1;
            }
        }

        if (!hasCheckedItem) {
            checkState = 0;
        }

    }

    public void removeItem(JunkCategoryItem item) {
        // Only removes the sub-item; checkState changes only after a later updateCheckState, and
        // the shown size only on the next bind.
        items.remove(item);
    }

    public long getTotalSize() {
        long result = 0;
        for (JunkCategoryItem item : items) {
            result += item.getSize();
        }
        return result;
    }

    public void updateCheckState() {
        // Starts at full and drops to partial at the first sub-item that is not fully checked; if
        // none was fully checked it ends at empty. For example, states 2 and 0 give 1, states 2
        // and 2 give 2, and states 1 and 1 give 0, because partial children do not count as
        // checked; an empty list gives 0.
        checkState = 2;
        boolean hasCheckedItem = false;
        for (JunkCategoryItem subItem : items) {
            if (subItem.getCheckState() == 2) {
                hasCheckedItem = true;
            } else {
                checkState = 1;
            }
        }
        if (!hasCheckedItem) {
            checkState = 0;
        }
    }

    public void setChecked(boolean checked) {
        // Sets the group's state and pushes the same value to every sub-item, so the group is
        // never left partial after this call.
        checkState = checked?2:0;
        for (JunkCategoryItem item : items) {
            item.setChecked(checked);
        }
    }

    @Override
    public int hashCode() {
        // Hashes by category, so groups with equal categories share a hash bucket while equals
        // still tells them apart.
        return category.hashCode();
    }
}
