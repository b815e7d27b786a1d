/*
 * Orders rankings by points, highest first, and breaks ties by goal difference (scored minus
 * conceded), also highest first.
 */
package rockets.thetournamentmanager.classes;

import java.util.Comparator;

/**
 * Comparador de jugadores segun la siguiente clasificacion
 * 1. puntos
 * 2. goal average (c1-c2)
 *
 */
public class PlayerRankingComparator implements Comparator
{
    @Override
    public int compare(Object o1, Object o2)
    {
        PlayerRanking p1 = (PlayerRanking)o1;
        PlayerRanking p2 = (PlayerRanking)o2;

        if (p2.getPuntos() == p1.getPuntos())
        {
            // For example, with equal points, p1 at +3 and p2 at +1 gives 1 - 3 = -2, so p1 sorts
            // first.
            return  (p2.getMarcados() - p2.getEncajados()) -
                    (p1.getMarcados() - p1.getEncajados());

        } else {
            return p2.getPuntos() - p1.getPuntos();
        }
    }
}
