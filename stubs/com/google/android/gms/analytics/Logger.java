// Stand-in for Google Analytics' logger: hits go to the Android log at the level set.
package com.google.android.gms.analytics;

import android.util.Log;

public final class Logger
{
    public interface LogLevel
    {
        int VERBOSE = 0;
        int INFO = 1;
        int WARNING = 2;
        int ERROR = 3;
    }

    private int logLevel = LogLevel.WARNING;

    public void setLogLevel(int level)
    {
        this.logLevel = level;
    }

    void log(String message)
    {
        if (logLevel <= LogLevel.INFO)
            Log.i("GAv4", message);
    }
}
