package device.clean.callback;

import app.sdk.device.info.ipc.IpcStubHolder;

/**
 * Implements ProcessCallback without adding any members.
 */
public class TaskCallbackAdapter implements IpcStubHolder.ProcessCallback{

}
