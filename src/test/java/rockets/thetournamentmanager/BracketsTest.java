/*
 * Tests the brackets screen end to end and the bracket rules on the stored tourney. The first test
 * creates an eight-player tourney through GameMode, plays every round through SetResult, and
 * checks pairings, locking, the winner page, the user's stats, reopening and delete. The second
 * stores tourneys of 4, 16 and 32 players directly and checks where each winner moves and which
 * rounds lock. The helpers reach a phase's rounds by paging the pager and matching each page's
 * first round to the phase.
 */
package rockets.thetournamentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import rockets.thetournamentmanager.activities.Brackets;
import rockets.thetournamentmanager.activities.GameMode;
import rockets.thetournamentmanager.activities.InitialMenu;
import rockets.thetournamentmanager.classes.MatchDay;
import rockets.thetournamentmanager.classes.Player;
import rockets.thetournamentmanager.classes.Round;
import rockets.thetournamentmanager.classes.TourneyBrackets;
import rockets.thetournamentmanager.database.DatabaseHandler;

/** A page per phase, results moving winners on and locking their feeders, the winner. */
public class BracketsTest extends AppTest
{
    /** The rounds list of a phase, 1 for the first, once the pager shows that page. */
    private static ListView phase(Brackets brackets, int phase)
    {
        ViewPager pager = brackets.findViewById(R.id.vpBrackets);
        // The page index is phase - 1; with no smooth scroll one idle is enough to lay the page
        // out.
        pager.setCurrentItem(phase - 1, false);
        idle();
        // The pager keeps only some pages as children, in no fixed order, so each child is matched
        // by its first round's match day.
        for (int i = 0; i < pager.getChildCount(); i++)
        {
            ListView list = pager.getChildAt(i).findViewById(R.id.lsvRounds);
            // The winner page has no rounds list, so its lookup gives null and is skipped.
            if (list != null && ((Round)list.getAdapter().getItem(0)).getMatchDay() == phase)
                return list;
        }
        throw new AssertionError("no page for phase " + phase);
    }

    private static View go(Brackets brackets, int phase, int round)
    {
        ListView list = phase(brackets, phase);
        // A fresh row built for the 0-based round index shows whether its go button is enabled.
        return list.getAdapter().getView(round, null, list).findViewById(R.id.btnGo);
    }

    private static void result(Brackets brackets, int phase, int round, int goals1, int goals2)
    {
        go(brackets, phase, round).performClick();
        // The go click started SetResult for a result; play picks up that request.
        play(brackets, goals1, goals2);
    }

    private static String pairing(Brackets brackets, int phase, int round)
    {
        Round shown = (Round)phase(brackets, phase).getAdapter().getItem(round);
        return shown.getPlayer1().getNombre() + " v " + shown.getPlayer2().getNombre();
    }

    @Test
    public void anEightPlayerBracketIsPlayedToItsWinner() throws InterruptedException
    {
        // With the user named Ana, her wins and the trophy count in the stored stats.
        prefs().saveUserName("Ana");
        GameMode mode = gameMode("Cup", "Ana", "Bob", "Cy", "Dan", "Eve", "Fay", "Gus", "Hal");
        click(mode, R.id.txtBrackets);
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent intent = opened(mode);
        // Source New makes back go to the home screen.
        assertEquals("New", intent.getStringExtra("p_source"));
        Brackets brackets = Robolectric.buildActivity(Brackets.class, intent).setup().get();

        PagerAdapter pages = ((ViewPager)brackets.findViewById(R.id.vpBrackets)).getAdapter();
        // Eight players: quarters, semis, final and the winner page.
        assertEquals(4, pages.getCount());
        assertEquals(context().getString(R.string.cuartos), pages.getPageTitle(0));
        assertEquals(context().getString(R.string.semis), pages.getPageTitle(1));
        assertEquals(context().getString(R.string.the_final), pages.getPageTitle(2));
        assertEquals(context().getString(R.string.ganador), pages.getPageTitle(3));
        // Players pair in the order given: Ana v Bob, Cy v Dan, Eve v Fay, Gus v Hal.
        assertEquals("Cy v Dan", pairing(brackets, 1, 1));
        // A semifinal cannot be played before its feeders have results.
        assertFalse(go(brackets, 2, 0).isEnabled());

        go(brackets, 1, 0).performClick();
        // A draw is refused, so the result screen stays open.
        assertFalse(play(brackets, 1, 1).isFinishing());
        assertDialog(R.string.msg_no_empates);

        // Winners in order: Ana 2-0, Dan 1-0, Eve 1-0, Hal 3-0.
        result(brackets, 1, 0, 2, 0);
        result(brackets, 1, 1, 0, 1);
        result(brackets, 1, 2, 1, 0);
        result(brackets, 1, 3, 0, 3);
        assertEquals("Ana v Dan", pairing(brackets, 2, 0));
        assertEquals("Eve v Hal", pairing(brackets, 2, 1));
        // A quarter stays open while the semi it feeds is unplayed.
        assertTrue(go(brackets, 1, 0).isEnabled());

        result(brackets, 2, 0, 1, 0);
        // Semi 0 locks only quarters 0 and 1; quarter 2 feeds the other semi.
        assertFalse(go(brackets, 1, 0).isEnabled());
        assertFalse(go(brackets, 1, 1).isEnabled());
        assertTrue(go(brackets, 1, 2).isEnabled());
        result(brackets, 2, 1, 0, 2);
        // Ana beats Hal in the final 3-1 next.
        assertEquals("Ana v Hal", pairing(brackets, 3, 0));

        result(brackets, 3, 0, 3, 1);
        ((ViewPager)brackets.findViewById(R.id.vpBrackets)).setCurrentItem(3, false);
        idle();
        assertEquals("Ana", text(brackets, R.id.txtWinner));
        assertFalse(go(brackets, 3, 0).isEnabled());
        // Ana won a quarter, a semi and the final: 3 wins, 1 trophy.
        assertEquals("3", prefs().getWon());
        assertEquals("1", prefs().getTrophys());

        TourneyBrackets stored = new TourneyBrackets(context());
        stored.setID(intent.getIntExtra("p_id", 0));
        assertTrue(stored.isFinished());
        // Reopened with only p_id, as from a list of tourneys.
        Intent later = new Intent(context(), Brackets.class).putExtra("p_id", stored.getID());
        Brackets reopened = Robolectric.buildActivity(Brackets.class, later).setup().get();
        ((ViewPager)reopened.findViewById(R.id.vpBrackets)).setCurrentItem(3, false);
        idle();
        assertEquals("Ana", text(reopened, R.id.txtWinner));

        click(reopened, R.id.btnDelete);
        confirm();
        assertEquals(InitialMenu.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
        // The only stored tourney is gone after the confirmed delete.
        assertEquals(0, new DatabaseHandler(context()).getTourneysRegistered());
    }

    /**
     * In every size the winner of round k moves to round n/2 + (k+1)/2, first when k is odd, and
     * a played round locks the two rounds that fed it.
     */
    @Test
    public void winnersMoveOnAndFeedersLockInEveryBracketSize()
    {
        // Rounds are numbered 1 to size - 1 across phases, the final last, and getRounds holds
        // round k at index k - 1.
        for (int size : new int[] {4, 16, 32})
        {
            ArrayList<Player> players = new ArrayList<Player>();
            for (int i = 1; i <= size; i++)
                players.add(new Player(i, "P" + i));
            TourneyBrackets created = new TourneyBrackets("Cup" + size, 3, players, context());
            int id = created.save();

            for (int k = 1; k < size; k++)
            {
                TourneyBrackets tourney = new TourneyBrackets(context());
                tourney.loadById(id);
                Round round = null;
                for (MatchDay day : tourney.loadMatchDaysById(id))
                    for (Round r : day.getRounds())
                        if (r.getIdRound() == k)
                            round = r;
                assertFalse(tourney.getRounds().get(k - 1).isLocked());
                // The first player wins in odd rounds, the second in even ones.
                round.setGoalsP1(k % 2);
                round.setGoalsP2(1 - k % 2);
                assertTrue(tourney.updateRound(round));

                tourney.loadById(id);
                if (k < size - 1)
                {
                    // Size 4: k = 1 goes to index 2 + 1 - 1 = 2, round 3, as player 1; k = 2 goes
                    // there as player 2.
                    Round next = tourney.getRounds().get(size / 2 + (k + 1) / 2 - 1);
                    Player moved = k % 2 == 1 ? next.getPlayer1() : next.getPlayer2();
                    assertEquals(round.getWinner().getNombre(), moved.getNombre());
                }
                if (k > size / 2)
                {
                    // Size 16: k = 9 locks rounds at indexes 0 and 1, k = 10 those at 2 and 3.
                    int feeder = 2 * (k - size / 2 - 1);
                    assertTrue(tourney.getRounds().get(feeder).isLocked());
                    assertTrue(tourney.getRounds().get(feeder + 1).isLocked());
                }
                else
                    assertFalse(tourney.getRounds().get(k - 1).isLocked());
            }
            TourneyBrackets done = new TourneyBrackets(context());
            done.loadById(id);
            // The final, at index size - 2, is odd-numbered, so its first player wins the tourney.
            assertTrue(done.getRounds().get(size - 2).isLocked());
            assertEquals(done.getRounds().get(size - 2).getPlayer1().getNombre(), done.getWinner().getNombre());
        }
    }
}
