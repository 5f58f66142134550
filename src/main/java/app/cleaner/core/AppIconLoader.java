package app.cleaner.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Glide request for app icons: the model is a package name (or an archive path), passed through
 * as is and decoded by AppIconDecoder; call load(packageName).into(imageView).
 */
public class AppIconLoader {
    public static RequestManager requestManager;

    /**
     * One application-wide request manager, started at once and never paused, so a request is
     * not tied to one screen's lifecycle.
     */
    public static synchronized RequestManager getRequestManager(Context context) {
        if (requestManager == null) {
            requestManager = new RequestManager(context.getApplicationContext(), new Lifecycle() {
                @Override
                public void addListener(LifecycleListener listener) {
                    listener.onStart();
                }
            }, new RequestManagerTreeNode() {
                @Override
                public Set<RequestManager> getDescendants() {
                    return Collections.emptySet();
                }
            });
        }
        return requestManager;
    }

    public static GenericRequestBuilder<String, String, Drawable, Drawable> createIconRequest(Context context) {
        return getRequestManager(context)
                .using(PassThroughStringFactory.getInstance(), String.class)
                .from(String.class)
                .as(Drawable.class)
                .decoder(AppIconDecoder.getInstance())
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }
}
