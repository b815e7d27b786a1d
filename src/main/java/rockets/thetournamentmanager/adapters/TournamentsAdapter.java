/*
 * Lists saved tourneys, one row each with the tourney's ID, name, creation date, an icon for its
 * mode, an icon for its state and a share image. A click on the share image goes to the
 * PublishResultAtFacebook listener given to the constructor, and only for a tourney in
 * STATE_TERMINATED; an ongoing one shows a different image and does nothing on click. Rows are
 * recycled through a ViewHolder kept in the view tag, and for a non-null tourney every getView
 * call rewrites the texts and icons, while the share image's tag is rewritten on every call.
 */
package rockets.thetournamentmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.classes.Tourney;
import rockets.thetournamentmanager.interfaces.PublishResultAtFacebook;
import rockets.thetournamentmanager.utils.Consts;
import rockets.thetournamentmanager.utils.Typefaces;

public class TournamentsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<Tourney> mTourneys;
    private Context mContext;
    /**
     * Set by each click on a share image to the tourney of that row; it is read only by the click
     * listener.
     */
    private Tourney mSelectedTourney;

    private PublishResultAtFacebook publishInterface;


    public TournamentsAdapter(Context context, ArrayList<Tourney> pTourneys, PublishResultAtFacebook listener){
        mTourneys = pTourneys;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        // Se obtiene el listener donde se gestiona la publicación en facebook
        publishInterface = listener;
    }

    @Override
    public int getCount() {
        return mTourneys.size();
    }

    @Override
    public Object getItem(int position) {
        return mTourneys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tourney tourney = mTourneys.get(position);
        ViewHolder holder;
        // The holder constructor already sets the mode and state icons from this tourney, and the
        // texts are set here, but the block after the if sets them all again, so a recycled row
        // ends up the same as a new one.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_tournaments, null);
            holder = new ViewHolder(convertView, tourney.getMode(), tourney.getState());
            holder.tvPosicion.setText(Integer.toString(mTourneys.get(position).getID()));
            holder.tvNombre.setText(mTourneys.get(position).getName());
            // Formats the creation date as two-digit day, two-digit month and four-digit year
            // separated by hyphens; a new formatter is made per call.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            holder.tvFecha.setText(dateFormat.format(mTourneys.get(position).getCreated()));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(tourney != null){
            holder.tvPosicion.setText(Integer.toString(tourney.getID()));
            holder.tvNombre.setText(tourney.getName());
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            holder.tvFecha.setText(dateFormat.format(tourney.getCreated()));
            // A mode other than the three constants leaves the mode icon untouched, so a recycled
            // row keeps the icon of the tourney it showed before.
            switch(tourney.getMode()){
                case Consts.MODE_KING:
                    holder.imvTipoTorneo.setImageResource(R.drawable.icon_mode_king);
                    break;
                case Consts.MODE_LEAGUE:
                    holder.imvTipoTorneo.setImageResource(R.drawable.icon_mode_league);
                    break;
                case Consts.MODE_BRACKETS:
                    holder.imvTipoTorneo.setImageResource(R.drawable.icon_mode_brackets);
                    break;
            }

            // The share image doubles as the state cue: ongoing tourneys get one image and
            // terminated ones the facebook icon, while any other state keeps the previous images.
            switch(tourney.getState()){
                case Consts.STATE_ONGOING:
                    holder.imvEstadoTorneo.setImageResource(R.drawable.icono_torneo_encurso);
                    holder.imvFacebook.setImageResource(R.drawable.twitterlogovacio);
                    break;
                case Consts.STATE_TERMINATED:
                    holder.imvEstadoTorneo.setImageResource(R.drawable.icono_torneo_completado);
                    holder.imvFacebook.setImageResource(R.drawable.icon_facebook);
                    break;
            }
        }

        //Mediante este listener se realiza la llamada a facebook para publicación
        holder.imvFacebook.setOnClickListener(facebookListener);
        // The tag is reset on every call because rows are recycled; the shared facebookListener
        // reads the tourney from it when clicked.
        holder.imvFacebook.setTag(tourney);


        return convertView;
    }


    private class ViewHolder{
        TextView tvPosicion;
        TextView tvNombre;
        TextView tvFecha;
        ImageView imvTipoTorneo;
        ImageView imvEstadoTorneo;
        ImageView imvFacebook;


        /**
         * tipo and estado are the tourney's mode and state, used to pick the first icons for the
         * new row; the font and text sizes are set only here, once per inflated row.
         */
        public ViewHolder(View fila, Integer tipo, Integer estado){
            tvPosicion = (TextView)fila.findViewById(R.id.txtPosicion);
            tvPosicion.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
            tvPosicion.setTextSize(22);
            tvNombre = (TextView)fila.findViewById(R.id.txtNombreTorneo);
            tvNombre.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
            tvNombre.setTextSize(18);
            tvFecha = (TextView)fila.findViewById(R.id.txtFechaTorneo);
            tvFecha.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
            tvFecha.setTextSize(16);
            imvTipoTorneo = (ImageView)fila.findViewById(R.id.imgTipoTorneo);
            imvEstadoTorneo = (ImageView)fila.findViewById(R.id.imgEstadoTorneo);
            imvFacebook = (ImageView)fila.findViewById(R.id.imgCompartirTorneo);

            switch(tipo){
                case Consts.MODE_KING:
                    imvTipoTorneo.setImageResource(R.drawable.icon_mode_king);
                    break;
                case Consts.MODE_LEAGUE:
                    imvTipoTorneo.setImageResource(R.drawable.icon_mode_league);
                    break;
                case Consts.MODE_BRACKETS:
                    imvTipoTorneo.setImageResource(R.drawable.icon_mode_brackets);
                    break;
            }

            switch(estado){
                case Consts.STATE_ONGOING:
                    imvEstadoTorneo.setImageResource(R.drawable.icono_torneo_encurso);
                    imvFacebook.setImageResource(R.drawable.twitterlogovacio);
                    break;
                case Consts.STATE_TERMINATED:
                    imvEstadoTorneo.setImageResource(R.drawable.icono_torneo_completado);
                    imvFacebook.setImageResource(R.drawable.icon_facebook);
                    break;
            }

        }
    }
    /**
     * Al pulsar sobre el botón de compartir resultado en facebook, si el torneo está completado
     * se llama al listener que gestiona la publicación del resultado.
     */
    private View.OnClickListener facebookListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the Tourney set in getView, so the listener acts on the row that was
            // clicked even though one listener instance serves all rows.
            mSelectedTourney = (Tourney)v.getTag();
            if(mSelectedTourney.getState() == Consts.STATE_TERMINATED)
                publishInterface.publish(mSelectedTourney);
        }
    };


}
