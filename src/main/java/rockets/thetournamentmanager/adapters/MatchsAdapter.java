/*
 * Shows a read-only list of rounds. Each row gives the round id prefixed with "#", both player
 * names and both goal counts. Items are read by position from the caller's ArrayList. Rows are
 * recycled through a holder that looks up the text views and sets their fonts once per inflated
 * row.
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
import rockets.thetournamentmanager.classes.Round;
import rockets.thetournamentmanager.utils.Typefaces;

public class MatchsAdapter extends BaseAdapter {

	private ArrayList<Round> mRounds;
	private LayoutInflater mInflater;
	private Context mContext;

	public MatchsAdapter(final Context context, final ArrayList<Round> pRounds) {
		this.mRounds = pRounds;
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		return mRounds.size();
	}

	@Override
	public Object getItem(int position) {
		return mRounds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final Round round = mRounds.get(position);

		// Inflates only when there is no row to recycle. The holder kept in the tag saves repeated
		// view lookups.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.item_matchs, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {

			holder = (ViewHolder) convertView.getTag();
		}

		if (round != null) {

			// For example, round id 7 is shown as "#7".
			holder.tvRoundNumber.setText("#" + Integer.toString(round.getIdRound()));

			holder.tvNameP1.setText(round.getPlayer1().getNombre());
			holder.tvNameP2.setText(round.getPlayer2().getNombre());

			holder.tvGoalsP1.setText(Integer.toString(round.getGoalsP1()));
			holder.tvGoalsP2.setText(Integer.toString(round.getGoalsP2()));
		}

		return convertView;
	}

	/**
	 * Round numbers and goal counts use one font, and player names use another.
	 */
	private class ViewHolder {

		TextView tvRoundNumber;
		TextView tvNameP1;
		TextView tvNameP2;
		TextView tvGoalsP1;
		TextView tvGoalsP2;

		public ViewHolder(final View fila) {

			tvRoundNumber = (TextView)fila.findViewById(R.id.txtRoundNumber);
			tvRoundNumber.setTypeface(Typefaces.get(mContext, "fonts/tiza.ttf"));

			tvNameP1 = (TextView)fila.findViewById(R.id.txtNameP1);
			tvNameP1.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));

			tvNameP2 = (TextView)fila.findViewById(R.id.txtNameP2);
			tvNameP2.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));

			tvGoalsP1 = (TextView)fila.findViewById(R.id.txtGoalsP1);
			tvGoalsP1.setTypeface(Typefaces.get(mContext, "fonts/tiza.ttf"));

			tvGoalsP2 = (TextView)fila.findViewById(R.id.txtGoalsP2);
			tvGoalsP2.setTypeface(Typefaces.get(mContext, "fonts/tiza.ttf"));
		}
	}
}
