/*
 * Lets the user edit the score of one match between two players and hands it back to the calling
 * activity. onCreate reads the tourney mode, both Player parcels, current and previous goal counts
 * and the Round from the launching intent, shows them, and wires the plus and minus images to four
 * step methods that keep each count within 0 to 300. END MATCH returns the counts, the previous
 * counts and the round with RESULT_OK and finishes. In king and brackets modes a tied score is
 * refused with a dialog instead. A banner ad follows the activity's pause, resume and destroy, and
 * analytics are reported in onStart and onStop.
 */
package rockets.thetournamentmanager.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.classes.Player;
import rockets.thetournamentmanager.classes.Round;
import rockets.thetournamentmanager.utils.Consts;
import rockets.thetournamentmanager.utils.Typefaces;

public class SetResult extends Activity
{
	private TextView lblHeader;
	private TextView lblKing;
	private TextView lblGoalsKing;
	private TextView lblApplicant;
	private TextView lblGoalsApplicant;
	private TextView lblAreYouFinish;
	private TextView lblClickBanner;

	private Button btnPrevious;
	private Button btnEndMatch;

	private ImageView imgLessKing;
	private ImageView imgMoreKing;
	private ImageView imgLessApplicant;
	private ImageView imgMoreApplicant;

	/**
	 * Working scores shown in the two goal labels; the step methods change them and END MATCH
	 * sends them back.
	 */
	private int mGoalsApplicant;
	private int mGoalsKing;
	/**
	 * Previous goal counts are read from the intent and returned unchanged, so the caller gets
	 * them back alongside the new score.
	 */
	private int mGoalsP1Prev;
	private int mGoalsP2Prev;
	private int mTourneyMode;

	private Round mRound;

	private Player mPlayer1;
	private Player mPlayer2;
	
	private AdView adView;
	
	/**
	 * Called from both ad listener callbacks, so the button is made visible whether the ad loads
	 * or fails.
	 */
	public void setVisibleEndMatch() {
		btnEndMatch.setVisibility(Button.VISIBLE);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_result);

		// The END MATCH button is shown once the ad has loaded or failed to load.
    	btnEndMatch = (Button)this.findViewById(R.id.btnEndMatch);

		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);

		// Both outcomes reveal END MATCH, so closing a match does not depend on the ad succeeding.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				setVisibleEndMatch();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				setVisibleEndMatch();
			}
		});

		// The banner goes inside the LinearLayout whose id is adView; that view is a container,
		// not the AdView field of the same name.
		LinearLayout layout = (LinearLayout)findViewById(R.id.adView);
		layout.addView(adView);

        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .build();

        // Start loading the ad in the background.
    	adView.loadAd(adRequest);

    	@SuppressWarnings("deprecation")
		GoogleAnalytics mGA = GoogleAnalytics.getInstance(this);
    	// Sets verbose analytics logging, then sends one screen view named SetResult each time the
    	// activity is created.
    	mGA.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
	    Tracker mTracker = mGA.newTracker("UA-00000000-0");
	    mTracker.enableAdvertisingIdCollection(true);
	    mTracker.setScreenName("SetResult");
	    mTracker.send(new HitBuilders.AppViewBuilder().build());

		// Obtiene los parámetros que fueron enviados desde la activity anterior.
		Bundle	extras = getIntent().getExtras(); 

		// Modo Torneo
		mTourneyMode = extras.getInt("p_tourney_mode");

		// Players
		mPlayer1 = extras.getParcelable("p_player_1");
		// Both players must be present, because their names are read right away below.
		mPlayer2 = extras.getParcelable("p_player_2");
		
		// Marcador
		mGoalsKing 		 = extras.getInt("p_goals1",0);
		// Missing goal extras default to 0, so a new match starts at 0 to 0.
		mGoalsApplicant  = extras.getInt("p_goals2",0);
		mGoalsP1Prev	 = extras.getInt("p_goals_prev1",0);
		mGoalsP2Prev	 = extras.getInt("p_goals_prev2",0);
		
		// The round is not used on this screen; it is only carried through to the result intent.
		mRound = extras.getParcelable("p_round");

		// Get a reference to each control in the view.
		lblHeader 		  = (TextView)findViewById(R.id.txtHeader);
		lblKing  		  = (TextView)findViewById(R.id.txtKing);
		lblApplicant	  = (TextView)findViewById(R.id.txtApplicant);
		lblGoalsKing 	  = (TextView)findViewById(R.id.txtGoals1);
		lblGoalsApplicant = (TextView)findViewById(R.id.txtGoals2);
		lblAreYouFinish   = (TextView)findViewById(R.id.txtAreYouFinish);
		lblClickBanner    = (TextView)findViewById(R.id.txtClickBanner);
		
		btnPrevious  = (Button)findViewById(R.id.btnPrevious);

		imgLessKing 	  = (ImageView)findViewById(R.id.imvLessGoals1);
		imgMoreKing 	  = (ImageView)findViewById(R.id.imvMoreGoals1);
		imgLessApplicant  = (ImageView)findViewById(R.id.imvLessGoals2);
		imgMoreApplicant  = (ImageView)findViewById(R.id.imvMoreGoals2);

		// Player 1 is shown on the king side and player 2 on the applicant side, matching the
		// p_goals1 and p_goals2 keys.
		lblKing.setText(mPlayer1.getNombre());
		lblApplicant.setText(mPlayer2.getNombre());

		lblGoalsKing.setText(String.valueOf(mGoalsKing));
		lblGoalsApplicant.setText(String.valueOf(mGoalsApplicant));

		lblClickBanner.setText(R.string.ClickBanner);
		
		lblHeader.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		lblKing.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		lblApplicant.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		lblGoalsKing.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		lblGoalsApplicant.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		lblAreYouFinish.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		lblClickBanner.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));

		lblHeader.setText(R.string.EstablecerResultado);
		lblAreYouFinish.setText(R.string.PartidoTerminado);
		
		// Procesa el click del boton LESS del Player 1.
		imgLessKing.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				lessGoalsKing();
			}
		});

		// Procesa el click del boton MORE del Player 1.
		imgMoreKing.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				moreGoalsKing();
			}
		});

		// Procesa el click del boton LESS del Player 2.
		imgLessApplicant.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				lessGoalsApplicant();
			}
		});

		// Procesa el click del boton MORE del Player 2.
		imgMoreApplicant.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
 				moreGoalsApplicant();
			}
		});

		// Procesa el click del boton PREVIOUS.
		btnPrevious.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				finish();
			}

		});

		// Procesa el click del boton END MATCH.
		btnEndMatch.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// En los modos de torneo 1 y 3 no se permiten empates.
				if (mTourneyMode == Consts.MODE_KING || mTourneyMode == Consts.MODE_BRACKETS){
					// With equal goals the result is not returned and the screen stays open. For
					// example, 2 to 2 in MODE_KING shows msg_no_empates, while 3 to 2 is accepted.
					if (mGoalsKing == mGoalsApplicant){
						msgGenerico(R.string.msg_no_empates);
					}
					else{
						// The keys match the ones read in onCreate, so the caller reads the result
						// with the same names it sent.
						Intent mIntent = new Intent();
						mIntent.putExtra("p_goals1",mGoalsKing);
						mIntent.putExtra("p_goals2",mGoalsApplicant);
						mIntent.putExtra("p_goals_prev1",mGoalsP1Prev);
						mIntent.putExtra("p_goals_prev2",mGoalsP2Prev);
						mIntent.putExtra("p_round",mRound);

						setResult(RESULT_OK,mIntent);
						finish();
					}
				}
				else{
					// Other modes accept any score, ties included.
					Intent mIntent = new Intent();
					mIntent.putExtra("p_goals1",mGoalsKing);
					mIntent.putExtra("p_goals2",mGoalsApplicant);
					mIntent.putExtra("p_goals_prev1",mGoalsP1Prev);
					mIntent.putExtra("p_goals_prev2",mGoalsP2Prev);
					mIntent.putExtra("p_round",mRound);

					setResult(RESULT_OK,mIntent);
					finish();
				}
			}
		});

	}

	/**
	 * <H1>moreGoalsKing</H1>
	 * <DL>
	 * <DD>comment: Suma 1 a los goles del Player 1
	 * </DL>
	 * */	
	private boolean moreGoalsKing()
	{
		boolean	result;
		// Upper bound per player. At 300 the click changes nothing and the method returns false;
		// otherwise it adds one, refreshes the label and returns true.
		int maxGoals = 300;
		
		result = false;
		
		if (mGoalsKing < maxGoals){
			mGoalsKing++;
			lblGoalsKing.setText(String.valueOf(mGoalsKing));
			result = true;
		}

		return(result);
	}	

	/**
	 * <H1>lessGoalsKing</H1>
	 * <DL>
	 * <DD>comment: Resta 1 a los goles del Player 1
	 * </DL>
	 * */	
	private boolean lessGoalsKing()
	{
		boolean	result;
		// Lower bound. At 0 the click is ignored, so a score never goes negative.
		int minGoals = 0;
		
		result = false;

		if (mGoalsKing > minGoals){
			mGoalsKing--;
			lblGoalsKing.setText(String.valueOf(mGoalsKing));
			result = true;
		}

		return(result);
	}	

	/**
	 * <H1>moreGoalsApplicant</H1>
	 * <DL>
	 * <DD>comment: Suma 1 a los goles del Player 2
	 * </DL>
	 * */	
	private boolean moreGoalsApplicant()
	{
		boolean	result;
		// Same 300 cap as the king side, applied to player 2.
		int maxGoals = 300;
		
		result = false;
		
		if (mGoalsApplicant < maxGoals){
			mGoalsApplicant++;
			lblGoalsApplicant.setText(String.valueOf(mGoalsApplicant));
			result = true;
		}

		return(result);
	}	

	/**
	 * <H1>lessGoalsApplicant</H1>
	 * <DL>
	 * <DD>comment: Resta 1 a los goles del Player 2
	 * </DL>
	 * */	
	private boolean lessGoalsApplicant()
	{
		boolean	result;
		// Same floor of 0 as the king side, applied to player 2.
		int minGoals = 0;
		
		result = false;

		if (mGoalsApplicant > minGoals){
			mGoalsApplicant--;
			lblGoalsApplicant.setText(String.valueOf(mGoalsApplicant));
			result = true;
		}

		return(result);
	}	

	/**
	 * <h1>msgGenerico</h1>
	 * <DL>
	 * <DD>comment: Mensaje generico de aplicacion.
	 * </DL>
	 * 
	 * @param pintIdMsg    Id del mensaje.
	 *  
	 */
	public void msgGenerico(int pintIdMsg)
	{
		// Shows an alert titled with the app name and the text of the given string resource id;
		// its Ok button only dismisses it.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		alert
			.setTitle(getResources().getString(R.string.app_name))
			.setMessage(pintIdMsg)
			.setPositiveButton("Ok",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
				}
			
			})
			
		.show();
		
		return;
	}

	@Override
	public void onPause()
	{
		// The ad is paused before the activity pauses and resumed after it resumes.
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		adView.resume();
	}

	@Override
	public void onDestroy()
	{
		// Destroys the banner before the activity is torn down.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		// Reports the screen start and stop for analytics activity tracking.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}

}
