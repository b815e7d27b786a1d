/*
 * Walks a new tournament through FirstActivity, Players and GameMode under Robolectric. Each
 * screen's refusals are checked before it hands its extras to the next, and then the tourney
 * stored under the returned id must have the name, mode and players entered. An earlier stored
 * tourney supplies the names offered for picking. A second test checks that each mode can refuse
 * the player count GameMode is given, before anything is stored.
 */
package rockets.thetournamentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import rockets.thetournamentmanager.activities.FirstActivity;
import rockets.thetournamentmanager.activities.GameMode;
import rockets.thetournamentmanager.activities.KingOfTheHill;
import rockets.thetournamentmanager.activities.Players;
import rockets.thetournamentmanager.classes.Player;
import rockets.thetournamentmanager.classes.TourneyKing;
import rockets.thetournamentmanager.database.DatabaseHandler;

/** Name and count, the players' names, the mode; the tournament is stored and opens. */
public class NewTournamentTest extends AppTest
{
    @Test
    public void aNewKingOfTheHillGoesThroughTheThreeScreensAndOpens() throws InterruptedException
    {
        prefs().saveUserName("Ana");
        // An earlier tourney, so Zoe and Ana are offered as names already used.
        new TourneyKing("Old cup", 1, players("Zoe", "Ana"),
                context()).save();

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        click(first, R.id.btnNext);
        // Going on without a tourney name is refused.
        assertDialog(R.string.msg_falta_nombre_torneo);
        click(first, R.id.imvDown);
        assertEquals("2", text(first, R.id.edtPlayers));
        // From 2, thirty-one presses up would give 33, so the count stops at 32; twenty-nine
        // presses down then give 3.
        for (int i = 0; i < 31; i++)
            click(first, R.id.imvUp);
        assertEquals("32", text(first, R.id.edtPlayers));
        for (int i = 0; i < 29; i++)
            click(first, R.id.imvDown);
        assertEquals("3", text(first, R.id.edtPlayers));
        ((EditText)first.findViewById(R.id.edtTournamentName)).setText(" Cup ");
        click(first, R.id.btnNext);
        Intent toPlayers = shadowOf(first).getNextStartedActivity();
        // The name is passed on trimmed.
        assertEquals("Cup", toPlayers.getStringExtra("p_tournament_name"));
        assertEquals(3, toPlayers.getIntExtra("p_num_players", 0));

        Players players = Robolectric.buildActivity(Players.class, toPlayers).setup().get();
        ListView rows = players.findViewById(R.id.lsvPlayers);
        assertEquals(3, rows.getAdapter().getCount());
        // The first row starts with the user's name.
        assertEquals("Ana", ((Player)rows.getAdapter().getItem(0)).getNombre());

        // Refusals in turn: an empty name, the reserved (bye), and a repeat of Ana.
        type(rows, 1, "");
        click(players, R.id.btnNext);
        assertDialog(R.string.msg_falta_nombre_player);
        type(rows, 1, "(bye)");
        click(players, R.id.btnNext);
        assertDialog(R.string.msg_nombre_no_permitido);
        type(rows, 1, "Ana");
        click(players, R.id.btnNext);
        assertDialog(R.string.msg_no_jugadores_repetidos);

        // A row that the list reuses for another player keeps what was typed in it.
        EditText typed = rows.getChildAt(0).findViewById(0);
        // The field's id is its row position, 0; it holds focus while its view is reused for
        // position 2, and Eve must still reach player 0.
        assertTrue(typed.requestFocus());
        typed.setText("Eve");
        rows.getAdapter().getView(2, rows.getChildAt(0), rows);
        assertEquals("Eve", ((Player)rows.getAdapter().getItem(0)).getNombre());

        // A name of an earlier tournament is picked from the list.
        rows.getChildAt(1).findViewById(R.id.imvEligeNombre).performClick();
        idle();
        ListView earlier = dialog().findViewById(R.id.lsvJugadoresHistoricos);
        // Earlier names are listed as Ana then Zoe; picking the second one fills row 1.
        assertEquals("Ana", earlier.getAdapter().getItem(0));
        assertEquals("Zoe", earlier.getAdapter().getItem(1));
        earlier.performItemClick(earlier.getChildAt(1), 1, 1);
        idle();
        assertEquals("Zoe", ((Player)rows.getAdapter().getItem(1)).getNombre());

        click(players, R.id.btnNext);
        Intent toMode = shadowOf(players).getNextStartedActivity();
        ArrayList<Player> chosen = toMode.getParcelableArrayListExtra("p_players");
        // Row 2, never typed in, takes the default name with its number, 3.
        assertEquals(context().getString(R.string.Jugador) + " 3", chosen.get(2).getNombre());

        GameMode mode = Robolectric.buildActivity(GameMode.class, toMode).setup().get();
        click(mode, R.id.txtKing);
        Intent toKing = opened(mode);
        assertEquals(KingOfTheHill.class.getName(), toKing.getComponent().getClassName());
        // KingOfTheHill is told the tourney is new, and GameMode finishes itself.
        assertEquals("New", toKing.getStringExtra("p_source"));
        assertTrue(mode.isFinishing());

        TourneyKing stored = new TourneyKing(context());
        stored.loadById(toKing.getIntExtra("p_id", 0));
        assertEquals("Cup", stored.getName());
        assertEquals(1, stored.getMode());
        // The second player is stored as Zoe, the name picked from the list.
        assertEquals("Zoe", stored.getPlayers().get(1).getNombre());
    }

    @Test
    public void eachModeRefusesAPlayerCountItCannotRun()
    {
        GameMode two = gameMode("Cup", "Ana", "Bob");
        click(two, R.id.txtLeague);
        assertDialog(R.string.msg_no_liga_jugadores_insuficientes);
        click(two, R.id.txtLeagueTwoLeg);
        // Two players are refused for both league kinds.
        assertDialog(R.string.msg_no_liga_jugadores_insuficientes);

        for (String[] names : new String[][] {{"Ana", "Bob"}, {"Ana", "Bob", "Cy", "Dan", "Eve", "Fay"}})
        {
            GameMode mode = gameMode("Cup", names);
            click(mode, R.id.txtBrackets);
            // Brackets refuse both 2 and 6 players with the same message.
            assertDialog(R.string.msg_no_brackets_jugadores_impares);
        }
        // None of the refusals stores a tourney.
        assertEquals(0, new DatabaseHandler(context()).getTourneysRegistered());
    }

    /**
     * Types a name in a player's row (the adapter gives the field the row's position as its id);
     * it reaches the player when the field loses focus.
     */
    private static void type(ListView rows, int row, String name)
    {
        EditText field = rows.getChildAt(row).findViewById(row);
        // setText alone does not update the player; the focus listener is called with focus lost
        // so the name is passed on.
        field.setText(name);
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }
}
