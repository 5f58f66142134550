/*
 * Keeps the application-level Context derived from the given Context, and calls Initializer.init
 * each time an AttributionManager is constructed.
 */
package net.vallara.ads.adserver.attribution;

import android.content.Context;

import com.google.gson.Gson;

import internal.sdk.core.common.setup.Initializer;

public class AttributionManager {
    public Context appContext;

    public AttributionManager(Context context) {
        new Gson();
        this.appContext = context.getApplicationContext();
        Initializer.init();
    } 
}
