/*
 * Lists the rounds of one bracket phase as a flat list, with one row per round showing both
 * players, their goals and a result button. Rounds are read from the given MatchDay on each call,
 * so scores written into those Round objects elsewhere appear after notifyDataSetChanged. The
 * button's tag carries the row's Round. A click opens SetResult in bracket mode, which the hosting
 * Activity starts for a result.
 */
package rockets.thetournamentmanager.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.activities.SetResult;
import rockets.thetournamentmanager.classes.MatchDay;
import rockets.thetournamentmanager.classes.Round;
import rockets.thetournamentmanager.utils.Consts;
import rockets.thetournamentmanager.utils.Typefaces;

public class MatchDaysBracketsAdapter extends BaseAdapter {
	
	/**
	 * Shared with the caller; getCount, getItem and getView go through its getRounds on every
	 * call.
	 */
	MatchDay mMatchDay;
	
	private View.OnClickListener goListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Bundle bundle = new Bundle();
			
			// Bracket mode tells the result screen that the score belongs to a bracket round. As
			// in the league list, the previous-goal extras repeat the score as it stands before
			// editing.
			bundle.putInt("p_tourney_mode",Consts.MODE_BRACKETS);
			bundle.putParcelable("p_round",(Round)(v.getTag()));
			bundle.putParcelable("p_player_1",((Round)v.getTag()).getPlayer1());
			bundle.putParcelable("p_player_2",((Round)v.getTag()).getPlayer2());
			bundle.putInt("p_goals1",((Round)v.getTag()).getGoalsP1());
			bundle.putInt("p_goals2",((Round)v.getTag()).getGoalsP2());
			bundle.putInt("p_goals_prev1",((Round)v.getTag()).getGoalsP1());
			bundle.putInt("p_goals_prev2",((Round)v.getTag()).getGoalsP2());

			final Intent intent = new Intent(mContext, SetResult.class);
			
			intent.putExtras(bundle);
					
			((Activity) mContext).startActivityForResult(intent, 0);			
		}		
	};
	
	private LayoutInflater mInflater;
	private Context mContext;
	private int mIdTourney;

	
	public MatchDaysBracketsAdapter(final Context p_context, final MatchDay p_matchDay, final int p_idTourney) {

		mContext = p_context;
		mMatchDay = p_matchDay;
		mIdTourney = p_idTourney;
	}
	
	@Override
	public void notifyDataSetChanged() {
		
		super.notifyDataSetChanged();
	}
	
	

	@Override
	public int getCount() {
		return mMatchDay.getRounds().size();
	}

	@Override
	public Object getItem(int position) {

		return mMatchDay.getRounds().get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Item ids are plain positions in the round list.
		return position;	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
        View child = convertView;
        RoundViewHolder holder;
  
        Round round = mMatchDay.getRounds().get(position);
  
        if (child == null) {
 
            LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the same row layout as the league list, so the view ids that RoundViewHolder
            // looks up must exist in it.
            child = infalInflater.inflate(R.layout.item_league_expandable_child, null);     
            holder = new RoundViewHolder(child,round);
            child.setTag(holder);
        }
        else {    
  
            holder = (RoundViewHolder)child.getTag();
        }
             
        // All fields are set again on each call, because a recycled row may have shown another
        // round.
        holder.tvPlayer1.setText("  " + round.getPlayer1().getNombre());
        holder.tvPlayer2.setText("   " + round.getPlayer2().getNombre());
        holder.tvGoalsP1.setText(String.valueOf(round.getGoalsP1()));       
        holder.tvGoalsP2.setText(String.valueOf(round.getGoalsP2()));
        
        // A player number of 0 in either slot, or a locked round, disables the button. For
        // example, a round whose second slot has player number 0 shows a disabled go button. A
        // finished, unlocked round between two numbered players shows the edit icon and stays
        // enabled.
        if(round.getPlayer1().getNumero() == 0 || round.getPlayer2().getNumero() == 0 || round.isLocked())
        {
        	holder.btnGo.setBackgroundResource(R.drawable.selector_button_go);
        	holder.btnGo.setEnabled(false);
        }
        else
        {            
        	if(round.isFinished())
        	{
        		holder.btnGo.setBackgroundResource(R.drawable.edit_result);
			}
			else
			{
				holder.btnGo.setBackgroundResource(R.drawable.selector_button_go);
			}        
        	holder.btnGo.setEnabled(true);	
		}
      
        // Setting the tag again keeps the click tied to the round this row now shows.
        holder.btnGo.setTag(round);   
        holder.btnGo.setOnClickListener(goListener);
      
        return child;
	}
	
	/**
	 * Caches a row's views and sets the starting button state, which getView then repeats on every
	 * bind.
	 */
	private class RoundViewHolder {
    	
    	TextView tvPlayer1;
		TextView tvPlayer2;
		TextView tvGoalsP1;
		TextView tvGoalsP2;
		Button btnGo;
    	
    	public RoundViewHolder(final View fila, final Round p_round) {

    		tvPlayer1 = (TextView)fila.findViewById(R.id.txtItmChildPlayer1);
    		tvPlayer1.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
    		
    		tvPlayer2 = (TextView)fila.findViewById(R.id.txtItmChildPlayer2);
    		tvPlayer2.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
    		
    		tvGoalsP1 = (TextView)fila.findViewById(R.id.txtItmChildGoalsP1);
    		tvGoalsP1.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
    		
    		tvGoalsP2 = (TextView)fila.findViewById(R.id.txtItmChildGoalsP2);
    		tvGoalsP2.setTypeface(Typefaces.get(mContext, "fonts/BradleyHandITCBold.ttf"));
    		
    		btnGo = (Button)fila.findViewById(R.id.btnGo);
    		
            if(p_round.getPlayer1().getNumero() == 0 || p_round.getPlayer2().getNumero() == 0 || p_round.isLocked())
            {
            	btnGo.setBackgroundResource(R.drawable.selector_button_go);
            	btnGo.setEnabled(false);
            }
            else
            {
            	if(p_round.isFinished())
            	{
            		btnGo.setBackgroundResource(R.drawable.edit_result);
     			}
     			else
     			{
     				btnGo.setBackgroundResource(R.drawable.selector_button_go);
     			}
             
            	btnGo.setEnabled(true);
    		}
    	};	
    };	
}
