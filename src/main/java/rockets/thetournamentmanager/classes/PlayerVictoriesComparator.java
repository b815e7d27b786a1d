package rockets.thetournamentmanager.classes;

import java.util.Comparator;

/**
 * Comparador de jugadores por victorias, el que mas tiene primero
 */
public class PlayerVictoriesComparator implements Comparator<Player>
{
    @Override
    public int compare(Player p1, Player p2)
    {
        return p2.getVictorias() - p1.getVictorias();
    }
}
