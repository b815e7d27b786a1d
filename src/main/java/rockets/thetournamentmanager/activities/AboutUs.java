/*
 * Shows the about screen from its layout and sets the header in the fonts/tiza.ttf asset font,
 * which Typefaces loads once and caches.
 */
package rockets.thetournamentmanager.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.utils.Typefaces;

/**
 * Who we are: the app and its link.
 */
public class AboutUs extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the header lookup finds no view.
		setContentView(R.layout.about_us);

		((TextView)findViewById(R.id.txtHeader)).setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
	}
}
