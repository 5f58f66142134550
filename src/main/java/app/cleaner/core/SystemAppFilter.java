package app.cleaner.core;

import com.telnevex.device.common.IRGAppFilter;

/**
 * Builds the app filter the boost screens scan with.
 */
public class SystemAppFilter {

    /**
     * With includeSystem false, system apps are left out.
     */
    public static IRGAppFilter buildFilter(boolean includeSystem) {
        IRGAppFilter filter = new IRGAppFilter();
        return includeSystem ? filter : filter.excludeSystem();
    }
}
