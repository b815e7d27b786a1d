/*
 * Loads a league competition's match days off the UI thread. The constructor takes the activity as
 * its AsyncTaskCompleteListener, onPreExecute shows the dialog, doInBackground calls
 * loadMatchDaysById on the TourneyLeague passed as the first argument, and onPostExecute hands the
 * resulting list back to the activity.
 */
package rockets.thetournamentmanager.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import rockets.thetournamentmanager.classes.MatchDay;
import rockets.thetournamentmanager.classes.TourneyLeague;

/**
 * Clase para cargar los partidos de una competicion tipo Liga
 */
public class TareaCargaPartidosLiga extends AsyncTask<Object, Object, Object>
{
    private AsyncTaskCompleteListener callback;
    private ProgressDialog dialog;

    public TareaCargaPartidosLiga(Activity act, ProgressDialog dlg)
    {
        // The cast throws ClassCastException at construction if the activity does not implement
        // AsyncTaskCompleteListener.
        this.callback = (AsyncTaskCompleteListener)act;
        this.dialog = dlg;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        dialog.show();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        // Nothing in this class dismisses the dialog shown in onPreExecute.
        callback.onTaskComplete((ArrayList<MatchDay>)result);
    }

    @Override
    protected Object doInBackground(Object... arg)
    {
        TourneyLeague tourneyLeague = (TourneyLeague)arg[0];

        ArrayList<MatchDay> matchDays =
                tourneyLeague.loadMatchDaysById(tourneyLeague.getID());

        return matchDays;
    }
}
