/*
 * Stores tournaments in a local SQLite database with tourneys, players, rounds and ranks tables,
 * and rebuilds Tourney, Player, Round and MatchDay objects from those rows. addTourney writes the
 * tourney row first and uses its generated id as the id_tourney value of every player and round
 * row it inserts. Later updates find a round by tourney id, match day and round id together.
 * Loaders read players and rounds through two private helpers, then, in king mode, build the row
 * of active players that TourneyKing keeps. Public methods open the database on entry and close it
 * before returning on their normal path, so callers hold no connection between calls.
 */
package rockets.thetournamentmanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import rockets.thetournamentmanager.classes.MatchDay;
import rockets.thetournamentmanager.classes.Player;
import rockets.thetournamentmanager.classes.PositionPlayerComparator;
import rockets.thetournamentmanager.classes.Round;
import rockets.thetournamentmanager.classes.Tourney;
import rockets.thetournamentmanager.classes.TourneyBrackets;
import rockets.thetournamentmanager.classes.TourneyKing;
import rockets.thetournamentmanager.classes.TourneyLeague;
import rockets.thetournamentmanager.utils.Consts;

public class DatabaseHandler extends SQLiteOpenHelper {
	/**
	 * Passed to SQLiteOpenHelper; when it differs from the stored version the helper calls
	 * onUpgrade, which leaves the existing tables as they are.
	 */
	private static final int DB_VERSION = 8;
	private static final String DB_NAME = "tourneyManager.db";
	// Tablas
	private static final String TABLE_TOURNEYS = "tourneys";
	private static final String TABLE_PLAYERS = "players";
	/**
	 * The match constants all point at the table named "rounds", and a Round object maps to one
	 * row of it.
	 */
	private static final String TABLE_MATCHS = "rounds";
	private static final String TABLE_RANKS  = "ranks";
	// Comunes
	private static final String TOURNEYS_ID = "id";
	/**
	 * Player and round rows link to tourneys.id through this shared column name.
	 */
	private static final String PLAYERS_TOURNEY = "id_tourney";
	private static final String MATCHS_TOURNEY = "id_tourney";
	
	// Clase de torneos
	private static final String TOURNEYS_NAME = "name";
	private static final String TOURNEYS_MODE = "mode";
	private static final String TOURNEYS_STATE = "state";
	private static final String TOURNEYS_NUMPLAYERS = "players";
	/**
	 * Created and updated hold text in the form yyyy-MM-dd HH:mm:ss; with this fixed-width form,
	 * ordering the text also orders by time, which loadAllTourneys relies on.
	 */
	private static final String TOURNEYS_CREATED = "created";
	private static final String TOURNEYS_UPDATED = "updated";
	// Clase de jugadores
	private static final String PLAYERS_ID = "id";
	private static final String PLAYERS_NAME = "name";
	/**
	 * Stored as an integer flag; addTourney always writes 1.
	 */
	private static final String PLAYERS_ACTIVE = "active";
	private static final String PLAYERS_POSITION = "position";
	// Clase de enfrentamientos
	private static final String MATCHS_ID = "id";
	/**
	 * Match day number; loadMatchDaysFromTourneyById groups rounds by this value.
	 */
	private static final String MATCHS_DAY = "day";
	private static final String MATCHS_ID_PLAYER_1 = "id_player_1";
	private static final String MATCHS_NAME_PLAYER_1 = "name_player_1";
	private static final String MATCHS_ID_PLAYER_2 = "id_player_2";
	private static final String MATCHS_NAME_PLAYER_2 = "name_player_2";
	private static final String MATCHS_GOALS_1 = "goals_1";
	private static final String MATCHS_GOALS_2 = "goals_2";
	/**
	 * updateRoundResult writes 1 here once goals are saved, and loaders read any nonzero value as
	 * finished.
	 */
	private static final String MATCHS_STATE = "state";
	/**
	 * Same 0/1 convention as state; read back as the round's locked flag.
	 */
	private static final String MATCHS_LOCKED = "locked";
	// Clase de ranking
	private static final String RANK_NAME_PLAYER = "name_player";
	private static final String RANK_ID_PLAYER = "id_player";
	private static final String RANK_TOURNEY = "id_tourney";
	private static final String RANK_POINTS = "points"; 
	private static final String RANK_PLAYED = "played"; 
	private static final String RANK_WINS = "wins"; 
	private static final String RANK_TIED = "tied"; 
	private static final String RANK_LOST = "lost"; 
	private static final String RANK_SCORED = "scored"; 
	private static final String RANK_AGAINST = "against"; 
	private static final String RANK_DIFF = "difference"; 
	
	/**
	 * Handed to the tourney subclass constructors when tourneys are loaded.
	 */
	private Context mContext;
	
	public DatabaseHandler(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	/**
	 * Called by the helper only when the database file does not exist yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tourneys Table :
		String CREATE_TOURNEYS_TABLE = "CREATE TABLE "+TABLE_TOURNEYS+"("+TOURNEYS_ID+" INTEGER PRIMARY KEY NOT NULL," + 
										TOURNEYS_NAME+" TEXT,"+TOURNEYS_MODE+" INTEGER,"+TOURNEYS_STATE+" INTEGER,"+
										TOURNEYS_NUMPLAYERS+" INTEGER, "+TOURNEYS_CREATED+" TIMESTAMP,"+TOURNEYS_UPDATED+" TIMESTAMP)";
		db.execSQL(CREATE_TOURNEYS_TABLE);
		
		// Players Table :
		String CREATE_PLAYERS_TABLE  = "CREATE TABLE "+TABLE_PLAYERS + "("+ PLAYERS_TOURNEY +" INTEGER," + 
									   PLAYERS_ID +" INTEGER," + PLAYERS_NAME+" TEXT," +
									   PLAYERS_ACTIVE+" INTEGER," + PLAYERS_POSITION+" INTEGER" + ")";
		// Player id is a number within one tourney, starting at 1, not a global key; no primary
		// key is declared, so the schema itself does not reject duplicate rows.
		db.execSQL(CREATE_PLAYERS_TABLE);
		
		// Rounds Table :
		String CREATE_MATCHS_TABLE   = "CREATE TABLE " + TABLE_MATCHS + "(" + MATCHS_TOURNEY + " INTEGER," + MATCHS_ID + " INTEGER," + 
									   MATCHS_ID_PLAYER_1 + " INTEGER," + MATCHS_NAME_PLAYER_1 + " TEXT," + MATCHS_ID_PLAYER_2 + " INTEGER," +
									   MATCHS_NAME_PLAYER_2 + " TEXT," + MATCHS_GOALS_1 + " INTEGER," + MATCHS_GOALS_2 + " INTEGER,"+
									   MATCHS_STATE + " INTEGER, " + MATCHS_DAY + " INTEGER, " + MATCHS_LOCKED + " INTEGER)";
		// Round rows are keyed in practice by the triple id_tourney, day and id used in every
		// update below.
		db.execSQL(CREATE_MATCHS_TABLE);
		
		// Ranks Table :
		String CREATE_RANKS_TABLE  = "CREATE TABLE "+TABLE_RANKS + "("+ RANK_TOURNEY +" INTEGER," +
									   RANK_ID_PLAYER+" INTEGER," + RANK_NAME_PLAYER +" TEXT," +
									   RANK_POINTS+" INTEGER," + RANK_PLAYED+" INTEGER," +
									   RANK_WINS+" INTEGER," + RANK_TIED+" INTEGER," +
									   RANK_LOST+" INTEGER," + RANK_SCORED+" INTEGER, " +
									   RANK_AGAINST+" INTEGER," + RANK_DIFF+" INTEGER" + ")";
		// The ranks table is created with the others.
		db.execSQL(CREATE_RANKS_TABLE);
		
	}

	/**
	 * Empty body: a version change keeps old tables and data unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//NADA
		
	}
	
	/**
	 * Carga todos los torneos registrados
	 * 
	 * @param p_simple_mode si es true no se cargan jugadores ni enfrentamientos
	 */
	public ArrayList<Tourney> loadAllTourneys(boolean p_simple_mode){
		// Tourneys come back newest update first.
		ArrayList <Tourney> tourneys = new ArrayList<Tourney>();
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		// One Vector shared by the whole loop; it is cleared before each king-mode tourney is
		// filled.
		Vector<Player> rowPlayers = new Vector<Player>();
		
		Cursor cursor = null;
		try{
			// The id > 0 condition filters rows; the ordering by updated DESC puts the most
			// recently changed tourney first.
			cursor = db.query(TABLE_TOURNEYS, 
					new String[] {TOURNEYS_ID,TOURNEYS_NAME,TOURNEYS_MODE,TOURNEYS_STATE,TOURNEYS_NUMPLAYERS,TOURNEYS_CREATED,TOURNEYS_UPDATED}, 
					TOURNEYS_ID+" >0 " , 
					null, null, null, TOURNEYS_UPDATED+" DESC", null);
			
			for(cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext())
		    {
				// The mode column (index 2) picks which Tourney subclass is built.
				Tourney tmp_tourney = null;
				
				// 1 = rey, 2 = liga, 3 = llaves
				switch(cursor.getInt(2)){
					case Consts.MODE_KING: 	tmp_tourney = new TourneyKing(mContext); 	  break;
					case Consts.MODE_LEAGUE: 	tmp_tourney = new TourneyLeague(mContext);	  break;
					case Consts.MODE_BRACKETS: 	tmp_tourney = new TourneyBrackets(mContext); break;
					default: 											  break;
				}		
				
				// Column indexes follow the projection: 0 id, 1 name, 2 mode, 3 state, 4 player
				// count (not read here), 5 created, 6 updated.
				tmp_tourney.setID(cursor.getInt(0));
				tmp_tourney.setName(cursor.getString(1));
				tmp_tourney.setMode(cursor.getInt(2));
				tmp_tourney.setState(cursor.getInt(3));
				
				// Must match the format addTourney writes. If parsing created fails, updated is
				// not tried and both stay null; if only updated fails, created is kept.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date d_created = null;
				Date d_updated = null;
				try {
					d_created = df.parse(cursor.getString(5));
					d_updated = df.parse(cursor.getString(6));
				} catch (ParseException e) { e.printStackTrace(); }
				tmp_tourney.setCreated(d_created);
				tmp_tourney.setUpdated(d_updated);
				
				// In simple mode players and rounds are not queried and keep whatever the subclass
				// constructor set.
				if(!p_simple_mode){
					tmp_tourney.setPlayers( loadPlayersFromTourneyById(tmp_tourney.getID()) );
					tmp_tourney.setRounds ( loadRoundsFromTourneyById(tmp_tourney.getID()) );
				}			
				// King mode only: the row holds active players in the id order returned by
				// loadPlayersFromTourneyById, without the position sort that loadTourneyById
				// applies.
				switch(cursor.getInt(2)){
					case Consts.MODE_KING: 	
						// Nueva colocación de los tableros para cada partido...
						rowPlayers.clear();
						for(Player tmp_player: tmp_tourney.getPlayers()){
							if(tmp_player.getActivo()){ rowPlayers.addElement(tmp_player); }
						} ((TourneyKing) tmp_tourney).setPlayersRow(rowPlayers); break;
				}
				tourneys.add(tmp_tourney);
				
		    } cursor.close();		
		}catch(SQLException e){ e.printStackTrace(); } db.close();		
		// After an SQLException, the tourneys built so far are returned; the database is closed
		// either way.
		return tourneys;
	}
	
	/**
	 * Actualiza los goles del enfrentamiento (partido) en la base de datos
	 * 
	 * @param p_round
	 */
	public boolean updateRoundResult(Round p_round){
		// Saving goals also sets state to 1, so the round loads back as finished, and rewrites
		// locked from the round.
		SQLiteDatabase db = this.getWritableDatabase();

		// nueva fila a actualizar
		ContentValues valores = new ContentValues();
  		valores.put(MATCHS_GOALS_1, p_round.getGoalsP1());
  		valores.put(MATCHS_GOALS_2, p_round.getGoalsP2());
  		valores.put(MATCHS_STATE  , 1);	
  		valores.put(MATCHS_LOCKED , p_round.isLocked() ? 1 : 0 );
  		int rowsUpdated = 0; 
  		// For tourney 3, day 2, round 5 this yields "id_tourney = 3 and day = 2 and id = 5", the
  		// same triple that lockRound and updateRoundPlayers use.
  		String where_cond = MATCHS_TOURNEY + " = "+p_round.getIdTourney()+" and "+MATCHS_DAY+" = "+p_round.getMatchDay()+
  							" and "+MATCHS_ID+" = " +p_round.getIdRound();
  		rowsUpdated = db.update(TABLE_MATCHS, valores, where_cond, null);
  		db.close();
		// True when at least one row matched the triple.
		return (rowsUpdated > 0);
	}
	
	/**
	 * Rewrites only the player ids and names of a round; goals, state and locked stay as stored.
	 * Both players must be set, as each is dereferenced.
	 */
	public boolean updateRoundPlayers(Round p_round){
		SQLiteDatabase db = this.getWritableDatabase();

		// nueva fila a actualizar
		ContentValues valores = new ContentValues();
  		valores.put(MATCHS_ID_PLAYER_1	 , p_round.getPlayer1().getNumero());
  		valores.put(MATCHS_NAME_PLAYER_1 , p_round.getPlayer1().getNombre());
  		valores.put(MATCHS_ID_PLAYER_2   , p_round.getPlayer2().getNumero());
  		valores.put(MATCHS_NAME_PLAYER_2 , p_round.getPlayer2().getNombre());
  		
  		int rowsUpdated = 0; 
  		String where_cond = MATCHS_TOURNEY + " = "+p_round.getIdTourney()+" and "+MATCHS_DAY+" = "+p_round.getMatchDay()+
  							" and "+MATCHS_ID+" = " +p_round.getIdRound();
  		rowsUpdated = db.update(TABLE_MATCHS, valores, where_cond, null);
  		db.close();
		return (rowsUpdated > 0);
	}
	
	/**
	 * Sets locked to 1 and nothing else; this method has no unlock path, though updateRoundResult
	 * writes 0 when the round is not locked.
	 */
	public boolean lockRound(Round p_round){
		SQLiteDatabase db = this.getWritableDatabase();
		// nueva fila a actualizar
		ContentValues valores = new ContentValues();
  		valores.put(MATCHS_LOCKED, 1);
  		int rowsUpdated = 0; 
  		String where_cond = MATCHS_TOURNEY + " = "+p_round.getIdTourney()+" and "+MATCHS_DAY+" = "+p_round.getMatchDay()+
  							" and "+MATCHS_ID+" = " +p_round.getIdRound();
  		rowsUpdated = db.update(TABLE_MATCHS, valores, where_cond, null);
  		db.close();
		return (rowsUpdated > 0);		
	}
	
	/**
	 * Inserta un enfrentamiento del torneo indicado
	 * 
	 * @param p_tourney_id
	 * @param p_round
	 */
	public boolean addRound(int p_tourney_id, Round p_round) {
		// Inserts one round row without state or locked columns. Both players must be non-null,
		// unlike addTourney, which writes placeholders.
		boolean v_insert = false;
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			
			values.put(MATCHS_TOURNEY,p_tourney_id);
			values.put(MATCHS_ID,			p_round.getIdRound());
			values.put(MATCHS_DAY,			p_round.getMatchDay());
			values.put(MATCHS_ID_PLAYER_1,	p_round.getPlayer1().getNumero());
			values.put(MATCHS_NAME_PLAYER_1,p_round.getPlayer1().getNombre());
			values.put(MATCHS_GOALS_1,		p_round.getGoalsP1());
			values.put(MATCHS_ID_PLAYER_2,	p_round.getPlayer2().getNumero());
			values.put(MATCHS_NAME_PLAYER_2,p_round.getPlayer2().getNombre());
			values.put(MATCHS_GOALS_2,		p_round.getGoalsP2());
			
			// insert row
			db.insert(TABLE_MATCHS, null, values);
			
			db.close(); // Closing database connection
			// True means the calls finished without an exception.
			v_insert = true;
		}catch(Exception e){ v_insert = false; }
		
		return v_insert;
	}
	
	/**
	 * Luego de configurar las rondas de los juegos y jugadores en sus respectivas listas
	 * se genera el registro del modo competencia en base de datos (tabla tourney)
	 * 
	 * @param tourney
	 * @return id del torneo insertado
	 */
	public int addTourney(Tourney tourney) {
		// Inserts the tourney, then its players and rounds, all on one connection and not in a
		// transaction.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		values.put(TOURNEYS_NAME,tourney.getName() );
		values.put(TOURNEYS_MODE,tourney.getMode() );
		values.put(TOURNEYS_STATE,tourney.getState() );
		values.put(TOURNEYS_NUMPLAYERS,tourney.getNumPlayers() );		
		values.put(TOURNEYS_CREATED,df.format(tourney.getCreated()) );
		values.put(TOURNEYS_UPDATED,df.format(tourney.getUpdated()) );
		// Because id is INTEGER PRIMARY KEY, insert returns the new row id, which becomes the
		// id_tourney of the rows below; insert returns -1 on failure.
		long id_tourney = db.insert(TABLE_TOURNEYS, null, values);
		values.clear();
		
		Vector<Player> rowPlayers = new Vector<Player>();
		int index = 0;
		// Players get ids and positions from their list order: the first is id 1 at position 1,
		// the third is id 3 at position 3, and each is stored as active. values is reused, and
		// each put overwrites the previous player's keys.
		for(Player tmp_player: tourney.getPlayers()){
			index++;
			values.put(PLAYERS_TOURNEY, id_tourney);
			values.put(PLAYERS_ID, index);
			values.put(PLAYERS_NAME, tmp_player.getNombre());
			values.put(PLAYERS_ACTIVE, 1);
			values.put(PLAYERS_POSITION, index);
			
			// inserting row
			db.insert(TABLE_PLAYERS, null, values);
			rowPlayers.addElement(tmp_player);
		} values.clear();

		index = 0;
		// Round ids and days come from the Round objects, not from the counter.
		for(Round tmp_matchs: tourney.getRounds()){
			index++;
			values.put(MATCHS_TOURNEY,id_tourney);
			values.put(MATCHS_ID,tmp_matchs.getIdRound() );
			values.put(MATCHS_DAY,tmp_matchs.getMatchDay() );
			// A missing player is stored as id 0 with the name "-".
			if(tmp_matchs.getPlayer1() != null){
				values.put(MATCHS_ID_PLAYER_1,tmp_matchs.getPlayer1().getNumero() );
				values.put(MATCHS_NAME_PLAYER_1,tmp_matchs.getPlayer1().getNombre());
			}else{ 
				values.put(MATCHS_ID_PLAYER_1,0 );
				values.put(MATCHS_NAME_PLAYER_1,"-");
			}
			
			if(tmp_matchs.getPlayer2() != null){
				values.put(MATCHS_ID_PLAYER_2,tmp_matchs.getPlayer2().getNumero() );
				values.put(MATCHS_NAME_PLAYER_2,tmp_matchs.getPlayer2().getNombre());
			}else{ 
				values.put(MATCHS_ID_PLAYER_2,0 );
				values.put(MATCHS_NAME_PLAYER_2,"-");
			}
			
			values.put(MATCHS_GOALS_1,tmp_matchs.getGoalsP1() );
			values.put(MATCHS_GOALS_2,tmp_matchs.getGoalsP2() );			

			// insertar la fila
			db.insert(TABLE_MATCHS, null, values);
		}
		
		// close conexion
		db.close();
		
		// The long row id is narrowed to int for callers.
		return (int) id_tourney;
	}
	
	/**
	 * Elimina el torneo indicado incluyendo listado de jugadores y enfrentamientos. 
	 * 
	 * @param p_tourney
	 */
	public boolean deleteTourney(Tourney p_tourney) {
		
		// Players and rounds are removed only if a tourney row with that id existed; rows in ranks
		// are not touched.
		boolean v_delete = false;
		SQLiteDatabase db = this.getWritableDatabase();

		// Borrar torneo de la Tabla torneos
		int rowsDeleted = db.delete(TABLE_TOURNEYS, TOURNEYS_ID+" = "+p_tourney.getID(),null);
		if (rowsDeleted>0){
			// Borrar Jugadores del Torneo (tabla players)
			db.delete(TABLE_PLAYERS, PLAYERS_TOURNEY+" = "+p_tourney.getID(),null);	
			// Borrar Enfrentamientos del Torneo (tabla rounds)
			db.delete(TABLE_MATCHS, MATCHS_TOURNEY+" = "+p_tourney.getID(),null);
			v_delete = true; 
			db.close();
		}else{
			db.close();
			v_delete = false;
		}
		
		return v_delete;
	}
	
	/**
	 *  Se marca el torneo como terminado.
	 * 
	 * @param p_tourney
	 */
	public boolean finishTourney(Tourney p_tourney){
		// Only the state column changes; the updated timestamp stays as it was.
		SQLiteDatabase db = this.getWritableDatabase();
		// nueva fila a actualizar
		ContentValues valores = new ContentValues();
		valores.put(TOURNEYS_STATE, Consts.STATE_TERMINATED);		 
		int rowsUpdated = db.update(TABLE_TOURNEYS, valores, TOURNEYS_ID+" = "+p_tourney.getID(), null);
		db.close();
		return ( rowsUpdated > 0);
	}
	
	/**
	 * Verifica si el torneo ya ha terminado
	 * 
	 * @param p_tourney
	 */
	public boolean isFinished(Tourney p_tourney){
		// Reads the state of the first matching tourney row and compares it with STATE_TERMINATED;
		// after an SQLException the default 0 is compared instead.
		int finish = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = null;
		try{
			cursor = db.query(TABLE_TOURNEYS, 
					new String[] {TOURNEYS_STATE}, 
					TOURNEYS_ID +"=" + p_tourney.getID() , 
					null, null, null, null, null);
			cursor.moveToFirst();
			finish = cursor.getInt(0);
			cursor.close();
		}catch(SQLException e){ e.printStackTrace(); }
		db.close();
		return (finish == Consts.STATE_TERMINATED);
	}
	
	/**
	 * Guarda la posición actual de cada jugador del torneo.
	 */
	public void updatePlayersPosition(Tourney p_tourney){
		// Each player is matched by tourney id and getNumero, which must be the per-tourney id
		// assigned by addTourney.
		SQLiteDatabase db = this.getWritableDatabase();
		for(Player tmp_player : p_tourney.getPlayers()){
			// nueva fila a actualizar
			ContentValues valores = new ContentValues();
			valores.put(PLAYERS_POSITION, tmp_player.getPosition());
			db.update(TABLE_PLAYERS, valores, PLAYERS_TOURNEY+" = "+p_tourney.getID()+" AND "+PLAYERS_ID+" = "+tmp_player.getNumero() , null);
		}
		db.close();
	}
	
	/**
	 * Leaves the database open; its callers keep querying the same helper and close it themselves.
	 * Rows are ordered by player id.
	 */
	private ArrayList<Player> loadPlayersFromTourneyById(int p_id){
		SQLiteDatabase db = this.getWritableDatabase();
		ArrayList<Player> players = new ArrayList<Player>();
		Cursor cursor = null;
		try{
			cursor = db.query(TABLE_PLAYERS, 
					new String[] {PLAYERS_TOURNEY,PLAYERS_ID,PLAYERS_NAME,PLAYERS_ACTIVE,PLAYERS_POSITION}, 
					PLAYERS_TOURNEY +"=" + p_id, 
					null, null, null, PLAYERS_ID, null);
				
			for(cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext())
		    {
				Player tmp_player = new Player();
				tmp_player.setNumero(cursor.getInt(1));
				tmp_player.setNombre(cursor.getString(2));
				// The raw integer flag is passed as stored.
				tmp_player.setActivo(cursor.getInt(3));
				tmp_player.setPosition(cursor.getInt(4));
				players.add(tmp_player);
		    }
			cursor.close();
		}catch(SQLException e){ e.printStackTrace(); } 
		return players;
	}

	/**
	 * Rounds are ordered only by round id, so rounds of different match days may interleave. The
	 * database is left open for the caller, as above.
	 */
	private ArrayList<Round> loadRoundsFromTourneyById(int p_id){
		SQLiteDatabase db = this.getWritableDatabase();
		ArrayList<Round> rounds = new ArrayList<Round>();
		Cursor cursor = null;
		try{
			cursor = db.query(TABLE_MATCHS, 
					new String[] {MATCHS_TOURNEY, MATCHS_ID, MATCHS_DAY, MATCHS_ID_PLAYER_1,MATCHS_NAME_PLAYER_1,
								  MATCHS_ID_PLAYER_2,MATCHS_NAME_PLAYER_2,MATCHS_GOALS_1,MATCHS_GOALS_2,MATCHS_STATE,MATCHS_LOCKED}, 
					MATCHS_TOURNEY +"=" + p_id, 
					null, null, null, MATCHS_ID+" ASC ", null);
				
			for(cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext())
		    {
				Round tmp_matchs = new Round();
				tmp_matchs.setIdTourney(cursor.getInt(0));
				tmp_matchs.setIdRound(cursor.getInt(1));
				tmp_matchs.setMatchDay(cursor.getInt(2));
				
				// Players here carry only their id and name from the round row.
				Player player_1 = new Player(cursor.getInt(3), cursor.getString(4));
				tmp_matchs.setPlayer1(player_1);
				Player player_2 = new Player(cursor.getInt(5), cursor.getString(6));
				tmp_matchs.setPlayer2(player_2);

				tmp_matchs.setGoalsP1(cursor.getInt(7));
				tmp_matchs.setGoalsP2(cursor.getInt(8));

				// Any nonzero value maps to true for both finished and locked.
				tmp_matchs.setFinished(cursor.getInt(9)==0 ? false:true);
				tmp_matchs.setLocked(cursor.getInt(10)==0 ? false:true);
				
				rounds.add(tmp_matchs);
		    }
			cursor.close();
		}catch(SQLException e){ e.printStackTrace(); } 
		return rounds;
	}
	/**
	 * Se cargan detalladamente los elementos integrantes de cada torneo separados uno por una
	 * coleccion abstracta ArrayList<Object>
	 * Estos elementos se iran distribuyendo entre los diferentes modos de competencia 
	 * @param p_id
	 * @param p_tourney
	 */
	public void loadTourneyById(int p_id, Tourney p_tourney){
		// Fills the given tourney in place, so the caller chooses the subclass. When the stored
		// mode is king it must be a TourneyKing, or the cast below fails. The id must exist: with
		// no row, rowArray stays empty and get(0) throws.
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Holds the tourney row's columns in projection order, 0 to 6, so the casts below depend
		// on that order.
		ArrayList<Object> rowArray = new ArrayList<Object>();
		ArrayList<Player> players = new ArrayList<Player>();
		Vector<Player> rowPlayers = new Vector<Player>();
		ArrayList<Round> rounds = new ArrayList<Round>();
		
		// 1. Se traen los jugadores del torneo
		players = loadPlayersFromTourneyById(p_id);
		// 2. Se traen los enfrentamientos del torneo
		rounds = loadRoundsFromTourneyById(p_id);
		// 3. Se trae el objeto tourney desde BD tabla tourneys
		Cursor cursor = null;
		try{
			cursor = db.query(TABLE_TOURNEYS, 
					new String[] {TOURNEYS_ID,TOURNEYS_NAME,TOURNEYS_MODE,TOURNEYS_STATE,TOURNEYS_NUMPLAYERS,TOURNEYS_CREATED,TOURNEYS_UPDATED}, 
					TOURNEYS_ID +"=" + p_id, 
					null, null, null, null, null);
			
			for(cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext())
		    {
				rowArray.add(cursor.getInt(0));
				rowArray.add(cursor.getString(1));
				rowArray.add(cursor.getInt(2));
				rowArray.add(cursor.getInt(3));
				rowArray.add(cursor.getInt(4));
				rowArray.add(cursor.getString(5));
				rowArray.add(cursor.getString(6));
		    }
			cursor.close();
		}catch(SQLException e){ e.printStackTrace(); }
		
		p_tourney.setID((Integer) rowArray.get(0));
		p_tourney.setName((String) rowArray.get(1));
		p_tourney.setMode((Integer) rowArray.get(2));
		p_tourney.setState((Integer) rowArray.get(3));
		p_tourney.setPlayers(players);	
		p_tourney.setRounds(rounds);
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d_created = null;
		Date d_updated = null;
		try {
			d_created = df.parse((String) rowArray.get(5));
			d_updated = df.parse((String) rowArray.get(6));
		} catch (ParseException e) { e.printStackTrace(); }
		p_tourney.setCreated(d_created);
		p_tourney.setUpdated(d_updated);
				
		switch(p_tourney.getMode()){
			case Consts.MODE_KING: 	
				// Nueva colocación de los tableros para cada partido...
				Collections.sort(players, new PositionPlayerComparator() );
				for(Player tmp_player: players){
					if(tmp_player.getActivo()){ rowPlayers.addElement(tmp_player); }
				} ((TourneyKing) p_tourney).setPlayersRow(rowPlayers); break;
		}
		db.close();
	}
		
	/**
	 * Groups the tourney's rounds into MatchDay objects. The query orders by day then id, so each
	 * day's rounds arrive together and one pass can split them where the day changes.
	 */
	public ArrayList<MatchDay> loadMatchDaysFromTourneyById(int p_id){
		
		SQLiteDatabase db = this.getWritableDatabase();
		ArrayList<MatchDay> matchDays = new ArrayList<MatchDay>();
		ArrayList<Round> rounds = new ArrayList<Round>();
		MatchDay matchDay = new MatchDay();
		int current_md = 0;
		
		Cursor cursor = null;
		try{
			cursor = db.query(TABLE_MATCHS, 
					new String[] {MATCHS_ID, MATCHS_DAY, MATCHS_ID_PLAYER_1,MATCHS_NAME_PLAYER_1,
								  MATCHS_ID_PLAYER_2,MATCHS_NAME_PLAYER_2,MATCHS_GOALS_1,MATCHS_GOALS_2,MATCHS_STATE,MATCHS_LOCKED}, 
					MATCHS_TOURNEY +"=" + p_id, 
					null, null, null, MATCHS_DAY+" ASC, "+MATCHS_ID+" ASC ", null);
			
			int id = 0;
			for(cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext())
		    {
				id = cursor.getInt(0);
				int day = cursor.getInt(1);
				
				int id_p1 = cursor.getInt(2);
				String name_p1 = cursor.getString(3);
	
				int id_p2 = cursor.getInt(4);
				String name_p2 = cursor.getString(5);
	
				int gol_p1 = cursor.getInt(6);
				int gol_p2 = cursor.getInt(7);
				
				// A new day closes the current group. For days 1, 1, 2: the first row starts day 1
				// (nothing to flush yet), the second joins it, the third flushes day 1 and starts
				// day 2, and the final flush after the loop adds day 2.
				if( day!= current_md ){
					// Rows with day 0 match the starting current_md, so they join the initial
					// MatchDay, whose id is never set.
					if(rounds.size()>0){
						// agrega la informacion de la jornada y empieza a recolectar la de la nueva
						matchDay.setRounds(rounds);
						matchDays.add(matchDay);						
					}
					matchDay = new MatchDay();
					matchDay.setId(day);
					rounds = new ArrayList<Round>();
				}
				
				Round tmp_matchs = new Round();
				tmp_matchs.setIdTourney(p_id);
				tmp_matchs.setIdRound(id);
				tmp_matchs.setMatchDay(day);
				
				Player player_1 = new Player(id_p1, name_p1);
				tmp_matchs.setPlayer1(player_1);
				Player player_2 = new Player(id_p2, name_p2);
				tmp_matchs.setPlayer2(player_2);

				tmp_matchs.setGoalsP1(gol_p1);
				tmp_matchs.setGoalsP2(gol_p2);

				tmp_matchs.setFinished(cursor.getInt(8)==0 ? false:true);
				tmp_matchs.setLocked(cursor.getInt(9)==0 ? false:true);
				
				rounds.add(tmp_matchs);
				
				current_md=day;				
		    }
			
		    // The last group has no following day change to flush it, so it is added here.
		    if(rounds.size()>0){
	    	   // Agregamos el ultimo registro
		       matchDay.setRounds(rounds);
		       matchDays.add(matchDay);
			   matchDay = new MatchDay();
			   matchDay.setId(id);
			   rounds = new ArrayList<Round>();
		    }
		    cursor.close();
		}catch(SQLException e){ e.printStackTrace(); } db.close();
		return matchDays;
	}

	/**
	 * Distinct names across every tourney, skipping the "(bye)" placeholder name.
	 */
	public ArrayList<String> loadPlayersName(){
		SQLiteDatabase db = this.getWritableDatabase();
		ArrayList<String> players = new ArrayList<String>();
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("select distinct name from players where name != '(bye)'", null); 
				
			for(cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext())
		    {
				players.add(cursor.getString(0));
		    }
		    cursor.close();
		}catch(SQLException e){ e.printStackTrace(); } db.close();
		return players;

	}
	
	/**
	 * Consulta cuantos torneos se han registrado 
	 */
	public int getTourneysRegistered(){
		SQLiteDatabase db = this.getWritableDatabase();
		int tourneys_registered = 0;
		Cursor cursor = null;
		try{
			// count(*) yields exactly one row, so the loop reads it once; 0 is returned after an
			// SQLException.
			cursor = db.rawQuery("select count(*) from tourneys", null); 
				
			for(cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext())
		    {
				tourneys_registered = cursor.getInt(0);
		    }
		    cursor.close();
		}catch(SQLException e){ e.printStackTrace(); } db.close();
		return tourneys_registered;
	}
	
}
