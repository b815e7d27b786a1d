/*
 * Integer codes for bracket round depth, counted from the final outward, for tournament modes, and
 * for tourney progress state.
 */
package rockets.thetournamentmanager.utils;

/**
 * Application-wide constants
 *
 */
public final class Consts {
    // Types of brackets diff levels
    public static final int BRACKETS_LEVEL_FINAL   		= 1;
    public static final int BRACKETS_LEVEL_SEMI    		= 2;
 	public static final int BRACKETS_LEVEL_QUARTER 		= 3;
 	public static final int BRACKETS_LEVEL_SECONDROUND 	= 4;
 	public static final int BRACKETS_LEVEL_FIRSTROUND 	= 5;
  
  	/**
  	 * Mode codes start at 1; none of them is 0.
  	 */
  	public static final int MODE_KING    		 = 1;
  	public static final int MODE_LEAGUE  		 = 2;
  	public static final int MODE_BRACKETS   	 = 3;
  	public static final int MODE_LEAGUE_BRACKETS = 4;
  	public static final int MODE_LEAGUE_TWOLEG   = 5;
  
  	/**
  	 * State codes start at 0, unlike the bracket and mode groups.
  	 */
  	public static final int STATE_ONGOING    = 0;
  	public static final int STATE_TERMINATED = 1;
  
  
}
