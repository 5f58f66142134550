package app.cleaner.core;

import com.valravan.cn.ui.accelerate.JunkWrapper;

/**
 * Receives a JunkWrapper through onResult.
 */
public interface JunkCallback {
    void onResult(JunkWrapper cacheJunk);
}
