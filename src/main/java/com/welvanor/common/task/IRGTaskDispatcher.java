/*
 * Limits how many groups of tasks run at once. Tasks judged equal by isEqualToTask are merged into
 * one group that shares one executor. Groups wait in taskWaitQueue, and dispatch moves them front
 * first into taskExecuteQueue until it holds maxExecuteQueueSize groups, starting every task in
 * each group it moves. A finishing task calls removeTask, which frees its group's slot once the
 * group is empty and schedules another dispatch.
 */
package com.welvanor.common.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IRGTaskDispatcher {

    private static final int DEFAULT_MAX_EXECUTE_QUEUE_SIZE = 10;
    private boolean autoRun;
    private boolean isPause;

    private int maxExecuteQueueSize;
    private IRGTaskTimer timer;

    /**
     * Each inner list is one group of equal tasks; the limit is compared with the number of
     * groups, not the number of tasks.
     */
    private List<List<IRGTask>> taskExecuteQueue;
    private List<List<IRGTask>> taskWaitQueue;


    public IRGTaskDispatcher() {
        this(DEFAULT_MAX_EXECUTE_QUEUE_SIZE);
    }

    public IRGTaskDispatcher(int size) {
        this(size, true);
    }


    public IRGTaskDispatcher(int size, boolean run) {
        maxExecuteQueueSize = size; // allows to change when running
        taskExecuteQueue = new ArrayList<List<IRGTask>>(size);
        taskWaitQueue = new ArrayList<List<IRGTask>>();
        autoRun = run;
    }

    /**
     * Compares the task with the first task of each non-empty group; on a match the task switches
     * to that group's executor and the group's index is returned, otherwise the result is -1.
     */
    private int addToExistedEqualTaskList(IRGTask task, List<List<IRGTask>> listOfList) {
        for (int index = 0; index < listOfList.size(); index++) {
            List<IRGTask> list = listOfList.get(index);
            if (!list.isEmpty()) {
                IRGTask anotherTask = list.get(0);
                if (task.isEqualToTask(anotherTask)) {
                    task.resetExecutor(anotherTask.getExecutor());
                    list.add(task);
                    return index;
                }
            }
        }

        return -1;
    }



    private void autoDispatch() {
        if (autoRun) {
            dispatch();
        }
    }

    private boolean removeFromExistedEqualTaskList(IRGTask task, List<List<IRGTask>> listOfList) {
        boolean found = false;
        List<IRGTask> emptyList = null;

        // Stops at the first group holding the task; a group left empty is dropped, which frees
        // one execute slot.
        for (List<IRGTask> list  : listOfList) {
            if (list.contains(task)) {
                found = true;
                list.remove(task);

                if (list.isEmpty()) {
                    emptyList = list;
                }

                break;
            }
        }

        if (found && emptyList != null) {
            listOfList.remove(emptyList);
        }

        return found;
    }


    public void addTask(IRGTask task) {
        this.addTask(task, false);
    }


    public void addTask(IRGTask task, boolean priority) {
        if (task == null) {
            return;
        }
        
        task.dispatcher = this;

        //add the same task to the taskExecuteQueue
        if (addToExistedEqualTaskList(task, taskExecuteQueue) >= 0) {
            return;
        }
        //to the taskWaitQueue
        int index = addToExistedEqualTaskList(task, taskWaitQueue);
        if (index < 0) {
            index = taskWaitQueue.size();
            List<IRGTask> list = new ArrayList<IRGTask>();
            list.add(task);
            taskWaitQueue.add(list);
        }

        // Priority moves the task's group to the front of the wait queue; for example, a new group
        // at index 3 moves to index 0 and is dispatched next.
        if (priority && index != 0) {
            List<IRGTask> list = taskWaitQueue.remove(index);
            taskWaitQueue.add(0, list);
        }

        autoDispatch();

    }


    public void cleanDispatcher() {
        
        taskWaitQueue.clear();
        
        // The loop ends only because task.cancel reaches removeTask through finish, which takes
        // the task out of the list and drops the list once it is empty.
        while (!taskExecuteQueue.isEmpty()) {
            List<IRGTask> list = taskExecuteQueue.get(0);
            
            while (!list.isEmpty()) {
                IRGTask task = list.get(0);
                task.cancel();
            }
        }
    }


    public void cleanPendingTasks() {
        taskWaitQueue.clear();
    }


    public boolean containsTask(Object tag) {

        for (List<IRGTask> list : taskExecuteQueue) {
            for (IRGTask task : list) {
                if (task.getTag() != null && task.getTag().equals(tag)) {
                    return true;
                }
            }
        }


        for (List<IRGTask> list : taskWaitQueue) {
            for (IRGTask task : list) {
                if (task.getTag() != null && task.getTag().equals(tag)) {
                    return true;
                }
            }
        }

        return false;
    }

    
    public void dispatch() {
        if (isPause) {
            return;
        }
        
        while (taskExecuteQueue.size() < maxExecuteQueueSize
        		&& taskWaitQueue.size() > 0) {

            List<IRGTask> list = taskWaitQueue.get(0);
            taskWaitQueue.remove(0);
            taskExecuteQueue.add(list);
    
            // Iterates a copy, so changes to the group list while its tasks start do not disturb
            // the loop.
            List<IRGTask> copy = new ArrayList<IRGTask>(list);
        
            for (IRGTask task : copy) {
                task.start();
            }
        }
    }


    public int getSize() {
        return maxExecuteQueueSize;
    }

    public List<IRGTask> getTasks(Object tag) {
        List<IRGTask> list = new ArrayList<IRGTask>();

        for (List<IRGTask> l : taskExecuteQueue) {
            for (IRGTask task : l) {
                if (task.getTag() != null && task.getTag().equals(tag)) {
                    list.add(task);
                }
            }
        }
 
        for (List<IRGTask> l : taskWaitQueue) {
            for (IRGTask task : l) {
                if (task.getTag() != null && task.getTag().equals(tag)) {
                    list.add(task);
                }
            }
        }
        
        return list;
    }

    /**
     * Counts each task, running or waiting. For example, one running group of 3 plus two waiting
     * groups of 2 gives 7.
     */
    public int getTotalCount() {
        int result = 0;

        for (List<IRGTask> list : taskExecuteQueue) {
            result += list.size();
        }

        for (List<IRGTask> list : taskWaitQueue) {
            result += list.size();
        }

        return result;
    }

    public void pause() {
        isPause = true;
    }


    public void removeTask(IRGTask task) {
        // Running groups are searched first, and the wait queue only when the task was not found
        // among them.
        boolean found = removeFromExistedEqualTaskList(task, taskExecuteQueue);
        if (!found) {
            removeFromExistedEqualTaskList(task, taskWaitQueue);
        }
        
        // The previous timer is cancelled and replaced, and the next dispatch runs through the
        // timer rather than inline.
        if (timer != null) {
            timer.cancel();
        }

        timer = new IRGTaskTimer();

        timer.runAsync(new Runnable() {
            public void run() {
                IRGTaskDispatcher.this.dispatch();
            }
        });
    }

  
    public void removeTasks(Object tag) {
    	
        // Cancels from a separate list, because each cancel removes the task from the queues being
        // searched.
        List<IRGTask> list = getTasks(tag);

        for (IRGTask task : list) {
            task.cancel();
        }
    }


    public void resume() {
        isPause = false;
        dispatch();
    }

    /**
     * Raising the size lets autoDispatch start more waiting groups; lowering it stops no running
     * group.
     */
    public void setSize(int size) {
        if (size != maxExecuteQueueSize) {
            maxExecuteQueueSize = size;
            autoDispatch();
        }
    }
}
