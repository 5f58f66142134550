/*
 * Mutable, chainable description of one HTTP request: target url, method, timeouts, headers, user
 * agent and the request body. The body can be url-style key/value params, multipart parts, a raw
 * stream or a file. Adding a multipart part empties the params, and putRequestParam empties the
 * parts; both also drop uploadStream. The other body setters call cleanUploadBody, which has an
 * empty body, so they leave earlier body fields as they were. The inner header class keeps a list
 * of values per header name.
 */
package com.welvanor.common.connection;

import android.os.Build;
import android.text.TextUtils;

import com.welvanor.common.connection.httplib.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class HttpConnectionOption {
    /**
     * Boxed fields, set to true by the constructor; they are null only if a caller assigns null to
     * the public field directly.
     */
    public Boolean isFollowRedirects;
    public Boolean isUseCache;
    public HttpRequest.Method method;
    public String url;
    /**
     * 请求头HTTP
     */
    public HttpConnectionOptionHeader header;

    /**
     * 下载文件存储
     */
    public File downloadFile;

    /**
     * 下载文件存储
     */
    public OutputStream downloadStream;

    /**
     * 上传参数
     */
    public Map<String, String> uploadParams;

    /**
     * 上传multi参数
     */
    public List<IRGHttpMultiPart> uploadMultiParts;

    /**
     * 上传数据的InputStream
     */
    public InputStream uploadStream;

    /**
     * 上传文件的路径
     */
    public File uploadFile;

    /**
     * 请求使用的User-Agent
     */
    public String userAgent;

    /**
     * Both start at 8192 bytes and have no setter, so they change only through the public fields.
     */
    public int downloadBufferSize;
    public int uploadBufferSize;

    /**
     * 毫秒
     */
    public int connectionTimeout;

    /**
     * 毫秒
     */
    public int readTimeout;

    /**
     * Starts at 0 and kept apart from connectionTimeout and readTimeout; setTimeout ignores values
     * of 0 or less, so it stays 0 until a positive value is given.
     */
    public int timeout;

    /**
     * HTTP请求使用的网络层
     */
    public HttpRequest.HttpEngineType engine;

    /**
     * Defaults are 60000 ms (60 s) for both connect and read, GET, redirects followed, cache on,
     * the ANDROID engine, an empty params map, an empty parts list and a user agent built from
     * Build.
     */
    public HttpConnectionOption(String url) {
        this.url = url;
        this.timeout = 0;
        this.connectionTimeout = 60000;
        this.readTimeout = 60000;
        this.isFollowRedirects = true;
        this.isUseCache = true;
        this.method = HttpRequest.Method.GET;
        this.header = new HttpConnectionOptionHeader();

        //设置UserAgent
        this.userAgent = getDefaultUserAgent();
        this.uploadParams = new HashMap<String, String>();
        this.uploadMultiParts = new ArrayList<IRGHttpMultiPart>();
        this.engine = HttpRequest.HttpEngineType.ANDROID;
        this.downloadBufferSize = 8192;
        this.uploadBufferSize = 8192;
    }

    /**
     * Clears the list in place, so a list handed to setMultiParts is emptied for its caller as
     * well.
     */
    private void cleanMultiPart() {
        uploadStream = null;
        if (uploadMultiParts != null) {
            uploadMultiParts.clear();
        } else {
            uploadMultiParts = new ArrayList<IRGHttpMultiPart>();
        }
    }

    /**
     * Clears the map in place, so a map handed to setRequestParams is emptied for its caller as
     * well.
     */
    private void cleanParams() {
        uploadStream = null;
        if (uploadParams != null) {
            uploadParams.clear();
        } else {
            uploadParams = new HashMap<String, String>();
        }
    }

    /**
     * Has no body, so setMultiParts, setRequestBody, setRequestParams and the upload setters keep
     * any params, parts, stream or file set before them.
     */
    private void cleanUploadBody() {
    }

    /**
     * method must be POST
     *
     * @return this
     */
    public HttpConnectionOption addFilePart(String name, String fileName, String contentType, File file) {
        // Drops key/value params and uploadStream first; each call then appends one part, so
        // repeated calls build up the multipart list.
        cleanParams();
        IRGHttpMultiPart part = new IRGHttpMultiPart(name, fileName, contentType, file);
        // Forces POST whatever setMethod set before; a later setMethod call can still change it.
        method = HttpRequest.Method.POST;
        uploadMultiParts.add(part);
        return this;
    }

    /**
     * method must be POST
     *
     * @param key   k
     * @param value v
     * @return this
     */
    public HttpConnectionOption addParamPart(String key, String value) {
        cleanParams();
        IRGHttpMultiPart part = new IRGHttpMultiPart(key, value);
        method = HttpRequest.Method.POST;
        // uploadMultiParts is not re-created here, so after setMultiParts(null) this add throws
        // NullPointerException.
        uploadMultiParts.add(part);
        return this;
    }

    /**
     * method must be POST
     *
     * @param params map
     * @return this
     */
    public HttpConnectionOption addParamParts(Map<String, String> params) {
        // POST is set even when params is null or empty.
        method = HttpRequest.Method.POST;
        if (params != null) {
            // One part per entry, in the map's iteration order; cleanParams runs on every entry,
            // but only the first call has anything to clear.
            for (String key : params.keySet()) {
                addParamPart(key, params.get(key));
            }
        }
        return this;
    }

    public void putRequestParam(String name, String val) {
        cleanMultiPart();
        // uploadParams can be null after setRequestParams(null), so it is re-created here.
        if (uploadParams == null) {
            uploadParams = new HashMap<String, String>();
        }
        uploadParams.put(name, val);
    }

    /**
     * @param connectTimeout 毫秒
     * @return this
     */
    public HttpConnectionOption setConnectTimeout(int connectTimeout) {
        // Zero or negative values are ignored and the earlier value (60000 by default) stays;
        // setReadTimeout, unlike this, accepts 0.
        if (connectTimeout <= 0) {
            return this;
        }
        this.connectionTimeout = connectTimeout;
        return this;
    }

    /**
     * @return this
     */
    public HttpConnectionOption setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
        return this;
    }

    /**
     * @param httpEngine HTTP引擎
     */
    @Deprecated
    public void setHttpEngine(HttpRequest.HttpEngineType httpEngine) {
    }

    /**
     * @return this
     */
    public HttpConnectionOption setInstanceFollowRedirects(boolean followRedirects) {
        this.isFollowRedirects = followRedirects;
        return this;
    }

    /**
     * @return this
     */
    public HttpConnectionOption setMethod(HttpRequest.Method method) {
        this.method = method;
        return this;
    }

    /**
     * method must be POST
     *
     * @return this
     */
    public HttpConnectionOption setMultiParts(List<IRGHttpMultiPart> multiParts) {
        cleanUploadBody();
        method = HttpRequest.Method.POST;
        // Stores the caller's list by reference, so later addParamPart or addFilePart calls append
        // to that list and putRequestParam clears it.
        uploadMultiParts = multiParts;
        return this;
    }

    /**
     * @param readTimeout 毫秒
     * @return this
     */
    public HttpConnectionOption setReadTimeout(int readTimeout) {
        // Only negative values are rejected; 0 is accepted and stored.
        if (readTimeout < 0) {
            return this;
        }
        this.readTimeout = readTimeout;
        return this;
    }

    /**
     * @return this
     */
    public HttpConnectionOption setRequestBody(byte[] rawData) {
        // A null array leaves the current body untouched.
        if (rawData == null) {
            return this;
        }
        cleanUploadBody();
        // ByteArrayInputStream reads the given array without copying it, so changing the array
        // before the request is sent changes the body.
        uploadStream = new ByteArrayInputStream(rawData);
        return this;
    }

    public void setRequestParams(Map<String, String> params) {
        cleanUploadBody();
        // Kept by reference and may be null; putRequestParam re-creates the map when it is null.
        uploadParams = params;
    }

    /**
     * @return this
     */
    public HttpConnectionOption setTimeout(int timeout) {
        if (timeout <= 0) {
            return this;
        }
        this.timeout = timeout;
        return this;
    }

    /**
     * @return this
     */
    public HttpConnectionOption setUploadFile(File uploadFile) {
        cleanUploadBody();
        this.uploadFile = uploadFile;
        return this;
    }

    /**
     * @return this
     */
    public HttpConnectionOption setUploadFilePath(String uploadFilePath) {
        cleanUploadBody();
        // A null path makes the File constructor throw NullPointerException.
        this.uploadFile = new File(uploadFilePath);
        return this;
    }

    /**
     * @return this
     */
    public HttpConnectionOption setUploadStream(InputStream uploadStream) {
        cleanUploadBody();
        this.uploadStream = uploadStream;
        return this;
    }

    /**
     * @return this
     */
    public HttpConnectionOption setUseCaches(boolean useCaches) {
        this.isUseCache = useCaches;
        return this;
    }

    /**
     * @return this
     */
    public HttpConnectionOption setUserAgent(String userAgent) {
        // Null keeps the current value (the default agent unless changed); an empty string is
        // accepted.
        if (userAgent == null) {
            return this;
        }
        this.userAgent = userAgent;
        return this;
    }

    private final String getDefaultUserAgent() {
        // Built from Build fields; with manufacturer "Maker", model "Phone1", release "13" and SDK
        // 33 it gives "IRGHttpURLConnection (Maker Phone1; Android 13/33)".
        String defaultUserAgent = "IRGHttpURLConnection (" + Build.MANUFACTURER + " " + Build.MODEL
                + "; " + "Android " + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + ")";

        return defaultUserAgent;
    }

    /**
     * HTTP请求头
     */
    public class HttpConnectionOptionHeader {

        public static final String ACCEPT = "Accept";
        public static final String ACCEPT_CHARSET = "Accept-Charset";
        public static final String ACCEPT_ENCODING = "Accept-Encoding";
        public static final String AUTHORIZATION = "Authorization";
        public static final String CACHE_CONTROL = "Cache-Control";
        public static final String CONNECTION = "Connection";
        public static final String CONTENT_CHARSET = "Content-Charset";
        public static final String CONTENT_LENGTH = "Content-Length";
        public static final String CONTENT_TYPE = "Content-Type";
        public static final String COOKIE = "Cookie";
        public static final String DATE = "Date";
        public static final String EXPECT = "Expect";
        public static final String HOST = "Host";
        public static final String LOCATION = "Location";
        public static final String REFERRER = "Referrer";
        public static final String USER_AGENT = "User-Agent";
        /**
         * Keys are matched by exact case, so "Accept" and "accept" are separate entries; each key
         * holds a list so one header can carry repeated values.
         */
        private Map<String, ArrayList<String>> headers = new HashMap<String, ArrayList<String>>(0);

        /**
         * Appends to the key's list: add("Accept", "a") then add("Accept", "b") leaves ["a", "b"].
         * An empty key or null value returns without change.
         */
        public void add(String key, String val) {
            if (TextUtils.isEmpty(key)) return;
            if (val == null) return;
            // Content-Length is refused in any letter case here and in the single-value set, but
            // not by the list form of add.
            if (key.equalsIgnoreCase(CONTENT_LENGTH)) return;
            ArrayList<String> values = headers.get(key);
            if (null == values) {
                values = new ArrayList<String>(1);
            }
            values.add(val);
            headers.put(key, values);
        }

        public void add(String key, ArrayList<String> vals) {
            if (TextUtils.isEmpty(key)) return;
            if (vals == null) return;
            ArrayList<String> values = headers.get(key);
            if (null == values) {
                // The whole list is appended without filtering null entries; an empty list still
                // creates an empty entry for a new key.
                values = new ArrayList<String>(vals.size());
            }
            values.addAll(vals);
            headers.put(key, values);
        }

        /**
         * Returns the live map, so changes made through it alter this header set directly.
         */
        public Map<String, ArrayList<String>> getHeaders() {
            return headers;
        }

        /**
         * Treats null the same as an empty map.
         */
        public boolean isMapEmpty(Map<?, ?> map) {
            if (null == map) return true;
            return map.isEmpty();
        }

        /**
         * Replaces any earlier values for that exact key with a single-element list.
         */
        public void set(String key, String val) {
            if (TextUtils.isEmpty(key)) return;
            if (val == null) return;
            if (key.equalsIgnoreCase(CONTENT_LENGTH)) return;
            ArrayList<String> values = new ArrayList<String>(1);
            values.add(val);
            headers.put(key, values);
        }

        /**
         * Each entry goes through set, so entries with an empty key, a null value or
         * Content-Length are skipped one by one; a null or empty map does nothing.
         */
        public void set(Map<String, String> map) {
            if (isMapEmpty(map)) return;
            Iterator<Entry<String, String>> it = map.entrySet().iterator();
            Entry<String, String> ent = null;
            while (it.hasNext()) {
                ent = it.next();
                this.set(ent.getKey(), ent.getValue());
            }
        }
    }
}
