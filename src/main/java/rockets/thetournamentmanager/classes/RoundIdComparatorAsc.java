package rockets.thetournamentmanager.classes;

import java.util.Comparator;

/**
 * Comparador de partidos por su "Id" en sentido normal, es decir
 * el primero generado sera el de menor valor de id
 */
public class RoundIdComparatorAsc implements Comparator
{
    @Override
    public int compare(Object o1, Object o2)
    {
        Round round1 = (Round)o1;
        Round round2 = (Round)o2;

        // Ascending order: a smaller IdRound sorts first, so 3 comes before 7.
        return round1.getIdRound()-round2.getIdRound();
    }
}
