/*
 * Shows two fixed pages in a ViewPager, with the tabs taking their labels from getPageTitle.
 * FragmentPagerAdapter asks getItem only for pages it has not made yet and keeps the fragments in
 * the support fragment manager, where they can be found later.
 */
package com.syletia.kuetfantasy;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The fixtures in two tabs: upcoming matches and finished ones.
 */
public class ScheduleActivity extends BackToSquadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        getSupportActionBar().setTitle("Schedule");

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is upcoming and any other position is finished; getCount keeps
                // positions to 0 and 1.
                return position == 0 ? new UpcomingFrag() : new FinishedFrag();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Upcoming" : "Finished";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
