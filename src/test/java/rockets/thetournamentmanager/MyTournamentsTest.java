/*
 * Stores one tourney of each kind directly through the model classes, then opens MyTournaments
 * under Robolectric. It checks each row's id, name, date, kind and state icons, checks that a
 * click opens the screen for the row's kind, and checks what sharing posts. Rows are found by
 * tourney id rather than by position, and each row view is built fresh from the adapter so its
 * listeners are live. WebDialog.POSTS is read as the list of posts made so far and compared by
 * size before and after a share.
 */
package rockets.thetournamentmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.widget.WebDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

import rockets.thetournamentmanager.activities.Brackets;
import rockets.thetournamentmanager.activities.KingOfTheHill;
import rockets.thetournamentmanager.activities.LeagueRanking;
import rockets.thetournamentmanager.activities.MyTournaments;
import rockets.thetournamentmanager.classes.Round;
import rockets.thetournamentmanager.classes.Tourney;
import rockets.thetournamentmanager.classes.TourneyBrackets;
import rockets.thetournamentmanager.classes.TourneyKing;
import rockets.thetournamentmanager.classes.TourneyLeague;

/** The stored tournaments, each opening its own screen, and sharing a finished one's winner. */
public class MyTournamentsTest extends AppTest
{
    /** Saves a tourney as GameMode does, then plays its rounds to the winner given, and finishes it. */
    private static int finished(Tourney tourney, String winner)
    {
        // save returns the new id, and loading by that id fills the rounds before they are given
        // results.
        int id = tourney.save();
        tourney.loadById(id);
        for (Round round : tourney.getRounds())
        {
            boolean first = round.getPlayer1().getNombre().equals(winner);
            // The winner's side scores 1-0 in every round they play; a round without them goes to
            // player 2.
            round.setGoalsP1(first ? 1 : 0);
            round.setGoalsP2(first ? 0 : 1);
            tourney.updateRound(round);
        }
        tourney.finish();
        return id;
    }

    private static View row(ListView list, int id)
    {
        return list.getAdapter().getView(position(list, id), null, list);
    }

    @Test
    public void listsEveryTournamentOpensItsScreenAndSharesOnlyFinishedOnes()
    {
        // A king of the hill with one round in which player 2 scores 2, which is then finished;
        // the share below expects Bob as its winner.
        TourneyKing king = new TourneyKing("Hill", 1, players("Ana", "Bob"), context());
        int kingId = king.save();
        king.setID(kingId);
        king.loadById(kingId);
        Round played = king.generateRound();
        played.setGoalsP2(2);
        king.insertRound(played);
        king.finish();
        int leagueId = finished(new TourneyLeague("League", 2, false, players("Ana", "Bob", "Cy"), context()), "Cy");
        // Saved but never played or finished, so it shows as in progress and shares nothing.
        int bracketsId = new TourneyBrackets("Cup", 3, players("Ana", "Bob", "Cy", "Dan"), context()).save();

        MyTournaments screen = Robolectric.buildActivity(MyTournaments.class).setup().get();
        ListView list = screen.findViewById(R.id.lsvTournaments);
        assertEquals(3, list.getAdapter().getCount());

        View league = row(list, leagueId);
        // The position column shows the tourney's id, and the date is today's, as day-month-year.
        assertEquals(String.valueOf(leagueId), ((TextView)league.findViewById(R.id.txtPosicion)).getText());
        assertEquals("League", ((TextView)league.findViewById(R.id.txtNombreTorneo)).getText());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), ((TextView)league.findViewById(R.id.txtFechaTorneo)).getText());
        assertEquals(R.drawable.icon_mode_league, icon(league, R.id.imgTipoTorneo));
        assertEquals(R.drawable.icono_torneo_completado, icon(league, R.id.imgEstadoTorneo));
        assertEquals(R.drawable.icono_torneo_encurso, icon(row(list, bracketsId), R.id.imgEstadoTorneo));

        // The ids and the expected screens are paired by index.
        int[] ids = {kingId, leagueId, bracketsId};
        Class<?>[] screens = {KingOfTheHill.class, LeagueRanking.class, Brackets.class};
        for (int i = 0; i < ids.length; i++)
        {
            list.performItemClick(row(list, ids[i]), position(list, ids[i]), ids[i]);
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }

        // Sharing an unfinished tourney posts nothing, so the count is unchanged.
        int posts = WebDialog.POSTS.size();
        row(list, bracketsId).findViewById(R.id.imgCompartirTorneo).performClick();
        idle();
        assertEquals(posts, WebDialog.POSTS.size());

        String winner = context().getString(R.string.AndTheWinner) + ": ";
        row(list, kingId).findViewById(R.id.imgCompartirTorneo).performClick();
        idle();
        // The king's post carries the winner in its description and the tourney name as its
        // caption; the league's post lands at the next index.
        assertEquals(winner + "Bob", WebDialog.POSTS.get(posts).getString("description"));
        assertEquals("Hill", WebDialog.POSTS.get(posts).getString("caption"));
        row(list, leagueId).findViewById(R.id.imgCompartirTorneo).performClick();
        idle();
        assertEquals(winner + "Cy", WebDialog.POSTS.get(posts + 1).getString("description"));
    }

    @Test
    public void aFinishedBracketSharesTheWinnerOfItsFinal()
    {
        int id = finished(new TourneyBrackets("Cup", 3, players("Ana", "Bob", "Cy", "Dan"), context()), "Dan");
        MyTournaments screen = Robolectric.buildActivity(MyTournaments.class).setup().get();
        row(screen.findViewById(R.id.lsvTournaments), id).findViewById(R.id.imgCompartirTorneo).performClick();
        idle();
        assertEquals(context().getString(R.string.AndTheWinner) + ": Dan",
                WebDialog.POSTS.get(WebDialog.POSTS.size() - 1).getString("description"));
    }

    private static int icon(View row, int id)
    {
        // The shadow reports the resource id the drawable was created from, which is compared with
        // the expected icon.
        return shadowOf(((ImageView)row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int position(ListView list, int id)
    {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((Tourney)list.getAdapter().getItem(i)).getID() == id)
                return i;
        // Failing with the id shows which tourney had no row.
        throw new AssertionError("no row for " + id);
    }
}
