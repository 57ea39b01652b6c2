package com.bytedance.applog;

/**
 * Stand-in for the ad attribution SDK: where its log lines go.
 */
public interface ILogger {
    void log(String msg, Throwable e);
}
