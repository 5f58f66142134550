package com.telnevex.commons.location;

import android.content.Context;

public class IRGLocationFetcher {
    public Context context;

    public IRGLocationFetcher(Context context) {
        this.context = context;
    }
}
