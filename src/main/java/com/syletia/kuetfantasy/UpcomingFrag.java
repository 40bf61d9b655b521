/*
 * Shows the matches that are not finished, earliest first, in a list that reloads on a swipe.
 * onCreateView inflates the layout; initViews binds the adapter to the matches list and turns the
 * spinner on. initFire then reads the whole matches node once, parses every child into allMatches,
 * and loadMatch copies the unfinished ones into matches and sorts them. A pull to refresh empties
 * both lists and reads again.
 */
package com.syletia.kuetfantasy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpcomingFrag extends Fragment {
    private View inflatedView;
    private RecyclerView recyclerView;
    private FixtureListAdapter mAdapter;
    private ArrayList<Match> matches;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private Toolbar toolbar;
    private DatabaseReference db;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Public and static, so one map is shared by every instance and reachable from other classes,
     * outliving any single fragment.
     */
    public static Map<String,String> mapHallNames =new HashMap<String, String>();
    Typeface tf;
    DatabaseReference userReference,rankReference,parentRef,pushRef;
    private Rank rank;
    private SearchView searchView;
    public UpcomingFrag() {
        super();

        // Created once and handed to the adapter in initViews, so it must be refilled in place,
        // never reassigned.
        matches=new ArrayList<Match>();
    }
    private List<Rank> rankList;
    public boolean flag1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        inflatedView=inflater.inflate(R.layout.fragment_schedule2, container, false);
        initViews();
        // The read starts once the views exist: loadMatch needs the adapter and swipe layout from
        // initViews.
        initFire();



        return inflatedView;
    }

    public void initViews(){



        recyclerView = inflatedView.findViewById(R.id.recycler_view);

        // The adapter keeps this same list object, so rows added by loadMatch appear once
        // notifyDataSetChanged is called.
        mAdapter = new FixtureListAdapter(getContext(), matches);


        LinearLayoutManager verticalLayoutManager2= new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(verticalLayoutManager2);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        swipeRefreshLayout= inflatedView.findViewById(R.id.swipe);

        // A pull starts a full reload through refreashMatch; the spinner stays on until loadMatch
        // or a failure path turns it off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                refreashMatch();
            }
        });
        // On from the start, and turned off by loadMatch, by the parse catch or by onCancelled.
        swipeRefreshLayout.setRefreshing(true);

    }


    /**
     * Every parsed match, finished ones included; it stays null until the first successful
     * onDataChange.
     */
    public ArrayList<Match> allMatches;


    public void initFire(){
        // Single read: the listener is not kept, so later changes in the database show only after
        // a pull to refresh.
        FirebaseDatabase.getInstance().getReference().child("matches").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                try {
                    // A new list on each read, so matches from an earlier read are dropped.
                    allMatches=new ArrayList<Match>();
                    // getValue is null when the node has no data, which throws here and lands in
                    // the catch with an empty list.
                    Log.d("MatchDate", dataSnapshot.getValue().toString());
                    for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
                        Log.d("MatchDate", "AscheTO");
                        Log.d("MatchDate", childSnapshot.getValue().toString());
                        Log.d("MatchDate", childSnapshot.getKey().toString());
                        // A null or unparsable child throws, and the catch ends the whole load.
                        // loadMatch is then not reached; the catch stops the spinner.
                        Match m = (new Gson().fromJson(childSnapshot.getValue().toString(), Match.class));
                        if(m==null){
                            Log.d("MatchDate", "m is null");
                        }
                        allMatches.add(m);
                        Log.d("MatchDate",m.getMatchDate().toString());
                    }



                    loadMatch();
                }
                catch (Exception e)
                {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Filters allMatches into the shown list and sorts it; it is only called after allMatches has
     * been filled.
     */
    public void loadMatch(){
        long millis=System.currentTimeMillis();
        Date date=new Date(millis);
        for (Match m:allMatches
                ) {
            Log.d("MatchDate2",m.getMatchDate().toString());
            Log.d("MatchDate2",date.toString());
            Log.d("MatchDate2",m.getTeam1());
            Log.d("MatchDate2",m.getTeam2());
            // Finished matches are skipped; for example, with three parsed matches of which one is
            // finished, two rows are shown.
            if(m.isFinished())continue;
            matches.add(m);
            mAdapter.notifyDataSetChanged();

        }
        // Ascending by match date: if o1 is on day 5 and o2 on day 3, compareTo is positive, so 1
        // is returned and o2 is placed first.
        Collections.sort(matches, new Comparator<Match>() {
            @Override
            public int compare(Match o1, Match o2) {
                if (o1.getMatchDate().compareTo(o2.getMatchDate()) > 0) {
                    return 1;
                } else if (o1.getMatchDate().compareTo(o2.getMatchDate()) < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        swipeRefreshLayout.setRefreshing(false);

    }

    public void refreashMatch(){
        // Requires an earlier onDataChange to have set allMatches. Both lists and the shown rows
        // are emptied before the new read fills them.
        allMatches.clear();
        matches.clear();
        mAdapter.notifyDataSetChanged();
        // initFire assigns a fresh allMatches on success, so the cleared list above only remains
        // if the read fails.
        initFire();
    }


}
