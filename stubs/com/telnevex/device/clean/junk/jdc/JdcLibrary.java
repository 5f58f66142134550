// Stand-in for libjdc, the maker's native junk-rule engine, and for its rule files aj, ad and pr,
// which can't be had. It loads nothing and matches no rule, so the app junk and path-rule scans
// run to their end with an empty list.
package com.telnevex.device.clean.junk.jdc;

import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;

import java.util.ArrayList;
import java.util.List;

public class JdcLibrary {

    public static void loadLibrary(String name) {
    }

    public static List<IRGAppJunkCache> scanAppJunk(byte[] ajBytes, byte[] adBytes, String externalStoragePath) {
        return new ArrayList<>();
    }

    public static List<IRGAppJunkCache> scanAppJunk(byte[] dataBytes, String externalStoragePath) {
        return new ArrayList<>();
    }

    public static List<IRGPathFileCache> scanPathRule(byte[] ruleData, String subRoot) {
        return new ArrayList<>();
    }
}
