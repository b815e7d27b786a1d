/*
 * Keeps app state in one private shared-preferences file named "TourneyManager": screen-show
 * counters, a username, played/won/draw/lose and trophy tallies, and a demo unlock value. Tallies
 * are kept as decimal strings, so each add or sub method reads the string with a default of "0",
 * parses it, shifts it by one and writes it back. Every setter commits at once through the single
 * editor made in the constructor.
 */
package rockets.thetournamentmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	
	// License
	public static final String LICENSE = "bSuF";
	
	// Keys
	  public static final String TIMES_HOME_SHOW = "times_home_show";
	  public static final String TIMES_LEAGUE_SHOW = "times_league_show";
	  public static final String KEY_PREFS_USERNAME = "username";
	  public static final String KEY_PREFS_PLAYED = "played";
	  public static final String KEY_PREFS_WON = "won";
	  public static final String KEY_PREFS_DRAW = "draw";
	  public static final String KEY_PREFS_LOSE = "lose";
	  public static final String KEY_PREFS_TROPHYS = "trophys";
	  /**
	   * Key under which setUnlockDemoMode stores LICENSE; until then getLicense returns an empty
	   * string.
	   */
	  public static final String KEY_PREFS_DEMO = "x892SdeE3xD";
	
	  private SharedPreferences mSharedPrefs;
	  /**
	   * One editor is reused by every setter; each setter puts one value and commits it straight
	   * away, so no change waits for a later call.
	   */
	  private SharedPreferences.Editor mPrefsEditor;
	  
	  public AppPreferences(Context context) {
		    this.mSharedPrefs = context.getSharedPreferences("TourneyManager", Context.MODE_PRIVATE);
		    this.mPrefsEditor = mSharedPrefs.edit();
	  }
	  
	  // Times the homescreen was shown
	  public int getTimesHomeShown() {
	    return mSharedPrefs.getInt(TIMES_HOME_SHOW, 0);
	  }
	  
	  public int getTimesLeagueShown() {
		    return mSharedPrefs.getInt(TIMES_LEAGUE_SHOW, 0);
	  }
	  
	  /**
	   * Trace: a stored 0 becomes 1, 10 becomes 11, and 11 is reset to 0 before the increment, so
	   * the stored value cycles through 1 to 11.
	   */
	  public void incTimesHomeShown() {
	    int times = getTimesHomeShown();
	    
	    // don't increment it forever... wrap around once past 10
	    if (times > 10) times = 0;	    
	    mPrefsEditor.putInt(TIMES_HOME_SHOW, ++times);	    
	    mPrefsEditor.commit();
	  }
	  
	  /**
	   * Works like the home counter but resets to 2: a stored 11 becomes 3, so after the first
	   * pass the value cycles through 3 to 11.
	   */
	  public void incTimesLeagueShown() {
		    int times = getTimesLeagueShown();
		    
		    // don't increment it forever... wrap around once past 10
		    if (times > 10) times = 2;	    
		    mPrefsEditor.putInt(TIMES_LEAGUE_SHOW, ++times);	    
		    mPrefsEditor.commit();
	  }
	  
	  // Username
	  public String getUserName() {
		  return mSharedPrefs.getString(KEY_PREFS_USERNAME, "");
	  }
	  
	  public void saveUserName(String usrname) {
		  mPrefsEditor.putString(KEY_PREFS_USERNAME, usrname);
		  mPrefsEditor.commit();
	  }
	  
	  // Played matches
	  public String getPlayed() {
		  return mSharedPrefs.getString(KEY_PREFS_PLAYED, "0");
	  }
	  
	  /**
	   * Integer.parseInt throws NumberFormatException if the stored text is not a plain integer,
	   * and a count at Integer.MAX_VALUE wraps to a negative number when incremented.
	   */
	  public void addPlayed() {
		 String s = mSharedPrefs.getString(KEY_PREFS_PLAYED, "0");
		 int i = Integer.parseInt(s);
		 mPrefsEditor.putString(KEY_PREFS_PLAYED, Integer.toString(i+1));
		  mPrefsEditor.commit();
	  }
	  
	  // Won matches
	  public String getWon() {
		  return mSharedPrefs.getString(KEY_PREFS_WON, "0");
	  }
	  
	  public void addWon() {
		 String s = mSharedPrefs.getString(KEY_PREFS_WON, "0");
		 int i = Integer.parseInt(s);
		 mPrefsEditor.putString(KEY_PREFS_WON, Integer.toString(i+1));
		  mPrefsEditor.commit();
	  }
	  
	  /**
	   * No lower bound is kept here: a stored "0" is written back as "-1".
	   */
	  public void subWon() {
			 String s = mSharedPrefs.getString(KEY_PREFS_WON, "0");
			 int i = Integer.parseInt(s);
			 mPrefsEditor.putString(KEY_PREFS_WON, Integer.toString(i-1));
			  mPrefsEditor.commit();
	  }
	  
	  // Draw matches
	  public String getDraw() {
		  return mSharedPrefs.getString(KEY_PREFS_DRAW, "0");
	  }
	  
	  public void addDraw() {
		 String s = mSharedPrefs.getString(KEY_PREFS_DRAW, "0");
		 int i = Integer.parseInt(s);
		 mPrefsEditor.putString(KEY_PREFS_DRAW, Integer.toString(i+1));
		  mPrefsEditor.commit();
	  }
	  
	  public void subDraw() {
			 String s = mSharedPrefs.getString(KEY_PREFS_DRAW, "0");
			 int i = Integer.parseInt(s);
			 mPrefsEditor.putString(KEY_PREFS_DRAW, Integer.toString(i-1));
			  mPrefsEditor.commit();
	  }
	  
	  // Lost matches
	  public String getLose() {
		  return mSharedPrefs.getString(KEY_PREFS_LOSE, "0");
	  }
	  
	  public void addLose() {
		 String s = mSharedPrefs.getString(KEY_PREFS_LOSE, "0");
		 int i = Integer.parseInt(s);
		 mPrefsEditor.putString(KEY_PREFS_LOSE, Integer.toString(i+1));
		  mPrefsEditor.commit();
	  }
	  
	  public void subLose() {
			 String s = mSharedPrefs.getString(KEY_PREFS_LOSE, "0");
			 int i = Integer.parseInt(s);
			 mPrefsEditor.putString(KEY_PREFS_LOSE, Integer.toString(i-1));
			  mPrefsEditor.commit();
	  }
	  
	  // Trophys
	  public String getTrophys() {
		  return mSharedPrefs.getString(KEY_PREFS_TROPHYS, "0");
	  }
	  
	  public void addTrophys() {
		 String s = mSharedPrefs.getString(KEY_PREFS_TROPHYS, "0");
		 int i = Integer.parseInt(s);
		 mPrefsEditor.putString(KEY_PREFS_TROPHYS, Integer.toString(i+1));
		  mPrefsEditor.commit();
	  }
	  
	  // Demo 
	  public String getLicense() {
		  return mSharedPrefs.getString(KEY_PREFS_DEMO, "");
	  }
	  
	  /**
	   * Writes the LICENSE constant, overwriting any earlier value under the demo key.
	   */
	  public void setUnlockDemoMode() {
		  mPrefsEditor.putString(KEY_PREFS_DEMO, LICENSE);
		  mPrefsEditor.commit();
	  }
	

}
