/*
 * Tests the king-of-the-hill screen through GameMode and SetResult, and the result screen on its
 * own. open stores the user name Ana, picks the mode and builds the screen from the intent
 * GameMode starts after its background work. The checks cover the king, applicant and next names
 * shown, the stored queue after each result, the user's stats, the history list, shutting off with
 * a trophy for the user with most wins, and delete.
 */
package rockets.thetournamentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import rockets.thetournamentmanager.activities.GameMode;
import rockets.thetournamentmanager.activities.InitialMenu;
import rockets.thetournamentmanager.activities.KingOfTheHill;
import rockets.thetournamentmanager.activities.MatchsHistory;
import rockets.thetournamentmanager.activities.SetResult;
import rockets.thetournamentmanager.classes.Player;
import rockets.thetournamentmanager.classes.Round;
import rockets.thetournamentmanager.classes.TourneyKing;
import rockets.thetournamentmanager.database.DatabaseHandler;

/** King against applicant, the queue turning on each result, history, finish and delete. */
public class KingOfTheHillTest extends AppTest
{
    /**
     * Ana is stored as the user, so her results move the stats.
     */
    private KingOfTheHill open(String... names) throws InterruptedException
    {
        prefs().saveUserName("Ana");
        GameMode mode = gameMode("Hill", names);
        click(mode, R.id.txtKing);
        return Robolectric.buildActivity(KingOfTheHill.class, opened(mode)).setup().get();
    }

    private static String shown(KingOfTheHill king)
    {
        // Labels are trimmed before comparison.
        return text(king, R.id.txtKing).trim() + " v " + text(king, R.id.txtApplicant).trim()
                + ", next " + text(king, R.id.txtNextName).trim();
    }

    /**
     * Read from the database, in the order getPlayersRow gives, not from the screen.
     */
    private static List<String> storedQueue(int id)
    {
        TourneyKing stored = new TourneyKing(context());
        stored.loadById(id);
        List<String> queue = new ArrayList<String>();
        for (Player player : stored.getPlayersRow())
            queue.add(player.getNombre());
        return queue;
    }

    @Test
    public void resultsTurnTheQueueMoveTheStatsAndFillTheHistory() throws InterruptedException
    {
        KingOfTheHill king = open("Ana", "Bob", "Cy", "Dan");
        int id = king.getIntent().getIntExtra("p_id", 0);
        // The first two in the queue play and the third is next.
        assertEquals("Ana v Bob, next Cy", shown(king));

        click(king, R.id.lytMatch);
        // A 2-2 draw is refused and the result screen stays open.
        assertFalse(play(king, 2, 2).isFinishing());
        assertDialog(R.string.msg_no_empates);

        click(king, R.id.lytMatch);
        // Bob beats Ana 0-3; as the user Ana gets one played and one loss.
        play(king, 0, 3);
        // The winner stays first, the loser goes last and the others keep their order.
        assertEquals("Bob v Cy, next Dan", shown(king));
        assertEquals(List.of("Bob", "Cy", "Dan", "Ana"), storedQueue(id));
        assertEquals("1", prefs().getPlayed());
        assertEquals("1", prefs().getLose());

        click(king, R.id.lytMatch);
        // Bob beats Cy 1-0, so Cy goes last and Dan steps up.
        play(king, 1, 0);
        assertEquals("Bob v Dan, next Ana", shown(king));
        assertEquals(List.of("Bob", "Dan", "Ana", "Cy"), storedQueue(id));

        click(king, R.id.btnHistory);
        Intent toHistory = shadowOf(king).getNextStartedActivity();
        MatchsHistory history = Robolectric.buildActivity(MatchsHistory.class, toHistory).setup().get();
        ListView rounds = history.findViewById(R.id.lsvMatchs);
        // Two rounds were played, the newer one first in the list.
        assertEquals(2, rounds.getAdapter().getCount());
        assertEquals(2, ((Round)rounds.getAdapter().getItem(0)).getIdRound());
        assertEquals("#2", ((TextView)rounds.getChildAt(0).findViewById(R.id.txtRoundNumber)).getText().toString());

        click(king, R.id.btnShutoff);
        confirm();
        TourneyKing stored = new TourneyKing(context());
        stored.setID(id);
        assertTrue(stored.isFinished());
        // Ana won no round, so shutting off gives her no trophy.
        assertEquals("0", prefs().getTrophys());
        // A finished tourney hides shut-off and takes no more matches.
        assertEquals(View.INVISIBLE, king.findViewById(R.id.btnShutoff).getVisibility());
        assertFalse(king.findViewById(R.id.lytMatch).isClickable());
    }

    @Test
    public void theResultScreenShowsEndMatchOnceTheAdAnswersAndKeepsGoalsWithin0And300()
    {
        // Opened alone with two players and mode 1, with no tourney behind it.
        Intent intent = new Intent(context(), SetResult.class)
                .putExtra("p_tourney_mode", 1)
                .putExtra("p_player_1", new Player(1, "Ana"))
                .putExtra("p_player_2", new Player(2, "Bob"));
        SetResult screen = Robolectric.buildActivity(SetResult.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnEndMatch).getVisibility());
        // Minus at 0 keeps the score at 0.
        click(screen, R.id.imvLessGoals1);
        assertEquals("0", text(screen, R.id.txtGoals1));
        // 301 presses stop at the limit of 300.
        for (int i = 0; i < 301; i++)
            click(screen, R.id.imvMoreGoals2);
        assertEquals("300", text(screen, R.id.txtGoals2));
    }

    @Test
    public void finishingGivesTheTrophyToTheUserWithMostWinsAndDeleteAsksFirst() throws InterruptedException
    {
        KingOfTheHill king = open("Ana", "Bob", "Cy");
        click(king, R.id.lytMatch);
        // Ana beats Bob 1-0, stays king and beats Cy 4-2, giving 2 wins.
        play(king, 1, 0);
        click(king, R.id.lytMatch);
        play(king, 4, 2);
        assertEquals("2", prefs().getWon());

        click(king, R.id.btnShutoff);
        confirm();
        // Ana has the most wins, so the shut-off gives her the trophy.
        assertEquals("1", prefs().getTrophys());

        click(king, R.id.btnDelete);
        // Delete asks first; the screen only closes on confirmation.
        assertFalse(king.isFinishing());
        confirm();
        assertTrue(king.isFinishing());
        assertEquals(InitialMenu.class.getName(), shadowOf(king).getNextStartedActivity().getComponent().getClassName());
        // No tourney is left stored after the confirmed delete.
        assertEquals(0, new DatabaseHandler(context()).getTourneysRegistered());
    }
}
