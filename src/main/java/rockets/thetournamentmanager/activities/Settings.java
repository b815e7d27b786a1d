/*
 * Settings screen that edits the user name, opens an about screen or the store listing, and runs a
 * Facebook share flow. onCreate loads "username" from the "TourneyManager" preferences into the
 * edit field. Leaving through PREVIOUS or the back key goes through goBack, which returns the
 * trimmed name with RESULT_OK only when it is not empty. Tapping share shows a spinner and calls
 * loginFacebook; session changes reach onSessionStateChange, which requests the user profile once
 * the session is open. The profile callback closes the spinner, greets the user and opens the feed
 * dialog. A post, a cancel or an error in that dialog calls setUnlockDemoMode, and a post with a
 * non-empty name also returns the name and finishes.
 */
package rockets.thetournamentmanager.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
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

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.utils.AppPreferences;
import rockets.thetournamentmanager.utils.Typefaces;

public class Settings extends Activity
{
	/**
	 * Initial name read from preferences. This class never writes the preference; the edited name
	 * goes back to the caller in the result intent instead.
	 */
	private String mUserName;

	private EditText edtUserName;

	private TextView lblUserName;
	private TextView lblHeader;
	private TextView lblShare;
	private TextView lblRate;
	private TextView lblWhoAre;
	private TextView lblSpread;
	private TextView lblShow;
	private TextView lblRockets;

	private Button btnPrevious;
	private Button btnNext;

	private LinearLayout lytShare;
	private LinearLayout lytRate;
	private LinearLayout lytWhoAre;
	
	/**
	 * Spinner shown while connecting. It is created when share is tapped and closed by the profile
	 * callback or by a closed session.
	 */
	private ProgressDialog mDialog;
	private AppPreferences mAppPrefs;

	TaskFacebookSessionConnect taskFacebookLogin;
	Handler mTimeoutHandler;
	Runnable timerLogin;

	/**
	 * Runs after the profile request made once a session opens. For example, a user named first
	 * last sees the FbkLoginOk text followed by ", first last!" before the feed dialog opens.
	 */
	Request.GraphUserCallback callbackRequestLogin = new 
			Request.GraphUserCallback()
			{
				@Override
				public void onCompleted(GraphUser user, Response response)
				{
					String mFirstName;
					String mLastName;

					// Cierra el diálogo de progreso.
					mDialog.cancel();

					// A null user only closes the spinner; no greeting and no feed dialog follow.
					if (user != null)
					{
						// Si logramos conectarnos, mostramos un mensaje.
						mFirstName = user.getFirstName();
						mLastName  = user.getLastName();
						Toast.makeText(Settings.this,getResources().getString(R.string.FbkLoginOk)
							+", "+mFirstName+" "+mLastName+"!",Toast.LENGTH_SHORT).show();

						publishFeedDialog();
					}

					return;
				}
			};
			/**
			 * Every session state change is passed to onSessionStateChange.
			 */
			Session.StatusCallback 
			callbackSession = new Session.StatusCallback() 
			{
				@Override
				public void call(Session session, SessionState state, Exception exception) 
				{
					onSessionStateChange(session, state, exception);
				}

			};

	/**
	 * Stores the active session in the saved state so a login in progress can be restored if the
	 * activity is recreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		Session session;

		super.onSaveInstanceState(outState);
		session = Session.getActiveSession();
		Session.saveSession(session, outState);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings);

    	@SuppressWarnings("deprecation")
		GoogleAnalytics mGA = GoogleAnalytics.getInstance(this);
    	mGA.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
	    Tracker mTracker = mGA.newTracker("UA-00000000-0");
	    mTracker.setScreenName("Settings");
	    mTracker.send(new HitBuilders.AppViewBuilder().build());

		// Get a reference to each control in the view.
		edtUserName  = (EditText)  findViewById(R.id.edtUserName);
		
		lblUserName  = (TextView)  findViewById(R.id.txtUserName);
		lblHeader  = (TextView)  findViewById(R.id.txtHeader);
		lblShare     = (TextView)  findViewById(R.id.txtShare);
		lblRate	   	 = (TextView)  findViewById(R.id.txtRate);
		lblWhoAre    = (TextView)  findViewById(R.id.txtWhoAre);
		lblSpread    = (TextView)  findViewById(R.id.txtSpread);
		lblShow      = (TextView)  findViewById(R.id.txtShow);
		lblRockets   = (TextView)  findViewById(R.id.txtRockets);

		btnPrevious  = (Button)    findViewById(R.id.btnPrevious);
		btnNext		 = (Button)    findViewById(R.id.btnNext);

		lytShare	 = (LinearLayout) findViewById(R.id.lytShare);
		lytRate		 = (LinearLayout) findViewById(R.id.lytRate);
		lytWhoAre	 = (LinearLayout) findViewById(R.id.lytWhoAre);
		
		// setTextSize with a plain number uses scaled pixels (sp).
		edtUserName.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
		edtUserName.setTextSize(20);
		
		lblHeader.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		lblUserName.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		lblShare.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		lblRate.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		lblWhoAre.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
		lblSpread.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
		lblShow.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
		lblRockets.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
		
		lblHeader.setText(R.string.menu_settings);
		lblUserName.setText(R.string.ActualizaUsuario);
		lblShare.setText(R.string.Comparte);
		lblSpread.setText(R.string.Spread);
		lblRate.setText(R.string.Rate);
		lblShow.setText(R.string.Love);
		lblWhoAre.setText(R.string.We);

		// On first run the key is absent, so the field starts empty and the user must type a name
		// before leaving.
		SharedPreferences preferences = getSharedPreferences("TourneyManager", Context.MODE_PRIVATE);
	    mUserName = preferences.getString("username", ""); 
	    
		edtUserName.setText(mUserName);

		// Procesa el click del boton PREVIOUS.
		btnPrevious.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				goBack();
			}

		});

		// Procesa el click de WHO ARE WE.
		lytWhoAre.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
			    Intent intent = new Intent(Settings.this, AboutUs.class);
			    startActivity(intent);
			}
		});

		//-- Login / logout
		this.timerLogin = new Runnable() 
		{
			public void run() 
			{
				if (taskFacebookLogin.getStatus()== AsyncTask.Status.RUNNING)
				{
					// La operacion de login, desconexión, o publicación/invitación se canceló.
					taskFacebookLogin.cancel(true);
					Toast.makeText(Settings.this,
							getResources().getString(R.string.FbkIntentalo),
							Toast.LENGTH_SHORT).show();
				}
				return;
			}
		};

		lytShare.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// The spinner cannot be cancelled by the user; only the session and profile
				// callbacks close it.
				mDialog = new ProgressDialog(Settings.this);
				mDialog.setMessage(getApplicationContext().getResources().getString(R.string.FbkLoginConnecting));
				mDialog.setCancelable(false);
				mDialog.setIndeterminate(true);
				mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mDialog.show();		
				loginFacebook();
			}
		});
		
		lytRate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Opens the store page for this app's package. If no app can handle market URIs,
				// the exception is caught and the tap does nothing.
				Uri uri = Uri.parse("market://details?id="+getApplicationContext().getPackageName());
				
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try 
				{
				    startActivity(goToMarket);
				} 
				catch (ActivityNotFoundException e) 
				{
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the active session can finish a login that went through another
		// activity.
		Session.getActiveSession().onActivityResult(this, requestCode, 
				resultCode, data);
	}

	private void onSessionStateChange(Session session, SessionState state, 
            Exception exception) 
	{
		// Open sessions request the user profile; closed sessions hide the spinner and toast the
		// error message if there is one. Other states, such as opening, are ignored.
		if (state.isOpened()) 
		{
			Request.executeMeRequestAsync(session,callbackRequestLogin);
		}
		else if (state.isClosed())
		{
			// Cierra el diálogo de progreso.
			mDialog.cancel();
			if (exception != null)
			{
				Toast.makeText(this,exception.getMessage(),Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void loginFacebook()
    {
		Session session;
    	Session.OpenRequest request;
    	
    	session = Session.getActiveSession();

    	// Passing true lets the login UI appear when no usable session exists.
    	if (session == null || session.isOpened() || session.isClosed())
    	{
    		// No hay sesión previa pendiente de abrir.
    		Session.openActiveSession(this,true,callbackSession);
    	}
    	else
    	{
    		request = new Session.OpenRequest(this);
			// Hay sesión previa que aún no está abierta ni cerrada, por lo cual
			// se abre para lectura.
			request.setCallback(callbackSession);
			session.openForRead(request);
    	}

		return;
    }
    
	private void publishFeedDialog() 
	{
		WebDialog feedDialog;
		
		// Feed story fields come from string resources, except the picture, which is a fixed
		// address.
		Bundle params = new Bundle();
		params.putString("name",getApplicationContext().getResources().getString(R.string.app_name));
		params.putString("caption",getApplicationContext().getResources().getString(R.string.FbkCaption));
		params.putString("description",getApplicationContext().getResources().getString(R.string.FbkDescription));
		params.putString("link",getApplicationContext().getResources().getString(R.string.UrlRockets));
		params.putString("picture","http://i.imgur.com/GAVLkzq.png");

		feedDialog = (new WebDialog.FeedDialogBuilder(this,
		        Session.getActiveSession(),params)).setOnCompleteListener(new WebDialog.OnCompleteListener() 
		    {
		        @Override
		        public void onComplete(Bundle values, FacebookException error) 
		        {
		            // A successful post returns a post id. If the dialog closes without error but
		            // with no id, nothing happens.
		            if (error == null) 
		            {
		                // When the story is posted, echo the success.
		                final String postId = values.getString("post_id");
		                if (postId != null) 
		                {
		                	Toast.makeText(getApplicationContext(),getResources().getString(R.string.FbkPublishOk),Toast.LENGTH_LONG).show();

		        			mAppPrefs = new AppPreferences(getApplicationContext());
		        			mAppPrefs.setUnlockDemoMode();

		        			// With an empty name the screen stays open after the post, and the
		        			// user still has to enter a name to leave through goBack.
		        			if (edtUserName.getText().toString().trim().length() > 0)
		        			{
			        			Intent mIntent = new Intent();
			        			mIntent.putExtra("username",edtUserName.getText().toString().trim());
		
			        			setResult(RESULT_OK, mIntent);
			        			finish();
		        			}
		                }
		            }
		            else
		            {
		                // If the user clicked the cancel button...
		                if (error instanceof FacebookOperationCanceledException) 
		                {
		        			mAppPrefs = new AppPreferences(getApplicationContext());
		        			mAppPrefs.setUnlockDemoMode();
		                } 
		                else 
		                {
		                	Toast.makeText(getApplicationContext(),"Error",
		                    		Toast.LENGTH_SHORT).show();
		                	
		        			mAppPrefs = new AppPreferences(getApplicationContext());
		        			mAppPrefs.setUnlockDemoMode();
		                }
		            }
		        }
		    })
		    .build();
		feedDialog.show();
    }

	/**
	 * Only a name that passes validation is returned; otherwise the message has already been shown
	 * and the screen stays open.
	 */
	private void goBack()
	{
		if (validaLogicaIU()){
			Intent mIntent = new Intent();
			mIntent.putExtra("username",edtUserName.getText().toString().trim());

			setResult(RESULT_OK, mIntent);
			finish();
		}
		return;
	}
	
	private boolean validaLogicaIU()
	{
		// Trimming means a name of only spaces counts as empty. For example, "   " fails and "Ann
		// " is returned as "Ann".
		String mNombre = edtUserName.getText().toString().trim();
		boolean mResult = true;

		// Verifica longitud del nombre.
		if (mNombre.length() == 0){
			msgGenerico(R.string.msg_falta_nombre_usuario);
			mResult = false;
		} 

		return mResult;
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
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean	mResult;

		mResult = true;
		
		// The back key is routed through goBack and always consumed, so back cannot close this
		// screen while the name is empty.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			goBack();
		}
		else
		{
			mResult = super.onKeyDown(keyCode, event);
		}

		return mResult;

	}

	/**
	 * Shows the spinner on the UI thread, calls loginFacebook from doInBackground, and afterwards
	 * closes the spinner if the task was not cancelled and the spinner is still showing.
	 */
	private class TaskFacebookSessionConnect extends AsyncTask <Void, Void, Void> 
	{

	    @Override
	    protected void onPreExecute() 
	    {
			mDialog = new ProgressDialog(Settings.this);
			mDialog.setMessage(getApplicationContext().getResources().getString(R.string.FbkLoginConnecting));
			mDialog.setCancelable(false);
			mDialog.setIndeterminate(true);
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.show();		
	    }

	    @Override
	    protected Void doInBackground(Void... params) 
	    {
			loginFacebook();
	    	
	    	return null;
	    }
	    
	    @Override
	    protected void onPostExecute(Void dResult) 
	    {
			if (!this.isCancelled()) 
			{
				if (mDialog.isShowing()){
	        		mDialog.cancel();
				}
			}
			return;
	    }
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
