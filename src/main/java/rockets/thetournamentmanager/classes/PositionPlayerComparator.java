package rockets.thetournamentmanager.classes;

import java.util.Comparator;

/**
 * Comparador de jugadores por su posicion en la cola, la primera posicion primero
 */
public class PositionPlayerComparator implements Comparator<Player>
{
    @Override
    public int compare(Player p1, Player p2)
    {
        return p1.getPosition() - p2.getPosition();
    }
}
