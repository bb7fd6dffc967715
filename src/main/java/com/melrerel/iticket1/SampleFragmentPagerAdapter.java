/*
 * Supplies the pages and tab labels for a ViewPager with a PagerSlidingTabStrip. There is one page
 * per entry of MainActivity.titlecategorie, and each page is a SampleFragment numbered from 1. Tab
 * 0 shows an icon and no title. Each later tab takes its title from a list that leaves out
 * category index 2 and is read one position back, so the titles line up with positions 1 onward.
 */
package com.melrerel.iticket1;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

public class SampleFragmentPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
    /**
     * Read once when the class loads, so entries added to titlecategorie later do not change the
     * page count.
     */
    final static private int PAGE_COUNT = MainActivity.titlecategorie.length;
    private static final String TAG = SampleFragmentPagerAdapter.class.getSimpleName();
    private int[] tabIcons = {
            R.drawable.saerch_inactive,
            R.drawable.saerch_inactive,
            R.drawable.saerch_inactive,
            R.drawable.saerch_inactive,
            R.drawable.saerch_inactive
    };
    /**
     * Built by sel() as the instance is created, before the constructor body runs; it holds one
     * entry fewer than PAGE_COUNT.
     */
    public ArrayList<String> title = sel();

    public SampleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are numbered from 1, so position 0 becomes page 1.
        return SampleFragment.newInstance(1+ position);
    }
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Position p reads entry p-1; with categories a, b, c, d, e the list is a, b, d, e, so
        // position 4 is titled e.
        if(position != 0) return ""+title.get(position-1);
        return null;
    }

    @Override
    public int getPageIconResId(int position) {
        // Only the first tab has an icon; every other position returns 0.
        if(position == 0)return tabIcons[position];
        return 0;
    }

    public ArrayList<String> sel(){
        ArrayList<String> titles = new ArrayList<>();

        // every category except the one at index 2
        for (int i = 0; i < MainActivity.titlecategorie.length ; i++){
        if(i!=2)
        titles.add(MainActivity.titlecategorie[i]);

        }
        return titles;
    }
    @Override
    public int getItemPosition(Object object) {
        // Makes the ViewPager treat every page as changed on notifyDataSetChanged, so it rebuilds
        // the pages rather than keeping them.
        return POSITION_NONE;
    }
}
