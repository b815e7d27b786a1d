/*
 * Holds one match day of a league (its id and its rounds) and counts how many of those rounds
 * still need a result.
 */
package rockets.thetournamentmanager.classes;

import java.util.ArrayList;

public class MatchDay
{
    private int Id;
    private ArrayList<Round> Rounds;

    public int getId()
    {
        return Id;
    }

    public void setId(int id)
    {
        this.Id = id;
    }

    public ArrayList<Round> getRounds()
    {
        return this.Rounds;
    }

    public void setRounds(ArrayList<Round> rounds)
    {
        this.Rounds = rounds;
    }

    public void clear()
    {
        this.Id=0;
        // Rounds starts null, so this throws NullPointerException unless setRounds was called
        // first.
        this.Rounds.clear();
    }

    public int getRoundsRemaining()
    {
        int numberOfRoundsRemaining = 0;

        for (Round round : this.Rounds)
        {
            // A round counts only if it is unfinished and neither player is named "(bye)"; for
            // example, three unfinished rounds with one against a bye give 2.
            if (!round.isFinished() &&
                    !round.getPlayer1().getNombre().equals("(bye)") &&
                    !round.getPlayer2().getNombre().equals("(bye)"))
            {
                ++numberOfRoundsRemaining;
            }
        }
        return numberOfRoundsRemaining;
    }
}
