/*
 * Shows a league tournament's standings, its match in play and the next match, and takes the user
 * to enter results. onCreate reads the tournament id, name and source from the launching Intent,
 * styles the headings and calls loadTourneyRanking. That method's background task loads the
 * TourneyLeague and its ranking, and onPostExecute then sorts and lists the ranking and fills the
 * match labels. The play button opens SetResult, whose returned Intent comes back through
 * onActivityResult, which stores the new score and reloads. When no match is left in play, the
 * league is closed and the user may be awarded a trophy.
 */
package rockets.thetournamentmanager.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.adapters.RankingAdapter;
import rockets.thetournamentmanager.classes.PlayerRanking;
import rockets.thetournamentmanager.classes.PlayerRankingComparator;
import rockets.thetournamentmanager.classes.Round;
import rockets.thetournamentmanager.classes.TourneyLeague;
import rockets.thetournamentmanager.utils.AppPreferences;
import rockets.thetournamentmanager.utils.Consts;
import rockets.thetournamentmanager.utils.Typefaces;

public class LeagueRanking extends Activity {

    private ProgressDialog mDialog;
    private TourneyLeague mTourney;
    private ArrayList<PlayerRanking> mRanking;
    private AppPreferences mAppPrefs;
    /**
     * Tournament id from the p_id extra; loadTourneyRanking passes it to the load task on every
     * reload.
     */
    private int mIdTourney;

    private String mTournamentName;
    /**
     * Set from the p_source extra, or empty when that extra is absent; the value "New" makes Back
     * go to InitialMenu instead of MyTournaments.
     */
    private String mSource;
    private InterstitialAd interstitial;
    /**
     * Holds a result Intent that arrived before the first load finished; onPostExecute replays it
     * once and then clears it.
     */
    private Intent mPendingResult;

    /**
     * Stays null until the first load completes, so onActivityResult uses it to tell whether
     * mTourney and the list are ready.
     */
    private RankingAdapter ListAdaptador;
    private ListView ListControl;
    private TextView lblHeader;
    private TextView lblPlayMatch;
    private TextView lblPlayMatchPlayer1;
    private TextView lblPlayMatchPlayer2;
    private TextView lblNextPlayMatch;
    private TextView lblNextPlayMatchPlayer1;
    private TextView lblNextPlayMatchPlayer2;
    private TextView lblNextPlayMatchVS;

    private TextView tvPlayer;
    private TextView tvPoints;
    private TextView tvPJ;
    private TextView tvPG;
    private TextView tvPP;
    private TextView tvPE;
    private TextView tvGF;
    private TextView tvGC;

    private Button btnHome;
    private Button btnHistory;
    private Button btnDelete;
    private Button btnGo;


    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {

        // requestCode and resultCode are ignored, so any returned Intent is treated as a result. A
        // result without data changes nothing and does not advance the ad counter. A result that
        // comes before the first load has ended (the screen was recreated meanwhile) waits for it.
        if (ListAdaptador == null) {
            mPendingResult = data;
            return;
        }

        if (data != null) {

            int goals1 = data.getIntExtra("p_goals1", 0);
            int goals2 = data.getIntExtra("p_goals2", 0);

            int goalsPrev1 = data.getIntExtra("p_goals_prev1", 0);
            int goalsPrev2 = data.getIntExtra("p_goals_prev2", 0);

            // A non-null result must carry p_round, because the round is dereferenced below
            // without a check.
            Round round = data.getParcelableExtra("p_round");

            // Each applied result counts as one league view in the interstitial schedule.
            checkTimeToShowInterstitial();

            // Only logs the installed Google Play services version code; if that package is
            // absent, the exception is printed and the result is still applied.
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo("com.google.android.gms", 0);
                int versionGP = pInfo.versionCode;
                Log.d("versionGP", Integer.toString(versionGP));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The round receives both the returned goals and the goals it had before editing (the
            // prev values).
            round.setGoalsP1(goals1);
            round.setGoalsP2(goals2);
            round.setGoalsP1Prev(goalsPrev1);
            round.setGoalsP2Prev(goalsPrev2);

            // Stats are updated and the ranking reloaded only when updateRound returns true;
            // otherwise the screen keeps its current data.
            if (mTourney.updateRound(round)) {
                round.updateStats(getApplicationContext());
                loadTourneyRanking();
            }

        }

    }

    /**
     * Builds a new interstitial each time, replacing any earlier one, and starts loading it;
     * requests from the emulator are marked as test requests.
     */
    private void loadInterstitial() {

        interstitial = new InterstitialAd(LeagueRanking.this);
        interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        // Load ads into Interstitial Ads
        interstitial.loadAd(adRequest);

    }

    /**
     * Shows the ad only if one has been created and has finished loading; otherwise nothing
     * happens.
     */
    public void displayInterstitial() {

        if (interstitial != null && interstitial.isLoaded()) {

            interstitial.show();
        }
    }

    /**
     * Increments the stored counter first, then tests the new value: multiples of 8 load an ad and
     * multiples of 10 show one. For example, count 16 loads, 20 shows the ad from 16 if it is
     * ready, 24 loads again and 30 shows that ad. At 40 both rules apply and the load runs first,
     * replacing the earlier ad before the show check.
     */
    private void checkTimeToShowInterstitial(){
        Log.d("League counter", String.valueOf(mAppPrefs.getTimesLeagueShown()));
        mAppPrefs.incTimesLeagueShown();
        if(mAppPrefs.getTimesLeagueShown() % 8 == 0)
            loadInterstitial();
        if(mAppPrefs.getTimesLeagueShown() % 10 == 0)
            displayInterstitial();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mAppPrefs = new AppPreferences(getApplicationContext());
        setContentView(R.layout.league_ranking);
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger()
                .setLogLevel(Logger.LogLevel.VERBOSE);

        Tracker t = analytics.newTracker("YOUR_TRACKING_ID");
        t.setScreenName("LeagueRanking");
        t.send(new HitBuilders.AppViewBuilder().build());

        // The launching Intent must carry extras, since the bundle is read without a null check.
        Bundle bundle = getIntent().getExtras();

        mIdTourney = bundle.getInt("p_id");
        mTournamentName = bundle.getString("p_tournament_name");
        mSource = bundle.getString("p_source");

        // Defaulted to empty so the equals call in onKeyDown always has a non-null receiver.
        if (mSource == null) mSource = "";

        lblHeader = (TextView) findViewById(R.id.txtHeaderRanking);
        lblPlayMatch = (TextView) findViewById(R.id.txtPlayMatch);
        lblPlayMatchPlayer1 = (TextView) findViewById(R.id.txtMatchPlayer1);
        lblPlayMatchPlayer2 = (TextView) findViewById(R.id.txtMatchPlayer2);
        lblNextPlayMatch = (TextView) findViewById(R.id.txtNextMatch);
        lblNextPlayMatchPlayer1 = (TextView) findViewById(R.id.txtNextMatchPlayer1);
        lblNextPlayMatchPlayer2 = (TextView) findViewById(R.id.txtNextMatchPlayer2);
        lblNextPlayMatchVS = (TextView) findViewById(R.id.txtNextMatchVS);

        btnHome = (Button) findViewById(R.id.btnHome);
        btnHistory = (Button) findViewById(R.id.btnHistory);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnGo = (Button) findViewById(R.id.btnGoMatchFromRanking);

        ListControl = (ListView) findViewById(R.id.lsvRanking);

        tvPlayer = (TextView) findViewById(R.id.txtNamePlayerRank);
        tvPlayer.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        tvPlayer.setText(R.string.Jugador);

        tvPoints = (TextView) findViewById(R.id.txtPointsRank);
        tvPoints.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        tvPoints.setText(R.string.Puntos);

        tvPJ = (TextView) findViewById(R.id.txtPJRank);
        tvPJ.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        tvPJ.setText(R.string.RankJugados);

        tvPG = (TextView) findViewById(R.id.txtPGRank);
        tvPG.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        tvPG.setText(R.string.RankGanados);

        tvPE = (TextView) findViewById(R.id.txtPERank);
        tvPE.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        tvPE.setText(R.string.RankEmpatados);

        tvPP = (TextView) findViewById(R.id.txtPPRank);
        tvPP.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        tvPP.setText(R.string.RankPerdidos);

        tvGF = (TextView) findViewById(R.id.txtGFRank);
        tvGF.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        tvGF.setText(R.string.RankGolesFavor);

        tvGC = (TextView) findViewById(R.id.txtGCRank);
        tvGC.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        tvGC.setText(R.string.RankGolesContra);

        lblPlayMatch.setText(R.string.PartidoEnJuego);
        lblNextPlayMatch.setText(R.string.SiguientePartido);
        tvPlayer.setText(R.string.Jugador);

        ListControl.setDividerHeight(0);

        mRanking = null;

        lblHeader.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
        lblHeader.setText(mTournamentName);

        lblPlayMatch.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));
        lblNextPlayMatch.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));

        lblPlayMatchPlayer1.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        lblPlayMatchPlayer2.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));

        lblNextPlayMatchPlayer1.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        lblNextPlayMatchPlayer2.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
        lblNextPlayMatchVS.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));

        // Home returns to InitialMenu with the finish extra, clearing the activities above it, and
        // closes this screen.
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(LeagueRanking.this, InitialMenu.class);
                i.putExtra("finish", true);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                deleteTourney();

            }
        });

        btnHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goMatchs();
            }
        });

        btnGo.setOnClickListener(goListener);

        // Starts the asynchronous load; mTourney stays null until the background task assigns it.
        loadTourneyRanking();

    }

    /**
     * Opens SetResult for the match in play. loadCurrentMatchAndNext enables the button only when
     * a current match exists, so the round is non-null on a click after loading. The stored goals
     * are sent both as the new and as the previous score, so editing starts from the saved result.
     */
    private View.OnClickListener goListener = new View.OnClickListener() {
        public void onClick(View v) {

            Round round = mTourney.getCurrentMatch();

            Bundle b = new Bundle();
            b.putInt("p_tourney_mode", Consts.MODE_LEAGUE);
            b.putParcelable("p_round", round);
            b.putParcelable("p_player_1", round.getPlayer1());
            b.putParcelable("p_player_2", round.getPlayer2());
            b.putInt("p_goals1", round.getGoalsP1());
            b.putInt("p_goals2", round.getGoalsP2());
            b.putInt("p_goals_prev1", round.getGoalsP1());
            b.putInt("p_goals_prev2", round.getGoalsP2());

            Intent i = new Intent(LeagueRanking.this, SetResult.class);
            i.putExtras(b);
            // The result returns through onActivityResult, which does not check the request code
            // 0.
            startActivityForResult(i, 0);

        }


    };

    /**
     * Opens LeagueMatchDays for this tournament; the finished flag is true exactly when no match
     * is in play.
     */
    private void goMatchs(){

        Bundle b = new Bundle();
        b.putInt("p_id", mTourney.getID());
        b.putString("p_tournament_name", mTourney.getName());

        if (mTourney.getCurrentMatch() == null) b.putBoolean("finished", true);
        else b.putBoolean("finished", false);

        Intent i = new Intent(LeagueRanking.this, LeagueMatchDays.class);
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * Creates a fresh, non-cancelable progress dialog for each load; the task shows it in
     * onPreExecute and dismisses it in onPostExecute, so it blocks input until loading ends.
     */
    private void loadTourneyRanking() {

        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getApplicationContext().getResources().getString(R.string.msg_prg_cargando));
        mDialog.setCancelable(false);

        // Arguments are positional: the task reads index 0 as the Integer id and index 1 as the
        // Context.
        new CargaEstructura().execute(mIdTourney, getApplicationContext());

    }

    /**
     * Must run after the ranking is sorted, because finishLeague reads the first ranking entry as
     * the champion.
     */
    private void loadCurrentMatchAndNext(){

        Round round = mTourney.getCurrentMatch();

        if (round != null)  {

            btnGo.setEnabled(true);

            lblPlayMatchPlayer1.setText("  " + round.getPlayer1().getNombre());
            lblPlayMatchPlayer2.setText("   " + round.getPlayer2().getNombre());

        }
        else  {
            // No match in play means every match has been played, so the button is disabled, the
            // labels are cleared and the league is closed.
            btnGo.setEnabled(false);
            lblPlayMatchPlayer1.setText(null);
            lblPlayMatchPlayer2.setText(null);
            finishLeague();
        }


        round = mTourney.getNextMatch();

        if (round != null) {

            lblNextPlayMatchPlayer1.setText("  " + round.getPlayer1().getNombre());
            lblNextPlayMatchPlayer2.setText("   " + round.getPlayer2().getNombre());
        }
        else  {
            lblNextPlayMatchPlayer1.setText(null);
            lblNextPlayMatchPlayer2.setText(null);
        }

    }


    /**
     * Loads the tournament and its ranking off the UI thread; onPreExecute and onPostExecute run
     * on the UI thread and touch the views.
     */
    private class CargaEstructura extends AsyncTask<Object,Object,Object> {

        @Override protected void onPreExecute() {

           mDialog.show();

        }

        @Override protected Object doInBackground(Object... arg)   {

            int id = (Integer) arg[0];
            Context context = (Context) arg[1];

            // mTourney is replaced on every load, so handlers that run afterward see the freshly
            // loaded tournament.
            mTourney = new TourneyLeague(context);
            mTourney.setID(id);
            mTourney.loadById(mIdTourney);

            ArrayList<PlayerRanking> value = mTourney.loadRanking();

            return value;
        }

        @Override protected void onPostExecute(Object value)   {

            mRanking = (ArrayList<PlayerRanking>) value;

            // mRanking and value are the same list, so this sort also sets the order of the rows
            // the adapter shows.
            Collections.sort(mRanking, new PlayerRankingComparator());

            ListAdaptador = new RankingAdapter(LeagueRanking.this, (ArrayList<PlayerRanking>) value);

            ListControl.setAdapter(ListAdaptador);

            loadCurrentMatchAndNext();
            mDialog.dismiss();

            // Replays a result held by onActivityResult. With nothing pending, the call gets null
            // and does nothing. With data, it applies the result and starts a second load, which
            // finds mPendingResult cleared and so does not repeat it.
            Intent result = mPendingResult;
            mPendingResult = null;
            onActivityResult(0, RESULT_OK, result);

        }
    }

    /**
     * Asks for confirmation, and Cancel just closes the dialog. On OK, the screen navigates home
     * only if delete reports success; otherwise the user stays here.
     */
    private void deleteTourney(){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setIcon(android.R.drawable.ic_dialog_info);
        alertDialog.setTitle(R.string.btn_borrar);
        alertDialog.setMessage(R.string.msg_confirma_borrado);
        alertDialog.setNegativeButton(android.R.string.cancel, null);
        alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mTourney.delete()) {
                    Intent i = new Intent(LeagueRanking.this, InitialMenu.class);
                    i.putExtra("finish", true);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }

            }
        });

        alertDialog.show();

    }


    /**
     * Back always leaves this screen: to InitialMenu when it was opened with source "New",
     * otherwise to MyTournaments, clearing activities above the target either way. The key is
     * consumed, and other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSource.equals("New")) {
                Intent intent = new Intent(LeagueRanking.this, InitialMenu.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            else {
                Intent intent = new Intent(LeagueRanking.this, MyTournaments.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            return true;
        } else return super.onKeyDown(keyCode, event);

    }

    private void finishLeague(){

        // Runs only while isFinished reports false and finish succeeds, so later reloads of a
        // closed league do not award again.
        if (!mTourney.isFinished()){

            if (mTourney.finish()){

                AppPreferences appPrefs = new AppPreferences(getApplicationContext());
                String currentUser = appPrefs.getUserName();
                // The champion is the first entry of mRanking, which is in PlayerRankingComparator
                // order.
                String championPlayer = mRanking.get(0).getNombre();

                // The trophy is added only when the stored user name equals the champion's name
                // exactly.
                if (currentUser.equals(championPlayer)) {
                    appPrefs.addTrophys();
                }

            }

        }
    }

    /**
     * Reports activity start and stop to Google Analytics so screen sessions are tracked.
     */
    @Override
    protected void onStart() {
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

}
