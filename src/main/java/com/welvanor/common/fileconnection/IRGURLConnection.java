/*
 * Fetches a URL body as a task: the String constructor builds an IRGURLCoreConn executor, and the
 * task relays that executor's outcome to two optional listeners, one for progress and one for
 * success with the body bytes or failure with an IRGError.
 */
package com.welvanor.common.fileconnection;

import com.welvanor.common.task.IRGTask;
import com.welvanor.common.task.IRGTaskExecutor;
import com.welvanor.common.utils.IRGError;

public class IRGURLConnection extends IRGTask{

    private ImageConnectionProgressListener progressListener;
    private ImageURLConnectionListener urlConnectionListener;

    public IRGURLConnection(IRGTaskExecutor ex){
        super(ex);
    }

    public IRGURLConnection(String url) {
        super(new IRGURLCoreConn(url));
    }

    @Override
    public void cancel() {
        // super.cancel removes this task from its executor; if it was the last task, the executor
        // is cancelled, which in turn cancels the HTTP connection.
        super.cancel();
        urlConnectionListener = null;
        progressListener = null;
    }

    @Override
    public void executeFailed(IRGError error) {
        super.executeFailed(error);
        if(urlConnectionListener != null){
            urlConnectionListener.onConnectionFailed(error);
        }
    }

    @Override
    public void executeProgress(float progress) {
        super.executeProgress(progress);
        if(progressListener != null){
            progressListener.onConnectionProgressChanged(progress);
        }
    }

    @Override
    public void executeSuccess() {
        super.executeSuccess();
        if(urlConnectionListener != null){
            // The cast requires the executor to be an IRGURLCoreConn, as the String constructor
            // makes it; the listener is still set here because super.executeSuccess clears only
            // the operation listener.
            IRGURLCoreConn coreConn = (IRGURLCoreConn)executor;
            urlConnectionListener.onConnectionSuccess(coreConn.conn.getBody());
        }
    }

    public void setProgressListener(ImageConnectionProgressListener listener){
        progressListener = listener;
    }

    public void setURLConnectionListener(ImageURLConnectionListener listener){
        urlConnectionListener = listener;
    }


    public interface ImageConnectionProgressListener {
        public void onConnectionProgressChanged(float progress);
    }

    public interface ImageURLConnectionListener {
        public void onConnectionSuccess(byte[] bytes);
        public void onConnectionFailed(IRGError error);
    }
}
