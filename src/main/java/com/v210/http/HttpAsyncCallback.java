/*
 * Result callback for async tasks: onSuccess receives the task's result object, and onFail
 * receives an error code.
 */
package com.v210.http;

/**
 * 异步任务结果回调
 */
public interface HttpAsyncCallback {
    void onSuccess(Object obj);

    void onFail(int errorCode);
}
