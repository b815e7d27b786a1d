/*
 * Shows a read-only ranking, one row per PlayerRanking with the player's name, points and six
 * further counts, all drawn in a single handwriting font. getView fills each row from the entry at
 * its position, reusing recycled rows through a ViewHolder kept in the view tag.
 */
package rockets.thetournamentmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.classes.PlayerRanking;
import rockets.thetournamentmanager.utils.Typefaces;

public class RankingAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<PlayerRanking> mRanking;
    private Context mContext;

    public RankingAdapter(Context context, ArrayList<PlayerRanking> pRanking){
        mRanking = pRanking;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mRanking.size();
    }

    @Override
    public Object getItem(int position) {
        return mRanking.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to a particular entry and shift if
        // the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayerRanking player = mRanking.get(position);
        ViewHolder holder;
        // Only a freshly inflated row gets a new ViewHolder; a recycled one already carries its
        // holder in the tag, set just below.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_ranking, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the row's texts as they were set by the last entry it showed.
        if(player != null){
            holder.tvPlayer.setText(player.getNombre());
            // Each number goes through String.valueOf because an int handed straight to setText is
            // read as a string resource id.
            holder.tvPoints.setText(String.valueOf(player.getPuntos()));
            holder.tvPJ.setText(String.valueOf(player.getJugados()));
            holder.tvPG.setText(String.valueOf(player.getGanados()));
            holder.tvPE.setText(String.valueOf(player.getEmpatados()));
            holder.tvPP.setText(String.valueOf(player.getPerdidos()));
            holder.tvGF.setText(String.valueOf(player.getMarcados()));
            holder.tvGC.setText(String.valueOf(player.getEncajados()));
        }


        return convertView;
    }


    /**
     * Holds the eight text views of a row; the constructor looks each up once and gives it the
     * same typeface from Typefaces, through the enclosing adapter's mContext.
     */
    private class ViewHolder{
        TextView tvPlayer;
        TextView tvPoints;
        TextView tvPJ;
        TextView tvPG;
        TextView tvPE;
        TextView tvPP;
        TextView tvGF;
        TextView tvGC;


        public ViewHolder(View fila){
            tvPlayer = (TextView)fila.findViewById(R.id.txtNamePlayerRank);
            tvPlayer.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
            tvPoints = (TextView)fila.findViewById(R.id.txtPointsRank);
            tvPoints.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
            tvPJ = (TextView)fila.findViewById(R.id.txtPJRank);
            tvPJ.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
            tvPG = (TextView)fila.findViewById(R.id.txtPGRank);
            tvPG.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
            tvPE = (TextView)fila.findViewById(R.id.txtPERank);
            tvPE.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
            tvPP = (TextView)fila.findViewById(R.id.txtPPRank);
            tvPP.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
            tvGF = (TextView)fila.findViewById(R.id.txtGFRank);
            tvGF.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
            tvGC = (TextView)fila.findViewById(R.id.txtGCRank);
            tvGC.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));

        }
    }
}
