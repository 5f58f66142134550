package app.ui.detect;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alasa.cn.R;

import java.util.List;

public class DetectAdapter extends RecyclerView.Adapter<DetectAdapter.DetectViewHolder> {

    public boolean withDivider;

    public Context context;

    public List<DetectItem> items;

    public DetectCallback callback;

    public boolean stopped;

    public DetectAdapter(Context context, boolean withDivider, DetectCallback callback) {
        this.context = context;
        this.withDivider = withDivider;
        this.callback = callback;
    }

    public void setItems(List<DetectItem> items) {
        // A null or empty list is ignored and the previous items stay shown.
        if (items != null && items.size() > 0) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With dividers on, only the fifth row (position 4) uses the divider layout, view type 1.
        return withDivider && position == 4 ? 1 : 0;
    }

    private void rotateItemAt(int position, ImageView iconView) {
        startRotation(position, iconView);
    }

    public final Runnable createRotationTask(ImageView iconView, int position) {
        return () -> rotateItemAt(position, iconView);
    }

    @Override
    public void onBindViewHolder(@NonNull DetectViewHolder holder, int position) {
        DetectItem item = items.get(position);
        holder.contentText.setText(item.getLabel());
        holder.statusIcon.setImageResource(R.mipmap.rotate_status);
        // The action is replaced on every bind so it spins the icon of the holder now showing this
        // row.
        item.setAction(createRotationTask(holder.statusIcon, position));
        // Only the first row starts the chain; each finished animation runs the next item's
        // action. Binding position 0 again restarts it.
        if (position == 0) {
            item.getAction().run();
        }
    }

    @NonNull
    @Override
    public DetectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_detect, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_detect_with_divider, parent, false);
        }
        return new DetectViewHolder(view);
    }

    public static class DetectViewHolder extends RecyclerView.ViewHolder {

        public TextView contentText;

        public ImageView statusIcon;

        public DetectViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_detect_content);
            statusIcon = itemView.findViewById(R.id.iv_detect_status);
        }
    }

    // Spins the status icon, then starts the next item or reports completion.
    public void startRotation(int position, ImageView iconView) {
        DetectItem currentItem = items.get(position);
        // One turn of 500 ms repeated once gives two turns in 1000 ms per row.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iconView, "rotation", 0, 360);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(500);
        animator.setRepeatCount(1);
        animator.start();
        LinearInterpolator interpolator = new LinearInterpolator();
        animator.setInterpolator(interpolator);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                currentItem.setStatus(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                iconView.setImageResource(R.mipmap.detection_success_blue);
                currentItem.setStatus(2);
                // The chain ends after the last row or once stopped; completion is reported only
                // if stop() was not called.
                if ((items.size() - 1 == position || stopped)) {
                    if (!stopped) {
                        callback.onAllDetected();
                    }
                } else {
                    // Relies on the next row's action having been set by onBindViewHolder.
                    items.get(position + 1).getAction().run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public interface DetectCallback {
        void onAllDetected();
    }

    /**
     * Does not cancel a running animation; the current row still finishes, but no further row
     * starts.
     */
    public void stop() {
        stopped = true;
    }
}
