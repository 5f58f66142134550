/*
 * Contract for an entrance view: show, hide and reset it, set its two label texts, attach a
 * listener, and expose its underlying View.
 */
package app.cleaner.core;

import android.view.View;

/**
 * 定义了入口的功能属性，比如标签以及视图事件传递
 * */
public interface EntranceView {
    public void show();
    public void hide();
    public void reset();

    public void setEntranceListener(EntranceListener listener);
    public void setLabelTitle(CharSequence title);
    public void setLabelSubtitle(CharSequence subtitle);
    public View getEntranceView();
}
