package app.cleaner.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alasa.cn.R;

/**
 * The done page's entrance: a done mark with the label title and subtitle, shown at once.
 * reset() shows it and reports onEntranceShow; hide() reports onEntranceHide once it was shown,
 * and show() shows it again after a hide.
 */
public class EntranceStaticView implements EntranceView {
    public final View rootView;
    public final View markView;
    public final TextView titleView;
    public final TextView subtitleView;
    public EntranceListener listener;
    public boolean shown;

    public EntranceStaticView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_entrance, null);
        markView = rootView.findViewById(R.id.entrance_mark);
        titleView = rootView.findViewById(R.id.entrance_label_title);
        subtitleView = rootView.findViewById(R.id.entrance_label_subtitle);
        titleView.setGravity(Gravity.CENTER);
        subtitleView.setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        if (shown) {
            return;
        }
        shown = true;
        rootView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onEntranceShow();
        }
    }

    @Override
    public void hide() {
        if (!shown) {
            return;
        }
        shown = false;
        if (listener != null) {
            listener.onEntranceHide();
        }
    }

    @Override
    public void reset() {
        shown = false;
        markView.setAlpha(1f);
        markView.setScaleX(1f);
        markView.setScaleY(1f);
        show();
    }

    @Override
    public void setEntranceListener(EntranceListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLabelTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setLabelSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public View getEntranceView() {
        return rootView;
    }
}
