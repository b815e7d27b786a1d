/*
 * Collects names for a fixed number of players before a tournament is set up, then passes them on.
 * onCreate reads the mode, player count and tournament name from the intent extras. createList
 * builds that many Player objects with default names, and loadList binds them to PlayersAdapter
 * together with a sorted list of names stored in the database. Next checks the names and forwards
 * all extras plus the players to GameMode. Previous and the back key ask for confirmation before
 * finishing with RESULT_CANCELED.
 */
package rockets.thetournamentmanager.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.adapters.PlayersAdapter;
import rockets.thetournamentmanager.classes.Player;
import rockets.thetournamentmanager.database.DatabaseHandler;
import rockets.thetournamentmanager.utils.Typefaces;

public class Players extends Activity {
	private PlayersAdapter 			adaptadorListaPlayers;
	private ArrayList<Player> 	mPlayers;	
	private TextView 			lblHeader;
	private ListView 			listViewPlayers; 
	private Button    			btnPrevious;
	private Button    			btnNext;	
	/**
	 * Mode, count and name arrive from the calling screen and are forwarded unchanged on Next.
	 */
	private int                 mGameMode;
	private int                 mNumPlayers;
	private String              mTournamentName;
	
	// ------------------------------------------------------------------------------------------------------------------------------
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.players);
     
        Bundle bundleParams = this.getIntent().getExtras();
        mGameMode       	= bundleParams.getInt("p_game_mode");
        mNumPlayers         = bundleParams.getInt("p_num_players");
        mTournamentName		= bundleParams.getString("p_tournament_name");
        
		lblHeader      = (TextView)   	findViewById(R.id.txtLabel1);
		btnPrevious    = (Button)     	findViewById(R.id.btnPrevious);
		btnNext        = (Button)     	findViewById(R.id.btnNext);
		listViewPlayers = (ListView) findViewById(R.id.lsvPlayers);

		lblHeader.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		lblHeader.setText(R.string.Jugadores);		
		
		listViewPlayers.setDivider(null);
		listViewPlayers.setDividerHeight(0);
		listViewPlayers.setItemsCanFocus(true);    
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Nothing is forwarded unless every check in validaLogicaIU passes.
				if (validaLogicaIU()){
					Bundle cajaDedatos = new Bundle();
					cajaDedatos.putInt("p_game_mode", mGameMode);
					cajaDedatos.putInt("p_num_players", mNumPlayers);
					cajaDedatos.putString("p_tournament_name", mTournamentName);
					// The edited Player list travels as a parcelable list, so Player has to be
					// Parcelable.
					cajaDedatos.putParcelableArrayList("p_players", mPlayers);
					
					Intent i = new Intent(Players.this, GameMode.class);
					i.putExtras(cajaDedatos);
					startActivity(i);
				}
			}
		});		
		
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnConfirm();
			}
		});

		createList();
		loadList();
    }
	// ------------------------------------------------------------------------------------------------------------------------------
	private boolean validaLogicaIU(){
		
		// Validaciones:
		// 1-todos los jugadores deben tener nombre!
		// 2-no se repitan los nombres!
		// 3-el nombre no sea (bye)
		
		boolean blnAllOK = true;
		
		// 1- validación
		for (Player p : mPlayers) {
		    // Stops at the first empty name, so only one dialog is shown.
		    if (p.getNombre().length() == 0){
		    	msgGenerico(R.string.msg_falta_nombre_player); 
		    	blnAllOK = false;
		    	break;
		    }
		}
		
		// 2- validacion
		if (blnAllOK){
			
			// alguien está entrando (bye)?
			for (Player p : mPlayers) {
			    // "(bye)" is reserved; the match is exact and case-sensitive.
			    if (p.getNombre().equals("(bye)")){
			    	// msg informativo no se permite (bye)
			    	msgGenerico(R.string.msg_nombre_no_permitido);
			    	blnAllOK = false;
			    	break;
			    }
			} // end-of for each
		}

		// Each check runs only if the earlier ones passed, so at most one message appears per tap.
		if (blnAllOK){
			// Duplicates show up as a smaller set, e.g. names A, B, A, C give a set of 3 against 4
			// players and are rejected. The comparison is case-sensitive, so "Ana" and "ana" both
			// pass.
			Set<String> lSet = new HashSet<String>();
			for (Player p : mPlayers) {
			    lSet.add(p.getNombre());
			}
			
			if (lSet.size() != mPlayers.size()){
				blnAllOK = false;
		    	msgGenerico(R.string.msg_no_jugadores_repetidos);
			}
		}
		
		return blnAllOK;
	}
	
// ------------------------------------------------------------------------------------------------------------------------------
	
	private void createList(){
		
		mPlayers = new ArrayList<Player>() ;
		
		SharedPreferences pref = getSharedPreferences("TourneyManager", MODE_PRIVATE);
		String strNombreUsuario = pref.getString("username", "");
		String strNombre = "";
		
		// Numbers run 1 to mNumPlayers. Player 1 takes the saved "username", or an empty string if
		// none is saved, which fails the first check until it is edited. Later players get the
		// Jugador text plus their number, e.g. i=3 gives "<Jugador> 3".
		for (int i=1; i<=mNumPlayers; i++){
			if (i == 1){
				strNombre = strNombreUsuario;
			}else{
				strNombre = new StringBuilder().append(getApplicationContext().getResources().getString(R.string.Jugador))
										   	   .append(" ")
										   	   .append(i)
										   	   .toString();
			}
			Player player = new Player();
			player.setNumero(i);
			player.setNombre(strNombre);	
			mPlayers.add(player);
		}
    }
	
// ------------------------------------------------------------------------------------------------------------------------------
	
	private void loadList(){
		
		DatabaseHandler db = new DatabaseHandler( Players.this );
		// Names already saved in the database.
		ArrayList<String> mListaPlayer = db.loadPlayersName();
		
		// Natural String order, so uppercase letters sort before lowercase.
		Collections.sort(mListaPlayer);
		
		adaptadorListaPlayers = new PlayersAdapter(getApplicationContext(), mPlayers, mListaPlayer, this);
		listViewPlayers.setAdapter(adaptadorListaPlayers);
	}
	
	// ------------------------------------------------------------------------------------------------------------------------------
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Back is consumed and shows the confirmation dialog instead of closing the screen
        // directly.
        boolean bRV = true;
        
        switch (keyCode) 
        {
        	case KeyEvent.KEYCODE_BACK:
        		// VERIFICA LA SALIDA
        		returnConfirm();
        	break;
        	default:
        		bRV = super.onKeyDown(keyCode, event);
        	break;
        } // fin de switch
        return bRV;
    } // Fin de onKeyDown
    
	// ------------------------------------------------------------------------------------------------------------------------------
    private boolean returnConfirm(){
    	// Cancel only dismisses the dialog. Volver finishes with RESULT_CANCELED, so the typed
    	// names are dropped.
    	new AlertDialog.Builder(Players.this)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(R.string.volver)
		.setMessage(R.string.msg_se_perderan_nombres)
		.setNegativeButton(R.string.btn_cancelar, null)
		.setPositiveButton(R.string.btn_volver, new
				  DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) 
						{
							Intent resultIntent = new Intent();
							setResult(Activity.RESULT_CANCELED, resultIntent);
			                finish();
						} // Fin del void onClick
					} // Fin del new DialogInterface...
				) // fin del setPositiveButton
				.show();
    	
    	return true;
    }
    
	// ------------------------------------------------------------------------------------------------------------------------------
    private void msgGenerico(int pintIdMsg){
    	
    	// Info dialog titled with the app name; Ok only dismisses it.
    	new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.app_name))
		.setMessage(pintIdMsg)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) 
			{
				// no requiere nada
			}
		}
		) // fin del setPositiveButton
		.show();    	
    }
    
	// ------------------------------------------------------------------------------------------------------------------------------
	
}
