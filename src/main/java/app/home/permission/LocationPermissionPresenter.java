package app.home.permission;

import android.Manifest;

import com.valravan.cn.ui.home.HomeFragment;

import app.base.PresenterHolder;
import d.l.a.b;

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

        new b(getView())
                .n(LOCATION_PERMISSIONS)
                .s(new f.a.h.c<d.l.a.a>() {
                    @Override
                    public void accept(d.l.a.a permission) throws Exception {
                        // The view is checked again inside the callback instead of relying on the
                        // attach check above. When neither flag is set, nothing happens.
                        if (permission.b) {
                            // 有位置权限
                            if (getView() != null) {
                                getView().refreshConnection();
                            }
                        } else if (permission.c) {
                            // 拒绝位置权限
                            if (getView() != null) {
                                getView().showVideoAdForSelf();
                            }
                        }
                    }
                });
    }
}
