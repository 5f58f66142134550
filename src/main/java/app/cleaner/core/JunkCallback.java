package app.cleaner.core;

import com.valravan.cn.ui.accelerate.JunkWrapper;

/**
 * Hears that a JunkWrapper was removed from its list.
 */
public interface JunkCallback {
    void onJunkRemoved(JunkWrapper cacheJunk);
}
