/*
 * Tests the home screen's first run and its stats. With no stored user name InitialMenu asks
 * RegisterUserName for a result: a blank name is refused with a dialog, a padded one is stored
 * trimmed and shown with zero stats, and a cancel closes home. With a stored name home asks
 * nothing, shows the counts, opens each section and asks before leaving on back.
 */
package rockets.thetournamentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import rockets.thetournamentmanager.activities.FirstActivity;
import rockets.thetournamentmanager.activities.InitialMenu;
import rockets.thetournamentmanager.activities.MyTournaments;
import rockets.thetournamentmanager.activities.RegisterUserName;
import rockets.thetournamentmanager.activities.Settings;

/** The first run asks for the user name; the home screen shows it with the stats. */
public class FirstRunTest extends AppTest
{
    @Test
    public void firstRunStoresTheNameAndShowsItWithTheStats()
    {
        // Prefs start empty here, so home has no user name and asks for one.
        InitialMenu home = Robolectric.buildActivity(InitialMenu.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(RegisterUserName.class.getName(), asked.intent.getComponent().getClassName());

        RegisterUserName register = Robolectric.buildActivity(RegisterUserName.class, asked.intent).setup().get();
        ((EditText)register.findViewById(R.id.edtUserName)).setText("   ");
        click(register, R.id.btnOk);
        assertDialog(R.string.msg_falta_nombre_usuario);
        assertFalse(register.isFinishing());

        ((EditText)register.findViewById(R.id.edtUserName)).setText(" Ana ");
        click(register, R.id.btnOk);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The test hands the result back itself so home can store and show it.
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());

        assertEquals("Ana", prefs().getUserName());
        assertEquals("Ana", text(home, R.id.txtPlayer));
        // Each of the five counters shows 0 for a new user.
        for (int id : new int[] {R.id.txtPlayedNum, R.id.txtWonNum, R.id.txtDrawNum, R.id.txtLoseNum, R.id.txtTrophysNum})
            assertEquals("0", text(home, id));
    }

    @Test
    public void leavingTheNameScreenWithoutANameClosesTheApp()
    {
        ActivityController<InitialMenu> controller = Robolectric.buildActivity(InitialMenu.class).setup();
        ShadowActivity.IntentForResult asked = shadowOf(controller.get()).getNextStartedActivityForResult();
        // Cancelling the name screen without a name closes home as well.
        shadowOf(controller.get()).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void homeShowsStoredStatsOpensEachSectionAndAsksBeforeLeaving()
    {
        prefs().saveUserName("Ana");
        prefs().addPlayed();
        prefs().addWon();
        prefs().addTrophys();
        InitialMenu home = Robolectric.buildActivity(InitialMenu.class).setup().get();
        // With a name stored, home starts no name screen.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals("Ana", text(home, R.id.txtPlayer));
        assertEquals("1", text(home, R.id.txtPlayedNum));
        assertEquals("1", text(home, R.id.txtWonNum));
        // Only played, won and a trophy were added, so losses stay 0.
        assertEquals("0", text(home, R.id.txtLoseNum));
        assertEquals("1", text(home, R.id.txtTrophysNum));

        click(home, R.id.txtNew);
        assertEquals(FirstActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.txtTournaments);
        assertEquals(MyTournaments.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.txtSettings);
        // Settings is opened for a result, unlike the other two sections.
        assertEquals(Settings.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The interstitial stand-in never loads, so only a confirmed exit moves the ad counter.
        assertEquals(0, prefs().getTimesHomeShown());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertDialog(R.string.msg_confirmacion_salir);
        // The first back press only shows the confirmation.
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        // Confirming the second prompt closes home.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        assertEquals(1, prefs().getTimesHomeShown());
    }
}
