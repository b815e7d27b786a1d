package rockets.thetournamentmanager.asynctask;

import java.util.ArrayList;

import rockets.thetournamentmanager.classes.MatchDay;

/**
 * Permite compartir esta clase por otras clases de tipo AsyncTask
 * para actualizar los elementos de la clase principal invocadora
 * una vez ha finalizado la ejecucion de la clase AsyncTask
 */
public interface AsyncTaskCompleteListener
{
    /**
     * Receives the match days loaded in the background. AsyncTask calls onPostExecute on the UI
     * thread, so implementers may update views here.
     */
    public void onTaskComplete(ArrayList<MatchDay> result);
}
