/*
 * Builds and scores a league-format tournament in which every player meets every other player,
 * once or, with two legs, twice. generateTourney fills the inherited rounds list and save runs it
 * before storing the tourney through DatabaseHandler. Current and next matches are picked from
 * rounds sorted by id, skipping rounds that involve the "(bye)" placeholder. The standings are
 * rebuilt from finished rounds on each call, and the Facebook text names whoever the ranking
 * comparator puts first.
 */
package rockets.thetournamentmanager.classes;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.database.DatabaseHandler;

public class TourneyLeague extends Tourney {

	/**
	 * When true, generateTourney adds a return round with the sides swapped for every first-leg
	 * round.
	 */
	private boolean mTwoLegs;

	public TourneyLeague(String p_name, int p_mode, boolean twolegs, ArrayList<Player> p_players, Context p_context) {
		super(p_name, p_mode, p_players, p_context);
		this.mTwoLegs = twolegs;
	}

	public TourneyLeague(Context p_context) {
		super(p_context);
	}

	@Override
	public int save(){
		// The schedule is built here, before the insert, so the stored tourney already has its
		// rounds and any added bye player.
		generateTourney();
		DatabaseHandler db = new DatabaseHandler(this.context);
		return db.addTourney(this);
	}

	/**
	 * Obtiene el partido actual del torneo.
	 *
	 * @return Round
	 */
	public Round getCurrentMatch() {
		// Sorting reorders the shared rounds list in place. The chosen match is then the
		// unfinished, non-bye round with the lowest id.
		Collections.sort(this.rounds, new RoundIdComparatorAsc());
		Round currentMatch = null;
		for (Round round : this.rounds){
			if ((!round.getPlayer1().getNombre().equals("(bye)")) && (!round.getPlayer2().getNombre().equals("(bye)")) && (!round.isFinished())){
				currentMatch = round;
				break;
			}
		}
		return currentMatch;
	}

	/**
	 * Obtiene el siguiente partido del torneo.
	 *
	 * @return Round
	 */
	public Round getNextMatch(){
		Collections.sort(this.rounds, new RoundIdComparatorAsc());
		Round nextMatch = null;
        int counter = 0;
		for (Round round : this.rounds){
			if ((!round.getPlayer1().getNombre().equals("(bye)")) && (!round.getPlayer2().getNombre().equals("(bye)")) && (!round.isFinished())){
				counter++;
                // Only rounds that pass the same filter as getCurrentMatch are counted, so the
                // second one is the match after the current one. It returns null when fewer than
                // two are left.
                if (counter == 2) {
                    nextMatch = round;
                    break;
                }
			}
		}
		return nextMatch;
	}

	/**
	 * Carga la clasificacion de los jugadores en base a los partidos
	 * @return ArrayList<PlayerRanking> : Devuelve los litados con la informacion de los jugadores
	 */
	public ArrayList<PlayerRanking> loadRanking() {

		//Creo un array para almacenar las estadisticas de cada jugador
		ArrayList<PlayerRanking> ranking = new ArrayList<PlayerRanking>();

		//Incluyo en el mismo a todos los jugadores participantes en el torneo
		for (Player player : this.players){
			// The bye placeholder gets no ranking row, so its rounds still credit the real
			// opponent but never add a row of their own.
			if (!player.getNombre().equals("(bye)")){
				PlayerRanking newPlayerRanking = new PlayerRanking(player);
				ranking.add(newPlayerRanking);
			}
		}

		for (Round round : this.rounds){
			if (round.isFinished()){
				// Rounds are matched to rows by name, so two players with the same name would both
				// take each other's results.
				for (PlayerRanking playerRanking : ranking) {
					if (playerRanking.getNombre().equals(round.getPlayer1().getNombre())) {
						playerRanking.addJugados(1);
						playerRanking.addMarcados(round.getGoalsP1());
						playerRanking.addEncajados(round.getGoalsP2());
						if (round.getGoalsP1() > round.getGoalsP2()) {
							playerRanking.addGanados(1);
						} else {
							if (round.getGoalsP1() < round.getGoalsP2()) {
								playerRanking.addPerdidos(1);
							} else {
								playerRanking.addEmpatados(1);
							}
						}
					}
					if (playerRanking.getNombre().equals(round.getPlayer2().getNombre())) {
						playerRanking.addJugados(1);
						playerRanking.addMarcados(round.getGoalsP2());
						playerRanking.addEncajados(round.getGoalsP1());
						if (round.getGoalsP2() > round.getGoalsP1()) {
							playerRanking.addGanados(1);
						} else {
							if (round.getGoalsP2() < round.getGoalsP1()) {
								playerRanking.addPerdidos(1);
							} else {
								playerRanking.addEmpatados(1);
							}
						}
					}
				}
			}
		}

		return ranking;

	}

	/**
	 * Carga las jornas de una liga por el id del torneo
	 * @param p_id: Id del torneo
	 * @return ArrayList<MatchDay>: Devuelve el listado de jornadas del torneo
	 */
	public ArrayList<MatchDay> loadMatchDaysById(int p_id) {
		DatabaseHandler db = new DatabaseHandler(this.context);
		return db.loadMatchDaysFromTourneyById(p_id);
	}

	@Override
	public void generateTourney() {

		this.rounds.clear();

		// With an odd count, a bye player with id size+1 is added to the player list itself. For
		// example, 3 players become 4, and each player sits out one matchday.
		if ((this.players.size() % 2) != 0){
			Player bye = new Player(this.players.size() + 1, "(bye)");
			this.players.add(bye);
		}

        ArrayList<Player> listFirstHalf = new ArrayList<Player>();
        ArrayList<Player> listSecondHalf = new ArrayList<Player>();
        int i = 0;
        for  (Player player : this.players){
            i = i + 1;
            if (i <= (this.players.size() / 2)){
                listFirstHalf.add(player);
            }
            else {
                listSecondHalf.add(player);
            }
        }

        int num_players = this.players.size();
        // With n players (now even) there are n-1 matchdays of n/2 rounds each. Round ids run from
        // 1 upward across all matchdays.
        int num_matchdays = num_players - 1;
        int count_matchdays = 0;
        int count_rounds = 0;
        for (count_matchdays = 0; count_matchdays < num_matchdays; count_matchdays++)
        {
            for (int j = 0; j < (num_players/2); j++)
            {
                count_rounds++;
                Round round = new Round();
                round.setMatchDay(count_matchdays + 1);
                round.setIdRound(count_rounds);
                round.setPlayer1(listFirstHalf.get(j));
                round.setPlayer2(listSecondHalf.get(j));
                // A bye round is given a 1-0 score for the real player.
                if (round.getPlayer1().getNombre() == "(bye)") {round.setGoalsP2(1);}
                if (round.getPlayer2().getNombre() == "(bye)") {round.setGoalsP1(1);}
                this.rounds.add(round);
            }
            // Rotacion de jugadores manteniendo fijo el primero (sistema round-robin)
            listSecondHalf.add(listFirstHalf.get(listFirstHalf.size() - 1));
            listFirstHalf.remove(listFirstHalf.size()-1);
            listFirstHalf.add(1, listSecondHalf.get(0));
            listSecondHalf.remove(0);
        }

		if (this.mTwoLegs) {
			int numberOfFirstLegRounds = this.getNumRounds();
			int countRounds = 0;
			for (countRounds = 0; countRounds < numberOfFirstLegRounds; countRounds++) {
				count_rounds++;
				Round round = new Round();
				// The second leg carries on the numbering. With 4 players, matchdays 1–3 and ids
				// 1–6 are mirrored as matchdays 4–6 and ids 7–12, with home and away reversed.
				round.setMatchDay(this.rounds.get(countRounds).getMatchDay() + (this.getNumPlayers() - 1));
				round.setIdRound(count_rounds);
				round.setPlayer1(this.rounds.get(countRounds).getPlayer2());
				round.setPlayer2(this.rounds.get(countRounds).getPlayer1());
				if (round.getPlayer1().getNombre() == "(bye)") {round.setGoalsP2(1);}
				if (round.getPlayer2().getNombre() == "(bye)") {round.setGoalsP1(1);}
                this.rounds.add(round);
			}
		}
	}

	@Override
    public String getContentFacebook(Context pContext){
        // Obtiene los datos del campeon.
        String texto = "";
        boolean ganador = false;
        // The tourney is reloaded by its id before the ranking is built from the loaded rounds.
        this.loadById(this.id);
        // Carga el array con la clasificacion del torneo
        ArrayList<PlayerRanking> ranking = this.loadRanking();
        // Machaca el listado con el fin de reordenarlo por puntuacion
        Collections.sort(ranking, new PlayerRankingComparator());
        // Only the first entry after sorting is used. An empty ranking leaves the text empty.
        for (PlayerRanking player : ranking){
            if (!ganador){
                ganador = true;
                texto = pContext.getResources().getString(R.string.AndTheWinner) + ": " + player.getNombre();
            }
            else {
                break;
            }
        }
        return texto;
    }

}
