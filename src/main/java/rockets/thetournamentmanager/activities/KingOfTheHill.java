/*
 * Runs one king-of-the-hill tournament, loaded by the id in the launching intent, and shows the
 * current round's two players and who plays next. Player 1 of each round is labelled king and
 * player 2 applicant. Tapping the match area opens SetResult for mRound. The goals it returns are
 * written into mRound, and when the tourney accepts the round a new pairing is generated and
 * shown. Finishing and deleting each go through a confirmation dialog. A tournament that is not
 * ongoing is shown with its controls hidden and no round generated.
 */
package rockets.thetournamentmanager.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.classes.Round;
import rockets.thetournamentmanager.classes.TourneyKing;
import rockets.thetournamentmanager.utils.AppPreferences;
import rockets.thetournamentmanager.utils.Consts;
import rockets.thetournamentmanager.utils.Typefaces;

public class KingOfTheHill extends Activity
{
	
	private TextView			lblApplicant, lblKing, lblHeader, lblNextPlayer, lblNextName;
	private Button				btnHome, btnHistory, btnFinish, btnDelete;
	private LinearLayout		lytMatch;
	
	private TourneyKing			mTourney;
	private Round				mRound;
	private String				mTournamentName;
	private String				mSource;
	private int					mIdTourney;
	
	
	/**
	 * Both the request code and the result code are ignored, and a null intent changes nothing.
	 * Equal scores are dropped, so no draw is ever stored: 2-2, or two absent extras read as 0-0,
	 * leaves the round as it was so it can be entered again, while 3-1 is stored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (data != null)
		{	
			int goals1 = data.getIntExtra("p_goals1", 0);
			int goals2 = data.getIntExtra("p_goals2", 0);
			
			if (goals1 != goals2)
			{
				mRound.setGoalsP1(goals1);
				mRound.setGoalsP2(goals2);
				mRound.updateStats(getApplicationContext());
				
				// Only an accepted round advances play; if insertRound returns false, the same
				// pairing stays on screen with the goals just set on it.
				if (mTourney.insertRound(mRound))
					generateRound();
			}
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.king_of_the_hill);
		
		// Obtain the shared Tracker instance.
		GoogleAnalytics 	analytics	= GoogleAnalytics.getInstance(this);
		
		analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
		
		// A tracker is created on every onCreate and sends one screen-view hit for this screen.
		Tracker tracker = analytics.newTracker("UA-00000000-0");		
		tracker.setScreenName("KingOfTheHill");												// Clase actual que se muestra en pantalla.
		tracker.send(new HitBuilders.AppViewBuilder().build());
		
		Bundle bundle 	= this.getIntent().getExtras();
				
		// The launching intent must carry extras; the id reads as 0 when its extra is absent.
		mIdTourney 		= bundle.getInt("p_id");
		mTournamentName	= bundle.getString("p_tournament_name");
		mSource			= bundle.getString("p_source");
		
		// Defaulting to an empty string keeps the equals call in onKeyDown from meeting null.
		if (mSource == null)
			mSource = "";
		
		lblHeader		= (TextView)findViewById(R.id.txtHeader);
		lblHeader.setText(mTournamentName);
		
		lblKing			= (TextView)findViewById(R.id.txtKing);
		lblApplicant	= (TextView)findViewById(R.id.txtApplicant);
		lblNextPlayer	= (TextView)findViewById(R.id.txtNextPlayer);
		lblNextName		= (TextView)findViewById(R.id.txtNextName);
		
		btnHome 		= (Button)findViewById(R.id.btnHome);
		btnHistory 		= (Button)findViewById(R.id.btnHistory);
		btnFinish 		= (Button)findViewById(R.id.btnShutoff);
		btnDelete 		= (Button)findViewById(R.id.btnDelete);
		
		lytMatch		= (LinearLayout)findViewById(R.id.lytMatch);
		
		lblHeader.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
 
		lblKing.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
		lblApplicant.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
		lblNextPlayer.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		lblNextName.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
		
		lblNextPlayer.setText(R.string.SiguienteJugador);
		
		btnHome.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View view)
    		{
    			Intent myIntent = new Intent(KingOfTheHill.this, InitialMenu.class);
    			myIntent.putExtra("finish", true);
    			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			
    			KingOfTheHill.this.startActivity(myIntent);
    			KingOfTheHill.this.finish();
    		}
    	});
		
		btnFinish.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View view)
    		{
    			finishTourney();
    		}
    	});
		
		btnDelete.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View view)
    		{
    			deleteTourney();
    		}
    	});
		
		btnHistory.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View view)
    		{
    			goHistory();
    		}
    	});
		
		lytMatch.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View view)
    		{
    			goMatchResult();
    		}
    	});
		
		// loadTourney creates mTourney, so it has to run before the state check below.
		loadTourney();
		
		if (mTourney.getState() == Consts.STATE_ONGOING)
		{
			generateRound();
		}
		else
			hideIU();
	}
	
	
	/**
	 * Leaves the screen read-only, both for a tournament that is not ongoing and after a confirmed
	 * finish. INVISIBLE keeps the finish button's space in the layout.
	 */
	private void hideIU()
	{
		btnFinish.setVisibility(View.INVISIBLE);
		// Setting a click listener makes lytMatch clickable, so this has to run after onCreate
		// attaches one, which it does on both paths.
		lytMatch.setClickable(false);
		
		lblKing.setText(null);
		lblApplicant.setText(null);
		lblNextName.setText(null);
	}
	
	
	private void loadTourney()
	{
		mTourney = new TourneyKing(this.getApplicationContext());
		mTourney.loadById(mIdTourney);
	}
	
	
	/**
	 * Asks the tourney for the next pairing and shows it; the mRound kept here is what
	 * goMatchResult sends to SetResult. When there is no next player, the next-name label keeps
	 * whatever text it already had.
	 */
	private void generateRound()
	{
		mRound = mTourney.generateRound();
		
		// Five spaces pad the king's name on the right, the applicant's and the next player's on
		// the left.
		lblKing.setText(mRound.getPlayer1().getNombre() + "     ");
		lblApplicant.setText("     " + mRound.getPlayer2().getNombre());
		
		if (mTourney.getPlayerNextRound() != null)
			lblNextName.setText("     " + mTourney.getPlayerNextRound().getNombre());
	}
	
	
	private void goMatchResult()
	{
		Bundle bolsa = new Bundle();
		
		bolsa.putParcelable("p_player_1", mRound.getPlayer1());
		bolsa.putParcelable("p_player_2", mRound.getPlayer2());
		bolsa.putInt("p_tourney_mode", Consts.MODE_KING);
		
		// Abrimos pantalla para ingreso de resultados
		Intent myIntent = new Intent(this, SetResult.class);
		myIntent.putExtras(bolsa);
		
		// Request code 0 is never checked; onActivityResult reads only the goal extras.
		startActivityForResult(myIntent, 0);
	}
	
	
	private void goHistory()
	{
		Bundle bolsa = new Bundle();
		
		// The cast needs getRounds to return an ArrayList at run time, otherwise a
		// ClassCastException is thrown here.
		bolsa.putParcelableArrayList("p_rounds", (ArrayList<? extends Parcelable>)mTourney.getRounds());
		
		// Abrimos pantalla del historial de partidos
		Intent myIntent = new Intent(this, MatchsHistory.class);
		myIntent.putExtras(bolsa);
		
		startActivity(myIntent);
	}
	
	
	private void deleteTourney()
	{
		new AlertDialog.Builder(KingOfTheHill.this)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(R.string.btn_borrar)
        .setMessage(R.string.msg_confirma_borrado)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
	        public void onClick(DialogInterface dialog, int whichButton)
	        {	            
	           // Only a successful delete leaves the screen, going to InitialMenu with the screens
	           // above it cleared; on failure the dialog closes and nothing changes.
	           if (mTourney.delete())
	           {
       			Intent myIntent = new Intent(KingOfTheHill.this, InitialMenu.class);
    			myIntent.putExtra("finish", true);
    			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			
    			KingOfTheHill.this.startActivity(myIntent);
    			KingOfTheHill.this.finish();
	           }
	        }
	    } )
        .show();
	}
	
	
	private void finishTourney()
	{
		new AlertDialog.Builder(KingOfTheHill.this)
        .setIcon(android.R.drawable.ic_dialog_info)
        .setTitle(R.string.btn_terminar)
        .setMessage(R.string.msg_confirma_finalizado)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
	        public void onClick(DialogInterface dialog, int whichButton)
	        {	            
	            // A trophy is counted only when finish succeeds and the stored user name is the
	            // winner; hideIU then stops further results from being entered.
	            if (mTourney.finish())
	            {
	            	AppPreferences appPrefs = new AppPreferences(getApplicationContext());
	            	
	    			if (mTourney.isWinner(appPrefs.getUserName()))
	    				appPrefs.addTrophys();
	    			
	    			hideIU();
	            }
	        }
	    } )
        .show();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed. When the screen was opened with source "New", it goes to
		// InitialMenu and clears the screens above it instead of returning to whatever launched
		// it; otherwise it just closes.
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			if (mSource.equals("New"))
			{
				Intent myIntent = new Intent(this, InitialMenu.class);
    			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			
    			this.startActivity(myIntent);
    			this.finish();
			}
			else
				this.finish(); 
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	} 
	
	
	@Override
	protected void onStart()
	{
		// Paired with onStop, this reports the activity's visible span to analytics.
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
