/*
 * Builds and runs a single-elimination bracket for 4, 8, 16 or 32 players on top of the Tourney
 * base class. generateTourney lays out every round of every phase in one list and numbers them 1
 * to n-1, so a round's id is its list index plus one. Only first-phase rounds get players, drawn
 * from a pot that may be shuffled, and save runs this step before persisting. As results arrive,
 * updateRound locks the played round's feeder rounds, nextRound copies its winner into a fixed
 * slot of the next phase, and that filled round is written back through DatabaseHandler. mLevels
 * is set from the player count by generateTourney, getNumPhases or loadMatchDaysById, and it
 * selects the hard-coded id tables in nextRound and setLockedRound, so one of those three must run
 * first or neither table matches.
 */
package rockets.thetournamentmanager.classes;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.database.DatabaseHandler;

/**
 * Works on the inherited rounds, players, id and context fields. generateTourney rebuilds rounds
 * from scratch, so any rounds held before it runs are discarded.
 */
public class TourneyBrackets extends Tourney {

    /**
     * When true, generateTourney shuffles the pot before first-phase pairing. When false, players
     * meet in list order: 1 vs 2, 3 vs 4 and so on. Both constructors start it false.
     */
    private boolean mRandomize;
    /**
     * Number of phases: 2, 3, 4 or 5 for 4, 8, 16 or 32 players. It is 0 until one of the switches
     * on players.size() sets it, and it keeps its previous value for any other count, in which
     * case nextRound and setLockedRound match no case.
     */
    private int     mLevels;

    /**
     * Sets only the context through the superclass. mLevels is filled later, when the bracket is
     * generated or match days are loaded.
     */
    public TourneyBrackets(Context p_context) {
        super(p_context);
        mRandomize = false;
    }

    /**
     * Takes the player list as given. No rounds exist until generateTourney runs, which save does.
     */
    public TourneyBrackets(String p_name, int p_mode, ArrayList<Player> p_players, Context p_context) {

        super(p_name, p_mode, p_players, p_context);

        mRandomize = false;
    }

    /**
     * Only generateTourney reads this flag, so it must be set before save or before a rebuild.
     * Rounds that are already built keep their pairing.
     */
    @Override
    public void setRandomize(boolean mode) {
        this.mRandomize = mode;
    }


    /**
     * Returns whatever DatabaseHandler.addTourney returns for this object.
     */
    @Override
    public int save() {
        // Rebuilding first means the object passed to addTourney already holds the full bracket of
        // n-1 rounds, with mRandomize applied.
        generateTourney();
        DatabaseHandler db = new DatabaseHandler(context);
        return db.addTourney(this);
    }


    /** crea todos las rondas necesarias para ganador.
     * sirve para crear un torneo o actualizarlo
     */
    @Override
    public void generateTourney() {

        int i;
        Round round;

        // Clearing first makes a rebuild start again from an empty list. Without it, new rounds
        // would be appended after old ones and list index would no longer equal id minus one.
        rounds.clear();

        /** aleatorizamos con el bombo */
        Vector<Integer> bombo = new Vector<Integer>(players.size());

        // Fills the pot with the numbers 1 to n, each a 1-based position in players. The capacity
        // equals players.size() and adding n elements does not grow it, so the loop runs exactly n
        // times, and zero times with no players.
        for (i=1; i<=bombo.capacity();i++) {
            bombo.addElement(i);
        }
        // Shuffling reorders who meets whom in the first phase only; later phases are filled by
        // winners.
        if(mRandomize)
            Collections.shuffle(bombo);

        // necesitamos saber cuantas fases tendrá este torneo
        // (solo valen como válidos los brackets de 4, 8, 16 o 32 jugadores)
        int totalFases = (int) ( Math.log10(players.size()) / Math.log10(2) );
        // One counter is shared by all phases, so ids continue across phases. With 8 players,
        // phase 1 gets ids 1-4, phase 2 ids 5-6 and the final id 7.
        int numRound = 0;

        // desde la primera fase hasta la final
        for (int fase=1;totalFases>=fase;fase++) {

            // en cada fase quedan la mitad de jugadores que en la anterior
            int powerOf2 = (int) Math.pow(2, fase-1);
            // Players still in this phase, n divided by 2^(phase-1). The inner loop steps by 2,
            // making half that many rounds: 16 players give 8, 4, 2 and 1 rounds, 15 in total.
            int cruces = players.size()/powerOf2;

            // cada ronda enfrenta a dos jugadores
            for (int cruce=0; cruce<cruces;cruce+=2) {

                /** cada ronda tiene que estar primero en un vector, porque después (cuando
                 * creemos las siguientes fases) el número de jugadores que se enfrentan en una
                 * ronda se determina por el ganador de las anteriores y no por el bombo
                 */

                round = new Round();
                // Incrementing before use makes ids start at 1. Since rounds are added in creation
                // order, each round sits at list index id - 1.
                numRound++;
                // The phase number is stored as the round's match day.
                round.setMatchDay(fase);
                // This id is the key that nextRound and setLockedRound switch on.
                round.setIdRound(numRound);

                // Only phase 1 knows its players. Each pot pair at positions cruce and cruce+1
                // becomes one round.
                if (fase==1) {
                    // la primera fase se rellena con el bombo
                    round.setPlayer1(players.get(bombo.get(cruce) - 1));
                    // Pot values are 1-based, hence the minus one when indexing players. With no
                    // shuffle and 8 players, round 3 (cruce 4) pairs players.get(4) with
                    // players.get(5).
                    round.setPlayer2(players.get(bombo.get(cruce + 1) - 1));
                } else {
                    // los jugadores de las siguientes fases serán los ganadores de la anterior
                    round.setPlayer1(null);
                    // nextRound fills these empty slots later: player1 comes from the odd-numbered
                    // feeder round, player2 from the even-numbered one.
                    round.setPlayer2(null);
                }
                // nextRound and setLockedRound index the list by position, so the order of
                // appending is what they rely on.
                rounds.add(round);
            }
        }

        // número de fases según el número de jugadores
        switch (players.size()) {
            // Same mapping as getNumPhases. Counts other than 4, 8, 16 and 32 leave mLevels
            // unchanged, even though rounds were still built from the truncated base-2 logarithm
            // of the count.
            case 4: mLevels = 2;
               break;
            case 8: mLevels = 3;
               break;
            case 16: mLevels = 4;
               break;
            case 32: mLevels = 5;
               break;
        }

    }

    /**
     * Recomputes mLevels from the current player count and returns it, so calling it also arms
     * nextRound and setLockedRound. For an unsupported count it returns the previous mLevels, or 0
     * if none was ever set.
     */
    public int getNumPhases(){

        switch (players.size()) {
            case 4: mLevels = 2;
                break;
            case 8: mLevels = 3;
                break;
            case 16: mLevels = 4;
                break;
            case 32: mLevels = 5;
                break;
        }

        return mLevels;
    }


    /** carga las jornadas del torneo con id p_id
     */
    public ArrayList<MatchDay> loadMatchDaysById(int p_id) {

        // Loads the tourney's match days through DatabaseHandler, recomputes mLevels from the
        // player count, then replays the lock flags of finished rounds into this object's rounds
        // list before returning the loaded list.
        DatabaseHandler db = new DatabaseHandler(context);

        ArrayList<MatchDay> matchDays = db.loadMatchDaysFromTourneyById(p_id);

        // necesitamos saber cuantas fases tendrá este torneo
        // (solo valen como válidos los brackets de 4, 8, 16 o 32 jugadores)
        switch (players.size()) {
            // This reads players, so their count decides which table the lock pass below uses.
            case 4: mLevels = 2;
                break;
            case 8: mLevels = 3;
                break;
            case 16: mLevels = 4;
                break;
            case 32: mLevels = 5;
                break;
        }

        // bloqueamos en memoria las rondas ya superadas
        for (MatchDay matchDay : matchDays) {
            // First-phase ids match no case in setLockedRound, so only finished rounds of later
            // phases lock anything. A finished id 7 in an 8-player bracket locks list entries 4
            // and 5, and also marks that loaded round itself locked.
            for (Round round : matchDay.getRounds()) {
                // Only a played round has passed its feeders. With false, only the in-memory flags
                // on this object's rounds list change and nothing is written. The loaded rounds
                // only supply their ids, so rounds must already hold this tourney's bracket in id
                // order.
                if (round.isFinished())
                    setLockedRound(round, false);
            }
        }

        return matchDays;
    }


    /**
     *
     * @param p_round al final de la partida se le pasa la partida jugada para actualizar el torneo
     * @return si se actualiza o no
     */
    @Override
    public boolean updateRound(Round p_round) {

        // Runs the inherited update first and ignores its return value; the rest of this method
        // only advances the bracket.
        super.updateRound(p_round);

        // Stays false when the tourney has no positive id, in which case no locking, advancing or
        // database write is attempted.
        boolean success = false;

        try {

            if (id > 0) {

                // True by default so that playing the final, which has no next round, still
                // reports success.
                success = true;
                Round next = null;

                // Locks the rounds feeding p_round, in memory and in the database. For a
                // first-phase round no case matches and nothing is locked.
                setLockedRound(p_round, true);

                // Writes p_round's winner into its slot of the next phase inside rounds and
                // returns that round, or null after the final.
                next = nextRound(p_round);

                if(next != null) {
                    DatabaseHandler db = new DatabaseHandler(context);
                    // Only the round that received the winner is written, and success then
                    // reflects this write alone.
                    success = db.updateRoundPlayers(next);
                }

            }

        } catch (Exception ex) {
            // Any exception from locking, the index lookups or the database becomes false.
            // In-memory changes made before the throw are not undone.
            success = false;
        }

        return success;
    }

    // pasa el ganador de la ronda a la ronda de la siguiente fase y la devuelve
    public Round nextRound(Round p_round) {

        // Picks the target by mLevels and p_round's id. For n = 2^mLevels players, round k below n
        // - 1 feeds list index n/2 + (k - 1)/2 in integer division, odd k filling player1 and even
        // k player2, and the final k = n - 1 maps to null. Example: with 8 players, round 3 sends
        // its winner to rounds.get(5), id 6, as player1. If neither switch matches, this blank
        // Round is returned instead of null.
        Round next = new Round();

        switch (mLevels) {
            // 4 players: ids 1 and 2 feed the final, id 3 at index 2.
            case 2:
                switch (p_round.getIdRound()){

                    case 1:
                        rounds.get(2).setPlayer1(p_round.getWinner());
                        next = rounds.get(2);
                        break;
                    case 2:
                        rounds.get(2).setPlayer2(p_round.getWinner());
                        next = rounds.get(2);
                        break;
                    // The final has no next round, so updateRound skips the database write.
                    case 3:
                        next = null;
                        break;
                }
                break;

            // 8 players: ids 1-4 feed indices 4-5, and ids 5-6 feed the final, id 7 at index 6.
            case 3:
                switch (p_round.getIdRound()){

                    case 1:
                        rounds.get(4).setPlayer1(p_round.getWinner());
                        next = rounds.get(4);
                        break;
                    case 2:
                        rounds.get(4).setPlayer2(p_round.getWinner());
                        next = rounds.get(4);
                        break;
                    case 3:
                        rounds.get(5).setPlayer1(p_round.getWinner());
                        next = rounds.get(5);
                        break;
                    case 4:
                        rounds.get(5).setPlayer2(p_round.getWinner());
                        next = rounds.get(5);
                        break;
                    case 5:
                        rounds.get(6).setPlayer1(p_round.getWinner());
                        next = rounds.get(6);
                        break;
                    case 6:
                        rounds.get(6).setPlayer2(p_round.getWinner());
                        next = rounds.get(6);
                        break;
                    case 7:
                        next = null;
                        break;
                }
                break;

            // 16 players: ids 1-8 feed indices 8-11, ids 9-12 feed indices 12-13, and ids 13-14
            // feed the final at index 14.
            case 4:
                switch (p_round.getIdRound()){

                    case 1:
                        rounds.get(8).setPlayer1(p_round.getWinner());
                        next = rounds.get(8);
                        break;
                    case 2:
                        rounds.get(8).setPlayer2(p_round.getWinner());
                        next = rounds.get(8);
                        break;
                    case 3:
                        rounds.get(9).setPlayer1(p_round.getWinner());
                        next = rounds.get(9);
                        break;
                    case 4:
                        rounds.get(9).setPlayer2(p_round.getWinner());
                        next = rounds.get(9);
                        break;
                    case 5:
                        rounds.get(10).setPlayer1(p_round.getWinner());
                        next = rounds.get(10);
                        break;
                    case 6:
                        rounds.get(10).setPlayer2(p_round.getWinner());
                        next = rounds.get(10);
                        break;
                    case 7:
                        rounds.get(11).setPlayer1(p_round.getWinner());
                        next = rounds.get(11);
                        break;
                    case 8:
                        rounds.get(11).setPlayer2(p_round.getWinner());
                        next = rounds.get(11);
                        break;
                    case 9:
                        rounds.get(12).setPlayer1(p_round.getWinner());
                        next = rounds.get(12);
                        break;
                    case 10:
                        rounds.get(12).setPlayer2(p_round.getWinner());
                        next = rounds.get(12);
                        break;
                    case 11:
                        rounds.get(13).setPlayer1(p_round.getWinner());
                        next = rounds.get(13);
                        break;
                    case 12:
                        rounds.get(13).setPlayer2(p_round.getWinner());
                        next = rounds.get(13);
                        break;
                    case 13:
                        rounds.get(14).setPlayer1(p_round.getWinner());
                        next = rounds.get(14);
                        break;
                    case 14:
                        rounds.get(14).setPlayer2(p_round.getWinner());
                        next = rounds.get(14);
                        break;
                    case 15:
                        next = null;
                        break;
                }
                break;

            // 32 players: ids 1-16 feed indices 16-23, ids 17-24 feed 24-27, ids 25-28 feed 28-29,
            // and ids 29-30 feed the final at index 30.
            case 5:
                switch (p_round.getIdRound()) {

                    case 1:
                        rounds.get(16).setPlayer1(p_round.getWinner());
                        next = rounds.get(16);
                        break;
                    case 2:
                        rounds.get(16).setPlayer2(p_round.getWinner());
                        next = rounds.get(16);
                        break;
                    case 3:
                        rounds.get(17).setPlayer1(p_round.getWinner());
                        next = rounds.get(17);
                        break;
                    case 4:
                        rounds.get(17).setPlayer2(p_round.getWinner());
                        next = rounds.get(17);
                        break;
                    case 5:
                        rounds.get(18).setPlayer1(p_round.getWinner());
                        next = rounds.get(18);
                        break;
                    case 6:
                        rounds.get(18).setPlayer2(p_round.getWinner());
                        next = rounds.get(18);
                        break;
                    case 7:
                        rounds.get(19).setPlayer1(p_round.getWinner());
                        next = rounds.get(19);
                        break;
                    case 8:
                        rounds.get(19).setPlayer2(p_round.getWinner());
                        next = rounds.get(19);
                        break;
                    case 9:
                        rounds.get(20).setPlayer1(p_round.getWinner());
                        next = rounds.get(20);
                        break;
                    case 10:
                        rounds.get(20).setPlayer2(p_round.getWinner());
                        next = rounds.get(20);
                        break;
                    case 11:
                        rounds.get(21).setPlayer1(p_round.getWinner());
                        next = rounds.get(21);
                        break;
                    case 12:
                        rounds.get(21).setPlayer2(p_round.getWinner());
                        next = rounds.get(21);
                        break;
                    case 13:
                        rounds.get(22).setPlayer1(p_round.getWinner());
                        next = rounds.get(22);
                        break;
                    case 14:
                        rounds.get(22).setPlayer2(p_round.getWinner());
                        next = rounds.get(22);
                        break;
                    case 15:
                        rounds.get(23).setPlayer1(p_round.getWinner());
                        next = rounds.get(23);
                        break;
                    case 16:
                        rounds.get(23).setPlayer2(p_round.getWinner());
                        next = rounds.get(23);
                        break;
                    case 17:
                        rounds.get(24).setPlayer1(p_round.getWinner());
                        next = rounds.get(24);
                        break;
                    case 18:
                        rounds.get(24).setPlayer2(p_round.getWinner());
                        next = rounds.get(24);
                        break;
                    case 19:
                        rounds.get(25).setPlayer1(p_round.getWinner());
                        next = rounds.get(25);
                        break;
                    case 20:
                        rounds.get(25).setPlayer2(p_round.getWinner());
                        next = rounds.get(25);
                        break;
                    case 21:
                        rounds.get(26).setPlayer1(p_round.getWinner());
                        next = rounds.get(26);
                        break;
                    case 22:
                        rounds.get(26).setPlayer2(p_round.getWinner());
                        next = rounds.get(26);
                        break;
                    case 23:
                        rounds.get(27).setPlayer1(p_round.getWinner());
                        next = rounds.get(27);
                        break;
                    case 24:
                        rounds.get(27).setPlayer2(p_round.getWinner());
                        next = rounds.get(27);
                        break;
                    case 25:
                        rounds.get(28).setPlayer1(p_round.getWinner());
                        next = rounds.get(28);
                        break;
                    case 26:
                        rounds.get(28).setPlayer2(p_round.getWinner());
                        next = rounds.get(28);
                        break;
                    case 27:
                        rounds.get(29).setPlayer1(p_round.getWinner());
                        next = rounds.get(29);
                        break;
                    case 28:
                        rounds.get(29).setPlayer2(p_round.getWinner());
                        next = rounds.get(29);
                        break;
                    case 29:
                        rounds.get(30).setPlayer1(p_round.getWinner());
                        next = rounds.get(30);
                        break;
                    case 30:
                        rounds.get(30).setPlayer2(p_round.getWinner());
                        next = rounds.get(30);
                        break;
                    case 31:
                        next = null;
                        break;
                }
                break;
        }

        // The slot is set on the round held in rounds, so the returned round and the list entry
        // are the same object.
        return next;
    }

    // bloquea las rondas de la fase anterior que alimentan a p_round
    public void setLockedRound(Round p_round, boolean p_update_db) {

        // For round id k in phase 2 or later, with n = 2^mLevels players, marks its two feeder
        // rounds locked at list indices 2(k - n/2 - 1) and the one after. With 16 players, round
        // 11 locks indices 4 and 5, ids 5 and 6. First-phase ids and unknown mLevels match no
        // case. With p_update_db, each locked list entry is also written through db.lockRound; the
        // handler is created either way.
        DatabaseHandler db = new DatabaseHandler(context);

        switch (mLevels) {
            case 2:
                switch (p_round.getIdRound()){

                    // For the final, the feeders are locked as usual. The final's own flag,
                    // however, is set on the passed round and only once it is finished, while its
                    // database write uses the list entry at index 2 and runs whenever p_update_db
                    // is true.
                    case 3:
                        rounds.get(0).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(0));
                        rounds.get(1).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(1));
                        if(p_round.isFinished()) p_round.setLocked(true); // esto ocurre una vez jugado el cruce
                        if(p_update_db) db.lockRound(rounds.get(2));
                        break;
                }
                break;
            case 3:
                switch (p_round.getIdRound()){

                    // 8 players: ids 5, 6 and 7 lock the list pairs 0-1, 2-3 and 4-5.
                    case 5:
                        rounds.get(0).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(0));
                        rounds.get(1).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(1));
                        break;
                    case 6:
                        rounds.get(2).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(2));
                        rounds.get(3).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(3));
                        break;
                    case 7:
                        rounds.get(4).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(4));
                        rounds.get(5).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(5));
                        // As with 4 players, the final at index 6 is flagged on p_round only when
                        // finished, but it is written from the list entry regardless.
                        if(p_round.isFinished()) p_round.setLocked(true); // esto ocurre una vez jugado el cruce
                        if(p_update_db) db.lockRound(rounds.get(6));
                        break;
                }
                break;
            case 4:
                switch (p_round.getIdRound()){

                    // 16 players: ids 9 to 15 each lock the pair starting at index 2(k - 9).
                    case 9:
                        rounds.get(0).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(0));
                        rounds.get(1).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(1));
                        break;
                    case 10:
                        rounds.get(2).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(2));
                        rounds.get(3).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(3));
                        break;
                    case 11:
                        rounds.get(4).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(4));
                        rounds.get(5).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(5));
                        break;
                    case 12:
                        rounds.get(6).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(6));
                        rounds.get(7).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(7));
                        break;
                    case 13:
                        rounds.get(8).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(8));
                        rounds.get(9).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(9));
                        break;
                    case 14:
                        rounds.get(10).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(10));
                        rounds.get(11).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(11));
                        break;
                    case 15:
                        rounds.get(12).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(12));
                        rounds.get(13).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(13));
                        // The final, id 15, follows the same split between the p_round flag and
                        // the write from list index 14.
                        if(p_round.isFinished()) p_round.setLocked(true); // esto ocurre una vez jugado el cruce
                        if(p_update_db) db.lockRound(rounds.get(14));
                        break;
                }
                break;
            case 5:
                switch (p_round.getIdRound()) {

                    // 32 players: ids 17 to 31 each lock the pair starting at index 2(k - 17).
                    case 17:
                        rounds.get(0).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(0));
                        rounds.get(1).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(1));
                        break;
                    case 18:
                        rounds.get(2).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(2));
                        rounds.get(3).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(3));
                        break;
                    case 19:
                        rounds.get(4).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(4));
                        rounds.get(5).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(5));
                        break;
                    case 20:
                        rounds.get(6).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(6));
                        rounds.get(7).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(7));
                        break;
                    case 21:
                        rounds.get(8).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(8));
                        rounds.get(9).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(9));
                        break;
                    case 22:
                        rounds.get(10).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(10));
                        rounds.get(11).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(11));
                        break;
                    case 23:
                        rounds.get(12).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(12));
                        rounds.get(13).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(13));
                        break;
                    case 24:
                        rounds.get(14).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(14));
                        rounds.get(15).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(15));
                        break;
                    case 25:
                        rounds.get(16).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(16));
                        rounds.get(17).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(17));
                        break;
                    case 26:
                        rounds.get(18).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(18));
                        rounds.get(19).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(19));
                        break;
                    case 27:
                        rounds.get(20).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(20));
                        rounds.get(21).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(21));
                        break;
                    case 28:
                        rounds.get(22).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(22));
                        rounds.get(23).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(23));
                        break;
                    case 29:
                        rounds.get(24).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(24));
                        rounds.get(25).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(25));
                        break;
                    case 30:
                        rounds.get(26).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(26));
                        rounds.get(27).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(27));
                        break;
                    case 31:
                        rounds.get(28).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(28));
                        rounds.get(29).setLocked(true);
                        if(p_update_db) db.lockRound(rounds.get(29));
                        // For id 31, the final, the same split applies: p_round is flagged only
                        // when finished, and list index 30 is written.
                        if(p_round.isFinished()) p_round.setLocked(true); // esto ocurre una vez jugado el cruce
                        if(p_update_db) db.lockRound(rounds.get(30));
                        break;
                }
                break;
        }
    }

    /**
     * The final is the last round generateTourney appends, so the bracket winner is its winner,
     * and null until that round is finished. The list must hold at least one round.
     */
    public Player getWinner() {

        Player winner = null;

        if(rounds.get(rounds.size()-1).isFinished()) {
            winner = rounds.get(rounds.size() -1).getWinner();
        }

        return winner;
    }

    @Override
    public String getContentFacebook(Context pContext) {
        // Calls loadById(id) before reading the winner, so the final is taken from whatever state
        // that call leaves in rounds.
        loadById(id);
        // Precondition: the final must be finished, since getWinner returns null otherwise and
        // getNombre is then called on it. The text is the localized AndTheWinner string, a colon
        // and the winner's name.
        return pContext.getResources().getString(R.string.AndTheWinner) + ": " +
                getWinner().getNombre();
    }

}
