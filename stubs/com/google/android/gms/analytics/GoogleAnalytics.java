// Stand-in for Google Analytics: one instance per process; activity starts and stops go to the log.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * The context is ignored and nothing is sent; a log level above INFO hides every start and stop.
 */
public final class GoogleAnalytics
{
    private static GoogleAnalytics instance;

    private final Logger logger = new Logger();

    public static synchronized GoogleAnalytics getInstance(Context context)
    {
        if (instance == null)
            instance = new GoogleAnalytics();
        return instance;
    }

    public Logger getLogger()
    {
        return logger;
    }

    public Tracker newTracker(String trackingId)
    {
        return new Tracker(trackingId, logger);
    }

    public void reportActivityStart(Activity activity)
    {
        logger.log("start " + activity.getClass().getSimpleName());
    }

    public void reportActivityStop(Activity activity)
    {
        logger.log("stop " + activity.getClass().getSimpleName());
    }
}
