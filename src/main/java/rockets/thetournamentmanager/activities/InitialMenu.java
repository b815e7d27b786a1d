/*
 * Home screen: shows the stored user name and play statistics, and links to creating a tournament,
 * the saved tournaments list and the settings. When no name is stored, it starts RegisterUserName
 * for a result, and onActivityResult saves the returned name. An interstitial ad is loaded in
 * onCreate and shown from the navigation clicks when a counter kept in AppPreferences is a
 * multiple of 5. That counter rises when an ad is shown and when the user confirms exit. Back is
 * intercepted to ask for confirmation before the screen closes.
 */
package rockets.thetournamentmanager.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.utils.AppPreferences;
import rockets.thetournamentmanager.utils.Typefaces;

public class InitialMenu extends Activity  {
	
	// Widgets Pantalla
	private TextView lblNew;				// Nuevo
	private TextView lblTournaments;		// Mis Torneos
	private TextView lblSettings;			// Settings
	private TextView lblPlayerName;			// Nombre jugador
	private TextView lblPlayed;				// Jugados label
	private TextView lblPlayedNum;			// Jugados Num
	private TextView lblWon;				// Victorias label
	private TextView lblWonNum;				// Victorias Num
	private TextView lblDraw;				// Empates label
	private TextView lblDrawNum;			// Empates Num
	private TextView lblLose;				// Derrotas label
	private TextView lblLoseNum;			// Derrotas Num
	private TextView lblTrophys;			// Trofeos label
	private TextView lblTrophysNum;			// Trofeos Num
	
	private String mUserName;				// Nombre usuario
	/**
	 * Created at the start of onCreate, before anything reads it; onActivityResult, the ad counter
	 * and the exit dialog all go through this instance.
	 */
	private AppPreferences mAppPrefs;		// Preferencias para guardar nombre de usuario
	
	/**
	 * Loaded once per onCreate; displayInterstitial shows it only after loading has completed.
	 */
	private InterstitialAd interstitial;    // Ad interstitial   
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, 
			Intent data) {
		// RegisterUserName and Settings are both started with request code 0, and neither
		// requestCode nor resultCode is checked. Any result that carries an intent is read for the
		// username extra, and a result with no intent closes the home screen, whichever activity
		// it came from.
		if(data != null) {
			mUserName = data.getStringExtra("username");
			mAppPrefs.saveUserName(mUserName);
			lblPlayerName.setText(mUserName);
		}
		else {
			// Salir de app
			finish();
		}
	}
	
	// LOAD INTERSTITIAL
	private void loadInterstitial() {
	    // Create the interstitial.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	   
	    // Create ad request
	    AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
	    	   
	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);
	}
	
	// DISPLAY INTERSTITIAL (TO USE WHEN NEEDED)
	public void displayInterstitial() {
	    // If the ad has not finished loading, nothing is shown and the counter is not incremented,
	    // so the next navigation click checks the same count again.
	    if (interstitial.isLoaded()) {
	    	// Add to times shown
	    	mAppPrefs.incTimesHomeShown();
	        interstitial.show();
	    }
	}
	
	/*
	 * On Create
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		// Comprobar si está registrado
		// Pedir username y guardarlo en las preferences
		mAppPrefs = new AppPreferences(getApplicationContext());
		mUserName = mAppPrefs.getUserName();
		// An empty stored name means no user is registered yet; the length call assumes
		// getUserName() returns a string, not null.
		if(mUserName.length() <= 0) {
			Intent intent = new Intent(this, RegisterUserName.class);
	        // startActivityForResult does not block, so the rest of onCreate still builds this
	        // screen, with an empty name label until onActivityResult fills it in.
	        startActivityForResult(intent, 0);
		}	
        			
		setContentView(R.layout.initial_menu);	
		
		// Load interstitial (once loaded, it can be displayed when needed)
		loadInterstitial();
	
		// Obtener el Tracker.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

        Tracker t = analytics.newTracker("UA-00000000-0"); 
        t.setScreenName("InitialMenu"); // Set screen name 
        // Send a screen view
        t.send(new HitBuilders.AppViewBuilder().build());
                  
        // Asignar widgets
        lblNew = (TextView)findViewById(R.id.txtNew);
        lblTournaments = (TextView)findViewById(R.id.txtTournaments);
        lblSettings = (TextView)findViewById(R.id.txtSettings);
        lblPlayerName = (TextView)findViewById(R.id.txtPlayer);
        lblPlayed = (TextView)findViewById(R.id.txtPlayed);
        lblPlayedNum = (TextView)findViewById(R.id.txtPlayedNum);
        lblWon = (TextView)findViewById(R.id.txtWon);
        lblWonNum = (TextView)findViewById(R.id.txtWonNum);
        lblDraw = (TextView)findViewById(R.id.txtDraw);
        lblDrawNum = (TextView)findViewById(R.id.txtDrawNum);
        lblLose = (TextView)findViewById(R.id.txtLose);
        lblLoseNum = (TextView)findViewById(R.id.txtLoseNum);
        lblTrophys = (TextView)findViewById(R.id.txtTrophys);
        lblTrophysNum = (TextView)findViewById(R.id.txtTrophysNum);
        
        // Tipografías
        lblNew.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/tiza.ttf"));
        lblTournaments.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/tiza.ttf"));
        lblSettings.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/tiza.ttf"));
        lblPlayerName.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        lblPlayed.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        lblPlayedNum.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/tiza.ttf"));
        lblWon.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        lblWonNum.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/tiza.ttf"));
        lblDraw.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        lblDrawNum.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/tiza.ttf"));
        lblLose.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        lblLoseNum.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/tiza.ttf"));
        lblTrophys.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        lblTrophysNum.setTypeface(Typefaces.get(this.getApplicationContext(), "fonts/tiza.ttf"));
        lblTrophysNum.setTextSize(15);

        // Labels
        lblPlayerName.setText(mUserName);
        lblNew.setText(R.string.nuevo_torneo);
        lblTournaments.setText(R.string.mis_torneos);
        lblSettings.setText(R.string.menu_settings);
        lblPlayed.setText(R.string.Jugados);
        lblWon.setText(R.string.Victorias);
        lblDraw.setText(R.string.Empates);
        lblLose.setText(R.string.Derrotas);
        lblTrophys.setText(R.string.Trofeos);
        
        // Click en LblNew
        lblNew.setOnClickListener(new TextView.OnClickListener () {
        	public void onClick(View v) {
				// Show Nuevo Activity
				Intent intent = new Intent(InitialMenu.this, FirstActivity.class);
			    startActivity(intent);

			    // Each of the three menu entries makes this same ad check right after starting its
			    // target screen.
			    checkTimeToShowInterstitial();
			}
		});
        
        // Click en LblTournaments
        lblTournaments.setOnClickListener(new TextView.OnClickListener () {
        	public void onClick(View v) {
				// Show Tournaments Activity
				Intent intent = new Intent(InitialMenu.this, MyTournaments.class);
			    startActivity(intent);
			                               
			    checkTimeToShowInterstitial();
			}
		});
        
        // Click en LblSetting
        lblSettings.setOnClickListener(new TextView.OnClickListener () {
        	public void onClick(View v) {
				Intent intent = new Intent(InitialMenu.this, Settings.class);
				// Started with request code 0, the same code as registration, so its result also
				// passes through onActivityResult.
				startActivityForResult(intent, 0);
			    
			    checkTimeToShowInterstitial();
			}
		});
        
        // Set Stats
        setStats();        
	}
	
	//PREPARAR INTERSTITIAL PARA MOSTRAR CADA X VECES...
	/* 
	 *  Check time (every 5 times, the ad will be displayed)
	 */
	private void checkTimeToShowInterstitial() {
		Log.d("Contador", String.valueOf(mAppPrefs.getTimesHomeShown()));
		// For example, a counter of 0 shows the ad if it is loaded and rises to 1. Navigation
		// clicks do not change the counter, so the next ad comes only after four confirmed exits
		// raise it to 5.
		if(mAppPrefs.getTimesHomeShown() % 5 == 0) {
			displayInterstitial();
		}
	}
	
	/*
	 * On Key Down
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
        // Returning true consumes the key, so the screen closes only through the dialog's OK
        // button; Cancel just dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setTitle(R.string.salir)
            .setMessage(R.string.msg_confirmacion_salir)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, 
            		new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	// Counts the confirmed exit toward the interstitial schedule before the screen
                	// closes.
                	mAppPrefs.incTimesHomeShown();
                	
                	Intent resultIntent = new Intent();
                       // Any activity that started this one for a result receives RESULT_CANCELED
                       // with an empty intent on a confirmed exit.
                       setResult(Activity.RESULT_CANCELED, resultIntent);
                       finish();
                }})
             .show();

            // consumes the back key (does not quit)
            result = true;
        }
        else {
        	result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
	
	/*
	 * Set Stats
	 */
	private void setStats() {
		// A separate AppPreferences instance is used here. setStats runs only from onCreate, so
		// the numbers shown are the ones stored when the screen was created.
		final AppPreferences appPrefs = new AppPreferences(getApplicationContext());

		lblPlayedNum.setText(appPrefs.getPlayed());
		lblPlayedNum.setText(appPrefs.getPlayed());
		lblWonNum.setText(appPrefs.getWon());
		lblDrawNum.setText(appPrefs.getDraw());
		lblLoseNum.setText(appPrefs.getLose());
		lblTrophysNum.setText(appPrefs.getTrophys());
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
	
	// Event Analytics
	@Override
	protected void onStart() {
		// Paired with reportActivityStop in onStop, so Analytics records when the home screen
		// starts and stops being visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);      
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);      
		super.onStop();
	}
}
