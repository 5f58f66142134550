package com.welvanor.common.connection.httplib;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request over an {@link IHttpConnection} engine (HttpURLConnection underneath). Set the
 * options and headers first; the first write (openOutput, part) or read (code, headers, stream)
 * connects. Form params of post/put are written as the body when the response is first read;
 * those of get/head/delete go in the query.
 */
public class HttpRequest {

    public enum Method {
        GET, POST, HEAD, PUT, DELETE
    }

    public enum HttpEngineType {
        ANDROID
    }

    /**
     * Told the bytes written so far; total is -1 when unknown.
     */
    public interface ProgressCallback {
        void onProgress(long uploaded, long total);
    }

    /**
     * Carries an IOException out of the constructor and the factories.
     */
    public static class HttpRequestException extends RuntimeException {
        public HttpRequestException(IOException cause) {
            super(cause);
        }
    }

    private static final String CRLF = "\r\n";
    private static final String BOUNDARY = "00content0boundary00";
    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    private static final String CHARSET = "UTF-8";
    private static final int BUFFER_SIZE = 8192;

    private final IHttpConnection connection;
    private BufferedOutputStream output;
    private boolean outputClosed;
    private boolean multipart;
    private byte[] formBody;
    private ProgressCallback progressCallback;
    private long uploaded;

    public HttpRequest(String url, Method method) {
        try {
            getValidURL(url);
            connection = new AndroidHttpRequestEngine();
            connection.create(url, method);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    /**
     * Throws MalformedURLException for a missing or unknown protocol, or a non-HTTP one.
     */
    public static URL getValidURL(String url) throws MalformedURLException {
        if (url == null) {
            throw new MalformedURLException("url is null");
        }
        URL valid = new URL(url);
        String protocol = valid.getProtocol();
        if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
            throw new MalformedURLException("not an HTTP url: " + url);
        }
        return valid;
    }

    public static HttpRequest get(String url, Map<?, ?> params, boolean encode) {
        return new HttpRequest(appendQuery(url, params, encode), Method.GET);
    }

    public static HttpRequest head(String url, Map<?, ?> params, boolean encode) {
        return new HttpRequest(appendQuery(url, params, encode), Method.HEAD);
    }

    public static HttpRequest delete(String url, Map<?, ?> params, boolean encode) {
        return new HttpRequest(appendQuery(url, params, encode), Method.DELETE);
    }

    public static HttpRequest post(String url, Map<?, ?> params, boolean encode) {
        HttpRequest request = new HttpRequest(url, Method.POST);
        request.formBody = toBytes(encodeParams(params, encode));
        return request;
    }

    public static HttpRequest put(String url, Map<?, ?> params, boolean encode) {
        HttpRequest request = new HttpRequest(url, Method.PUT);
        request.formBody = toBytes(encodeParams(params, encode));
        return request;
    }

    private static String appendQuery(String url, Map<?, ?> params, boolean encode) {
        String query = encodeParams(params, encode);
        if (query.isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }

    /**
     * "k1=v1&k2=v2"; a null value gives an empty one.
     */
    private static String encodeParams(Map<?, ?> params, boolean encode) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            String key = String.valueOf(entry.getKey());
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            builder.append(encode ? urlEncode(key) : key).append('=').append(encode ? urlEncode(value) : value);
        }
        return builder.toString();
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static byte[] toBytes(String value) {
        try {
            return value.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            return value.getBytes();
        }
    }

    public HttpRequest followRedirects(boolean followRedirects) {
        connection.setInstanceFollowRedirects(followRedirects);
        return this;
    }

    public HttpRequest connectTimeout(int timeoutMillis) {
        connection.setConnectTimeout(timeoutMillis);
        return this;
    }

    public HttpRequest readTimeout(int timeoutMillis) {
        connection.setReadTimeout(timeoutMillis);
        return this;
    }

    public HttpRequest useCaches(boolean useCaches) {
        connection.setUseCaches(useCaches);
        return this;
    }

    public HttpRequest userAgent(String userAgent) {
        return header("User-Agent", userAgent);
    }

    public HttpRequest header(String name, String value) {
        connection.setRequestProperty(name, value);
        return this;
    }

    public HttpRequest setProgressCallback(ProgressCallback callback) {
        progressCallback = callback;
        return this;
    }

    /**
     * Connects for writing the body; a second call does nothing.
     */
    public HttpRequest openOutput() throws IOException {
        if (output == null) {
            connection.setDoOutput(true);
            output = new BufferedOutputStream(connection.getOutputStream(), BUFFER_SIZE);
        }
        return this;
    }

    public BufferedOutputStream getRequestOutputStream() {
        return output;
    }

    /**
     * A text field of a multipart/form-data body.
     */
    public HttpRequest part(String name, String value) throws IOException {
        startPart(name, null, null);
        output.write(toBytes(value == null ? "" : value));
        return this;
    }

    /**
     * A file field of a multipart/form-data body, copied from the stream, which is closed after.
     */
    public HttpRequest part(String name, String filename, String contentType, InputStream part) throws IOException {
        startPart(name, filename, contentType);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = part.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                uploaded += read;
                if (progressCallback != null) {
                    progressCallback.onProgress(uploaded, -1);
                }
            }
        } finally {
            part.close();
        }
        return this;
    }

    private void startPart(String name, String filename, String contentType) throws IOException {
        if (!multipart) {
            multipart = true;
            header("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            openOutput();
            output.write(toBytes("--" + BOUNDARY + CRLF));
        } else {
            output.write(toBytes(CRLF + "--" + BOUNDARY + CRLF));
        }
        StringBuilder partHeader = new StringBuilder("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (filename != null) {
            partHeader.append("; filename=\"").append(filename).append('"');
        }
        partHeader.append(CRLF);
        if (contentType != null && !contentType.isEmpty()) {
            partHeader.append("Content-Type: ").append(contentType).append(CRLF);
        }
        partHeader.append(CRLF);
        output.write(toBytes(partHeader.toString()));
    }

    /**
     * Ends the body: writes pending form params, closes a multipart body, flushes and closes.
     */
    private void closeOutput() throws IOException {
        if (outputClosed) {
            return;
        }
        outputClosed = true;
        if (formBody != null && output == null && formBody.length > 0) {
            if (connection.getRequestProperty("Content-Type") == null) {
                header("Content-Type", CONTENT_TYPE_FORM + "; charset=" + CHARSET);
            }
            openOutput();
            output.write(formBody);
        }
        if (output != null) {
            if (multipart) {
                output.write(toBytes(CRLF + "--" + BOUNDARY + "--" + CRLF));
            }
            output.flush();
            output.close();
        }
    }

    public int code() throws IOException {
        closeOutput();
        return connection.getResponseCode();
    }

    public String message() throws IOException {
        closeOutput();
        return connection.getResponseMessage();
    }

    /**
     * Response headers; the status line (null key) is left out.
     */
    public Map<String, List<String>> headers() throws IOException {
        closeOutput();
        Map<String, List<String>> headers = new HashMap<>();
        Map<String, List<String>> fields = connection.getHeaderFields();
        if (fields != null) {
            for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
                if (entry.getKey() != null) {
                    headers.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return headers;
    }

    /**
     * The body, or the error body for a code of 400 and up (empty when there is none).
     */
    public InputStream stream() throws IOException {
        if (code() < HttpURLConnection.HTTP_BAD_REQUEST) {
            return connection.getInputStream();
        }
        InputStream error = connection.getErrorStream();
        return error != null ? error : new ByteArrayInputStream(new byte[0]);
    }

    public HttpRequest disconnect() {
        connection.disconnect();
        return this;
    }
}
