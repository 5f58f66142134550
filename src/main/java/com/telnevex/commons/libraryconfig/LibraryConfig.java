package com.telnevex.commons.libraryconfig;

import android.content.Context;

public class LibraryConfig {
    public Context context;

    public LibraryConfig(Context context) {
        this.context = context;
    }
}
