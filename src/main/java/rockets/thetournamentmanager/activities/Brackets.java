/*
 * Shows one stored brackets tourney as a pager with a page per phase and a final winner page.
 * onCreate reads the tourney id, name and source from the intent and calls loadPhases, which
 * reloads the tourney from the database and either builds the pages or swaps in fresh ones.
 * Results come back from SetResult through onActivityResult; a stored round updates stats, reloads
 * the pages and may finish the tourney and give the user a trophy. mViews, mAdapters and
 * mMatchDays are handed to BracketsAdapter on the first load and kept in step with it afterwards.
 */
package rockets.thetournamentmanager.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.adapters.BracketsAdapter;
import rockets.thetournamentmanager.adapters.MatchDaysBracketsAdapter;
import rockets.thetournamentmanager.classes.MatchDay;
import rockets.thetournamentmanager.classes.Player;
import rockets.thetournamentmanager.classes.Round;
import rockets.thetournamentmanager.classes.TourneyBrackets;
import rockets.thetournamentmanager.utils.AppPreferences;
import rockets.thetournamentmanager.utils.Typefaces;

/**
 * Screen for one brackets tourney: a page per phase with its rounds, and a last page with the
 * winner. A result moves the winner on to the next phase and locks the rounds that fed it.
 */
public class Brackets extends Activity
{
	
	private TextView					lblHeader;
	private Button						btnHome, btnDelete;
	private ViewPager					mPager;
	
	/**
	 * Null until the first loadPhases, which uses that null to tell the first build from a
	 * refresh.
	 */
	private BracketsAdapter				mAdapter;
	/**
	 * Phase pages in phase order followed by the winner page, so the winner page index equals the
	 * number of phases.
	 */
	private ArrayList<View>				mViews = new ArrayList<View>();
	private ArrayList<MatchDaysBracketsAdapter> mAdapters = new ArrayList<MatchDaysBracketsAdapter>();
	/**
	 * On refresh only these entries are replaced here; the new page and adapter go to
	 * BracketsAdapter through updatePage.
	 */
	private ArrayList<MatchDay>			mMatchDays = new ArrayList<MatchDay>();
	
	private TourneyBrackets				mTourney;
	private String						mTournamentName;
	/**
	 * Null from the intent becomes an empty string in onCreate, so the equals check in onKeyDown
	 * always has a value.
	 */
	private String						mSource;
	private int							mIdTourney;
	
	
	/**
	 * The result of SetResult for one round. Stats and pages change only when the round is stored;
	 * the final gives the winner, finishes the tourney and counts the user's trophy.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A null data intent leaves the tourney and the pages as they were.
		if (data != null)
		{
			Round round = data.getParcelableExtra("p_round");
			
			// Goal extras default to 0 when absent.
			round.setGoalsP1(data.getIntExtra("p_goals1", 0));
			round.setGoalsP2(data.getIntExtra("p_goals2", 0));
			round.setGoalsP1Prev(data.getIntExtra("p_goals_prev1", 0));
			round.setGoalsP2Prev(data.getIntExtra("p_goals_prev2", 0));
			
			if (mTourney.updateRound(round))
			{
				round.updateStats(getApplicationContext());
				// Reloading after the store shows the winner moved into the next phase and the
				// rounds that fed it locked.
				loadPhases();
				
				// Read after the reload, so a final just stored already yields its winner.
				Player winner = mTourney.getWinner();
				
				// The && keeps finish from running without a winner, and the trophy counts only
				// when finish succeeds.
				if (winner != null && mTourney.finish())
				{
					AppPreferences appPrefs = new AppPreferences(getApplicationContext());
					
					// Exact name match with the stored user name: with user Ana winning the final
					// 3-1, trophies go from 0 to 1.
					if (winner.getNombre().equals(appPrefs.getUserName()))
						appPrefs.addTrophys();
				}
			}
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brackets);
		
		GoogleAnalytics 	analytics	= GoogleAnalytics.getInstance(this);
		
		analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
		
		Tracker tracker = analytics.newTracker("UA-00000000-0");
		tracker.setScreenName("Brackets");
		tracker.send(new HitBuilders.AppViewBuilder().build());
		
		Bundle bundle 	= this.getIntent().getExtras();
		
		// Only p_id is required; a screen reopened from a list may pass no name or source.
		mIdTourney 		= bundle.getInt("p_id");
		mTournamentName	= bundle.getString("p_tournament_name");
		mSource			= bundle.getString("p_source");
		
		if (mSource == null)
			mSource = "";
		
		lblHeader		= (TextView)findViewById(R.id.txtHeader);
		lblHeader.setText(mTournamentName);
		lblHeader.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		
		btnHome 		= (Button)findViewById(R.id.btnHome);
		btnDelete 		= (Button)findViewById(R.id.btnDelete);
		mPager			= (ViewPager)findViewById(R.id.vpBrackets);
		
		// Goes back to InitialMenu with every screen above it cleared and this one closed.
		btnHome.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent myIntent = new Intent(Brackets.this, InitialMenu.class);
				myIntent.putExtra("finish", true);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				Brackets.this.startActivity(myIntent);
				Brackets.this.finish();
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
		
		// Created once; loadPhases reloads it by id on every call.
		mTourney = new TourneyBrackets(this.getApplicationContext());
		loadPhases();
	}
	
	
	/**
	 * Loads the tourney and its phases from the database. The first call builds the pages; later
	 * calls put a fresh page in place of each phase, so winners moved on and locked rounds show.
	 */
	private void loadPhases()
	{
		// The tourney's own state is reloaded before the match days, so getWinner at the end sees
		// the latest stored result.
		mTourney.loadById(mIdTourney);
		ArrayList<MatchDay> matchDays = mTourney.loadMatchDaysById(mIdTourney);
		
		// Pages are matched to phases by index, so the number of phases must stay the same between
		// loads.
		for (int phase = 0; phase < matchDays.size(); phase++)
		{
			View page = getLayoutInflater().inflate(R.layout.brackets_phase, null);
			MatchDaysBracketsAdapter adapter = new MatchDaysBracketsAdapter(this, matchDays.get(phase), mIdTourney);
			((ListView)page.findViewById(R.id.lsvRounds)).setAdapter(adapter);
			
			if (mAdapter == null)
			{
				mViews.add(page);
				mAdapters.add(adapter);
				mMatchDays.add(matchDays.get(phase));
			}
			else
			{
				mMatchDays.set(phase, matchDays.get(phase));
				mAdapter.updatePage(page, adapter, phase);
			}
		}
		
		// Eight players give quarters, semis and final plus the winner page: four pages.
		if (mAdapter == null)
		{
			mViews.add(getLayoutInflater().inflate(R.layout.brackets_winner, null));
			mAdapter = new BracketsAdapter(this, mTourney, mViews, mAdapters, mMatchDays);
			mPager.setAdapter(mAdapter);
		}
		else
			mAdapter.notifyDataSetChanged();
		
		Player winner = mTourney.getWinner();
		
		if (winner != null)
			mAdapter.updateWinner(winner.getNombre());
	}
	
	
	/**
	 * Asks first; only a successful delete returns to InitialMenu and closes, a failed one leaves
	 * the screen open.
	 */
	private void deleteTourney()
	{
		new AlertDialog.Builder(Brackets.this)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(R.string.btn_borrar)
		.setMessage(R.string.msg_confirma_borrado)
		.setNegativeButton(android.R.string.cancel, null)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				if (mTourney.delete())
				{
					Intent myIntent = new Intent(Brackets.this, InitialMenu.class);
					myIntent.putExtra("finish", true);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					Brackets.this.startActivity(myIntent);
					Brackets.this.finish();
				}
			}
		} )
		.show();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back from a tourney just created returns to InitialMenu with the screens above it
		// cleared; from elsewhere it only closes this screen.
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
		// Start and stop are reported in pairs around the visible lifetime of the screen.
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
