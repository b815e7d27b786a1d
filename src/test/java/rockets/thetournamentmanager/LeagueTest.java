/*
 * Drives leagues under Robolectric from the mode choice on GameMode to LeagueRanking and
 * LeagueMatchDays. It checks the ranking, the current and next fixture, the user's stored counts
 * and trophies, and deletion. Each result goes through the ranking's match button and play, then
 * waits until the ranking list holds a new adapter, because the table is refilled by a background
 * load. The ranking is flattened to strings such as "Ana 1, Cy 1, Bob 0" so that order and points
 * are checked in one assertion.
 */
package rockets.thetournamentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import rockets.thetournamentmanager.activities.GameMode;
import rockets.thetournamentmanager.activities.InitialMenu;
import rockets.thetournamentmanager.activities.LeagueMatchDays;
import rockets.thetournamentmanager.activities.LeagueRanking;
import rockets.thetournamentmanager.classes.PlayerRanking;
import rockets.thetournamentmanager.classes.TourneyLeague;
import rockets.thetournamentmanager.database.DatabaseHandler;

/** The league ranking with its current and next match, and the match days. */
public class LeagueTest extends AppTest
{
    /**
     * Ana is stored as the user name first, so the counts and trophies read from prefs follow
     * Ana's matches; mode is the id of the view clicked on GameMode.
     */
    private Intent create(int mode, String... names) throws InterruptedException
    {
        prefs().saveUserName("Ana");
        GameMode gameMode = gameMode("League", names);
        click(gameMode, mode);
        return opened(gameMode);
    }

    /** Waits for the background load that follows a start or a result. */
    private static LeagueRanking loaded(LeagueRanking ranking, ListAdapter before) throws InterruptedException
    {
        ListView list = ranking.findViewById(R.id.lsvRanking);
        // The comparison with before matters: after a result the old adapter is still in place, so
        // a plain null check would return before the reload; callers pass null on a first start.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter() != before);
        return ranking;
    }

    private static String table(LeagueRanking ranking)
    {
        ListAdapter rows = ((ListView)ranking.findViewById(R.id.lsvRanking)).getAdapter();
        StringBuilder table = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++)
        {
            PlayerRanking row = (PlayerRanking)rows.getItem(i);
            // Rows are read in adapter order, which is the ranking order, and no separator follows
            // the last one.
            table.append(row.getNombre()).append(' ').append(row.getPuntos()).append(i + 1 < rows.getCount() ? ", " : "");
        }
        return table.toString();
    }

    private static String match(LeagueRanking ranking, int player1, int player2)
    {
        return text(ranking, player1).trim() + " v " + text(ranking, player2).trim();
    }

    private static void result(LeagueRanking ranking, int goals1, int goals2) throws InterruptedException
    {
        // Taken before the click so loaded can tell the refreshed adapter from this one.
        ListAdapter before = ((ListView)ranking.findViewById(R.id.lsvRanking)).getAdapter();
        click(ranking, R.id.btnGoMatchFromRanking);
        play(ranking, goals1, goals2);
        loaded(ranking, before);
    }

    @Test
    public void aTwoLegLeagueWithAByeIsPlayedToTheEndAndTheLeaderGetsTheTrophyOnce() throws InterruptedException
    {
        // Three players plus a bye give three match days a leg with one real fixture each, so two
        // legs hold six results; the match button stays enabled after the fifth and is disabled
        // after the sixth.
        Intent intent = create(R.id.txtLeagueTwoLeg, "Ana", "Bob", "Cy");
        assertEquals(LeagueRanking.class.getName(), intent.getComponent().getClassName());
        LeagueRanking ranking = loaded(Robolectric.buildActivity(LeagueRanking.class, intent).setup().get(), null);
        assertEquals("Ana 0, Bob 0, Cy 0", table(ranking));
        assertEquals("Ana v Cy", match(ranking, R.id.txtMatchPlayer1, R.id.txtMatchPlayer2));
        assertEquals("Cy v Bob", match(ranking, R.id.txtNextMatchPlayer1, R.id.txtNextMatchPlayer2));

        // A 2-2 draw gives Ana and Cy a point each and counts a draw for the user; the fixture
        // shown as next then becomes the current one.
        result(ranking, 2, 2);
        assertEquals("Ana 1, Cy 1, Bob 0", table(ranking));
        assertEquals("1", prefs().getDraw());
        assertEquals("Cy v Bob", match(ranking, R.id.txtMatchPlayer1, R.id.txtMatchPlayer2));
        assertEquals("Ana v Bob", match(ranking, R.id.txtNextMatchPlayer1, R.id.txtNextMatchPlayer2));

        result(ranking, 1, 0);  // Cy v Bob
        result(ranking, 3, 0);  // Ana v Bob
        result(ranking, 0, 1);  // Cy v Ana, the return leg
        result(ranking, 0, 0);  // Bob v Cy
        assertTrue(ranking.findViewById(R.id.btnGoMatchFromRanking).isEnabled());
        result(ranking, 0, 2);  // Bob v Ana
        // Three for a win and one for a draw: Ana draws Cy, beats Bob twice and Cy once for
        // 1+3+3+3 = 10; Cy has 1+3+1 = 5; Bob has only the 0-0 with Cy, so 1.
        assertEquals("Ana 10, Cy 5, Bob 1", table(ranking));
        assertFalse(ranking.findViewById(R.id.btnGoMatchFromRanking).isEnabled());
        // Ana played four of the six fixtures and won three; leading the finished table gives one
        // trophy.
        assertEquals("4", prefs().getPlayed());
        assertEquals("3", prefs().getWon());
        assertEquals("1", prefs().getTrophys());

        TourneyLeague stored = new TourneyLeague(context());
        stored.setID(intent.getIntExtra("p_id", 0));
        assertTrue(stored.isFinished());
        // Opening the finished league again must not award a second trophy.
        loaded(Robolectric.buildActivity(LeagueRanking.class, intent).setup().get(), null);
        assertEquals("1", prefs().getTrophys());
    }

    @Test
    public void equalPointsAreRankedByGoalDifferenceAndOnlyTheLeaderCounts() throws InterruptedException
    {
        LeagueRanking ranking = loaded(Robolectric.buildActivity(LeagueRanking.class,
                create(R.id.txtLeague, "Ana", "Bob", "Cy")).setup().get(), null);
        result(ranking, 1, 0);  // Ana v Cy
        result(ranking, 3, 0);  // Cy v Bob
        click(ranking, R.id.btnGoMatchFromRanking);
        // Ana v Bob, the result reaching the ranking recreated before its load
        assertEquals("Cy 3, Ana 3, Bob 3", table(playRecreated(ranking, 0, 1)));
        // Ana is level on points but second, so no trophy is given.
        assertEquals("0", prefs().getTrophys());

        click(ranking, R.id.btnDelete);
        confirm();
        assertEquals(InitialMenu.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, new DatabaseHandler(context()).getTourneysRegistered());
    }

    @Test
    public void matchDaysTakeResultsAndEditsButNotByesThenGoBackToTheRanking() throws InterruptedException
    {
        LeagueRanking ranking = loaded(Robolectric.buildActivity(LeagueRanking.class,
                create(R.id.txtLeague, "Ana", "Bob", "Cy")).setup().get(), null);
        click(ranking, R.id.btnHistory);
        LeagueMatchDays days = Robolectric.buildActivity(LeagueMatchDays.class,
                shadowOf(ranking).getNextStartedActivity()).setup().get();
        ExpandableListView list = days.findViewById(R.id.elvRoundsByMatchDay);
        waitUntil(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        // A single leg for three players gives three days of two rounds; the bye round is already
        // settled, so one round remains on each day.
        assertEquals(3, adapter.getGroupCount());
        for (int day = 0; day < 3; day++)
        {
            assertEquals(2, adapter.getChildrenCount(day));
            assertEquals("1", ((TextView)adapter.getGroupView(day, true, null, list).findViewById(R.id.tvRemainingNum)).getText());
        }
        // Day 1: Ana v Cy and Bob v (bye).
        assertFalse(adapter.getChildView(0, 1, false, null, list).findViewById(R.id.btnGo).isEnabled());

        // Day 1's first round is Ana v Cy; losing 0-2 counts a loss for the user.
        go(adapter, list, 0, 0);
        play(days, 0, 2);
        assertEquals("0", ((TextView)adapter.getGroupView(0, true, null, list).findViewById(R.id.tvRemainingNum)).getText());
        assertEquals("1", prefs().getLose());

        // Playing the same round again is an edit: the 0-2 loss is taken back, so played stays 1,
        // lost returns to 0 and won becomes 1.
        go(adapter, list, 0, 0);
        play(days, 3, 1);
        assertEquals("1", prefs().getPlayed());
        assertEquals("0", prefs().getLose());
        assertEquals("1", prefs().getWon());

        go(adapter, list, 1, 1);  // Day 2: Ana v (bye), Cy v Bob
        play(days, 1, 1);
        assertEquals(null, shadowOf(days).getNextStartedActivity());
        go(adapter, list, 2, 0);  // Day 3: Ana v Bob, (bye) v Cy; the screen is recreated meanwhile
        // Playing the last remaining round sends the user back to LeagueRanking.
        Intent back = shadowOf(playRecreated(days, 2, 0)).getNextStartedActivity();
        assertEquals(LeagueRanking.class.getName(), back.getComponent().getClassName());

        LeagueRanking finished = loaded(Robolectric.buildActivity(LeagueRanking.class, back).setup().get(), null);
        // Ana won 3-1 and 2-0 for 6 points; Cy and Bob drew 1-1 and have 1 each.
        assertEquals("Ana 6, Bob 1, Cy 1", table(finished));
        assertEquals("1", prefs().getTrophys());
    }

    private static void go(ExpandableListAdapter adapter, ExpandableListView list, int day, int round)
    {
        // The child view is built fresh from the adapter, so its button carries the listener for
        // that day and round.
        adapter.getChildView(day, round, false, null, list).findViewById(R.id.btnGo).performClick();
    }
}
