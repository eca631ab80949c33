package com.ld.sdk.account.api;

/** The worker TaskExecutor holds beside its pool. */
class TaskWorker {
    final TaskExecutor owner;

    TaskWorker(TaskExecutor owner) {
        this.owner = owner;
    }
}
