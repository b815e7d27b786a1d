// Stand-in for Google Analytics' tracker: each hit is logged with the screen name set.
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker
{
    private final String trackingId;
    private final Logger logger;
    private String screenName;

    Tracker(String trackingId, Logger logger)
    {
        this.trackingId = trackingId;
        this.logger = logger;
    }

    public void setScreenName(String screenName)
    {
        this.screenName = screenName;
    }

    public void enableAdvertisingIdCollection(boolean enabled)
    {
    }

    public void send(Map<String, String> params)
    {
        logger.log(trackingId + " " + screenName + " " + params);
    }
}
