package rockets.thetournamentmanager.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Names of the players of earlier tournaments, one per row of the given layout.
 */
public class AutoCompleteAdapter extends ArrayAdapter<String>
{
    public AutoCompleteAdapter(Context context, int resource, ArrayList<String> names)
    {
        super(context, resource, names);
    }
}
