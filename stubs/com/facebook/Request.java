// Stand-in for the Facebook SDK 3 graph requests: the me-request answers, on the main thread, the
// user of this machine's account.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request
{
    public interface GraphUserCallback
    {
        void onCompleted(GraphUser user, Response response);
    }

    public static void executeMeRequestAsync(Session session, final GraphUserCallback callback)
    {
        final String name = System.getProperty("user.name", "");
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                callback.onCompleted(new GraphUser()
                {
                    public String getFirstName()
                    {
                        return name;
                    }

                    public String getLastName()
                    {
                        return "";
                    }
                }, new Response());
            }
        });
    }
}
