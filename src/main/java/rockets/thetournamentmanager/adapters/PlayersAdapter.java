/*
 * Supplies the rows of a player list: each row shows the player's number, an editable name field
 * and an image that opens a dialog of names to pick from. A typed name reaches its Player only
 * when the name field loses focus, with the row position carried in the field's view id; the
 * picker carries the position in the image's tag instead. Both paths write into the very list
 * passed to the constructor, so the caller sees the edited names.
 */
package rockets.thetournamentmanager.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.classes.Player;
import rockets.thetournamentmanager.utils.Typefaces;

public class PlayersAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<Player> mPlayers;
    private Context mContext;
    private Dialog mDialog;
    private Activity mParentActivity;

    /**
     * Built once in the constructor and handed to every dialog that showPlayersList opens.
     */
    AutoCompleteAdapter mAdapter;


    public PlayersAdapter(Context context, ArrayList<Player> pPlayers, ArrayList<String> names, Activity activity){
        mPlayers = pPlayers;
        mContext = context;
        mParentActivity = activity;
        mAdapter = new AutoCompleteAdapter(mContext, R.layout.item_dropdown_players, names);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mPlayers.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlayers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no view to recycle; its ViewHolder is kept in the
        // view's tag so recycled rows skip the lookups.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_players, null);
            holder = new ViewHolder(convertView);
            holder.tvNumero.setText(mPlayers.get(position).getNumero().toString());
            holder.edtNombre.setText(mPlayers.get(position).getNombre());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A row reused for another player first loses focus, so what was typed in it is saved
            // to its own player by the focus listener below.
            if (holder.edtNombre.getId() != position)
                holder.edtNombre.clearFocus();
        }

        Player player = mPlayers.get(position);

        // The clearFocus above has to run before setId below: the focus listener reads the id when
        // focus goes, so at that moment it still names the row's previous player.
        if(player != null){
            holder.tvNumero.setText(player.getNumero().toString());
            holder.edtNombre.setText(player.getNombre());
            // The row position is kept in the view id for the focus listener
            holder.edtNombre.setId(position);
        }

        // A new listener replaces the old one on every call; it reads the position from v.getId()
        // rather than the captured position, so it writes to whichever player the field held when
        // focus left.
        holder.edtNombre.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    int position = v.getId();
                    final EditText Nombre = (EditText) v;
                    Player player = mPlayers.get(position);
                    player.setNombre(Nombre.getText().toString());
                }
            }
        });

        holder.imvSeleccionaJugador.setOnClickListener(seleccionaJugadorListener);
        // The shared click listener has no other way to know its row, so the position is boxed
        // into the image's tag and read back in onClick.
        holder.imvSeleccionaJugador.setTag(Integer.valueOf(position));

        return convertView;
    }


    private View.OnClickListener seleccionaJugadorListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final Integer position = (Integer) v.getTag();
            showPlayersList(position);
        }
    };

    /**
     * Builds a fresh dialog on each call and keeps it in mDialog so the item click can dismiss it;
     * the picked name overwrites whatever was typed for that player.
     */
    private void showPlayersList(final Integer playerPosition){
        LayoutInflater inflater = mParentActivity.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.list_players, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mParentActivity);
        alertDialog.setCancelable(true);

        ListView lv = (ListView) dialoglayout.findViewById(R.id.lsvJugadoresHistoricos);
        lv.setClickable(true);
        lv.setDivider(null);
        lv.setDividerHeight(0);
        lv.setItemsCanFocus(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                // The cast to String requires that the list's adapter yields String items.
                final String playerName = (String) ((Adapter)adapter.getAdapter()).getItem(position);
                Player player = mPlayers.get(playerPosition);
                player.setNombre(playerName);
                // Redraws the rows so the picked name shows in the row's name field, since getView
                // copies each player's name into it.
                notifyDataSetChanged();
                mDialog.dismiss();
            }
        });
        lv.setAdapter(mAdapter);

        alertDialog.setView(dialoglayout);
        mDialog = alertDialog.create();
        mDialog.show();
    }


    /**
     * Caches a row's three views and sets font and text sizes once, when the row is first
     * inflated, using the enclosing adapter's mContext.
     */
    private class ViewHolder{
        TextView tvNumero;
        EditText edtNombre;
        ImageView imvSeleccionaJugador;


        public ViewHolder(View fila){
            tvNumero = (TextView)fila.findViewById(R.id.txtNumero);
            tvNumero.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
            tvNumero.setTextSize(30);
            edtNombre = (EditText)fila.findViewById(R.id.edtNombre);
            edtNombre.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
            edtNombre.setTextSize(20);
            imvSeleccionaJugador = (ImageView)fila.findViewById(R.id.imvEligeNombre);

        }
    }
}
