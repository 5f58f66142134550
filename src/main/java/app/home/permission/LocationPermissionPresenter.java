package app.home.permission;

import android.Manifest;

import com.valravan.cn.ui.home.HomeFragment;

import app.base.PresenterHolder;
import app.lib.permission.PermissionHelper;
import io.reactivex.functions.Consumer;

/**
 * Asks for fine location only. A grant refreshes the connection on the home view, and the other
 * handled case shows the video ad.
 */
public class LocationPermissionPresenter extends PresenterHolder<HomeFragment> {
    public static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Returns at once without a view, because the request is built from getView().
     */
    public void requestLocationPermission() {
        if (!isViewAttached()) {
            return;
        }

        new PermissionHelper(getView())
                .requestEach(LOCATION_PERMISSIONS)
                .subscribe(new Consumer<PermissionHelper.Permission>() {
                    @Override
                    public void accept(PermissionHelper.Permission permission) throws Exception {
                        // The view is checked again inside the callback instead of relying on the
                        // attach check above. When neither flag is set, nothing happens.
                        if (permission.granted) {
                            // 有位置权限
                            if (getView() != null) {
                                getView().refreshConnection();
                            }
                        } else if (permission.shouldShowRationale) {
                            // 拒绝位置权限
                            if (getView() != null) {
                                getView().showVideoAdForSelf();
                            }
                        }
                    }
                });
    }
}
