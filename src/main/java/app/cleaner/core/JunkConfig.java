/*
 * Reads the Application/Modules/Junk/MemoryJunk/WhetherShow flag through IRGConfig, passing false
 * as the default.
 */
package app.cleaner.core;

import com.welvanor.common.config.IRGConfig;

public class JunkConfig {

    public static boolean isMemoryJunkShown() {
        return IRGConfig.optBoolean(false, "Application", "Modules", "Junk", "MemoryJunk", "WhetherShow");
    }
}
