/*
 * Supplies the two pages of a tabbed pager: a new story fragment at position 0 and a new
 * text-shayari fragment at position 1, with matching tab labels.
 */
package com.calnetor;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabAdaptor2 extends FragmentPagerAdapter {
    public TabAdaptor2(FragmentManager fm) {
        super(fm);
    }

    /**
     * Positions outside 0 and 1 fall through the switch and return null; getCount keeps the pager
     * to those two.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        switch (position){
            case 0:
                fragment=new StoryFrament();
                break;
            case 1:
                fragment=new TextShayariFragment();
                break;


        }
      return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Labels follow the same position order as getItem.
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title=null;
        switch (position){
            case 0:
                title="STORY (KHANI)";
                break;
            case 1:
                title="TEXT SHAYRI";
                break;

        }
        return title;
    }
}
