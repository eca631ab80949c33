/*
 * A lazily created singleton that runs submitted Runnables on a cached thread pool. The pool
 * reuses idle threads and creates new ones when none are free.
 */
package com.ld.sdk.account.api;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    ExecutorService executor = Executors.newCachedThreadPool();
    private Timer timer = new Timer();
    private TaskWorker worker = new TaskWorker(this);
    private static TaskExecutor instance = null;

    private TaskExecutor() {

    }

    /**
     * Synchronized so that first calls racing each other create only one instance.
     */
    public static synchronized TaskExecutor getInstance() {
        if(instance == null) {
            instance = new TaskExecutor();
        }

        return instance;
    }

    public void execute(Runnable threadTask) {
        // A null task is ignored and never reaches the pool.
        if(threadTask == null) {
            return;
        }

        executor.execute(threadTask);
    }

}
