package rockets.thetournamentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import rockets.thetournamentmanager.activities.GameMode;
import rockets.thetournamentmanager.activities.SetResult;
import rockets.thetournamentmanager.classes.Player;
import rockets.thetournamentmanager.utils.AppPreferences;

/** What the screen tests share: the looper, dialogs, texts and the result screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    protected static Context context()
    {
        return RuntimeEnvironment.getApplication();
    }

    protected static AppPreferences prefs()
    {
        return new AppPreferences(context());
    }

    protected static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Background parts of AsyncTasks run on another thread: idle the main looper until done. */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 20000;
        while (true)
        {
            idle();
            if (done.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out");
            Thread.sleep(5);
        }
    }

    /**
     * Opens GameMode as Players does, with the players named, and returns it for a mode to be
     * picked.
     */
    protected static GameMode gameMode(String tournament, String... names)
    {
        Intent intent = new Intent(context(), GameMode.class);
        intent.putExtra("p_game_mode", 2);
        intent.putExtra("p_num_players", names.length);
        intent.putExtra("p_tournament_name", tournament);
        intent.putParcelableArrayListExtra("p_players", players(names));
        return Robolectric.buildActivity(GameMode.class, intent).setup().get();
    }

    /** Players numbered from 1 in the order given, as Players hands them on. */
    protected static ArrayList<Player> players(String... names)
    {
        ArrayList<Player> players = new ArrayList<Player>();
        for (String name : names)
            players.add(new Player(players.size() + 1, name));
        return players;
    }

    /** The screen that an activity opens, once its background work has started it. */
    protected static Intent opened(Activity activity) throws InterruptedException
    {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id)
    {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity activity, int id)
    {
        return ((TextView)activity.findViewById(id)).getText().toString();
    }

    protected static AlertDialog dialog()
    {
        return (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A dialog on screen tells the given message; it is then closed. */
    protected static void assertDialog(int stringId)
    {
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals(context().getString(stringId), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
    }

    protected static void answer(int button)
    {
        dialog().getButton(button).performClick();
        idle();
    }

    protected static void confirm()
    {
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Opens the SetResult screen that the caller started, sets the score with its buttons and
     * presses END MATCH. Returns the screen, which is still open when it refused the score;
     * otherwise its result went back to the caller.
     */
    protected static SetResult play(Activity caller, int goals1, int goals2)
    {
        return play(caller, caller, goals1, goals2);
    }

    /** As play, with the result going to the given screen. */
    private static SetResult play(Activity caller, Activity receiver, int goals1, int goals2)
    {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).getNextStartedActivity();
        SetResult screen = Robolectric.buildActivity(SetResult.class, started.intent).setup().get();
        score(screen, R.id.txtGoals1, R.id.imvLessGoals1, R.id.imvMoreGoals1, goals1);
        score(screen, R.id.txtGoals2, R.id.imvLessGoals2, R.id.imvMoreGoals2, goals2);
        click(screen, R.id.btnEndMatch);
        if (screen.isFinishing())
        {
            Intent result = shadowOf(screen).getResultIntent();
            shadowOf(receiver).callOnActivityResult(started.requestCode, shadowOf(screen).getResultCode(), result);
            idle();
        }
        return screen;
    }

    /**
     * As play, as if the caller's screen was recreated (a rotation) while the result screen was
     * open: the new screen gets the result before its background load has run, then runs it and
     * every load that follows. Returns the new screen.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T playRecreated(T caller, int goals1, int goals2)
    {
        ArrayList<Runnable> loads = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        T recreated = (T)Robolectric.buildActivity(caller.getClass(), caller.getIntent()).setup().get();
        play(caller, recreated, goals1, goals2);
        while (!loads.isEmpty())
        {
            loads.remove(0).run();
            idle();
        }
        ShadowPausedAsyncTask.overrideExecutor(null);
        return recreated;
    }

    private static void score(SetResult screen, int label, int less, int more, int goals)
    {
        while (Integer.parseInt(text(screen, label)) < goals)
            click(screen, more);
        while (Integer.parseInt(text(screen, label)) > goals)
            click(screen, less);
    }
}
