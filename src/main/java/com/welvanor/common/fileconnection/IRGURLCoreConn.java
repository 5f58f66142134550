/*
 * Adapts an IRGHttpConnection into a task executor. Connection callbacks become onProgress,
 * onSuccess and onFailed, which the base class passes on to every attached task. Starting sends
 * the request asynchronously unless the URL is empty.
 */
package com.welvanor.common.fileconnection;

import android.text.TextUtils;

import com.welvanor.common.task.IRGTaskExecutor;
import com.welvanor.common.connection.IRGHttpConnection;
import com.welvanor.common.utils.IRGError;

public class IRGURLCoreConn extends IRGTaskExecutor {

    public final IRGHttpConnection conn;
    public final String url;

     public IRGURLCoreConn(IRGHttpConnection http) {
        url = http.getURL();
        conn = http;

         conn.setDataReceivedListener(new IRGHttpConnection.OnDataReceivedListener() {
             public void onDataReceived(IRGHttpConnection connection, byte[] readData,
                                        long dataReadCount, long dataTotalCount) {
                 // Progress is clamped to the range 0 to 1; for example, 512 of 2048 bytes gives
                 // 0.25, an unknown or zero total gives 0, and reading past the total gives 1.
                 float progress = 0;

                 if (dataTotalCount <= 0) {
                     progress = 0;
                 }else if(dataReadCount >= dataTotalCount) {
                     progress = 1;
                 }else{
                     progress = (float) dataReadCount / dataTotalCount;
                 }
                 onProgress(progress);
             }
         });

         conn.setConnectionFinishedListener(new IRGHttpConnection.OnConnectionFinishedListener() {
             public void onConnectionFinished(IRGHttpConnection connection) {
                 // Marked before the outcome is known, so isConnectionFinished on the tasks is
                 // true even when the response was not a success.
                 executeFinished = true;

                 int statusCode = connection.getResponseCode();

                 if (connection.isSucceeded()) {
                     onSuccess();
                 } else {
                     IRGError error = new IRGError(statusCode, "");
                     onFailed(error);
                 }
             }

             public void onConnectionFailed(IRGHttpConnection connection, IRGError error) {
                 onFailed(error);
             }
         });
    }


     public IRGURLCoreConn(String urlStr) {
        this(new IRGHttpConnection(urlStr));
    }


    @Override
    public void cancel() {
        super.cancel();
        conn.cancel();
    }

    
    @Override
    public void onStart() {
        if (TextUtils.isEmpty(url)) {
            // Fails without touching the connection when the URL is null or empty, reporting
            // status 404.
            onFailed(new IRGError(404,"url empty"));
            return;
        }
        conn.startAsync();
    }
}
