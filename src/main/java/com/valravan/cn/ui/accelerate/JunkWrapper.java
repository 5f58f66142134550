/*
 * Parcelable description of one junk item, giving its package, path, category, description and
 * size, plus a mark that selects it for cleaning.
 */
package com.valravan.cn.ui.accelerate;

import android.os.Parcelable;

/**
 * 垃圾的封装
 */
public abstract class JunkWrapper implements Parcelable {

    /**
     * Items start marked, so each is selected by default.
     */
    public boolean marked = true;

    @Override
    public int hashCode() {
        // The hash uses only category plus package name, so path and size do not affect it.
        return (getCategory() + getPackageName()).hashCode();
    }

    public abstract String getPackageName();

    public abstract String getPath();

    /**
     * 垃圾类型
     */
    public abstract String getCategory();

    /**
     * 获取垃圾描述
     */
    public abstract String getDescription();

    public abstract long getSize();

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }
}
