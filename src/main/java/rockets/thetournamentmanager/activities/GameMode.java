/*
 * Lets the user pick a tournament format for a player list received from the previous screen,
 * checks the player count that format needs, then builds, saves and opens the tournament. Each
 * mode label sets mGameMode, and for brackets also bracketRandomize, before it starts
 * TaskGeneraTorneo. The task shows a spinner that cannot be cancelled and runs generaTorneo off
 * the UI thread. generaTorneo creates the Tourney subclass for the mode, stores it with save(),
 * starts the matching screen with the returned id, and finishes this one. Screen views and
 * start/stop events are reported to Google Analytics.
 */
package rockets.thetournamentmanager.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.classes.Player;
import rockets.thetournamentmanager.classes.Tourney;
import rockets.thetournamentmanager.classes.TourneyBrackets;
import rockets.thetournamentmanager.classes.TourneyKing;
import rockets.thetournamentmanager.classes.TourneyLeague;
import rockets.thetournamentmanager.utils.Consts;
import rockets.thetournamentmanager.utils.Typefaces;

public class GameMode extends Activity {
	
	// Widgets de pantalla	
	private TextView lblHeader; 			// Cabecera
	private TextView lblKing; 		// KingOfTheHill
	private TextView lblLeague; 	// Points League
	private TextView lblLeagueTwo; 	// IdaVuelta
	private TextView lblBrackets; 	// Brackets
	private Button btnPrevious; 	// Previous	
	private String mTournamentName;
	/**
	 * Filled from the p_game_mode extra, but every path to generaTorneo first overwrites it with
	 * the mode of the tapped label.
	 */
	private int mGameMode;
	/**
	 * Read from the extras, but the mode checks below use the size of mPlayers instead.
	 */
	private int mNumPlayers;
	/**
	 * Player list from the p_players extra; the league and bracket handlers call size() on it, so
	 * the extra is expected to be present.
	 */
	private ArrayList<Player> mPlayers;
	/**
	 * Set by the bracket order dialog just before the task starts; only the MODE_BRACKETS case
	 * passes it on to the tourney.
	 */
	private boolean bracketRandomize = false;
		
	/*
	 * On Create
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_mode);
        
        // Obtener el Tracker.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

        Tracker t = analytics.newTracker("UA-00000000-0"); 
        t.setScreenName("GameMode"); // Set screen name 
        // Send a screen view
        t.send(new HitBuilders.AppViewBuilder().build());
                
        // Capturar el bundle enviado
        final Bundle bundle = getIntent().getExtras();
        
        // Capturar los datos
        this.mGameMode = bundle.getInt("p_game_mode");
        this.mNumPlayers = bundle.getInt("p_num_players");
        this.mTournamentName = bundle.getString("p_tournament_name");
        this.mPlayers = bundle.getParcelableArrayList("p_players");
        
        // Asignar widgets
        lblHeader = (TextView)findViewById(R.id.txtHeaderGameMode);
        lblKing = (TextView)findViewById(R.id.txtKing);
        lblLeague = (TextView)findViewById(R.id.txtLeague);
        lblLeagueTwo = (TextView)findViewById(R.id.txtLeagueTwoLeg);
        lblBrackets = (TextView)findViewById(R.id.txtBrackets);
        btnPrevious = (Button)findViewById(R.id.btnPrevious);
        
        lblHeader.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/tiza.ttf"));
        lblKing.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/tiza.ttf"));
        lblLeague.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/tiza.ttf"));
        lblLeagueTwo.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/tiza.ttf"));
        lblBrackets.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/tiza.ttf"));
        lblLeagueTwo.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/tiza.ttf"));
        
        lblHeader.setText(R.string.ModoJuego);
        lblKing.setText(R.string.King);
        lblLeague.setText(R.string.Liga);
        lblLeagueTwo.setText(R.string.LigaTwo);
        lblBrackets.setText(R.string.Brackets);
        
        // Botón Previous
        btnPrevious.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Terminar activity
        		finish();			
        	}
        });
        
        // King of the Hill
        lblKing.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		mGameMode = Consts.MODE_KING;
        		// King of the Hill has no player-count requirement here, so the task starts at
        		// once.
        		new TaskGeneraTorneo().execute();
			}
		});
        
        // Points League
        lblLeague.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Both league options need at least 3 players. With 2 the warning dialog appears
        		// and mGameMode keeps its previous value.
        		if (mPlayers.size() < 3)
            	{
            		// Avisar al usuario (liga mínimo 3 jugadores)
            		msgGenerico(R.string.msg_no_liga_jugadores_insuficientes);
            	}
            	else
            	{
            		mGameMode = Consts.MODE_LEAGUE;
            		new TaskGeneraTorneo().execute();
            	}
			}
		});
        
        // Points League two legs (idaVuelta)
        lblLeagueTwo.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
	        	// Si este modo implica comprobar requisitos
	        	if (mPlayers.size() < 3)
	        	{
	        		// Avisar al usuario (liga mínimo 3 jugadores)
	        		msgGenerico(R.string.msg_no_liga_jugadores_insuficientes);
	        	}
	        	else
	        	{
	        		mGameMode = Consts.MODE_LEAGUE_TWOLEG;
	        		new TaskGeneraTorneo().execute();
	        	}
			}    	
        });
        
        // Brackets
        lblBrackets.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Brackets solo para 4, 8, 16, 32 jugadores
	        	if (mPlayers.size() != 4
	        		&& mPlayers.size() != 8
	        		&& mPlayers.size() != 16
	        		&& mPlayers.size() != 32)
	        	{
	        		// Avisar al usuario (número de jugadores no válido)
	        		msgGenerico(R.string.msg_no_brackets_jugadores_impares);
	        	}
	        	else
	        	{
	        		new AlertDialog.Builder(GameMode.this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(R.string.PlayersOrderBrackets)
					.setMessage(R.string.PlayersOrderBracketsMessage)
					.setPositiveButton(R.string.PlayersOrderBracketsNormal, 
							new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog,
					            int id) {	
					    	// Both buttons set the flag and the mode before executing, because
					    	// generaTorneo reads both fields on the background thread once the
					    	// task starts.
					    	bracketRandomize = false;
					        mGameMode = Consts.MODE_BRACKETS;
					        new TaskGeneraTorneo().execute();
					    }
					})
					.setNegativeButton(R.string.PlayersOrderBracketsAleatoio, 
							new DialogInterface.OnClickListener() { 
					    @Override
					    public void onClick(DialogInterface dialog,
					            int id) {
					        bracketRandomize = true;
					        mGameMode = Consts.MODE_BRACKETS;
					        new TaskGeneraTorneo().execute();
					    }
					})
					.show();
				}
        	}
		});
	}
	
	/*
	 * Generar Torneo
	 */
	private void generaTorneo() {
		// Instanciamos el objeto Torneo según el modo de juego seleccionado
    	Tourney miTorneo = null;
		int idTorneo;
		
		// Chooses the Tourney subclass. Both league modes build TourneyLeague and differ only in
		// the boolean third argument, which is true for the two-leg variant.
		switch (mGameMode) {
			case Consts.MODE_KING: 
				miTorneo = new TourneyKing(mTournamentName, mGameMode, mPlayers, getApplicationContext());     		
		        break;
		    case Consts.MODE_LEAGUE: 
		    	miTorneo = new TourneyLeague(mTournamentName, mGameMode, 
		    			false, mPlayers, getApplicationContext());	    	
		        break;
		    case Consts.MODE_LEAGUE_TWOLEG: 
		    	// The assignment inside the argument list also stores MODE_LEAGUE in mGameMode, so
		    	// the second switch below routes a two-leg league to LeagueRanking. Without it no
		    	// case would match, intent would stay null and putExtras would throw.
		    	miTorneo = new TourneyLeague(mTournamentName, mGameMode = Consts.MODE_LEAGUE, 
		    			true, mPlayers, getApplicationContext());	    	
		        break;
		    case Consts.MODE_BRACKETS: 
		    	miTorneo = new TourneyBrackets(mTournamentName, mGameMode, mPlayers, 
		    			getApplicationContext());	
		    	// setRandomize is applied after construction and before save() runs, and only for
		    	// brackets.
		    	miTorneo.setRandomize(bracketRandomize);	
		        break;
		 }
		
		 // Salvar info del torneo (estamos en doInBackground, lanzado por el AsyncTask
		 //  para que no se bloquee la IU)
		idTorneo = miTorneo.save(); 	
            
        Bundle bundle = new Bundle();
        bundle.putInt("p_id", idTorneo);
        bundle.putString("p_tournament_name", this.mTournamentName);
        bundle.putString("p_source", "New");
        
        Intent intent = null;
        switch (this.mGameMode) {
			case Consts.MODE_KING: 
			    intent = new Intent(this, KingOfTheHill.class);			  
			    break;
			case Consts.MODE_LEAGUE: 
			    intent = new Intent(this, LeagueRanking.class);	
			    break;
			case Consts.MODE_BRACKETS: 
			    intent = new Intent(this, Brackets.class);	
			    break;
		}
        intent.putExtras(bundle);
        // If the target screen is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
        // activities above it and brings it forward. The finish() that follows removes this
        // selection screen in either case.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        
        // Cerrar la activity
        finish();
	}
	
	/* 
	 * Mensaje genérico
	 */
	private void msgGenerico(int pintIdMsg) {
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.app_name))
		.setMessage(pintIdMsg)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {				
			}
		})
		.show();
	}
	
	/*
	 * Async Task generaTorneo
	 */
	private class TaskGeneraTorneo extends AsyncTask<Void, Void, Void> {
 		
		/**
		 * Created in onPreExecute and cancelled in onPostExecute, both on the UI thread, so it
		 * stays up for the whole background run.
		 */
		private ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(GameMode.this);
			dialog.setMessage(getApplicationContext().getResources().
					getString(R.string.msg_prg_cargando));
			// Because the dialog cannot be cancelled, Back cannot dismiss it and another mode
			// cannot be started while a tournament is being generated and saved.
			dialog.setCancelable(false);
			dialog.setIndeterminate(true);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			dialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			generaTorneo();
			
			return null;
		}

		@Override
		protected void onPostExecute(Void dResult) {
            // By this point generaTorneo has already started the next screen and called finish(),
            // so closing the spinner is the only step left.
            dialog.cancel();
		}
	}
	
	// Event Analytics
	@Override
	protected void onStart() {
		// Paired with reportActivityStop in onStop, so Analytics records when this screen starts
		// and stops being visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);      
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);      
		super.onStop();
	}
}
