/*
 * Records one refresh job for a URL: its state flags, error message, the server name taken from
 * the URL, and the times it was added, started and completed. The state is set from outside;
 * setComplete(true) also clears running. Times are kept as epoch milliseconds and formatted on
 * demand with the locale from Globals.
 */
package com.lornelor.util;

import com.lornelor.model.util.Globals;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 任务实体
 */
public class RefreshTask {

    private boolean complete = false;
    private boolean running = false;
    private boolean error = false;

    private String errorMessage;
    /**
     * 目标任务地址
     */
    private String url;
    private String serverName;
    private long addTime;
    /**
     * startTime and completeTime stay 0 until set, so formatting them earlier shows the epoch
     * start.
     */
    private long startTime;
    private long completeTime;
    /**
     * Shared default format; the overloads that take a format build a new SimpleDateFormat on each
     * call.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy年 MMMM dd a h:m:s", Globals.getLocale());

    public RefreshTask(String url) {
        this.url = url;
        addTime = System.currentTimeMillis();
        int n = url.indexOf("://");
        if (n > 0) {
            int e = url.indexOf('/', n + 3);
            if (e > 0) {
                serverName = url.substring(n + 3, e);
            } else {
                serverName = url.substring(n + 3);
            }
            if ((n = serverName.indexOf(':')) > 0) {
                serverName = serverName.substring(0,n);
            }
        } else {
            serverName = "";
        }
    }

    public boolean hasError() {
        return error;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isRunning() {
        return running;
    }

    public String getErrorMessage() {
        // Never returns null.
        if (errorMessage != null) {
            return errorMessage;
        }
        return "";
    }

    public String getURL() {
        return url;
    }

    public String getServerName() {
        return serverName;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
        // Only completion clears running; setComplete(false) leaves running as it was.
        if(complete) {
            this.running = false;
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getAddTime() {
        return DATE_FORMAT.format(new Date(addTime));
    }

    public String getAddTime(String format) {
        return new SimpleDateFormat(format, Globals.getLocale()).format(new Date(addTime));
    }

    public String getStartTime() {
        return DATE_FORMAT.format(new Date(startTime));
    }

    public String getStartTime(String format) {
        return new SimpleDateFormat(format, Globals.getLocale()).format(new Date(startTime));
    }

    public String getCompleteTime() {
        return DATE_FORMAT.format(new Date(completeTime));
    }

    public String getCompleteTime(String format) {
        return new SimpleDateFormat(format, Globals.getLocale()).format(new Date(completeTime));
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    public void setCompleteTime(long time) {
        this.completeTime = time;
    }
}
