// Stand-in for libjdc, the maker's native junk-rule engine, which can't be had. It reads the rule
// files aj, ad and pr (the app's assets) in their plain form: one rule a line, '#' starts a
// comment; aj and ad hold "<package>\t<path under external storage>", pr holds "<path under
// external storage>". Each rule whose path exists under the given root is found, with its size.
package com.telnevex.device.clean.junk.jdc;

import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;
import com.telnevex.device.clean.junk.util.SUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JdcLibrary {

    public static void loadLibrary(String name) {
    }

    public static List<IRGAppJunkCache> scanAppJunk(byte[] ajBytes, byte[] adBytes, String externalStoragePath) {
        List<IRGAppJunkCache> found = scanAppJunk(ajBytes, externalStoragePath);
        found.addAll(scanAppJunk(adBytes, externalStoragePath));
        return found;
    }

    public static List<IRGAppJunkCache> scanAppJunk(byte[] dataBytes, String externalStoragePath) {
        List<IRGAppJunkCache> found = new ArrayList<>();
        for (String rule : rules(dataBytes)) {
            String[] fields = rule.split("\t");
            File file = new File(externalStoragePath, fields[1]);
            if (file.exists()) {
                found.add(new IRGAppJunkCache(fields[0], file.getAbsolutePath(), SUtils.getFileSize(file)));
            }
        }
        return found;
    }

    public static List<IRGPathFileCache> scanPathRule(byte[] ruleData, String subRoot) {
        List<IRGPathFileCache> found = new ArrayList<>();
        for (String rule : rules(ruleData)) {
            File file = new File(subRoot, rule);
            if (file.exists()) {
                found.add(new IRGPathFileCache(file.getAbsolutePath(), SUtils.getFileSize(file)));
            }
        }
        return found;
    }

    /**
     * The rules of a rule file, comments and blank lines left out; none for null bytes.
     */
    private static List<String> rules(byte[] bytes) {
        List<String> rules = new ArrayList<>();
        if (bytes == null) {
            return rules;
        }
        for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
            String rule = line.split("#", 2)[0].trim();
            if (!rule.isEmpty()) {
                rules.add(rule);
            }
        }
        return rules;
    }
}
