/*
 * Checks the settings screen under Robolectric: editing the user name and returning to
 * InitialMenu, sharing the app, rating it, and the about screen. A name change is handed back
 * through an activity result, which the test delivers to the home screen itself.
 */
package rockets.thetournamentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.widget.WebDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import rockets.thetournamentmanager.activities.AboutUs;
import rockets.thetournamentmanager.activities.InitialMenu;
import rockets.thetournamentmanager.activities.Settings;
import rockets.thetournamentmanager.utils.AppPreferences;

/** The user name, sharing the app, rating it and the about screen. */
public class SettingsTest extends AppTest
{
    @Test
    public void aNewNameGoesBackToTheHomeScreenAndAnEmptyOneIsRefused()
    {
        prefs().saveUserName("Ana");
        InitialMenu home = Robolectric.buildActivity(InitialMenu.class).setup().get();
        click(home, R.id.txtSettings);
        // Settings is started for a result, which is how the new name reaches the home screen.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        Settings settings = Robolectric.buildActivity(Settings.class, started.intent).setup().get();
        EditText name = settings.findViewById(R.id.edtUserName);
        assertEquals("Ana", name.getText().toString());

        name.setText(" ");
        click(settings, R.id.btnPrevious);
        assertDialog(R.string.msg_falta_nombre_usuario);
        // A blank name is refused and the screen stays open.
        assertFalse(settings.isFinishing());

        name.setText("Bea ");
        click(settings, R.id.btnPrevious);
        // The name is accepted with its trailing space trimmed, and Settings finishes.
        assertTrue(settings.isFinishing());
        // Robolectric does not deliver the result on its own, so it is passed to the home screen
        // here.
        shadowOf(home).receiveResult(started.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals("Bea", text(home, R.id.txtPlayer));
        assertEquals("Bea", prefs().getUserName());
    }

    @Test
    public void sharingPostsTheAppAndStoresTheDemoFlag()
    {
        prefs().saveUserName("Ana");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // No license value is stored before the first share.
        assertEquals("", prefs().getLicense());
        click(settings, R.id.lytShare);

        Intent result = shadowOf(settings).getResultIntent();
        assertEquals(context().getString(R.string.FbkDescription), WebDialog.POSTS.get(WebDialog.POSTS.size() - 1).getString("description"));
        // Sharing posts the app's description, stores the license value and sets an OK result
        // carrying the user name.
        assertEquals(AppPreferences.LICENSE, prefs().getLicense());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals("Ana", result.getStringExtra("username"));
    }

    @Test
    public void rateOpensTheStoreAndWhoWeAreOpensAboutUs()
    {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        click(settings, R.id.lytRate);
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate opens a view intent on the store page for the app's package.
        assertEquals("market://details?id=rockets.thetournamentmanager", store.getDataString());

        click(settings, R.id.lytWhoAre);
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());
        AboutUs screen = Robolectric.buildActivity(AboutUs.class, about).setup().get();
        // The about screen's header shows the We string.
        assertEquals(context().getString(R.string.We), text(screen, R.id.txtHeader));
    }
}
