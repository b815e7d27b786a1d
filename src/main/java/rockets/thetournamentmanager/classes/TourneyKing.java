package rockets.thetournamentmanager.classes;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.database.DatabaseHandler;

/**
 *
 * torneo de "el rey de la gallina"
 */
public class TourneyKing extends Tourney{

    // vector con los primeros jugadores en cola para la siguiente ronda
    private Vector<Player> cola;
    /**
     * Third in the queue at the last generateRound. It keeps its old value, null at first, when
     * only two players are queued.
     */
    private Player playerNextRound;


    public TourneyKing(String p_name, int p_mode, ArrayList<Player> p_players, Context p_context) {

        super(p_name, p_mode, p_players, p_context);

        // The queue starts in the order of the players list.
        cola = new Vector<Player>(p_players.size());
        for(Player player : players) {
            cola.addElement(player);
        }
    }

    public TourneyKing(Context p_context) {

        super(p_context);

        // The queue starts empty and must be filled through setPlayersRow before generateRound.
        cola = new Vector<Player>();
    }


    /**
     *
     *
     * @return la próxima ronda
     */
    @Override
    public Round generateRound() {

        // obtenemos el que ocupe la primera posición en la cola y le decimos que es p1
        Player player1 = cola.get(0);

        // obtenemos el segundo para enfrentarse al p1
        Player player2 = cola.get(1);

        // At least two queued players are needed, or get(1) throws. The round is only built here;
        // insertRound stores it.
        Round round = new Round();
        round.setPlayer1(player1);
        round.setPlayer2(player2);
        // Ids run 1, 2, 3 in insertion order and match rounds.size() once the round is added.
        round.setIdRound(rounds.size()+1);

        // el tercero de la cola, si lo hay, entrará en la siguiente ronda
        if(cola.size()>2)
            playerNextRound =  cola.get(2);

        return round;
    }

    public Player getPlayerNextRound() {
        return this.playerNextRound;
    }


    public void setPlayersRow(Vector<Player> rowPlayers) {
        // The given Vector itself is kept, not a copy, so later changes by either side are shared.
        this.cola = rowPlayers;
    }


    public Vector<Player> getPlayersRow() {
        return this.cola;
    }


    /** guardamos la ronda recién creada en la base de datos y a nuestro
     * tourney que habiamos creado anteriormente en memoria
     *
     * @param p_round
     * @return si se ha realizado con éxito o no.
     */
    @Override
    public boolean insertRound(Round p_round) {

        boolean success = false;

        try {

            if (id > 0) {

                DatabaseHandler db = new DatabaseHandler(context);

                success = db.addRound(id, p_round);

                if (success) {

                    // The round is added to memory only after the database accepts it. It must
                    // also be added before reallocateVector, which reads the last element of
                    // rounds.
                    rounds.add(p_round);

                    // montamos la cola del siguiente encuentro
                    reallocateVector();
                }

            }

        } catch (Exception ex) {
            success = false;
        }

        return success;
    }


    // después de guardada la ultima ronda es el momento para montar la cola
    // del siguiente encuentro: el ganador del ultimo enfrentamiento queda el
    // primero de la cola, el perdedor pasa a la última posición y los demás
    // mantienen su orden entre ambos
    private void reallocateVector() {

        Vector<Player> playersTmp = new Vector<Player>();
        Round         playedRound = rounds.get(rounds.size()-1);

        // el ganador de la ultima ronda jugada va primero y el perdedor detrás
        if(playedRound.getGoalsP1() > playedRound.getGoalsP2()) {
            playersTmp.addElement(playedRound.getPlayer1());
            playersTmp.addElement(playedRound.getPlayer2());
        } else {
            playersTmp.addElement(playedRound.getPlayer2());
            playersTmp.addElement(playedRound.getPlayer1());
        }

        // el resto de jugadores de la cola se colocan delante del perdedor,
        // excluyendo a los dos que acaban de jugar
        for(Player player :cola) {

            if(!playersTmp.contains(player)){
                // Each other player goes just before the loser, keeping their queue order. For
                // example, with queue A, B, C, D where B beats A: B, A becomes B, C, A and then B,
                // C, D, A.
                playersTmp.add(playersTmp.size()-1, player);
            }
        }

        // vaciamos la cola anterior
        cola.clear();

        // le reasignamos los valores obtenidos.
        setPlayersRow(playersTmp);

        // Positions are 1-based queue order. Every queued player must be found in getPlayers(),
        // otherwise indexOf gives -1 and get fails.
        int posicion = 0;
        for(Player player :cola) {
            posicion++;
            getPlayers().get(getPlayers().indexOf(player)).setPosition(posicion);
        }

        DatabaseHandler db = new DatabaseHandler(context);
        db.updatePlayersPosition(this);
    }


    /**
     *
     * @param namePlayer
     * @return si namePlayer es el jugador con más victorias
     */
    public boolean isWinner(String namePlayer) {

        // sumamos las victorias de cada jugador
        for (Round r : rounds) {
            // Wins are added on top of what each player already holds and are never reset here, so
            // repeated calls keep raising the counts. Players are matched by name. The sort below
            // reorders the players list itself.
            Player winner = r.getWinner();
            if(winner != null) {
                for (Player player : players) {
                    if(player.getNombre().equals(winner.getNombre()))
                        player.addVictoria();
                }
            }
        }

        // obtenemos como winner al que más victorias se haya llevado (el primero del array)
        Collections.sort(players, new PlayerVictoriesComparator());

        // comparamos el nombre que le pasamos con el ganador
        return namePlayer.equals(players.get(0).getNombre());
    }


    // ganador del torneo
    @Override
    public String getContentFacebook(Context pContext) {

        // Reloading by id first gives current rounds before the wins are counted. The sort below
        // reorders players in place, and players must not be empty.

        // recargamos el tourney por id para tener los últimos datos
        loadById(id);



        // propagamos las victorias
        // a través de los rounds
        for (Round r : rounds) {

            Player winner = r.getWinner();

            if(winner != null) {
                // y sus victorias a nuestro vector de players
                for (Player player : players) {
                    if(player.getNombre().equals(winner.getNombre()))
                        player.addVictoria();
                }

            }
        }

        // ordenamos el vector de players por victorias antes
        // de hacer el post del ganador
        Collections.sort(players, new PlayerVictoriesComparator());

        return pContext.getResources().getString(R.string.AndTheWinner) + ": " +
                players.get(0).getNombre();
    }



}
