/*
 * Checks model rules without screens. When Round.updateStats is applied twice, with the first
 * result kept as previous goals, it must take the first result back from the user's counts before
 * adding the edited one, whichever side the user is on. A two-leg league of five players must get
 * its pairings, byes and match days right.
 */
package rockets.thetournamentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import rockets.thetournamentmanager.classes.MatchDay;
import rockets.thetournamentmanager.classes.Player;
import rockets.thetournamentmanager.classes.Round;
import rockets.thetournamentmanager.classes.TourneyLeague;

/** The rules the screens rest on: stats taken back on an edit, and the league's fixtures and match days. */
public class RulesTest extends AppTest
{
    private static String stats()
    {
        return "played " + prefs().getPlayed() + " won " + prefs().getWon() + " draw " + prefs().getDraw()
                + " lost " + prefs().getLose();
    }

    /** Counts a round for the user, then edits it to another result, as the match screens do. */
    private static void playThenEdit(boolean userFirst, int goals1, int goals2, int edited1, int edited2)
    {
        // Ana matches the saved user name, so her side's result is counted.
        Player user = new Player(1, "Ana");
        Player other = new Player(2, "Bob");
        Round round = userFirst ? new Round(1, 1, user, other, goals1, goals2) : new Round(1, 1, other, user, goals1, goals2);
        round.updateStats(context());
        // Marking the round finished and keeping its first goals as previous makes the second call
        // an edit.
        round.setFinished(true);
        round.setGoalsP1Prev(goals1);
        round.setGoalsP2Prev(goals2);
        round.setGoalsP1(edited1);
        round.setGoalsP2(edited2);
        round.updateStats(context());
    }

    @Test
    public void anEditedResultTakesBackThePreviousOneOnEitherSide()
    {
        prefs().saveUserName("Ana");
        playThenEdit(true, 0, 1, 2, 1);    // lost, then won
        // Lost then won: played stays 1, the loss is taken back, and a win is counted.
        assertEquals("played 1 won 1 draw 0 lost 0", stats());
        playThenEdit(true, 1, 1, 0, 2);    // draw, then lost
        assertEquals("played 2 won 1 draw 0 lost 1", stats());
        // The user is player 2 here, so 0-3 is a win for her.
        playThenEdit(false, 0, 3, 2, 2);   // won, then draw
        assertEquals("played 3 won 1 draw 1 lost 1", stats());
        playThenEdit(false, 1, 0, 1, 3);   // lost, then won
        assertEquals("played 4 won 2 draw 1 lost 1", stats());
        playThenEdit(false, 0, 0, 4, 0);   // draw, then lost
        assertEquals("played 5 won 2 draw 1 lost 2", stats());
    }

    @Test
    public void aLeagueMeetsEveryPairOnceALegWithAByeForAnOddCount()
    {
        TourneyLeague league = new TourneyLeague("League", 2, true, players("A", "B", "C", "D", "E"), context());
        int id = league.save();

        ArrayList<MatchDay> days = league.loadMatchDaysById(id);
        // Five players plus a bye make six sides, so five days a leg, ten in all, each of three
        // rounds.
        assertEquals(10, days.size());
        Set<String> firstLeg = new HashSet<String>();
        Set<String> secondLeg = new HashSet<String>();
        int remaining = 0;
        for (int d = 0; d < days.size(); d++)
        {
            MatchDay day = days.get(d);
            assertEquals(d + 1, day.getId());
            assertEquals(3, day.getRounds().size());
            Set<String> playing = new HashSet<String>();
            for (Round round : day.getRounds())
            {
                String home = round.getPlayer1().getNombre();
                String away = round.getPlayer2().getNombre();
                playing.add(home);
                playing.add(away);
                // Set.add returns false on a repeat, so a pairing met twice in one leg fails; days
                // 0 to 4 are the first leg.
                assertTrue((d < 5 ? firstLeg : secondLeg).add(home + "-" + away));
                if (home.equals("(bye)") || away.equals("(bye)"))
                    assertEquals(home.equals("(bye)") ? "0-1" : "1-0", round.getGoalsP1() + "-" + round.getGoalsP2());
            }
            assertEquals(6, playing.size());
            remaining += day.getRoundsRemaining();
        }
        // Six sides give 6*5/2 = 15 pairings a leg.
        assertEquals(15, firstLeg.size());
        for (String pair : firstLeg)
        {
            String[] sides = pair.split("-");
            // Each pairing comes back in the second leg with home and away swapped, and never
            // appears reversed in the first leg.
            assertTrue(secondLeg.contains(sides[1] + "-" + sides[0]));
            assertTrue(!firstLeg.contains(sides[1] + "-" + sides[0]));
        }
        // Thirty rounds less ten bye rounds, one a day, leave 20 to play.
        assertEquals(20, remaining);
    }
}
