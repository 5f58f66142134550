/*
 * Static entry points for reading installed-app records; both forward to AppInfoProvider, and
 * getAllApps asks for the base IRGAppInfo type with a null filter.
 */
package device.info;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnevex.device.common.AppInfoProvider;
import com.telnevex.device.common.IRGAppFilter;
import com.telnevex.device.common.IRGAppInfo;

import java.util.List;

/**
 * 应用信息获取
 */

public class AppInfos {


    /**
     * 获取系统中所有App
     */
    @NonNull
    public static List<IRGAppInfo> getAllApps() {
        return getApps(IRGAppInfo.class, null);
    }


    /**
     * 依据过滤器, 获取App信息
     *
     * @param cls    App信息的Class
     * @param appFilter 用于过滤的条件
     * @return App信息列表
     */
    @NonNull
    public static <T extends IRGAppInfo> List<T> getApps(Class<T> cls,
                                                         @Nullable IRGAppFilter appFilter) {
        // cls sets the element type of the returned list; how a null filter is treated is decided
        // by the provider.
        return AppInfoProvider.getApps(cls, appFilter);
    }

}
