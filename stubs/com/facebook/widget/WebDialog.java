// Stand-in for the Facebook SDK 3 feed dialog (no Facebook here): it logs what it posts, keeps it
// in POSTS and completes with a new post id.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * The context and session are ignored and show displays no dialog: it calls the listener at once,
 * on the calling thread, with a post id and a null error, never a cancel.
 */
public class WebDialog
{
    public static final List<Bundle> POSTS = new ArrayList<Bundle>();

    private final Bundle params;
    private final OnCompleteListener listener;

    public interface OnCompleteListener
    {
        void onComplete(Bundle values, FacebookException error);
    }

    private WebDialog(Bundle params, OnCompleteListener listener)
    {
        this.params = params;
        this.listener = listener;
    }

    public void show()
    {
        Log.i("WebDialog", "feed post: " + params);
        POSTS.add(params);
        Bundle values = new Bundle();
        values.putString("post_id", "post_" + POSTS.size());
        if (listener != null)
            listener.onComplete(values, null);
    }

    public static class FeedDialogBuilder
    {
        private final Bundle params;
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, Session session, Bundle params)
        {
            this.params = params;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener)
        {
            this.listener = listener;
            return this;
        }

        public WebDialog build()
        {
            return new WebDialog(params, listener);
        }
    }
}
