/*
 * Drives an expandable list of a league schedule. Each group is a match day showing its number and
 * its count of pending matches, and each child is a round showing both players, their goals and a
 * button that opens the result-entry screen. The button carries its Round as a tag. On a click,
 * the listener packs that round, its players and its current score into extras for SetResult,
 * which the hosting Activity starts for a result. When a result comes back, setMatchResult writes
 * it into the matching Round in the shared match-day list, and the rows show it once the list is
 * redrawn. Rows are recycled through view holders that cache their text views and fonts.
 */
package rockets.thetournamentmanager.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.activities.SetResult;
import rockets.thetournamentmanager.classes.MatchDay;
import rockets.thetournamentmanager.classes.Round;
import rockets.thetournamentmanager.utils.Consts;
import rockets.thetournamentmanager.utils.Typefaces;

public class MatchDaysAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Reads the Round that getChildView stored in the button's tag, so each button must be tagged
	 * before it can be clicked.
	 */
	private View.OnClickListener goListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			Bundle bundle = new Bundle();
			
			bundle.putInt("p_tourney_mode",Consts.MODE_LEAGUE);
			bundle.putParcelable("p_round",(Round)(v.getTag()));
			bundle.putParcelable("p_player_1",((Round)v.getTag()).getPlayer1());
			bundle.putParcelable("p_player_2",((Round)v.getTag()).getPlayer2());
			bundle.putInt("p_goals1",((Round)v.getTag()).getGoalsP1());
			bundle.putInt("p_goals2",((Round)v.getTag()).getGoalsP2());
			// The previous-goal extras repeat the current score, so the result screen receives the
			// score as it stood before editing.
			bundle.putInt("p_goals_prev1",((Round)v.getTag()).getGoalsP1());
			bundle.putInt("p_goals_prev2",((Round)v.getTag()).getGoalsP2());

			final Intent intent = new Intent(context, SetResult.class);
			
			intent.putExtras(bundle);
					
			((Activity) context).startActivityForResult(intent,0);			
		}
	};

    private android.content.Context context;
    private ArrayList<MatchDay> matchDays;
    private boolean mFinished;
	private int idTourney;
  
    public MatchDaysAdapter(android.content.Context context, ArrayList<MatchDay> p_matchDays, final int p_idTourney, final boolean p_finished) {
        this.context = context;
        this.matchDays = p_matchDays;
        this.idTourney = p_idTourney;
        this.mFinished = p_finished;
    }
	  
	/**
	 * Finds the round by match day id and then by round id, sets both goal counts and marks the
	 * round finished. If nothing matches, nothing changes. No refresh happens here, so a redraw is
	 * needed before the new score appears.
	 */
	public void setMatchResult(final Round p_round, final int p_goals1, final int p_goals2) {
		
		for (MatchDay matchDay : matchDays) {

			if (matchDay.getId() == p_round.getMatchDay()) {
					
				for (Round round : matchDay.getRounds()) {
					
					if (round.getIdRound() == p_round.getIdRound()) {
						
						round.setGoalsP1(p_goals1);
						round.setGoalsP2(p_goals2);
						round.setFinished(true);
						break;
					}
				}
			}
		}
	}

    /**
     * Appends the round to the given match day, adding that match day to the list first when it is
     * absent. Both contains and indexOf decide membership through MatchDay.equals.
     */
    public void addItem(Round p_round ,MatchDay matchDay) {
    
    	if(!matchDays.contains(matchDay)) {
             
    		matchDays.add(matchDay);
        }
         
        int index = matchDays.indexOf(matchDay);
        ArrayList<Round> alChilds = matchDays.get(index).getRounds();

        alChilds.add(p_round);
        matchDays.get(index).setRounds(alChilds);
    }

    public Round getChild(int groupPosition, int childPosition) {
         
        ArrayList<Round> childs = matchDays.get(groupPosition).getRounds();
        return childs.get(childPosition);
    }
  
    /**
     * Child ids are plain positions within their group, as group ids are positions in the list.
     */
    public long getChildId( int groupPosition, int childPosition ) {
       
    	return childPosition;
    }
  
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
  
        View child = view;
        RoundViewHolder holder;
  
        Round round = getChild(groupPosition, childPosition);
  
        // Inflates only when there is no row to recycle. The holder goes into the view's tag so
        // later calls reuse its looked-up views.
        if (child == null) {
  
            LayoutInflater infalInflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            child = infalInflater.inflate(R.layout.item_league_expandable_child, null);     
            holder = new RoundViewHolder(child,round);
            child.setTag(holder);
        }
        else {    
  
            holder = (RoundViewHolder)child.getTag();
        }
             
        // Every field is set again on each call, because a recycled row may have shown a different
        // round before.
        holder.tvPlayer1.setText("  " + round.getPlayer1().getNombre());
        holder.tvPlayer2.setText("   " + round.getPlayer2().getNombre());
        holder.tvGoalsP1.setText(String.valueOf(round.getGoalsP1()));       
        holder.tvGoalsP2.setText(String.valueOf(round.getGoalsP2()));
        
        // Bye rounds, and every round of a finished tournament, get a disabled button. Otherwise
        // the button is enabled and shows the edit icon once the round has a result. For example,
        // a finished round between two real players shows edit_result and can be opened again.
        if(round.getPlayer1().getNombre().equals("(bye)") || round.getPlayer2().getNombre().equals("(bye)") || mFinished) {
      
        	holder.btnGo.setBackgroundResource(R.drawable.selector_button_go);
        	holder.btnGo.setEnabled(false);
        }
        else {
            
        	if(round.isFinished()) {
          
        		holder.btnGo.setBackgroundResource(R.drawable.edit_result);
			}
			else {
             
				holder.btnGo.setBackgroundResource(R.drawable.selector_button_go);				
			}
        
        	holder.btnGo.setEnabled(true);	
		}
      
        // Setting the tag on every bind ties the click to the round shown now, not to the round
        // the row was first inflated for.
        holder.btnGo.setTag(round);   
        holder.btnGo.setOnClickListener(goListener);
      
        return child;
    }
  
    public int getChildrenCount(int groupPosition) {
         
        ArrayList<Round> childs = matchDays.get(groupPosition).getRounds();
        return childs.size();
    }
  
    public MatchDay getGroup(int groupPosition) {
         
        return matchDays.get(groupPosition);
    }
  
    public int getGroupCount() {
       
    	return matchDays.size();
    }
  
    public long getGroupId(int groupPosition) {
        
    	return groupPosition;
    }
  
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
  
        View parentRow = view;
        MatchDay matchDay = getGroup(groupPosition);
        MatchDayViewHolder holder;
  
        if (parentRow == null) {
  
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            parentRow = inflater.inflate(R.layout.item_league_expandable_group, null);
             
            holder = new MatchDayViewHolder(parentRow);
            parentRow.setTag(holder);
        } 
        else {  
  
            holder = (MatchDayViewHolder)parentRow.getTag();
        }
  
        holder.tvDay.setText(String.valueOf(matchDay.getId()));
        // Shows the match day number and how many of its rounds are still pending.
        holder.tvRemainingNum.setText(String.valueOf(matchDay.getRoundsRemaining()));
             
        return parentRow;
    }
  
    public boolean hasStableIds() {
     
    	return true;
    }
  
    /**
     * Rows themselves are not selectable; each child is reached only through its button.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
    
    	return false;
    }
    
    
    /**
     * Holds a group row's views. The fixed labels are set once here because they are the same for
     * every match day.
     */
    private class MatchDayViewHolder {
    	
    	TextView tvGrupo;
    	TextView tvDay;
    	TextView tvMatchRemaining;
    	TextView tvRemainingNum;
    	
    	public MatchDayViewHolder(final View fila) {

    		tvGrupo = (TextView)fila.findViewById(R.id.tvGrupo);	
    		tvGrupo.setTypeface(Typefaces.get(context, "fonts/tiza.ttf"));
    		
    		tvDay = (TextView)fila.findViewById(R.id.tvDay);
    		tvDay.setTypeface(Typefaces.get(context, "fonts/tiza.ttf"));
    		
    		tvMatchRemaining = (TextView)fila.findViewById(R.id.tvMatchsRemaining);
    		tvMatchRemaining.setTypeface(Typefaces.get(context, "fonts/tiza.ttf"));
    		
    		tvRemainingNum = (TextView)fila.findViewById(R.id.tvRemainingNum);
    		tvRemainingNum.setTypeface(Typefaces.get(context, "fonts/tiza.ttf"));
    		
    		tvGrupo.setText(R.string.Matchday);
    		tvMatchRemaining.setText(R.string.PartidosPendientes);
    	};		
    };	
    
    
    /**
     * Caches a child row's views and sets the button for the round the row is first inflated with.
     * getChildView repeats the same button logic on every bind, so this starting state is
     * overwritten straight away.
     */
    private class RoundViewHolder {
    	
    	TextView tvPlayer1;
		TextView tvPlayer2;
		TextView tvGoalsP1;
		TextView tvGoalsP2;
		Button btnGo;
    	
    	public RoundViewHolder(final View fila, final Round p_round) {

    		tvPlayer1 = (TextView)fila.findViewById(R.id.txtItmChildPlayer1);
    		tvPlayer1.setTypeface(Typefaces.get(context, "fonts/BradleyHandITCBold.ttf"));
    		
    		tvPlayer2 = (TextView)fila.findViewById(R.id.txtItmChildPlayer2);
    		tvPlayer2.setTypeface(Typefaces.get(context, "fonts/BradleyHandITCBold.ttf"));
    		
    		tvGoalsP1 = (TextView)fila.findViewById(R.id.txtItmChildGoalsP1);
    		tvGoalsP1.setTypeface(Typefaces.get(context, "fonts/BradleyHandITCBold.ttf"));
    		
    		tvGoalsP2 = (TextView)fila.findViewById(R.id.txtItmChildGoalsP2);
    		tvGoalsP2.setTypeface(Typefaces.get(context, "fonts/BradleyHandITCBold.ttf"));
    		
    		btnGo = (Button)fila.findViewById(R.id.btnGo);
    		
            if(p_round.getPlayer1().getNombre().equals("(bye)") || p_round.getPlayer2().getNombre().equals("(bye)") || mFinished)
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
