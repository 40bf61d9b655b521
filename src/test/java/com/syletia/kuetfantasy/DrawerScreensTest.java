/*
 * Drives the screens that the drawer opens through AppDriver under Robolectric. Each test signs in
 * a user from the test database, opens a screen or follows the one the app started, and checks the
 * rows it binds. The expected names, scores and counts are those that the test database holds at
 * the start, changed only where a test writes to it first.
 */
package com.syletia.kuetfantasy;

import static com.syletia.kuetfantasy.AppDriver.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Jobs 8, 9, 11 and 13: the schedule, the league and the rules, opened from the drawer, and Back from them. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    @Before
    public void signInWithSquad() {
        // rafi has a squad; the rules test signs nadia in over this account.
        signIn("rafi@kuet.ac.bd", "rafi1234");
    }

    @Test
    public void scheduleListsUpcomingAndFinishedMatchesOldestFirstAndRefreshes() {
        // The click must finish MySquad and start ScheduleActivity, which follow checks as the
        // next started activity.
        MySquad squad = open(MySquad.class, null);
        squad.findViewById(R.id.b0).performClick();
        assertTrue(squad.isFinishing());
        ScheduleActivity schedule = follow(ScheduleActivity.class);

        // The pager made both pages during setup, so both are in the fragment manager.
        UpcomingFrag upcoming = null;
        FinishedFrag finished = null;
        for (Fragment fragment : schedule.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UpcomingFrag) upcoming = (UpcomingFrag) fragment;
            if (fragment instanceof FinishedFrag) finished = (FinishedFrag) fragment;
        }
        RecyclerView upcomingList = upcoming.getView().findViewById(R.id.recycler_view);
        RecyclerView finishedList = finished.getView().findViewById(R.id.recycler_view);
        // Upcoming rows are compared by their second team, finished rows by their first, in the
        // order the lists bind them.
        assertEquals(Arrays.asList("Dr. M.A. Rashid Hall", "Amar Ekushey Hall", "Bangabandhu SMR Hall"), rowTexts(upcomingList, R.id.team2));
        assertEquals(Arrays.asList("Lalan Shah Hall", "Amar Ekushey Hall", "Khan Jahan Ali Hall"), rowTexts(finishedList, R.id.team1));
        assertEquals("Amar Ekushey Hall won by 5 runs", rowTexts(finishedList, R.id.winner).get(1));
        assertEquals("154/6 (20)", rowTexts(finishedList, R.id.result1).get(1));

        // Refreshing must replace the rows, not add to them, so each list still holds 3
        // afterwards.
        upcoming.refreashMatch();
        finished.refreashMatch();
        idle();
        assertEquals(3, upcomingList.getAdapter().getItemCount());
        assertEquals(3, finishedList.getAdapter().getItemCount());
    }

    @Test
    public void leagueRanksSquadsByScoreSearchesAndOpensASquad() {
        // "isHasSquad" is "true" so that Back from this screen would lead to MySquad.
        LeagueActivity league = open(LeagueActivity.class, new Intent().putExtra("isHasSquad", "true"));
        RecyclerView ranks = league.findViewById(R.id.recycler_view);
        // Rows come out in descending score order, 412 before 388, with places 1 and 2.
        assertEquals(Arrays.asList("Thunder XI", "Storm Riders"), rowTexts(ranks, R.id.name));
        assertEquals(Arrays.asList("1", "2"), rowTexts(ranks, R.id.rank));
        assertEquals(Arrays.asList("412", "388"), rowTexts(ranks, R.id.score));

        ((SearchView) league.findViewById(R.id.search)).setQuery("storm", false);
        // The adapter's filter runs off the main thread, so the test polls until the lowercase
        // query leaves only "Storm Riders".
        waitFor(() -> ranks.getAdapter().getItemCount() == 1);
        // Lets the list lay out the filtered row before it is tapped.
        idle();
        tap(ranks.getChildAt(0));
        assertEquals("uTanvir", startedIntent(OtherSquad.class).getStringExtra("uid"));
    }

    @Test
    public void scheduleWithNoMatchesStopsItsSpinners() {
        // Writing null deletes both nodes; neither page's refresh spinner may keep running when
        // there is nothing to load.
        FirebaseDatabase.getInstance().getReference().child("matches").setValue(null);
        FirebaseDatabase.getInstance().getReference().child("matchesfinish").setValue(null);
        ScheduleActivity schedule = open(ScheduleActivity.class, new Intent());
        for (Fragment fragment : schedule.getSupportFragmentManager().getFragments()) {
            assertFalse(((SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe)).isRefreshing());
        }
    }

    @Test
    public void scheduleScrollsWhileARefreshIsPending() {
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        // i runs from 10 to 29, adding 20 matches to each node on top of the 3 seeded ones, so 23
        // are expected.
        for (int i = 10; i < 30; i++) {
            db.child("matches/m" + i).setValue("{\"team1\":\"Lalan Shah Hall\",\"team2\":\"Amar Ekushey Hall\",\"matchDate\":\"2027-02-01T09:30:00Z\"}");
            db.child("matchesfinish/f" + i).setValue("{\"team1\":\"Lalan Shah Hall\",\"team2\":\"Amar Ekushey Hall\",\"matchDate\":\"2026-11-01T09:30:00Z\"}");
        }
        ScheduleActivity schedule = open(ScheduleActivity.class, new Intent());
        for (Fragment fragment : schedule.getSupportFragmentManager().getFragments()) {
            RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
            // The list is scrolled before the refresh has finished; it must survive this and end
            // with 23 rows, not duplicates.
            if (fragment instanceof UpcomingFrag) ((UpcomingFrag) fragment).refreashMatch();
            else ((FinishedFrag) fragment).refreashMatch();
            list.scrollBy(0, 5000);
            idle();
            assertEquals(23, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void rulesShowAndBackReturnsToTheSquadScreenOfTheCaller() {
        // nadia has no squad, so the rules screen that TeamSelect2 starts must lead Back to
        // TeamSelect2.
        signIn("nadia@kuet.ac.bd", "nadia1234");
        TeamSelect2 teamSelect = open(TeamSelect2.class, null);
        teamSelect.findViewById(R.id.b2).performClick();
        RulesActivity rules = follow(RulesActivity.class);
        // The first child of the content view is the page, and its first child holds the rules
        // text.
        ViewGroup page = (ViewGroup) ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().contains("At least 4 batsmen"));
        rules.onBackPressed();
        startedIntent(TeamSelect2.class);
        assertTrue(rules.isFinishing());

        // With "isHasSquad" set to "true", the up arrow takes the same path as Back and starts
        // MySquad.
        open(RulesActivity.class, new Intent().putExtra("isHasSquad", "true")).onSupportNavigateUp();
        startedIntent(MySquad.class);
    }
}
