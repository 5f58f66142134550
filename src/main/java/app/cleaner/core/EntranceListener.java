/*
 * Callback pair through which an entrance view reports being shown and hidden.
 */
package app.cleaner.core;

/**
 * 视图入口相关的监听接口，包括显示以及隐藏事件
 */
public interface EntranceListener {
    public void onEntranceShow();

    public void onEntranceHide();
}
