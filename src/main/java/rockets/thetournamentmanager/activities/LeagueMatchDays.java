/*
 * Shows a league tournament's match days in an expandable list and applies the results entered for
 * its rounds. Loading runs in TareaCargaPartidosLiga, which receives the progress dialog and hands
 * the match days to onTaskComplete; fillList then builds the adapter and dismisses the dialog.
 * Each accepted result updates the list and sets mChanges. When no match day has rounds remaining,
 * the tournament is marked finished and the ranking opened. Leaving through the ranking button or
 * back opens LeagueRanking only if a result was stored while this screen was alive; otherwise the
 * screen just closes.
 */
package rockets.thetournamentmanager.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.adapters.MatchDaysAdapter;
import rockets.thetournamentmanager.asynctask.AsyncTaskCompleteListener;
import rockets.thetournamentmanager.asynctask.TareaCargaPartidosLiga;
import rockets.thetournamentmanager.classes.MatchDay;
import rockets.thetournamentmanager.classes.Round;
import rockets.thetournamentmanager.classes.TourneyLeague;
import rockets.thetournamentmanager.utils.Typefaces;

public class LeagueMatchDays extends Activity implements AsyncTaskCompleteListener
{
	
	private TextView							lblHeader;
	private Button								btnHome, btnRanking, btnDelete;
	
	private ExpandableListView 					ExpandListControl;
	private MatchDaysAdapter 					ExpListAdaptador;
	private ArrayList<MatchDay> 				ExpListElementos;
	
	private TourneyLeague						mTourney;
	private String								mTournamentName;
	private String								mSource;
	private int									mIdTourney;
	/**
	 * Set once a result is stored; goRanking uses it to choose between opening the ranking and
	 * simply finishing.
	 */
	private boolean								mChanges = false;
	/**
	 * Starts from the intent's finished flag and becomes true once every round has a result.
	 */
	private boolean								mFinished = false;
	
	private ProgressDialog 						mDialog;
	/**
	 * Holds an early result until onTaskComplete replays it.
	 */
	private Intent								mPendingResult;
	
	
	/**
	 * Each result carries the edited round plus its previous goals. Nothing is applied to the list
	 * or stats unless updateRound succeeds. A result that comes before the match days have loaded
	 * (the screen was recreated meanwhile) waits for them.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (ExpListAdaptador == null)
		{
			mPendingResult = data;
			return;
		}
		
		if (data != null)
		{	
			int goals1 = data.getIntExtra("p_goals1", 0);
			int goals2 = data.getIntExtra("p_goals2", 0);
			int goals1Prev = data.getIntExtra("p_goals_prev1", 0);
			int goals2Prev = data.getIntExtra("p_goals_prev2", 0);
			
			Round round = data.getParcelableExtra("p_round");
			
			round.setGoalsP1(goals1);
			round.setGoalsP2(goals2);
			
			// Guardamos también el resultado previo
			round.setGoalsP1Prev(goals1Prev);
			round.setGoalsP2Prev(goals2Prev);
			
			// Stats are updated and the list redrawn only after updateRound accepts the round; on
			// false the returned data is dropped and the list keeps the old score.
			if (mTourney.updateRound(round))
			{
				round.updateStats(getApplicationContext());
				ExpListAdaptador.setMatchResult(round, goals1, goals2);
				ExpListAdaptador.notifyDataSetChanged();
				
				mChanges = true;
				
				// verificamos si quedan partidos pendientes
				
				boolean	roundsPending = false;
				
				// The scan stops at the first match day with rounds left. With 0, 0 and 2
				// remaining it finds pending rounds. With all at 0 the league is finished, and
				// since mChanges is already true, goRanking opens the ranking with the finished
				// flag set.
				for (MatchDay md : ExpListElementos)
	        	{
					if (md.getRoundsRemaining() > 0)
					{
						roundsPending = true;
						break;
					}
	        	}
				
				if (roundsPending == false)
				{
					mFinished = true;
					goRanking(mFinished);
				}
			}
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.league_matchdays);
		
		Bundle bundle 	= this.getIntent().getExtras();
				
		mIdTourney 		= bundle.getInt("p_id");
		mTournamentName	= bundle.getString("p_tournament_name");
		mSource			= bundle.getString("p_source");
		
		if (mSource == null)
			mSource = "";
		
		// An absent extra reads as false; fillList also passes this value to the adapter.
		mFinished = bundle.getBoolean("finished");
		
		lblHeader		= (TextView)findViewById(R.id.txtHeader);
		lblHeader.setText(mTournamentName);
		
		btnHome 		= (Button)findViewById(R.id.btnHome);
		btnRanking 		= (Button)findViewById(R.id.btnRanking);
		btnDelete 		= (Button)findViewById(R.id.btnDelete);
		
		ExpandListControl = (ExpandableListView) findViewById(R.id.elvRoundsByMatchDay);
        ExpandListControl.setChildDivider(null);
        ExpandListControl.setDividerHeight(0);
        		
		// Stays null until onTaskComplete supplies the loaded match days.
		ExpListElementos = null; 		 

		lblHeader.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		lblHeader.setText(mTournamentName);
		
		btnHome.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View view)
    		{
    			Intent myIntent = new Intent(LeagueMatchDays.this, InitialMenu.class);
    			myIntent.putExtra("finish", true);
    			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			
    			LeagueMatchDays.this.startActivity(myIntent);
    			LeagueMatchDays.this.finish();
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
		
		btnRanking.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View view)
    		{
    			goRanking(false);
    		}
    	});
		
		loadTourney();
	}
	
	
	/**
	 * With no stored result this only finishes, returning to the previous screen. Otherwise
	 * LeagueRanking is started on top and this screen stays below it. The finished extra is sent
	 * only when p_finished is true, so the ranking button never sends it.
	 */
	private void goRanking(boolean p_finished)
	{
		if (mChanges)
		{
			Bundle bolsa = new Bundle();
			
			bolsa.putInt("p_id", mIdTourney);
			bolsa.putString("p_tournament_name", mTournamentName);
			
			if (p_finished)
				bolsa.putBoolean("finished", mFinished);
					
			// Abrimos pantalla de clasificación
			Intent myIntent = new Intent(this, LeagueRanking.class);
			myIntent.putExtras(bolsa);
			
			startActivity(myIntent);
		}
		else
			finish();
	}
	
	
	private void loadTourney()
	{	
		mDialog = new ProgressDialog(LeagueMatchDays.this);
	
		mDialog.setMessage(this.getApplicationContext().getResources().getString(R.string.msg_prg_cargando));
        mDialog.setCancelable(false);
        
        mTourney = new TourneyLeague(this.getApplicationContext());		
		mTourney.setID(mIdTourney);
		
		// Only the id is set here; the task loads the rest, and the list stays empty until
		// onTaskComplete.
		new TareaCargaPartidosLiga(this, mDialog).execute(mTourney);
	}
	
	
	private void deleteTourney()
	{
		new AlertDialog.Builder(LeagueMatchDays.this)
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
        			// The deleted tourney's id and name go to InitialMenu, reached with the
        			// screens above it cleared; unlike the home button, no finish extra is sent.
        			Bundle bolsa = new Bundle();
        	        
        	        bolsa.putInt("p_id", mTourney.getID());
        	        bolsa.putString("p_tournament_name", mTourney.getName());
	 					
        			Intent myIntent = new Intent(LeagueMatchDays.this, InitialMenu.class);
        			myIntent.putExtras(bolsa);
        			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			
        			LeagueMatchDays.this.startActivity(myIntent);
        			LeagueMatchDays.this.finish();
	           }
	        }
	    } )
        .show();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// goRanking runs on back, and the key is then still passed to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			goRanking(false);	
		return super.onKeyDown(keyCode, event);
	} 
	

	@Override
	public void onTaskComplete(ArrayList<MatchDay> result)
	{
		ExpListElementos = result;
		fillList();
		// Replays a result parked by onActivityResult; with none, the null intent makes that call
		// return without effect.
		onActivityResult(0, RESULT_OK, mPendingResult);
	}
	
	
	private void fillList()
	{	
        // The adapter gets the tourney id and mFinished as they stand at load time.
        ExpListAdaptador = new MatchDaysAdapter(this, ExpListElementos, mIdTourney, mFinished);
        
        ExpandListControl.setAdapter(ExpListAdaptador);
        
        // The dialog is dismissed only after the adapter is set, so the list already has its data
        // when the dialog goes away.
        mDialog.dismiss();
	}
   
   
	
}
