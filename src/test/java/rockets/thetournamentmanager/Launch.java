/*
 * Finds the activity the package manager gives for a launch and builds it under Robolectric
 * through create, start and resume. It prints the activity's class name, the text of each
 * non-empty TextView met in a depth-first walk of its window, and the activity it asks to start,
 * if any. Nothing is asserted, so it passes whenever the launch itself does not throw.
 */
package rockets.thetournamentmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as a launcher does, under Robolectric, and prints what its first screen shows:
 * mvn -q test -Dtest=Launch (not part of the test run).
 */
public class Launch extends AppTest
{
    @Test
    public void start() throws ClassNotFoundException
    {
        // getLaunchIntentForPackage returns null when no activity is declared for launching, and
        // the next line would then throw.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + ":");
        print(screen.getWindow().getDecorView());
        Intent next = shadowOf(screen).peekNextStartedActivity();
        if (next != null)
            System.out.println("It opens " + next.getComponent().getShortClassName());
    }

    private static void print(View view)
    {
        if (view instanceof TextView && ((TextView)view).getText().length() > 0)
            System.out.println("  " + ((TextView)view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
                print(((ViewGroup)view).getChildAt(i));
    }
}
