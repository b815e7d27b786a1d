/*
 * Collects a tournament name and a player count from 2 to 32, then hands both to the Players
 * screen together with a fixed game mode. The up and down arrows change mNumPlayers and rewrite
 * the count label in the same step, so the label always shows the value that will be sent. Next
 * checks the trimmed name before building the extras bundle. Previous just closes this screen.
 */
package rockets.thetournamentmanager.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.utils.AppPreferences;
import rockets.thetournamentmanager.utils.Consts;
import rockets.thetournamentmanager.utils.Typefaces;

public class FirstActivity extends Activity {

	// Widgets pantalla
	private TextView lblTournamentName;
	private TextView lblNumPlayers;
	private EditText edtName;
	private TextView lblPlayers;
	private ImageView imgDown;
	private ImageView imgUp;
	private Button btnPrevious;
	private Button btnNext;
	/**
	 * Starts at the minimum that subPlayer enforces, and onCreate shows this starting value in
	 * lblPlayers.
	 */
	private int mNumPlayers = 2;
	/**
	 * Never changed in this class, so every launch from here carries MODE_LEAGUE in the
	 * p_game_mode extra.
	 */
	private int mGameMode = Consts.MODE_LEAGUE;
	private AppPreferences mAppPrefs;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first);
        
        lblTournamentName = (TextView)findViewById(R.id.txtLabel1);
        lblNumPlayers = (TextView)findViewById(R.id.txtLabel2);
        edtName = (EditText)findViewById(R.id.edtTournamentName);
        lblPlayers = (TextView)findViewById(R.id.edtPlayers);
        imgDown = (ImageView) findViewById(R.id.imvDown);
        imgUp = (ImageView) findViewById(R.id.imvUp);
        btnPrevious = (Button)findViewById(R.id.btnPrevious);
        btnNext = (Button)findViewById(R.id.btnNext);

        lblTournamentName.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
        lblNumPlayers.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf")); 
 
        lblTournamentName.setText(R.string.NombreTorneo);
        lblNumPlayers.setText(R.string.NumeroJugadores);
     
     // EditText Nombre Torneo
        edtName.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        edtName.setTextSize(20);
        edtName.setHint(getApplicationContext().getResources().
        		getString(R.string.NombreTorneo));
        
        lblPlayers.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
        lblPlayers.setTextSize(35);
        lblPlayers.setText(String.valueOf(mNumPlayers));
        
        // Flecha hacia arriba
        imgUp.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		addPlayer();
			}
		});
        
        // Flecha hacia abajo
        imgDown.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		subPlayer();
			}
		});
        
        // Botón Previous
        btnPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
        
        // Botón Next
        btnNext.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		goPlayersActivity();
        	}
        });
        
        mAppPrefs = new AppPreferences(getApplicationContext());
    }
    
	/* 
	 * Comprobar datos
	 */
	private boolean validaLogicaIU() {
		String auxName;
		boolean result = true;

		// Trimming makes a name of only spaces count as empty, which shows the warning and makes
		// goPlayersActivity skip navigation.
		auxName = edtName.getText().toString().trim();
		if(auxName.length() == 0) {
			msgGenerico(R.string.msg_falta_nombre_torneo);
			result = false;
		}
			
		return result;
	}
    
	
	/* 
	 * Mensaje genérico
	 */
	private void msgGenerico(int pintIdMsg) {
		// The OK button has an empty listener, so the dialog only dismisses and the user stays on
		// the form to fix the name.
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
     * Ir a siguiente activity (Players)
     */
    private void goPlayersActivity() {
    	if(validaLogicaIU()) {
	        String auxName;
	        // Capturar datos
	        auxName = edtName.getText().toString().trim();
	
	       
	        Bundle bundle = new Bundle();
	            	 	 
	        // These keys must match what the receiving screens read; GameMode, for example, reads
	        // p_game_mode, p_num_players and p_tournament_name under exactly these names.
	        bundle.putInt("p_game_mode", mGameMode);
	        bundle.putInt("p_num_players", mNumPlayers);
	        bundle.putString("p_tournament_name", auxName);
	
	 	 	
	        Intent intent = new Intent(this, Players.class);
			  
			intent.putExtras(bundle);
			
			// This activity is not finished here, so returning from Players shows the form with
			// the name and count as they were left.
			startActivity(intent);
    	}
    }
    
    /*
     * Restar un jugador
     */
    private boolean subPlayer() {
        final int min = 2;
        boolean result = false;

        // Lower bound of 2. At 2 a tap on the down arrow changes nothing and returns false; at 3
        // the count drops to 2, the label is updated and true is returned. The click listener
        // ignores the returned flag.
        if(mNumPlayers > min) {
            mNumPlayers--;
            lblPlayers.setText(String.valueOf(mNumPlayers));
            result = true;
        }

        return result;
    }
    
    /*
     * Añadir un jugador
     */
    private boolean addPlayer() {
        final int max = 32;
        boolean result = false;

        // Upper bound of 32, also the largest bracket size GameMode accepts. At 32 the count stays
        // put and false is returned; at 31 it becomes 32.
        if(mNumPlayers < max) {
            mNumPlayers++;
            lblPlayers.setText(String.valueOf(mNumPlayers));
            result = true;
        }

        return result;
    }
}
