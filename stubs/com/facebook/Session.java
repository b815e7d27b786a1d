// Stand-in for the Facebook SDK 3 session (no sign-in service here): a session opens at once and
// reports OPENED to its callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Unlike the Facebook SDK, the activity and allowLoginUI arguments are ignored, no login screen
 * ever appears, onActivityResult always returns false and saveSession stores only the state name.
 */
public class Session
{
    private static final String SAVED_STATE = "com.facebook.Session.state";

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;

    public interface StatusCallback
    {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest
    {
        private StatusCallback callback;

        public OpenRequest(Activity activity)
        {
        }

        public OpenRequest setCallback(StatusCallback callback)
        {
            this.callback = callback;
            return this;
        }
    }

    public static Session getActiveSession()
    {
        return activeSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback)
    {
        activeSession = new Session();
        activeSession.open(callback);
        return activeSession;
    }

    public static void saveSession(Session session, Bundle bundle)
    {
        if (session != null)
            bundle.putString(SAVED_STATE, session.state.name());
    }

    public void openForRead(OpenRequest request)
    {
        open(request.callback);
    }

    private void open(StatusCallback callback)
    {
        state = SessionState.OPENED;
        if (callback != null)
            callback.call(this, state, null);
    }

    public boolean isOpened()
    {
        return state.isOpened();
    }

    public boolean isClosed()
    {
        return state.isClosed();
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        return false;
    }
}
