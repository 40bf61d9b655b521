/*
 * Builds the league table by reading the users node once, keeping only profiles that have a squad,
 * sorting them by score from highest to lowest and turning each into a Rank whose place is its
 * position in that order. The rows are added to the same list that was given to RankListAdapter,
 * and the adapter is then notified. Search text goes to the adapter's filter. A tap reaches
 * onRankSelected through the adapter's listener.
 */
package com.syletia.kuetfantasy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The league table: every user that has a squad, highest score first, searchable by team name. A
 * tap opens that user's squad.
 */
public class LeagueActivity extends BackToSquadActivity implements RankListAdapter.RankListAdapterListener {

    private RankListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league);
        getSupportActionBar().setTitle("League");

        // The list starts empty so the screen can show before the read returns; rows appear only
        // after the notify at the end of onDataChange.
        final List<Rank> ranks = new ArrayList<>();
        mAdapter = new RankListAdapter(this, ranks, this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        // A single read, so score changes made after the screen opens show only when it is opened
        // again.
        FirebaseDatabase.getInstance().getReference().child("users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                List<User> users = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // Each child holds the profile as a JSON string, so toString gives the text
                    // that Gson parses.
                    User user = new Gson().fromJson(ds.getValue().toString(), User.class);
                    if (user.isHasSquad()) {
                        users.add(user);
                    }
                }
                // Expects every kept profile to have a score. Swapping o1 and o2 puts the higher
                // score first, so scores 388 and 412 come out as 412, 388. The sort is stable, so
                // equal scores keep the order the database gave.
                Collections.sort(users, new Comparator<User>() {
                    @Override
                    public int compare(User o1, User o2) {
                        return o2.getScore().compareTo(o1.getScore());
                    }
                });
                for (User user : users) {
                    // The place is ranks.size() + 1, taken before the add, so the first row gets
                    // "1" and the second "2"; equal scores still get distinct places.
                    ranks.add(new Rank(user.getTeamName(), user.getScore() + "", ranks.size() + 1 + "", user.getUid()));
                }
                mAdapter.notifyDataSetChanged();
            }

            // A failed read leaves the table empty.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        ((SearchView) findViewById(R.id.search)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering on both submit and each change keeps the list in step with the box.
                // Returning false leaves the SearchView's own handling in place.
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
    }

    @Override
    public void onRankSelected(Rank rank) {
        // OtherSquad finds the squad to show by the "uid" extra.
        Intent intent = new Intent(this, OtherSquad.class);
        intent.putExtra("uid", rank.getUid());
        startActivity(intent);
    }
}
