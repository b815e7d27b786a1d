/*
 * Lists a tournament's matches, received in the p_rounds extra, in RoundIdComparator order through
 * a MatchsAdapter. onCreate sorts the list before the adapter is built, and the previous button
 * closes the screen.
 */
package rockets.thetournamentmanager.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.adapters.MatchsAdapter;
import rockets.thetournamentmanager.classes.Round;
import rockets.thetournamentmanager.classes.RoundIdComparator;
import rockets.thetournamentmanager.utils.Typefaces;

public class MatchsHistory extends Activity {

    private TextView lblHeader;

    private ListView listViewMatchs;
    private MatchsAdapter adaptadorListaMatchs;

    private Button btnPrevious;
    private Button btnNext;

    private ArrayList<Round> mRounds;

    private Round mRound;

    private void createList(){

    }

    /**
     * Must run after mRounds is set and sorted; the adapter wraps that list, so the sort order is
     * the display order.
     */
    private void loadList(){

          adaptadorListaMatchs = new MatchsAdapter(getApplicationContext(), mRounds);
          listViewMatchs.setAdapter(adaptadorListaMatchs);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.matchs_history);

        lblHeader = (TextView) findViewById(R.id.txtLabel1);
        btnPrevious = (Button) findViewById(R.id.btnPrevious);
        btnNext = (Button) findViewById(R.id.btnNext);

        listViewMatchs = (ListView) findViewById(R.id.lsvMatchs);

        lblHeader.setTypeface(Typefaces.get(getApplicationContext(), "fonts/tiza.ttf"));

        lblHeader.setText(R.string.HistorialPartidos);

        // Rows can take focus and clicks, and no divider is drawn between them.
        listViewMatchs.setClickable(true);
        listViewMatchs.setDivider(null);
        listViewMatchs.setDividerHeight(0);
        listViewMatchs.setItemsCanFocus(true);

        // Extras are required, because the bundle is read without a null check.
        Bundle b = getIntent().getExtras();

        // The list comes from the p_rounds extra. The extra is required, because the sort needs a
        // non-null list.
        mRounds = b.getParcelableArrayList("p_rounds");

        Collections.sort(mRounds, new RoundIdComparator());

        // Previous returns to the launching screen by finishing this one.
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();

            }
        });

        createList();
        loadList();

    }

}
