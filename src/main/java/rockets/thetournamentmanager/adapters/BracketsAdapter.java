/*
 * Pages a bracket tournament in a ViewPager, with one page per phase and then a final winner page,
 * using views and per-page list adapters that the caller prepares. Page views, adapters and match
 * days sit in parallel lists. Page position p holds the adapter for match day id p+1, and
 * setMatchResult relies on this to find which list to refresh after it writes a score into the
 * shared Round objects. updatePage swaps a page's content, updateWinner writes into the last page,
 * and getPageTitle names each page by its distance from that winner page.
 */
package rockets.thetournamentmanager.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.classes.MatchDay;
import rockets.thetournamentmanager.classes.Round;
import rockets.thetournamentmanager.classes.TourneyBrackets;
import rockets.thetournamentmanager.utils.Consts;

public class BracketsAdapter extends PagerAdapter implements PageIndicator {

	ListView lvMatchDays;
	MatchDaysBracketsAdapter mMatchDayBracketAdapter;
	
	LayoutInflater mInflater=null;
	
	Context mContext;

	TourneyBrackets mTourney;

	int mCurrentPosition = 0;
	View mCurrentView = null;

	/**
	 * Indexed by page position and must hold getCount() entries, because instantiateItem and
	 * updateWinner read from it directly by index.
	 */
	ArrayList<View> mViews;
	ArrayList<MatchDaysBracketsAdapter> mAdapters;
	ArrayList<MatchDay> mMatchDays;

	ProgressDialog mDialog;
	
	public BracketsAdapter(final Context p_context, final TourneyBrackets p_tourney ,final ArrayList<View> p_views, final ArrayList<MatchDaysBracketsAdapter> p_adapters, final ArrayList<MatchDay> p_matchdays) {
		mContext = p_context;
		mTourney = p_tourney;
		mViews = p_views;
		mAdapters = p_adapters;
		mMatchDays = p_matchdays;
		
		mDialog = new ProgressDialog(mContext);
		
		mInflater = LayoutInflater.from(mContext);	

	}

	/**
	 * Every page counts as changed, so calling notifyDataSetChanged on this adapter makes the
	 * ViewPager remove all its pages and add them again from mViews.
	 */
	@Override
	public int getItemPosition(Object object) {
		// This method should return 
		// POSITION_NONE if the item is no longer present.
		return POSITION_NONE;
	}
	
	public void setMatchResult(final Round p_round, final int p_goals1, final int p_goals2) {
		
		if (mDialog == null) {
			mDialog = new ProgressDialog(mContext);
		}	
		
		for (MatchDay matchDay : mMatchDays) {

			if (matchDay.getId() == p_round.getMatchDay()) {

				for (Round round : matchDay.getRounds()) {

					if (round.getIdRound() == p_round.getIdRound()) {

						round.setGoalsP1(p_goals1);
						round.setGoalsP2(p_goals2);
						round.setFinished(true);
						
						// Match day ids start at 1, so match day id 3 maps to adapter index 2.
						// Refreshing that adapter redraws the page's list with the new score.
						mAdapters.get(matchDay.getId()-1).notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
	
	public void updatePage(final View view, final MatchDaysBracketsAdapter adapter, final int position) {
		
		mViews.set(position, view);
		mAdapters.set(position, adapter);
		mAdapters.get(position).notifyDataSetChanged();
	}
	
	public void updateWinner(final String p_winner) {
		
		// Index numPhases is the last page, since getCount() is numPhases+1. With 4 phases, for
		// example, the winner text view is read from mViews index 4.
		TextView tvWinner = (TextView)mViews.get(mTourney.getNumPhases()).findViewById(R.id.txtWinner);
		tvWinner.setText(p_winner);
	}

	@Override
	public Object instantiateItem(final View collection, final int position) {
		
		((ViewPager) collection).addView(mViews.get(position));
		return mViews.get(position);		
	}
	
	@Override
	public CharSequence getPageTitle(final int position) {

		String title = "";

		
		// Counts pages back from the winner page. When position equals numPhases the result is 0,
		// which gives the winner title. Earlier pages give larger distances, which are matched
		// against the level constants. A distance with no case returns an empty title.
		switch (mTourney.getNumPhases()-position) {
		
			case 0:
			
				title = mContext.getString(R.string.ganador);
				break;

			case Consts.BRACKETS_LEVEL_FINAL:
				
				title = mContext.getString(R.string.the_final);
				break;
			
			case Consts.BRACKETS_LEVEL_SEMI:
				
				title = mContext.getString(R.string.semis);
				break;
				
			case Consts.BRACKETS_LEVEL_QUARTER:
				
				title = mContext.getString(R.string.cuartos);
				break;
				
			case Consts.BRACKETS_LEVEL_SECONDROUND:
				
				title = mContext.getString(R.string.octavos);
				break;
				
			case Consts.BRACKETS_LEVEL_FIRSTROUND:
				
				title = mContext.getString(R.string.dieciseisavos);
				break;
			
		}
		
		return title;
	}
	
	@Override
	public void destroyItem(final View collection, final int position, final Object view) {
		
		((ViewPager) collection).removeView((LinearLayout)view);		
	}
	
	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		
        // instantiateItem returns the page view itself as its key, so a view belongs to a key
        // exactly when the two are equal.
        return view.equals(object);		
	}

	@Override
	public int getCount() {

		// One page per phase, plus the winner page at the end.
		return mTourney.getNumPhases()+1;
	}

	@Override
	public void setViewPager(final ViewPager view) {

	}

	@Override
	public void setViewPager(final ViewPager view, final int initialPosition) {

	}

	@Override
	public void setCurrentItem(final int item) {

	}

	@Override
	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {

	}

	@Override
	public void onPageScrollStateChanged(final int state) {

	}

	@Override
	public void onPageScrolled(final int arg0, final float arg1, final int arg2) {

	}

	@Override
	public void onPageSelected(final int position) {

	}
}
