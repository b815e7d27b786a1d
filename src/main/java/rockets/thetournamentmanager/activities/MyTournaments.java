/*
 * Lists every stored tournament and opens the screen that matches a tournament's mode when its row
 * is tapped, and it also posts a chosen tournament to Facebook. Posting runs as a chain of steps.
 * publish stores the tournament and shows a spinner, loginFacebook opens or reuses the active
 * session, and onSessionStateChange requests the current user once the session is open.
 * callbackRequestLogin then closes the spinner, greets the user and opens the feed dialog.
 * mSelectedTourney and mDialog carry state along that chain, so publish has to run before the
 * callbacks read them. Screen views go to Google Analytics on create, start and stop.
 */
package rockets.thetournamentmanager.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.adapters.TournamentsAdapter;
import rockets.thetournamentmanager.classes.Tourney;
import rockets.thetournamentmanager.database.DatabaseHandler;
import rockets.thetournamentmanager.interfaces.PublishResultAtFacebook;
import rockets.thetournamentmanager.utils.Consts;
import rockets.thetournamentmanager.utils.Typefaces;

public class MyTournaments extends Activity implements PublishResultAtFacebook {

	/**
	 * Every tournament read from the database in createList; the list adapter is built on this
	 * list.
	 */
	private ArrayList<Tourney> 	mTourneys;
	private TournamentsAdapter  adaptadorListaTournaments;
	private TextView 			lblHeader;
	private ListView 			listViewTournaments; 
	private Button    			btnPrevious;
	private Button    			btnNext;	
	/**
	 * Tournament of the row last tapped; its id and name go to the next screen.
	 */
	private Tourney mTourney;
	/**
	 * Spinner shown by publish and cancelled by onSessionStateChange or callbackRequestLogin.
	 */
	private ProgressDialog mDialog;
	/**
	 * Tournament set in publish and read only later by publishFeedDialog, after login and the user
	 * request have finished.
	 */
	private Tourney mSelectedTourney;
	
	/**
	 * Passed to both open paths in loginFacebook, so every session state change reaches
	 * onSessionStateChange.
	 */
	Session.StatusCallback callbackSession = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	
	// ------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Hands the login activity's result to the active session so its open can complete and
	    // callbackSession fires.
	    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	// ------------------------------------------------------------------------------------------------------------------------------
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_tournaments);
        
		// Obtenemos la instancia singleton de GoogleAnalytics para nuestra app
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
 
        // Establecemos el nivel de log en verbose
        analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
 
        // Obtenemos el objeto Tracker de nuestra app
        Tracker t = analytics.newTracker("UA-XXXXXXXX-X");
 
        // Establecemos el nombre a mostrar para la Activity en la pantalla de reportes
        t.setScreenName("MyTournaments");
 
        // One screen-view hit under the name set above, sent each time the activity is created.
        t.send(new HitBuilders.AppViewBuilder().build());        
 
		lblHeader      = (TextView)   	findViewById(R.id.txtLabel1);
		btnPrevious    = (Button)     	findViewById(R.id.btnPrevious);
		btnNext        = (Button)     	findViewById(R.id.btnNext);
		listViewTournaments = (ListView) findViewById(R.id.lsvTournaments);

		lblHeader.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		lblHeader.setText(R.string.mis_torneos);		

		listViewTournaments.setClickable(true);
		listViewTournaments.setDivider(null);
		listViewTournaments.setDividerHeight(0);
		// Lets focusable views inside the rows take focus as well as the whole row taking clicks.
		listViewTournaments.setItemsCanFocus(true);    
		
		listViewTournaments.setOnItemClickListener(new AdapterView.OnItemClickListener() {	 
			public void onItemClick(AdapterView<?>  a, View v, int position, long id) {
				// Resolves the tapped position to its Tourney through the list's adapter.
				mTourney = (Tourney) ((Adapter) a.getAdapter()).getItem(position);
				
				Bundle bundle = new Bundle(); 
				bundle.putInt("p_id", mTourney.getID() ); 
				bundle.putString("p_tournament_name", mTourney.getName()); 				
				
				Intent nextScreen = null;
				// The mode picks the target screen, e.g. a tournament whose mode is
				// Consts.MODE_LEAGUE opens LeagueRanking with the same bundle.
				switch (mTourney.getMode()) {
					case Consts.MODE_KING:
				        nextScreen = new Intent(MyTournaments.this, KingOfTheHill.class);
						break;
					case Consts.MODE_LEAGUE:
				        nextScreen = new Intent(MyTournaments.this, LeagueRanking.class);
						break;
					case Consts.MODE_BRACKETS:
				        nextScreen = new Intent(MyTournaments.this, Brackets.class);
						break;
				}
				
				// Modo desconocido: no se abre ninguna pantalla
				if (nextScreen != null) {
					nextScreen.putExtras(bundle);
					startActivity(nextScreen);
				}
		    }
		});				

		
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes this screen directly, unlike the back key, which routes through
				// InitialMenu.
				finish();
			}
		});

		// createList must run first because loadList builds the adapter from mTourneys.
		createList();
		loadList();
    }
	// ------------------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onStart() {
		// Enviamos automaticamente los reportes de start y stop para las activities 
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		super.onStart();
	}
	
	// ------------------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onStop() {
		// Enviamos automaticamente los reportes de start y stop para las activities 
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}
	
// ------------------------------------------------------------------------------------------------------------------------------
	private void createList(){
		
		DatabaseHandler db = new DatabaseHandler( getApplicationContext() );
		
		// The whole result is held in mTourneys for the adapter.
		mTourneys = db.loadAllTourneys(true);
		
    }
	
// ------------------------------------------------------------------------------------------------------------------------------
	
	private void loadList(){
		// The adapter receives this activity along with the list; the activity implements
		// PublishResultAtFacebook.
		adaptadorListaTournaments = new TournamentsAdapter(getApplicationContext(), mTourneys, this);
		listViewTournaments.setAdapter(adaptadorListaTournaments);
	}
	
	// ------------------------------------------------------------------------------------------------------------------------------
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Back is consumed (true) and sends the user to InitialMenu with CLEAR_TOP and the extra
        // "finish"; any other key goes to the default handling.
        boolean bRV = true;
        
        switch (keyCode) 
        {
        	case KeyEvent.KEYCODE_BACK:
        		// REGRESO A LA ACTIVITY ANTERIOR
        		Intent i = new Intent(MyTournaments.this, InitialMenu.class);
        		i.putExtra("finish", true);
        		// CLEAR_TOP removes the activities stacked above an existing InitialMenu instead
        		// of adding a new copy on top.
        		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	        		        		
        		startActivity(i);
                finish();
        	break;
        	default:
        		bRV = super.onKeyDown(keyCode, event);
        	break;
        } // fin de switch
        return bRV;
    } // Fin de onKeyDown
	
	// ------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void publish(Tourney pTorneo) {

		// Kept in a field because the feed dialog is built only after the asynchronous login and
		// user request complete.
		mSelectedTourney = pTorneo;
		
        // Abriendo un nuevo ProgressDialog
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getApplicationContext().getResources().getString(R.string.FbkLoginConnecting));
        // Not cancelable, so it stays up until a session close or the user request's completion
        // cancels it.
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.show();		
        
        loginFacebook();
	}
	
	// ------------------------------------------------------------------------------------------------------------------------------
    private void loginFacebook(){
    	Session session = Session.getActiveSession();
		
   		// A session that exists but is neither opened nor closed is opened for read with
   		// callbackSession. Otherwise openActiveSession creates and opens a session, allowing the
   		// login UI (true).
   		if (session != null && !session.isOpened() && !session.isClosed()){
   			session.openForRead(new Session.OpenRequest(this).setCallback(callbackSession));
   		}else{
   			Session.openActiveSession(this, true, callbackSession);
   		}
    }
  
	// ------------------------------------------------------------------------------------------------------------------------------
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
    	    	
    	// Opened leads to an asynchronous request for the current user, answered in
    	// callbackRequestLogin. Closed ends the flow with the error text, if any. Other states,
    	// such as opening, are ignored.
    	if (state.isOpened()){
    		Request.executeMeRequestAsync(session, callbackRequestLogin);
    	}else if (state.isClosed()) {
    		mDialog.cancel();
            
            if (exception != null){
            	Toast.makeText(MyTournaments.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
	// ------------------------------------------------------------------------------------------------------------------------------
    Request.GraphUserCallback callbackRequestLogin = new Request.GraphUserCallback() {
		@Override
		public void onCompleted(GraphUser user, Response response) {
			
			// The spinner is cancelled first, whatever the result.
			mDialog.cancel();
		    
		  	 // A null user ends the flow here, with no greeting and no feed dialog.
		  	 if (user != null){
 	    		 String nombre = user.getFirstName();
 	    		 String apellido = user.getLastName();
 	    		 
 	    		 // Greeting built as the FbkLoginOk text, ", ", first name, a space, last name and
 	    		 // "!".
 	    		 Toast.makeText(MyTournaments.this, 
 			    				new StringBuilder().append( MyTournaments.this.getResources().getString(R.string.FbkLoginOk))
 			    								   .append( ", ")
 			    								   .append( nombre)
 			    								   .append( " ")
 			    								   .append( apellido)
 			    								   .append( "!")
 			    								   .toString(), 
 			    				Toast.LENGTH_SHORT).show();
 	    		 
 	    		 publishFeedDialog();
 	    	 }
		}
		};
    

    // ------------------------------------------------------------------------------------------------------------------------------
    private void publishFeedDialog() {
        // Feed parameters: app name, tournament name as caption, the tournament's own Facebook
        // text as description, plus link and picture.
        Bundle params = new Bundle();
        String contenido = mSelectedTourney.getContentFacebook(getApplicationContext());
        
        params.putString("name", getApplicationContext().getResources().getString(R.string.app_name));
        params.putString("caption", mSelectedTourney.getName());
        params.putString("description", contenido);
        params.putString("link", getApplicationContext().getResources().getString(R.string.UrlRockets));        
        params.putString("picture", "http://i.imgur.com/GAVLkzq.png");

        // The dialog uses the session opened by loginFacebook.
        WebDialog feedDialog = (
            new WebDialog.FeedDialogBuilder(this,
                Session.getActiveSession(),
                params))
            .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                @Override
                public void onComplete(Bundle values,
                    FacebookException error) {
                    // The success toast shows only when there is no error and a post_id came back;
                    // with an error nothing is shown.
                    if (error == null) {
                        // When the story is posted, echo the success.
                        final String postId = values.getString("post_id");
                        if (postId != null) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.FbkPublishTourneyOk), Toast.LENGTH_LONG).show();
                        }
                    } 
                }

            })
            .build();
        feedDialog.show();
    }       
}
