/*
 * Shows finished matches in a list with pull-to-refresh, read from the matchesfinish node of
 * Firebase Realtime Database. onCreateView inflates the layout, wires the RecyclerView to an
 * adapter over the matches list and starts one read. The read parses each child with Gson into
 * allMatches, and loadMatch then copies them into matches, sorts them by date and stops the
 * spinner. A pull clears both lists and repeats the read. The matches list is owned here and
 * shared by reference with the adapter, so changes to it reach the screen through the adapter's
 * notify calls.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinishedFrag extends Fragment {
    private RecyclerView recyclerView;
    private List<Rank> rankList;
    private FinishedFixtureListAdapter mAdapter;
    private SearchView searchView;
    SwipeRefreshLayout swipeRefreshLayout;
    private DatabaseReference db;
    public ArrayList<MatchFinished> allMatches;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    public static Map<String, String> mapHallNames = new HashMap<>();
    Typeface tf;

    public boolean flag1;
    DatabaseReference pushRef;
    DatabaseReference parentRef;
    DatabaseReference userReference;
    DatabaseReference rankReference;
    private Rank rank;


    private ArrayList<MatchFinished> matches;
    private View inflatedView;

    private Toolbar toolbar;
    public FinishedFrag() {
        // Created here so the list exists before initViews hands it to the adapter; it stays the
        // same object for the fragment's life, cleared and refilled but never replaced.
        matches = new ArrayList<>();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflatedView = inflater.inflate(R.layout.fragment_schedule2, container, false);
        // Has to finish before the first loadMatch, since loadMatch notifies mAdapter and stops
        // the spinner; so the read starts only after it.
        initViews();
        initFire();
        return inflatedView;
    }
    public void initViews()
    {
        recyclerView = inflatedView.findViewById(R.id.recycler_view);
        mAdapter = new FinishedFixtureListAdapter(getContext(), matches);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        swipeRefreshLayout = inflatedView.findViewById(R.id.swipe);
        // A pull clears the shown rows and starts a fresh read; the spinner stays on until
        // loadMatch or a failure turns it off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                refreashMatch();
            }
        });
        // Turned on before the first read starts, so the spinner shows while the data loads.
        swipeRefreshLayout.setRefreshing(true);
    }
    public void initFire()
    {
        // Reads the node once, with no live updates afterwards, so new results appear only after
        // another pull.
        FirebaseDatabase.getInstance().getReference().child("matchesfinish").addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        try {
                            // A new list on each read, so entries from an earlier read are not
                            // carried over.
                            allMatches = new ArrayList<MatchFinished>();
                            Log.d("MatchDate", dataSnapshot.getValue().toString());
                            for (DataSnapshot snapshot : dataSnapshot.getChildren())
                            {
                                Log.d("MatchDate", "AscheTO");

                                Log.d("MatchDate", snapshot.getValue().toString());
                                Log.d("MatchDate", snapshot.getKey().toString());
                                // Each child's value is turned into text and parsed by Gson into
                                // one MatchFinished; children arrive in snapshot order, which
                                // loadMatch later replaces with date order.
                                MatchFinished m = new Gson().fromJson(snapshot.getValue().toString(), MatchFinished.class);
                                if(m==null)
                                    Log.d("MatchDate", "m is null");
                                allMatches.add(m);
                                Log.d("MatchDate", m.getMatchDate().toString());
                            }
                            loadMatch();
                        }
                        catch (Exception e)
                        {
                            // An empty node or an unreadable match: nothing new is shown.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }
    public void loadMatch()
    {
        // Appends rather than replaces, so it relies on refreashMatch having cleared matches
        // first; run twice without a clear, each match would be listed twice.
        matches.addAll(allMatches);
        mAdapter.notifyDataSetChanged();

        // Orders matches by date, earliest first; when two dates compare as equal the comparator
        // returns 0, and the stable sort keeps their read order.
        Collections.sort(matches, new Comparator<MatchFinished>() {
            @Override
            public int compare(MatchFinished o1, MatchFinished o2) {
                if(o1.getMatchDate().compareTo(o2.getMatchDate())>0)
                {
                    return 1;
                }
                if(o1.getMatchDate().compareTo(o2.getMatchDate())<0)
                {
                    return -1;
                }
                return 0;
            }
        });
        swipeRefreshLayout.setRefreshing(false);
    }
    /**
     * Clears both lists and the shown rows, then starts a new single read. Rows reappear when
     * loadMatch runs.
     */
    public void refreashMatch()
    {
        allMatches.clear();
        matches.clear();
        mAdapter.notifyDataSetChanged();
        initFire();
    }
}
