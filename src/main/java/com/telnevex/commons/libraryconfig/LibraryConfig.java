package com.telnevex.commons.libraryconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LibraryConfig {
    public Context context;

    public LibraryConfig(Context context) {
        this.context = context;
        ConcurrentHashMap<String, Object> configs = new ConcurrentHashMap<>();
        Map<String, ConcurrentHashMap<String, Object>> configsMap = new HashMap<>();
    }
}
