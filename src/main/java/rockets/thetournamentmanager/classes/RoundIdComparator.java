package rockets.thetournamentmanager.classes;

import java.util.Comparator;

/**
 * Comparador de partidos por su "Id" en sentido inverso es decir
 * el ultimo generado sera el mas reciente
 */
public class RoundIdComparator implements Comparator
{
    @Override
    public int compare(Object o1, Object o2)
    {
        Round round1 = (Round)o1;
        Round round2 = (Round)o2;

        // Descending order: a larger IdRound sorts first, so 7 comes before 3.
        return round2.getIdRound()-round1.getIdRound();
    }
}
