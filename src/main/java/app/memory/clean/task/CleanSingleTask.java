/*
 * Background task that cleans one app: doInBackground passes the first IRGAppMemory argument to
 * ProcessKiller.killProcesses and returns that same item as the result, or returns null when there
 * is no argument or it is null.
 */
package app.memory.clean.task;

import androidx.annotation.NonNull;

import com.telnevex.device.clean.memory.IRGAppMemory;

import device.clean.memory.ProcessKiller;
import device.info.common.task.AsyncScanTask;

/**
 * Clean single Task
 */
public class CleanSingleTask extends AsyncScanTask<IRGAppMemory, Void, IRGAppMemory> {

    public CleanSingleTask(@NonNull TaskCallback<Void, IRGAppMemory> callback) {
        super(callback);
    }

    @Override
    public IRGAppMemory doInBackground(IRGAppMemory... memories) {
        if (memories == null || memories.length == 0) {
            return null;
        }
        IRGAppMemory item = memories[0];
        if (item == null) {
            return null;
        }

        ProcessKiller.killProcesses(item);

        return item;
    }
}
