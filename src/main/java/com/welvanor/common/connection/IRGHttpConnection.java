/*
 * Runs a single HTTP request and delivers its outcome through listener callbacks. The fluent
 * setters store every setting in a HttpConnectionOption. startSync or startAsync then calls start,
 * which allows one run per instance and calls startConnect either inline or on a new thread.
 * startConnect validates the URL, builds the HttpRequest, writes the upload body, flattens the
 * response headers, and streams the body to a file or to memory. All callbacks go through
 * callBackListener, which runs them inline in sync mode or posts them to a Handler in async mode.
 * The volatile isCanceled flag, which cancel and the async timeout both set, stops the read/write
 * loops and suppresses later callbacks.
 */
package com.welvanor.common.connection;

import android.os.Handler;
import android.text.TextUtils;

import com.welvanor.common.connection.httplib.HttpRequest;
import com.welvanor.common.utils.IRGError;
import com.welvanor.common.utils.IRGLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 的连接
 */
public class IRGHttpConnection {

    /**
     * Error codes stored in the IRGError that failure paths create. Each failure branch in start
     * and startConnect picks one of these, and UNKNOWN covers any exception that no branch
     * handles.
     */
    public static final int IRG_CONNECTION_ERROR_UNKNOWN = -1;
    public static final int IRG_CONNECTION_ERROR_ALREADY_RUN = -101;
    public static final int IRG_CONNECTION_ERROR_FILE_NOT_FOUND = -102;
    public static final int IRG_CONNECTION_ERROR_URL_INVALID = -103;
    public static final int IRG_CONNECTION_ERROR_CANCELED = -104;
    public static final int IRG_CONNECTION_ERROR_IO_EXCEPTION = -105;
    public static final int IRG_CONNECTION_ERROR_HASH_KEY_INVALID = -106;
    public static final int IRG_CONNECTION_ERROR_TIMEOUT = -107;
    /**
     * Free-form label that only setTag and getTag use.
     */
    public String tag;
    /**
     * Holds every request setting written by the setters; startConnect reads it and also stores
     * the opened upload and download streams in it.
     */
    public HttpConnectionOption connectionOption;

    /**
     * Chooses how callBackListener delivers callbacks; startSync and startAsync set it before
     * calling start.
     */
    private boolean isSync = false;
    /**
     * Volatile because cancel or the timeout may set it on one thread while the worker thread
     * reads it inside the upload and download loops.
     */
    private volatile boolean isCanceled = false;
    /**
     * Set only by startAsync; callbacks and the timeout runnable are posted to it.
     */
    private Handler callBackHandler;
    /**
     * Created only in async mode, so doCancel skips removeCallbacks for sync runs, where this is
     * null.
     */
    private Runnable timeoutRunable;

    /**
     * Moves from Init to Running in start, then to Finished, Failed or Canceled; start refuses any
     * value other than Init.
     */
    public IRGConnectionStatus irgConnectionStatus = IRGConnectionStatus.Init;
    /**
     * Last failure, or null; start clears it and every failure path in startConnect sets it before
     * returning it.
     */
    public IRGError error = null;

    /**
     * Response fields keep these defaults (-1, empty message, empty map, empty body) if the
     * request never reaches the point of reading the response.
     */
    private int responseCode = -1;
    private String responseMessage = "";
    private Map<String, String> flatHeadersMap = new HashMap<>();
    private byte[] responseData = new byte[]{};
    /**
     * Cache for getBodyJSON; it stays null until the first successful parse.
     */
    private JSONObject bodyJson = null;


    public enum IRGConnectionStatus {
        Init,
        Running,
        Finished,
        Failed,
        Canceled
    }

    /**
     * Final callback: onConnectionFinished after the whole body has been read, or
     * onConnectionFailed with the IRGError of a failure or timeout.
     */
    public interface OnConnectionFinishedListener {
        void onConnectionFinished(IRGHttpConnection httpConnection);

        void onConnectionFailed(IRGHttpConnection httpConnection, IRGError error);
    }

    public OnConnectionFinishedListener connectFinishedListener;

    /**
     * For a plain upload file, bytesSent is the size of the chunk just written, not a running
     * total; for multipart uploads it is the progress value that HttpRequest reports.
     */
    public interface OnDataSentListener {
        void onDataSent(IRGHttpConnection httpConnection, long bytesSent);
    }

    public OnDataSentListener dataSentListener;

    public interface OnHeaderReceivedListener {
        void onHeaderReceived(IRGHttpConnection httpConnection);
    }

    public OnHeaderReceivedListener headerReceivedListener;

    /**
     * data is only the newest chunk, dataReceivedSize is the running total, and dataTotalSize
     * comes from Content-Length, or is 0 when that header is missing.
     */
    public interface OnDataReceivedListener {
        void onDataReceived(IRGHttpConnection httpConnection, byte[] data, long dataReceivedSize, long dataTotalSize);
    }

    public OnDataReceivedListener dataReceivedListener;

    /**
     * Uses GET when no method is given.
     */
    public IRGHttpConnection(String url) {
        this(url, HttpRequest.Method.GET);
    }

    public IRGHttpConnection(String url, HttpRequest.Method method) {
        connectionOption = new HttpConnectionOption(url);
        connectionOption.setMethod(method);
    }

    public IRGHttpConnection setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Kept for callers but ignores its argument and changes nothing.
     */
    @Deprecated
    public IRGHttpConnection setHttpEngine(HttpRequest.HttpEngineType httpEngineType) {
        return this;
    }

    public IRGHttpConnection setMethod(HttpRequest.Method method) {
        this.connectionOption.setMethod(method);
        return this;
    }

    public IRGHttpConnection setUseCaches(boolean useCache) {
        this.connectionOption.setUseCaches(useCache);
        return this;
    }

    public IRGHttpConnection setInstanceFollowRedirects(boolean followRedirects) {
        this.connectionOption.setInstanceFollowRedirects(followRedirects);
        return this;
    }

    public IRGHttpConnection setConnectTimeout(int connectTimeout) {
        this.connectionOption.setConnectTimeout(connectTimeout);
        return this;
    }

    public IRGHttpConnection setReadTimeout(int readTimeout) {
        this.connectionOption.setReadTimeout(readTimeout);
        return this;
    }

    public IRGHttpConnection setUserAgent(String userAgent) {
        this.connectionOption.setUserAgent(userAgent);
        return this;
    }

    /**
     * Repeated keys build a value list; startConnect joins the values with ";" into one header.
     */
    public IRGHttpConnection addHeader(String key, String value) {
        this.connectionOption.header.add(key, value);
        return this;
    }

    public IRGHttpConnection setHeaders(Map<String, String> params) {
        this.connectionOption.header.set(params);
        return this;
    }

    /**
     * Adds a form field as a multipart part; startConnect writes multipart parts only for POST,
     * and only when no upload file is set.
     */
    public IRGHttpConnection addParamPart(String key, String value) {
        this.connectionOption.addParamPart(key, value);
        return this;
    }

    public IRGHttpConnection setMultiParts(List<IRGHttpMultiPart> multiParts) {
        this.connectionOption.setMultiParts(multiParts);
        return this;
    }

    public IRGHttpConnection addFilePart(String key, String fileName, String contentType, File file) {
        this.connectionOption.addFilePart(key, fileName, contentType, file);
        return this;
    }

    /**
     * When at least one param is present, startConnect builds the request with the HttpRequest
     * factory for the chosen method and passes these params to it.
     */
    public IRGHttpConnection putRequestParam(String key, String value) {
        this.connectionOption.putRequestParam(key, value);
        return this;
    }

    public IRGHttpConnection setRequestParams(Map<String, String> params) {
        this.connectionOption.setRequestParams(params);
        return this;
    }

    /**
     * Encodes with the platform default charset; a null body throws NullPointerException here.
     */
    public IRGHttpConnection setRequestBody(String body) {
        this.connectionOption.setRequestBody(body.getBytes());
        return this;
    }

    /**
     * With a download file set, the body is written to that file and getBody keeps its empty
     * default.
     */
    public IRGHttpConnection setDownloadFile(File file) {
        this.connectionOption.setDownloadFile(file);
        return this;
    }

    /**
     * Opened by startConnect before the request is built, and written only for POST or PUT; it
     * takes precedence over multipart parts.
     */
    public IRGHttpConnection setUploadFile(File file) {
        this.connectionOption.setUploadFile(file);
        return this;
    }

    /**
     * Listeners should be set before starting; cancel clears all four.
     */
    public IRGHttpConnection setConnectionFinishedListener(OnConnectionFinishedListener listener) {
        this.connectFinishedListener = listener;
        return this;
    }


    public IRGHttpConnection setDataSentListener(OnDataSentListener listener) {
        this.dataSentListener = listener;
        return this;
    }


    public IRGHttpConnection setHeaderReceivedListener(OnHeaderReceivedListener listener) {
        this.headerReceivedListener = listener;
        return this;
    }


    public IRGHttpConnection setDataReceivedListener(OnDataReceivedListener listener) {
        this.dataReceivedListener = listener;
        return this;
    }


    /**
     * Checks isCanceled twice: once before scheduling and again when the runnable runs, because
     * cancel can happen between a post and its execution. In async mode with no handler, nothing
     * is delivered.
     */
    private void callBackListener(final Runnable reciver) {
        if (isCanceled) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (isCanceled) {
                    return;
                }
                reciver.run();
            }
        };

        if (isSync) {
            r.run();
        } else if (callBackHandler != null) {
            callBackHandler.post(r);
        }
    }

    /**
     * Drops the listener references so a cancelled connection makes no further calls out, even
     * from callbacks already queued.
     */
    private void cleanListener() {
        connectFinishedListener = null;
        dataSentListener = null;
        headerReceivedListener = null;
        dataReceivedListener = null;
    }

    /**
     * Also removes a pending timeout, so a cancelled async request never reports a timeout
     * failure.
     */
    private void doCancel() {
        isCanceled = true;
        cleanListener();
        if (timeoutRunable != null) {
            callBackHandler.removeCallbacks(timeoutRunable);
        }
    }

    /**
     * Runs on the handler thread when the request outlives the connection timeout. It calls the
     * failure listener directly rather than through callBackListener, and then cancels, so the
     * worker's loops stop and its later callbacks are dropped.
     */
    private void doTimeout() {
        irgConnectionStatus = IRGConnectionStatus.Failed;
        if (connectFinishedListener != null) {
            connectFinishedListener.onConnectionFailed(this, new IRGError(IRG_CONNECTION_ERROR_TIMEOUT, "Connect timeout"));
        }
        doCancel();
    }

    /**
     * Only an Init connection may run, so a second start reports ALREADY_RUN. Sync mode returns
     * startConnect's result; async mode returns null at once, and the result arrives through the
     * listener and getError.
     */
    private IRGError start() {
        error = null;
        if (irgConnectionStatus != IRGConnectionStatus.Init) {
            error = new IRGError(IRG_CONNECTION_ERROR_ALREADY_RUN, "Connection has run!");
            callBackOnConnectionFailed(error);
            return error;
        }
        irgConnectionStatus = IRGConnectionStatus.Running;
        if (isSync) {
            return startConnect();
        } else {
            // The timeout covers the whole request, not just connecting: with a connection timeout
            // of 15000 ms, the request fails with TIMEOUT if it is still running 15 s after start.
            timeoutRunable = new Runnable() {
                @Override
                public void run() {
                    doTimeout();
                }
            };
            callBackHandler.postDelayed(timeoutRunable, connectionOption.connectionTimeout);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The worker removes the timeout after startConnect returns, whatever the
                    // outcome.
                    startConnect();
                    callBackHandler.removeCallbacks(timeoutRunable);
                }
            }).start();
            return null;
        }
    }

    /**
     * The status becomes Failed inside the runnable. If the callback is dropped because of
     * cancellation, the status is left unchanged; in async mode the change happens on the handler
     * thread.
     */
    public void callBackOnConnectionFailed(final IRGError error) {
        callBackListener(new Runnable() {
            @Override
            public void run() {
                irgConnectionStatus = IRGConnectionStatus.Failed;
                if (connectFinishedListener != null) {
                    connectFinishedListener.onConnectionFailed(IRGHttpConnection.this, error);
                }
            }
        });
    }

    /**
     * Runs on the worker thread in async mode. It returns null on success and otherwise the same
     * IRGError it stores in error; cancel paths return an error without firing the failure
     * listener.
     */
    public IRGError startConnect() {
        if (isCanceled) {
            error = new IRGError(IRG_CONNECTION_ERROR_CANCELED, "connection is canceled");
            return error;
        }

        // The URL is checked before any file or connection is opened, and the parser's message is
        // appended to the error text.
        try {
            HttpRequest.getValidURL(this.connectionOption.url);
        } catch (Exception e) {
            error = new IRGError(IRG_CONNECTION_ERROR_URL_INVALID, "URL is invalid:" + e.getMessage());
            callBackOnConnectionFailed(error);
            return error;
        }

        // 打开上传文件
        if (connectionOption.uploadFile != null) {
            // The upload file is opened before the connection, so a missing file fails early
            // without any network traffic.
            try {
                connectionOption.uploadStream = new BufferedInputStream(
                        new FileInputStream(connectionOption.uploadFile));
            } catch (FileNotFoundException e) {
                error = new IRGError(IRG_CONNECTION_ERROR_FILE_NOT_FOUND,
                        "upload file not found");
                callBackOnConnectionFailed(error);
                return error;
            }
        }

        try {

            // 得到连接
            if (connectionOption.uploadParams != null && connectionOption.uploadParams.size() > 0) {
                switch (connectionOption.method) {
                    case GET:
                        httpRequest = HttpRequest.get(connectionOption.url, connectionOption.uploadParams, true);
                        break;
                    case POST:
                        httpRequest = HttpRequest.post(connectionOption.url, connectionOption.uploadParams, true);
                        break;
                    case HEAD:
                        httpRequest = HttpRequest.head(connectionOption.url, connectionOption.uploadParams, true);
                        break;
                    case PUT:
                        httpRequest = HttpRequest.put(connectionOption.url, connectionOption.uploadParams, true);
                        break;
                    case DELETE:
                        httpRequest = HttpRequest.delete(connectionOption.url, connectionOption.uploadParams, true);
                        break;
                }

            } else {
                httpRequest = new HttpRequest(connectionOption.url, connectionOption.method);
            }

            // 设置连接参数
            httpRequest.followRedirects(connectionOption.isFollowRedirects)
                    .connectTimeout(connectionOption.connectionTimeout)
                    .readTimeout(connectionOption.readTimeout)
                    .useCaches(connectionOption.isUseCache);

            // 设置头
            httpRequest.userAgent(connectionOption.userAgent);
            Map<String, ArrayList<String>> headers = connectionOption.header.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, ArrayList<String>> entry : headers.entrySet()) {
                    List<String> values = entry.getValue();
                    if (values != null && values.size() > 0) {

                        String key = entry.getKey();
                        if (key.equalsIgnoreCase("User-Agent")) {
                            continue;
                        }

                        // Joins multiple values with ";": addHeader("Accept","a") then
                        // addHeader("Accept","b") sends "Accept: a;b".
                        StringBuilder headerBuilder = new StringBuilder(values.get(0));
                        for (int i = 1; i < values.size(); i++) {
                            headerBuilder.append(";");
                            headerBuilder.append(values.get(i));
                        }

                        httpRequest.header(key, headerBuilder.toString());
                    }
                }
            }

            // 向服务器写数据
            if (connectionOption.method == HttpRequest.Method.POST
                    || connectionOption.method == HttpRequest.Method.PUT) {
                // 写上传文件
                if (connectionOption.uploadStream != null) {
                    // The stored stream is wrapped again with a buffer of uploadBufferSize bytes,
                    // matching the chunk size read below.
                    InputStream uploadInputStream = new BufferedInputStream(
                            connectionOption.uploadStream,
                            connectionOption.uploadBufferSize);

                    try {
                        httpRequest.openOutput();

                        final BufferedOutputStream outputStream = httpRequest.getRequestOutputStream();

                        // Each chunk is reported separately: a 10000-byte file with a 4096-byte
                        // buffer gives onDataSent calls of 4096, 4096 and 1808.
                        byte[] uploadBuffer = new byte[connectionOption.uploadBufferSize];
                        int uploadedByteSize;
                        // 保存上传的数据到outputStream
                        while ((uploadedByteSize = uploadInputStream.read(uploadBuffer)) != -1) {
                            // Cancellation is checked after a read but before the write, so a
                            // partial body may have been sent; the cancel check after the body
                            // section then returns CANCELED.
                            if (isCanceled) {
                                break;
                            }
                            outputStream.write(uploadBuffer, 0, uploadedByteSize);
                            final int nowUploadedByteSize = uploadedByteSize;
                            callBackListener(new Runnable() {
                                @Override
                                public void run() {
                                    if (dataSentListener != null) {
                                        dataSentListener.onDataSent(IRGHttpConnection.this, nowUploadedByteSize);
                                    }
                                }
                            });

                        }
                    } catch (final IOException e) {
                        error = new IRGError(IRG_CONNECTION_ERROR_IO_EXCEPTION, "Upload File Exception:" + e.getMessage());
                        callBackOnConnectionFailed(error);
                        return error;
                    } finally {
                        // Closes both the wrapper and the stored stream on every path, including
                        // the early return on IOException.
                        try {
                            uploadInputStream.close();
                            connectionOption.uploadStream.close();
                        } catch (IOException e) {
                        }
                    }

                    // 写多部件
                } else if (connectionOption.method == HttpRequest.Method.POST
                        && connectionOption.uploadMultiParts != null
                        && connectionOption.uploadMultiParts.size() > 0) {
                    InputStream partUploadStream = null;
                    try {
                        // Each file part installs its own progress callback on the request,
                        // replacing the one for the previous file part.
                        for (IRGHttpMultiPart multiPart : connectionOption.uploadMultiParts) {
                            if (multiPart.isFilePart()) {

                                HttpRequest.ProgressCallback progressCallback = new HttpRequest.ProgressCallback() {
                                    @Override
                                    public void onProgress(long lastProgress, long total) {
                                        callBackListener(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (dataSentListener != null) {
                                                    dataSentListener.onDataSent(IRGHttpConnection.this, lastProgress);
                                                }
                                            }
                                        });
                                    }
                                };
                                httpRequest.setProgressCallback(progressCallback);

                                // A part may carry its own stream; otherwise its file is opened
                                // here, and a missing file fails the whole request.
                                partUploadStream = multiPart.getInputStream();
                                if (partUploadStream == null) {
                                    try {
                                        partUploadStream = new BufferedInputStream(new FileInputStream(multiPart.getUploadFile()));
                                    } catch (FileNotFoundException fun) {
                                        error = new IRGError(IRG_CONNECTION_ERROR_FILE_NOT_FOUND, "upload file not found");
                                        callBackOnConnectionFailed(error);
                                        return error;
                                    }
                                }
                                httpRequest.part(multiPart.getName(), multiPart.getFilename(), multiPart.getContentType(), partUploadStream);

                            } else {
                                // Text parts are sent as plain name/value fields.
                                httpRequest.part(multiPart.getName(), multiPart.getValue());
                            }
                        }
                    } catch (IOException e) {
                        error = new IRGError(IRG_CONNECTION_ERROR_IO_EXCEPTION, "Upload Multi Parts IO Exception:" + e.getMessage());
                        callBackOnConnectionFailed(error);
                        return error;
                    }

                }
            }

            // Checked after the body is written and before the response is read, so a cancel
            // during upload ends here without a failure callback.
            if (isCanceled) {
                error = new IRGError(IRG_CONNECTION_ERROR_CANCELED, "connection is canceled");
                return error;
            }

            // 得到响应头
            responseCode = httpRequest.code();
            responseMessage = httpRequest.message();

            // Headers with several values are joined with ",": two Set-Cookie values "a" and "b"
            // become "a,b".
            Map<String, List<String>> httpHeadersMap = httpRequest.headers();
            // Header names are case-insensitive: "ETag" and "Etag" are one header.
            flatHeadersMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> entry : httpHeadersMap.entrySet()) {
                String value = TextUtils.join(",", entry.getValue());
                flatHeadersMap.put(entry.getKey(), value);
            }

            // Fired only after flatHeadersMap is filled, so the listener can read the headers and
            // response code.
            callBackListener(new Runnable() {
                @Override
                public void run() {
                    if (headerReceivedListener != null) {
                        headerReceivedListener.onHeaderReceived(IRGHttpConnection.this);
                    }
                }
            });


            // 读取下载数据数据流
            if (connectionOption.downloadFile != null) {
                // A 206 (partial content) reply appends to the existing file to resume a download;
                // any other code deletes the file and writes it from the start.
                try {
                    if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                        // 不用断点续传时删除旧文件
                        connectionOption.downloadFile.delete();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(
                            connectionOption.downloadFile,
                            responseCode == HttpURLConnection.HTTP_PARTIAL);
                    connectionOption.downloadStream = new BufferedOutputStream(fileOutputStream);
                } catch (Exception e) {
                    error = new IRGError(IRG_CONNECTION_ERROR_FILE_NOT_FOUND, "download file can't access");
                    callBackOnConnectionFailed(error);
                    return error;
                }
            }

            // 读取响应内容
            InputStream receiveStream = null;
            {
                receiveStream = new BufferedInputStream(httpRequest.stream(),
                        connectionOption.downloadBufferSize);
                byte[] receiveBytesBuffer = new byte[connectionOption.downloadBufferSize];
                int receivedSize;
                long receivedTotalSize = 0l;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Read once from the headers before the loop; it is 0 when Content-Length is
                // missing or not a number.
                final long dataTotalSize = getContentLength();
                try {
                    while ((receivedSize = receiveStream.read(receiveBytesBuffer)) != -1) {
                        if (isCanceled) {
                            break;
                        }

                        // Each chunk is copied because the read buffer is reused, while a posted
                        // callback may run later on the handler thread.
                        final byte[] receivedData = new byte[receivedSize];
                        System.arraycopy(receiveBytesBuffer, 0, receivedData, 0, receivedSize);
                        // Running total passed to the listener: chunks of 4096 and 1000 bytes
                        // report 4096 and then 5096.
                        receivedTotalSize += receivedSize;
                        if (connectionOption.downloadStream != null) {
                            connectionOption.downloadStream.write(receivedData);
                        } else {
                            byteArrayOutputStream.write(receivedData);
                        }
                        final long finalReceivedTotalSize = receivedTotalSize;

                        callBackListener(new Runnable() {
                            @Override
                            public void run() {
                                if (dataReceivedListener != null) {
                                    dataReceivedListener.onDataReceived(IRGHttpConnection.this, receivedData, finalReceivedTotalSize, dataTotalSize);
                                }
                            }
                        });

                    }

                    // The body is kept in memory only when no download file is set.
                    if (connectionOption.downloadStream == null) {
                        responseData = byteArrayOutputStream.toByteArray();
                    } else {
                        // Closed here so a failed flush or close (a full disk) fails the download.
                        connectionOption.downloadStream.close();
                    }

                } catch (final IOException e) {
                    error = new IRGError(IRG_CONNECTION_ERROR_IO_EXCEPTION, "Get Response Data Bytes, Exception:" + e.getMessage());
                    callBackOnConnectionFailed(error);
                    return error;
                } finally {
                    // Closes the streams on every path, including after a cancel break or an
                    // IOException.
                    try {
                        receiveStream.close();
                        byteArrayOutputStream.close();
                        if (connectionOption.downloadStream != null) {
                            connectionOption.downloadStream.flush();
                            connectionOption.downloadStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }


            // Reached even after a cancel break in the read loop, but callBackListener drops the
            // runnable in that case, so the status does not become Finished.
            callBackListener(new Runnable() {
                @Override
                public void run() {
                    irgConnectionStatus = IRGConnectionStatus.Finished;
                    if (connectFinishedListener != null) {
                        connectFinishedListener.onConnectionFinished(IRGHttpConnection.this);
                    }
                }
            });

        } catch (Exception e) {
            error = new IRGError(IRG_CONNECTION_ERROR_UNKNOWN, "Exception:" + e.getMessage());
            callBackOnConnectionFailed(error);
            return error;
        } finally {
            // Disconnects on every exit path from the try block, including the early returns with
            // an error.
            try {
                if (httpRequest != null) {
                    httpRequest.disconnect();
                }
                if (connectionOption.downloadStream != null) {
                    connectionOption.downloadStream.close();
                }
            } catch (Exception e) {
            }
        }


        return null;
    }

    /**
     * Blocks the calling thread until the request ends; all callbacks run inline on that thread
     * before this returns.
     */
    public void startSync() {
        isSync = true;
        start();
    }

    public void startAsync(Handler callBackHandler) {
        isSync = false;
        this.callBackHandler = callBackHandler;
        start();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this overload needs a thread that has
     * one; callbacks then run on that thread.
     */
    public void startAsync() {
        startAsync(new Handler());
    }

    /**
     * Sets the status to Canceled at once and clears the listeners, so no finished or failed
     * callback follows. The worker stops at its next loop check.
     */
    public void cancel() {
        irgConnectionStatus = IRGConnectionStatus.Canceled;
        doCancel();
    }

    /**
     * Assigned in startConnect and disconnected in its finally block.
     */
    private HttpRequest httpRequest;

    /**
     * True only when the status is Finished, no error is set, and the code is in 200–399: 304
     * counts as success, while 404 does not. In async mode the status becomes Finished only when
     * the finished callback runs on the handler.
     */
    public boolean isSucceeded() {
        return (irgConnectionStatus == IRGConnectionStatus.Finished & error == null) & ((responseCode >= HttpURLConnection.HTTP_OK) && (responseCode < HttpURLConnection.HTTP_BAD_REQUEST));
    }

    public IRGConnectionStatus getStatus() {
        return irgConnectionStatus;
    }

    public IRGError getError() {
        return error;
    }

    public String getURL() {
        return connectionOption.url;
    }

    /**
     * Stays -1 until the response headers have been read.
     */
    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    /**
     * Returns the live map, whose case-insensitive lookup lets getHeaderField("content-length")
     * match "Content-Length".
     */
    public Map<String, String> getFlatHeaderFields() {
        return flatHeadersMap;
    }

    public String getHeaderField(String key) {
        return flatHeadersMap.get(key);
    }

    /**
     * A missing header gives null, which Long.parseLong rejects, so a missing or non-numeric
     * Content-Length both yield 0.
     */
    public long getContentLength() {

        long contentLength = 0;
        try {
            contentLength = Long.parseLong(getHeaderField("Content-Length"));
        } catch (Exception e) {
            contentLength = 0;
        }
        return contentLength;
    }

    public byte[] getBody() {
        return responseData;
    }

    /**
     * Decodes with the platform default charset.
     */
    public String getBodyString() {
        return new String(responseData);
    }

    /**
     * Parses once and caches the result. A parse failure leaves the cache null, so the next call
     * parses again.
     */
    public JSONObject getBodyJSON() {
        if (bodyJson == null && responseData != null) {
            bodyJson = jsonFromResponseData(responseData);
        }
        return bodyJson;
    }

    /**
     * Returns null for a body that is not a JSON object, logging the parse error only when IRGLog
     * is enabled.
     */
    public JSONObject jsonFromResponseData(byte[] data) {
        JSONObject json = null;
        try {
            json = new JSONObject(new String(data));
        } catch (JSONException e) {
            if (IRGLog.isEnabled()) {
                IRGLog.e(e.toString());
            }
        }
        return json;
    }

}
