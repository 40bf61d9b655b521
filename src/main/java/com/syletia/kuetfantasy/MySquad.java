/*
 * Shows the signed-in user's saved squad in four horizontal lists by player role, with one popup
 * menu per row for details, transfer or captain choice. setupFireList reads the user record, then
 * one record per squad id, and only after the last reply builds the adapters, row listeners and
 * labels. A transfer goes to AllPlayerActivity with the squad ids and role counts and returns
 * through onActivityResult, which rechecks the closed window, asks for confirmation, swaps the
 * player and saves the user record as JSON. The user object, the four role lists, their counters
 * and the taken id set are shared by every callback.
 */
package com.syletia.kuetfantasy;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

/**
 * Firebase Realtime Database listeners and Android click listeners both run on the main thread, so
 * the fields below are read and changed by many callbacks without locking. Their meaning only
 * holds in the order the callbacks fire, as each one assumes the earlier load has finished.
 */
public class MySquad extends AppCompatActivity {

    public static Integer userBalance;
    public static ArrayList<Player> allPlayers;
    public static ArrayList<Match> allMatches;
    public static HashSet<String> playerTaken;
    public static String role;
    public static User nUser;
    /**
     * Player ids of the squad as read from the user record. A confirmed transfer edits this same
     * list object in place, removing one id and appending another, and then hands it back to user
     * through setUserTeam before the record is saved.
     */
    private ArrayList<String> userTeamS;
    /**
     * Per-role head counts of the loaded squad, plus the number of transfers to deduct for the
     * current result. setupFireList zeroes all five before a reload, each arriving player
     * increments its role, and a confirmed transfer decrements one role and increments another.
     * The role counts go to the picker as strings.
     */
    private int batsmenSelected = 0, bowlerSelected = 0, allRounderSelected = 0, wicketKeeperSelected = 0, transfer = 0;

    /**
     * Backing lists for the four RecyclerViews. They are only ever cleared and refilled, never
     * reassigned, so an adapter built on one keeps seeing its current contents and
     * notifyDataSetChanged is enough to redraw it after any edit.
     */
    private ArrayList<Player> batsmen = new ArrayList<>(), bowlers = new ArrayList<>(), allRounders = new ArrayList<>(), wks = new ArrayList<>();
    /**
     * setupFireList turns its spinner on at the start of a load and the finished load turns it
     * off. Its refresh listener is empty, so a pull gesture starts no reload.
     */
    SwipeRefreshLayout swipeRefreshLayout;


    private TextView toolberText;
    private CardView firstCard, secondCard;
    /**
     * Loaded in setupToolBar and applied to the toolbar text, the drawer buttons and almost every
     * label. setupToolBar must run first, otherwise setupList and initDrower would pass null to
     * setTypeface.
     */
    private Typeface typeface;

    private TextView balanceTextView, balanceTextView2, balanceTextView3, balanceTextView4, playerTextview, playerTextview2, submit, reset, teamName,
            transferLabel, transfersLeftLabel, deadlineLabel, deadlineDateLabel, deadlineTimeLabel;

    private Button b_submit, b_reset;
    /**
     * One popup menu shared by all four lists. Each row tap shows it and then sets a fresh click
     * listener, so the menu always acts on the player of the row tapped most recently.
     */
    private QuickAction quickAction;
    /**
     * Ids given to the three menu items. The row handlers tell items apart by their titles, not
     * these ids, so changing an item's title changes which branch runs.
     */
    private static final int ID_TRANSFER = 2, ID_INFO = 1, ID_CAPTAIN = 3;
    private QuickAction quickIntent;

    /**
     * The signed-in user's record, null until the first read in setupFireList completes. The
     * drawer buttons treat null as having a squad; captain changes and transfers mutate this
     * object and then write it back whole.
     */
    private User user;
    private TextView batsmenLabel, bowlersLabel, allRoundersLabel, wicketKeepersLabel;
    Toolbar toolbar;

    /**
     * All four adapters are created together once every squad player has arrived, so they are
     * either all null or all set. setupFireList relies on this by testing only batsmanAdapter
     * before refreshing all four.
     */
    private PlayerAdapter4 batsmanAdapter;
    private PlayerAdapter4 bowlerAdapter;
    private PlayerAdapter4 allRounderAdapter;
    private PlayerAdapter4 wkAdapter;

    /**
     * Ids already in the squad, serialised as JSON into the transfer intent. It is filled while a
     * load issues its player reads and rebuilt from userTeamS after each confirmed transfer.
     */
    private HashSet<String> takenPlayers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolBar();
        setupList();
        initDrower();
    }

    /**
     * Styles the toolbar text, makes the content draw under the status bar, and finds the swipe
     * layout that setupFireList later drives.
     */
    private void setupToolBar() {

        typeface = Typeface.createFromAsset(getAssets(), "fonts/Sansation-Regular.ttf");
        toolbar = findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle("");
        toolberText = findViewById(R.id.toolberText);
        toolberText.setText("OKS Fantasy");
        toolberText.setTypeface(typeface);
        // Makes the custom toolbar the action bar. The drawer toggle built in initDrower is
        // attached to this same toolbar.
        setSupportActionBar(toolbar);

        Window w = getWindow();
        // From Lollipop on, the window draws its own status bar background in a fixed colour.
        // KitKat only offers the translucent status flag, and older releases get neither.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(0x70000000);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        View decorView = w.getDecorView();
        // Lets the content lay out behind the status bar. LAYOUT_STABLE keeps the insets fixed so
        // the content does not shift as the system bars change visibility.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        swipeRefreshLayout = findViewById(R.id.swipe1);
        // Only the spinner is used. Data is reloaded through the reset button, which calls
        // setupFireList, not through this listener.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
            }
        });
    }

    /**
     * Kept as a field so the close button's listener can reach it. onBackPressed looks the drawer
     * up again on its own.
     */
    DrawerLayout drawer;

    /**
     * Wires the hamburger toggle to the toolbar, then gives each drawer button the shared font and
     * its action. It must run after setupToolBar, because toolbar and typeface are both read here.
     */
    public void initDrower() {
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        Button home, rules, logout, profile, close, league;
        home = findViewById(R.id.b0);
        rules = findViewById(R.id.b2);
        logout = findViewById(R.id.b3);
        profile = findViewById(R.id.b5);
        close = findViewById(R.id.b6);
        league = findViewById(R.id.b1);

        home.setTypeface(typeface);
        rules.setTypeface(typeface);
        logout.setTypeface(typeface);
        profile.setTypeface(typeface);
        league.setTypeface(typeface);
        close.setTypeface(typeface);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySquad.this, ScheduleActivity.class);
                // The squad flag travels as the string true or false. Before the user record has
                // loaded, user is null and the flag is true; a loaded user whose record says no
                // squad gives false.
                intent.putExtra("isHasSquad",(user == null || user.isHasSquad())+"");
                // REORDER_TO_FRONT brings an existing ScheduleActivity instance forward instead of
                // stacking another one. finish then closes this screen, so it is not left behind
                // the destination.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // startActivityIfNeeded launches only when the target would not be this same
                // activity; finish runs either way.
                startActivityIfNeeded(intent, 0);
                finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only shuts the drawer and stays on this screen.
                drawer.closeDrawer(Gravity.START);
            }
        });


        rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySquad.this, RulesActivity.class);
                // Same hand-off as home: the squad flag as a string, reorder to front, then this
                // screen finishes.
                intent.putExtra("isHasSquad",(user == null || user.isHasSquad())+"");
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityIfNeeded(intent, 0);
                finish();
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signs out before opening the login screen and finishes this one. Back from the
                // login screen therefore does not return to the signed-out user's squad.
                FirebaseAuth.getInstance().signOut();
                Intent intent = new Intent(MySquad.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        league.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySquad.this, LeagueActivity.class);
                // League follows the same pattern as home and rules.
                intent.putExtra("isHasSquad",(user == null || user.isHasSquad())+"");
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityIfNeeded(intent, 0);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // shut.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds every label and button, applies the font, builds the player popup menu, hooks the
     * reset button, and then starts the first load. It runs after setupToolBar because it needs
     * typeface and, through setupFireList, swipeRefreshLayout.
     */
    private void setupList() {
        takenPlayers = new HashSet<>();
        batsmenLabel = findViewById(R.id.textView32);
        bowlersLabel = findViewById(R.id.textView42);
        allRoundersLabel = findViewById(R.id.textView52);
        wicketKeepersLabel = findViewById(R.id.textView62);

        balanceTextView = findViewById(R.id.team_selector_balance_value2);
        balanceTextView2 = findViewById(R.id.balanceTextView2);
        playerTextview = findViewById(R.id.counts);
        playerTextview2 = findViewById(R.id.playerTextview2);
        balanceTextView3 = findViewById(R.id.balanceTextView3);
        balanceTextView4 = findViewById(R.id.title_requests_count2);
        submit = findViewById(R.id.textView2);
        reset = findViewById(R.id.textView);
        teamName = findViewById(R.id.t1);
        transferLabel = findViewById(R.id.transfer);
        transfersLeftLabel = findViewById(R.id.transfer2);

        deadlineLabel = findViewById(R.id.dead1);
        deadlineDateLabel = findViewById(R.id.dead2);
        deadlineTimeLabel = findViewById(R.id.dead3);


        b_submit = findViewById(R.id.team_selector_submit);
        b_reset = findViewById(R.id.team_selector_reset2);
        firstCard = findViewById(R.id.card1);
        secondCard = findViewById(R.id.card2);
        // Both cards start hidden, and the reset button hides them again after starting a reload.
        firstCard.setVisibility(View.GONE);
        secondCard.setVisibility(View.GONE);

        batsmenLabel.setTypeface(typeface);
        bowlersLabel.setTypeface(typeface);
        allRoundersLabel.setTypeface(typeface);
        wicketKeepersLabel.setTypeface(typeface);
        balanceTextView.setTypeface(typeface);
        balanceTextView2.setTypeface(typeface);
        balanceTextView3.setTypeface(typeface);
        balanceTextView4.setTypeface(typeface);
        playerTextview.setTypeface(typeface);
        playerTextview2.setTypeface(typeface);
        submit.setTypeface(typeface);
        reset.setTypeface(typeface);
        teamName.setTypeface(typeface);
        transferLabel.setTypeface(typeface);
        transfersLeftLabel.setTypeface(typeface);

        deadlineLabel.setTypeface(typeface);
        deadlineDateLabel.setTypeface(typeface);
        deadlineTimeLabel.setTypeface(typeface);

        // The static defaults apply to QuickAction popups in general. The instance calls below
        // then set this popup's own background, text and divider colours.
        QuickAction.setDefaultColor(ResourcesCompat.getColor(getResources(), R.color.teal, null));
        QuickAction.setDefaultTextColor(Color.BLACK);
        // These titles are the exact strings the row handlers compare against. About Player opens
        // the details screen, Transfer Player opens the picker, and any other title, which here
        // means only Make Captain, runs the captain change.
        ActionItem infoItem = new ActionItem(ID_INFO, "About Player", R.drawable.ic_action_search);
        ActionItem transferItem = new ActionItem(ID_TRANSFER, "Transfer Player", R.drawable.ic_action_share);
        ActionItem captainItem = new ActionItem(ID_CAPTAIN, "Make Captain", R.drawable.ic_bookmark_border_black_24dp);

        // The popup stacks its items vertically, with dividers enabled between them.
        quickAction = new QuickAction(this, QuickAction.VERTICAL);
        quickAction.setColorRes(R.color.contact_name);
        quickAction.setTextColorRes(R.color.white2);
        quickAction.setDividerColor(ContextCompat.getColor(this, R.color.white2));
        quickAction.setEnabledDivider(true);

        quickAction.addActionItem(infoItem, transferItem, captainItem);

        // Reset discards whatever the screen shows and reloads the squad from Firebase.
        // setupFireList clears the lists and counters before reading, so the reload starts from
        // zero instead of appending to old rows.
        b_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setupFireList();
                firstCard.setVisibility(View.GONE);
                secondCard.setVisibility(View.GONE);
            }
        });

        // The first load. Everything it does waits on asynchronous Firebase callbacks, so
        // setupList returns before any player appears.
        setupFireList();
    }

    /**
     * Reloads the squad in two stages: one read of users/<uid>, then one read per squad id under
     * players. The second stage fans out all reads at once, and the shared arrived counter decides
     * when the last reply is in. Only then are the adapters, layout managers, row listeners and
     * labels set up. A signed-in Firebase user is required, because getCurrentUser() is
     * dereferenced directly.
     */
    private void setupFireList() {

        RecyclerView batsmenRV = findViewById(R.id.recycler_view);
        RecyclerView bowlerRV = findViewById(R.id.recycler_view2);
        RecyclerView allrounderRV = findViewById(R.id.recycler_view3);
        RecyclerView wkRV = findViewById(R.id.recycler_view4);
        final MyProcessingDialog downloadDialog = new MyProcessingDialog(this, "Please wait...", "Downloading data...");
        swipeRefreshLayout.setRefreshing(true);
        // Clearing before the read means a reload never shows duplicate rows. The existing
        // adapters are told at once, so the lists empty on screen while the new data is loading.
        batsmen.clear();
        bowlers.clear();
        allRounders.clear();
        wks.clear();
        if (batsmanAdapter != null) {
            batsmanAdapter.notifyDataSetChanged();
            bowlerAdapter.notifyDataSetChanged();
            allRounderAdapter.notifyDataSetChanged();
            wkAdapter.notifyDataSetChanged();
        }
        // The chained assignment sets all five counters to zero. The per-player callbacks below
        // count the roles back up from here, and the transfer count starts fresh.
        transfer = batsmenSelected = bowlerSelected = allRounderSelected = wicketKeeperSelected = 0;
        FirebaseDatabase.getInstance()
                .getReference().child("users")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                try {
                    // The record is written back further down as a Gson JSON string, so
                    // getValue().toString() yields that JSON here for Gson to parse. A missing
                    // node makes getValue() return null, the toString call throws, and the outer
                    // catch signs the user out.
                    user = new Gson().fromJson(dataSnapshot.getValue().toString(), User.class);

                    // A user without a saved squad has nothing to show here. They are sent to the
                    // squad builder, this screen closes, and the return skips all player loading.
                    if (!user.isHasSquad()) {
                        Intent intent = new Intent(MySquad.this, TeamSelect2.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    Log.d("Debugging2", user.getScore() + "");
                    // Fills playerTextview with the user's score.
                    playerTextview.setText(user.getScore() + "");
                    userTeamS = user.getUserTeam();

                    Log.d("Debugging", "id holo: ");
                    // An empty team skips the per-player reads. The else branch at the bottom only
                    // stops the loading indicators, and no adapters are created, so the adapter
                    // fields stay as they were.
                    if (userTeamS.size() > 0) {
                        // The count lives in a one-element array because anonymous listeners can
                        // only capture effectively final locals: the array reference stays final
                        // while its slot is incremented. With eleven ids, the eleventh reply to
                        // arrive builds the lists, whichever player it carries.
                        final int[] arrived = {0};
                        for (String playerId : userTeamS) {
                            // Ids go into takenPlayers as each read is issued, so the set is
                            // complete before any player data arrives.
                            takenPlayers.add(playerId);

                            Log.d("Debugging", "id holo: " + playerId);

                            // All reads are issued before any returns, and replies can come back
                            // in any order. The role lists therefore end up in reply order, not in
                            // the order of the stored team.
                            FirebaseDatabase.getInstance().getReference().child("players").child(playerId).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    try {
                                        // Player records use the same JSON-string storage as the
                                        // user record. If parsing throws, the catch below shows an
                                        // error dialog and arrived is not advanced for that
                                        // player.
                                        Player player = new Gson().fromJson(dataSnapshot.getValue().toString(), Player.class);
                                        Log.d("Debugging", "asche");

                                        // The role tests are separate ifs, compared with equals on
                                        // getRole(), so a null role throws into the catch. A
                                        // player whose role equals none of the four constants
                                        // still counts towards arrived but joins no list and no
                                        // counter.
                                        if (player.getRole().equals(Constants.Player.batsman)) {
                                            // The captain is marked by appending (C) to the
                                            // display name held in this Player object. The captain
                                            // handlers later undo it by copying back the name from
                                            // a fresh read of the captain's stored record.
                                            if (player.getId().equals(user.getCaptainId())) {
                                                player.setName(player.getName() + "(C)");
                                            }
                                            batsmen.add(player);
                                            // Each role counter always tracks the size of its list
                                            // here, one increment per added player.
                                            batsmenSelected++;
                                        }
                                        if (player.getRole().equals(Constants.Player.bowler)) {
                                            if (player.getId().equals(user.getCaptainId())) {
                                                player.setName(player.getName() + "(C)");
                                            }
                                            bowlers.add(player);
                                            bowlerSelected++;
                                        }
                                        if (player.getRole().equals(Constants.Player.wicketKeeper)) {
                                            if (player.getId().equals(user.getCaptainId())) {
                                                player.setName(player.getName() + "(C)");
                                            }
                                            wks.add(player);
                                            wicketKeeperSelected++;
                                        }
                                        if (player.getRole().equals(Constants.Player.all_rounder)) {
                                            if (player.getId().equals(user.getCaptainId())) {
                                                player.setName(player.getName() + "(C)");
                                            }
                                            allRounders.add(player);
                                            allRounderSelected++;
                                        }


                                        // Every player of the team has arrived, in whatever order: build the lists
                                        if (++arrived[0] == userTeamS.size()) {

                                            // Adapters are built only now, so each gets its
                                            // complete list. A reload creates new ones, which
                                            // replace whatever adapters an earlier load attached.
                                            batsmanAdapter = new PlayerAdapter4(batsmen, MySquad.this);
                                            bowlerAdapter = new PlayerAdapter4(bowlers, MySquad.this);
                                            allRounderAdapter = new PlayerAdapter4(allRounders, MySquad.this);
                                            wkAdapter = new PlayerAdapter4(wks, MySquad.this);

                                            if (batsmenRV == null) {
                                                Log.d("NullPointerDei", "eta null");
                                            }
                                            // A LayoutManager can be attached to only one
                                            // RecyclerView, so each list gets its own instance.
                                            // All four scroll horizontally and are not reversed.
                                            LinearLayoutManager myLayoutManager = new LinearLayoutManager(MySquad.this,
                                                    LinearLayoutManager.HORIZONTAL, false);
                                            LinearLayoutManager myLayoutManager2 = new LinearLayoutManager(MySquad.this,
                                                    LinearLayoutManager.HORIZONTAL, false);
                                            LinearLayoutManager myLayoutManager3 = new LinearLayoutManager(MySquad.this,
                                                    LinearLayoutManager.HORIZONTAL, false);
                                            LinearLayoutManager myLayoutManager4 = new LinearLayoutManager(MySquad.this,
                                                    LinearLayoutManager.HORIZONTAL, false);


                                            batsmenRV.setLayoutManager(myLayoutManager);
                                            bowlerRV.setLayoutManager(myLayoutManager2);
                                            allrounderRV.setLayoutManager(myLayoutManager3);
                                            wkRV.setLayoutManager(myLayoutManager4);


                                            // Attaching the adapters after the layout managers
                                            // lets each list lay out its rows at once.
                                            batsmenRV.setAdapter(batsmanAdapter);
                                            bowlerRV.setAdapter(bowlerAdapter);
                                            allrounderRV.setAdapter(allRounderAdapter);
                                            wkRV.setAdapter(wkAdapter);

                                            // Both loading indicators stop only after all adapters
                                            // are attached, so they end when the lists are ready.
                                            downloadDialog.dismiss();
                                            swipeRefreshLayout.setRefreshing(false);

                                            // Fills the transfers-left and deadline labels from a
                                            // separate read of time_restrictions. It reads user,
                                            // which is set by this point.
                                            updateTransfer();

                                            // Row taps are detected by a touch listener on the
                                            // RecyclerView itself. The position it reports is used
                                            // to index batsmen, the list this view's adapter
                                            // shows.
                                            batsmenRV.addOnItemTouchListener(
                                                    new RecyclerItemClickListener(MySquad.this, batsmenRV,
                                                            new RecyclerItemClickListener.OnItemClickListener() {
                                                                @Override
                                                                public void onItemClick(View view, final int position) {
                                                                    // Captured as final so the menu and Firebase
                                                                    // callbacks below act on this row's player, even if
                                                                    // the user taps other rows meanwhile.
                                                                    final Player player = batsmen.get(position);

                                                                    // The popup is shown first and its listener set
                                                                    // right after. Because all lists share one popup,
                                                                    // setting the listener on every tap rebinds the menu
                                                                    // to this row's player.
                                                                    quickAction.show(view);
                                                                    quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                                                                        @Override
                                                                        public void onItemClick(final ActionItem item) {
                                                                            // About Player sends the player as Gson JSON, so the
                                                                            // details screen gets the name with any (C) suffix
                                                                            // it carries in this list.
                                                                            if (item.getTitle().equals("About Player")) {
                                                                                Intent intent = new Intent(MySquad.this, PlayerDetails.class);
                                                                                intent.putExtra("player", new Gson().toJson(player));
                                                                                startActivity(intent);
                                                                            } else if (item.getTitle().equals("Transfer Player")) {

                                                                                // For batsmen, a transfer first reads
                                                                                // time_restrictions and refuses while the current
                                                                                // time is inside the closed window. The same check
                                                                                // runs again when the picker returns in
                                                                                // onActivityResult.
                                                                                FirebaseDatabase.getInstance().getReference().child("time_restrictions")
                                                                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                            @Override
                                                                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                                                                                                Date now = new Date(System.currentTimeMillis());
                                                                                                TimeRestrictions timeRestrictions = new Gson().fromJson(dataSnapshot.getValue().toString(), TimeRestrictions.class);

                                                                                                // The window is inclusive at both ends. With
                                                                                                // restrictedFrom at 10:00 and restrictedTill at
                                                                                                // 12:00, both 10:00 and 12:00 exactly count as
                                                                                                // closed, and 12:00:01 is open again.
                                                                                                if (now.compareTo(timeRestrictions.getRestrictedFrom()) >= 0
                                                                                                        && now.compareTo(timeRestrictions.getRestrictedTill()) <= 0) {

                                                                                                    new ShowMessage().showMessage(MySquad.this, "Transfers closed",
                                                                                                            ("You can make transfers when transfer is open"), null);

                                                                                                } else {

                                                                                                    // The picker receives the balance, the outgoing
                                                                                                    // player, the taken ids and all four role counts.
                                                                                                    // Numbers travel as strings and objects as Gson
                                                                                                    // JSON.
                                                                                                    Intent intent = new Intent(MySquad.this, AllPlayerActivity.class);
                                                                                                    // A user with zero or fewer stored transfers gets an
                                                                                                    // error instead. This test looks only at the stored
                                                                                                    // count, not at whether the unlimited period is
                                                                                                    // still running.
                                                                                                    if (user.getAvailableTransfers() > 0) {
                                                                                                        intent.putExtra("userBalance", "" + user.getBalance());
                                                                                                        intent.putExtra("transferringPlayer", new Gson().toJson(player));
                                                                                                        intent.putExtra("takenPlayers", new Gson().toJson(takenPlayers));
                                                                                                        intent.putExtra("bowlerCount", "" + bowlerSelected);
                                                                                                        intent.putExtra("batsmanCount", "" + batsmenSelected);
                                                                                                        intent.putExtra("allRounderCount", "" + allRounderSelected);
                                                                                                        intent.putExtra("wkCount", "" + wicketKeeperSelected);

                                                                                                        Log.d("calling", "printing");
                                                                                                        for (String name : takenPlayers) {
                                                                                                            Log.d("calling", name);
                                                                                                        }


                                                                                                        // Request code 0 is the code onActivityResult checks
                                                                                                        // for, and all four lists launch the picker with it.
                                                                                                        startActivityForResult(intent, 0);

                                                                                                    } else {
                                                                                                        new ShowMessage().showMessage(MySquad.this, "Error",
                                                                                                                ("You don't have any transfers left"), null);
                                                                                                    }
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void onCancelled(@NonNull DatabaseError databaseError) {

                                                                                            }
                                                                                        });

                                                                            } else {
                                                                                // Make Captain: a progress dialog appears at once.
                                                                                // It is dismissed when the window turns out closed,
                                                                                // when either read is cancelled, or when the save
                                                                                // completes.
                                                                                final MyProcessingDialog captainDialog = new MyProcessingDialog(MySquad.this, "Please wait...", "Processing...");
                                                                                captainDialog.show();

                                                                                FirebaseDatabase.getInstance().getReference().child("time_restrictions")
                                                                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                            @Override
                                                                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                                TimeRestrictions timeRestrictions = new Gson().fromJson(dataSnapshot.getValue().toString(), TimeRestrictions.class);


                                                                                                Date nowDate = new Date(System.currentTimeMillis());
                                                                                                // Captain changes use the same inclusive closed
                                                                                                // window as transfers.
                                                                                                if (nowDate.compareTo(timeRestrictions.getRestrictedFrom())>=0
                                                                                                        && nowDate.compareTo(timeRestrictions.getRestrictedTill())<=0) {
                                                                                                    captainDialog.dismiss();

                                                                                                    new ShowMessage().showMessage(MySquad.this, "Error", "You can change your captain when the transfers are open", null);


                                                                                                } else {


                                                                                                    // Reads the current captain's stored record to get
                                                                                                    // the name without the (C) suffix that the on-screen
                                                                                                    // copy carries.
                                                                                                    FirebaseDatabase.getInstance().getReference().child("players")
                                                                                                            .child(user.getCaptainId()).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                                        @Override
                                                                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                                            Player captain = new Gson().fromJson(dataSnapshot.getValue().toString(), Player.class);

                                                                                                            // Each loop stops at its first id match and restores
                                                                                                            // the stored name there. If the old captain appears
                                                                                                            // in no list, none of the loops change anything.
                                                                                                            for (Player p : batsmen) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    batsmanAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }

                                                                                                            for (Player p : bowlers) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    bowlerAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }

                                                                                                            for (Player p : wks) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    wkAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }

                                                                                                            for (Player p : allRounders) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    allRounderAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }


                                                                                                            // The new captain gets its suffix after the old one
                                                                                                            // is restored. Picking the current captain again
                                                                                                            // therefore strips (C) and adds it back, leaving
                                                                                                            // exactly one suffix.
                                                                                                            player.setName(player.getName() + "(C)");
                                                                                                            // All four adapters are refreshed because the old
                                                                                                            // and new captains may sit in different lists.
                                                                                                            batsmanAdapter.notifyDataSetChanged();
                                                                                                            bowlerAdapter.notifyDataSetChanged();
                                                                                                            wkAdapter.notifyDataSetChanged();
                                                                                                            allRounderAdapter.notifyDataSetChanged();

                                                                                                            // Only the captain id changes in user. The whole
                                                                                                            // object is then written as one JSON string,
                                                                                                            // replacing the stored record.
                                                                                                            user.setCaptainId(player.getId());

                                                                                                            // The dialog closes when the write finishes,
                                                                                                            // successful or not, because the task result is not
                                                                                                            // inspected.
                                                                                                            FirebaseDatabase.getInstance().getReference().child("users")
                                                                                                                    .child(user.getUid())
                                                                                                                    .setValue(new Gson().toJson(user)).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                                                                @Override
                                                                                                                public void onComplete(@NonNull Task<Void> task) {
                                                                                                                    captainDialog.dismiss();
                                                                                                                }
                                                                                                            });
                                                                                                        }

                                                                                                        @Override
                                                                                                        public void onCancelled(@NonNull DatabaseError databaseError) {
                                                                                                            // A cancelled captain read only closes the dialog;
                                                                                                            // the names and the stored record stay as they were.
                                                                                                            captainDialog.dismiss();


                                                                                                        }
                                                                                                    });
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                                                                                // A cancelled restrictions read also only closes the
                                                                                                // dialog.
                                                                                                captainDialog.dismiss();
                                                                                            }
                                                                                        });
                                                                            }
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onLongItemClick(View view, int position) {
                                                                }
                                                            }
                                                    ));


                                            // Bowler rows get the same popup; here the tapped
                                            // position indexes bowlers.
                                            bowlerRV.addOnItemTouchListener(
                                                    new RecyclerItemClickListener(MySquad.this, bowlerRV,
                                                            new RecyclerItemClickListener.OnItemClickListener() {
                                                                @Override
                                                                public void onItemClick(View view, final int position) {
                                                                    final Player player = bowlers.get(position);

                                                                    quickAction.show(view);
                                                                    quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                                                                        @Override
                                                                        public void onItemClick(final ActionItem item) {
                                                                            if (item.getTitle().equals("About Player")) {
                                                                                // Opens the details screen with this bowler as JSON.
                                                                                Intent intent = new Intent(MySquad.this, PlayerDetails.class);
                                                                                intent.putExtra("player", new Gson().toJson(player));
                                                                                startActivity(intent);
                                                                            } else if (item.getTitle().equals("Transfer Player")) {

                                                                                // Unlike the batsmen list, this branch opens the
                                                                                // picker without reading time_restrictions first.
                                                                                // The closed window is checked when the result comes
                                                                                // back in onActivityResult.
                                                                                Intent intent = new Intent(MySquad.this, AllPlayerActivity.class);
                                                                                // Zero or fewer stored transfers blocks the picker,
                                                                                // as for batsmen.
                                                                                if (user.getAvailableTransfers() > 0) {
                                                                                    intent.putExtra("userBalance", "" + user.getBalance());
                                                                                    intent.putExtra("transferringPlayer", new Gson().toJson(player));
                                                                                    intent.putExtra("takenPlayers", new Gson().toJson(takenPlayers));
                                                                                    intent.putExtra("bowlerCount", "" + bowlerSelected);
                                                                                    intent.putExtra("batsmanCount", "" + batsmenSelected);
                                                                                    intent.putExtra("allRounderCount", "" + allRounderSelected);
                                                                                    intent.putExtra("wkCount", "" + wicketKeeperSelected);

                                                                                    startActivityForResult(intent, 0);

                                                                                } else {
                                                                                    new ShowMessage().showMessage(MySquad.this, "Error",
                                                                                            ("You don't have any transfers left"), null);
                                                                                }
                                                                            } else {
                                                                                // A bowler's captain change follows the same steps
                                                                                // as a batsman's: check the window, restore the old
                                                                                // captain's stored name, suffix this player, and
                                                                                // save the user record.
                                                                                final MyProcessingDialog captainDialog = new MyProcessingDialog(MySquad.this, "Please wait...", "Processing...");
                                                                                captainDialog.show();

                                                                                FirebaseDatabase.getInstance().getReference().child("time_restrictions")
                                                                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                            @Override
                                                                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                                TimeRestrictions timeRestrictions = new Gson().fromJson(dataSnapshot.getValue().toString(), TimeRestrictions.class);


                                                                                                Date nowDate = new Date(System.currentTimeMillis());
                                                                                                if (nowDate.compareTo(timeRestrictions.getRestrictedFrom())>=0
                                                                                                        && nowDate.compareTo(timeRestrictions.getRestrictedTill())<=0) {
                                                                                                    captainDialog.dismiss();

                                                                                                    new ShowMessage().showMessage(MySquad.this, "Error", "You can change your captain when the transfers are open", null);


                                                                                                } else {


                                                                                                    FirebaseDatabase.getInstance().getReference().child("players")
                                                                                                            .child(user.getCaptainId()).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                                        @Override
                                                                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                                            Player captain = new Gson().fromJson(dataSnapshot.getValue().toString(), Player.class);

                                                                                                            // Strips the suffix from the previous captain by
                                                                                                            // copying back the stored name in whichever list
                                                                                                            // holds that id.
                                                                                                            for (Player p : batsmen) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    batsmanAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }

                                                                                                            for (Player p : bowlers) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    bowlerAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }

                                                                                                            for (Player p : wks) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    wkAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }

                                                                                                            for (Player p : allRounders) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    allRounderAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }


                                                                                                            // Marks the chosen bowler as captain in the shared
                                                                                                            // Player object shown by the bowler adapter.
                                                                                                            player.setName(player.getName() + "(C)");
                                                                                                            batsmanAdapter.notifyDataSetChanged();
                                                                                                            bowlerAdapter.notifyDataSetChanged();
                                                                                                            wkAdapter.notifyDataSetChanged();
                                                                                                            allRounderAdapter.notifyDataSetChanged();

                                                                                                            // The new captain id lives only in memory until the
                                                                                                            // write below completes.
                                                                                                            user.setCaptainId(player.getId());

                                                                                                            FirebaseDatabase.getInstance().getReference().child("users")
                                                                                                                    .child(user.getUid())
                                                                                                                    .setValue(new Gson().toJson(user)).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                                                                @Override
                                                                                                                public void onComplete(@NonNull Task<Void> task) {
                                                                                                                    captainDialog.dismiss();
                                                                                                                }
                                                                                                            });
                                                                                                        }

                                                                                                        @Override
                                                                                                        public void onCancelled(@NonNull DatabaseError databaseError) {
                                                                                                            captainDialog.dismiss();


                                                                                                        }
                                                                                                    });
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                                                                                captainDialog.dismiss();
                                                                                            }
                                                                                        });
                                                                            }
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onLongItemClick(View view, int position) {
                                                                }
                                                            }
                                                    ));

                                            // All-rounder rows get the same popup; the tapped
                                            // position indexes allRounders.
                                            allrounderRV.addOnItemTouchListener(
                                                    new RecyclerItemClickListener(MySquad.this, allrounderRV,
                                                            new RecyclerItemClickListener.OnItemClickListener() {
                                                                @Override
                                                                public void onItemClick(View view, final int position) {
                                                                    final Player player = allRounders.get(position);

                                                                    quickAction.show(view);
                                                                    quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                                                                        @Override
                                                                        public void onItemClick(final ActionItem item) {
                                                                            if (item.getTitle().equals("About Player")) {
                                                                                // Opens the details screen with this all-rounder as
                                                                                // JSON.
                                                                                Intent intent = new Intent(MySquad.this, PlayerDetails.class);
                                                                                intent.putExtra("player", new Gson().toJson(player));
                                                                                startActivity(intent);
                                                                            } else if (item.getTitle().equals("Transfer Player")) {

                                                                                // As with bowlers, the picker opens without a time
                                                                                // check; onActivityResult performs it later.
                                                                                Intent intent = new Intent(MySquad.this, AllPlayerActivity.class);
                                                                                if (user.getAvailableTransfers() > 0) {
                                                                                    intent.putExtra("userBalance", "" + user.getBalance());
                                                                                    intent.putExtra("transferringPlayer", new Gson().toJson(player));
                                                                                    intent.putExtra("takenPlayers", new Gson().toJson(takenPlayers));
                                                                                    intent.putExtra("bowlerCount", "" + bowlerSelected);
                                                                                    intent.putExtra("batsmanCount", "" + batsmenSelected);
                                                                                    intent.putExtra("allRounderCount", "" + allRounderSelected);
                                                                                    intent.putExtra("wkCount", "" + wicketKeeperSelected);

                                                                                    startActivityForResult(intent, 0);

                                                                                } else {
                                                                                    new ShowMessage().showMessage(MySquad.this, "Error",
                                                                                            ("You don't have any transfers left"), null);
                                                                                }
                                                                            } else {
                                                                                // Captain change for an all-rounder, with the same
                                                                                // window check, name restore and save as the other
                                                                                // lists.
                                                                                final MyProcessingDialog captainDialog = new MyProcessingDialog(MySquad.this, "Please wait...", "Processing...");
                                                                                captainDialog.show();

                                                                                FirebaseDatabase.getInstance().getReference().child("time_restrictions")
                                                                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                            @Override
                                                                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                                TimeRestrictions timeRestrictions = new Gson().fromJson(dataSnapshot.getValue().toString(), TimeRestrictions.class);


                                                                                                Date nowDate = new Date(System.currentTimeMillis());
                                                                                                if (nowDate.compareTo(timeRestrictions.getRestrictedFrom())>=0
                                                                                                        && nowDate.compareTo(timeRestrictions.getRestrictedTill())<=0) {
                                                                                                    captainDialog.dismiss();

                                                                                                    new ShowMessage().showMessage(MySquad.this, "Error", "You can change your captain when the transfers are open", null);


                                                                                                } else {


                                                                                                    FirebaseDatabase.getInstance().getReference().child("players")
                                                                                                            .child(user.getCaptainId()).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                                        @Override
                                                                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                                            Player captain = new Gson().fromJson(dataSnapshot.getValue().toString(), Player.class);

                                                                                                            // Restores the previous captain's stored name in
                                                                                                            // whichever of the four lists contains that id.
                                                                                                            for (Player p : batsmen) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    batsmanAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }

                                                                                                            for (Player p : bowlers) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    bowlerAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }

                                                                                                            for (Player p : wks) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    wkAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }

                                                                                                            for (Player p : allRounders) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    allRounderAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }


                                                                                                            // The chosen all-rounder is suffixed after the
                                                                                                            // restore, so it never carries two suffixes.
                                                                                                            player.setName(player.getName() + "(C)");
                                                                                                            batsmanAdapter.notifyDataSetChanged();
                                                                                                            bowlerAdapter.notifyDataSetChanged();
                                                                                                            wkAdapter.notifyDataSetChanged();
                                                                                                            allRounderAdapter.notifyDataSetChanged();

                                                                                                            // The captain id is updated in memory before the
                                                                                                            // record is written back whole.
                                                                                                            user.setCaptainId(player.getId());

                                                                                                            FirebaseDatabase.getInstance().getReference().child("users")
                                                                                                                    .child(user.getUid())
                                                                                                                    .setValue(new Gson().toJson(user)).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                                                                @Override
                                                                                                                public void onComplete(@NonNull Task<Void> task) {
                                                                                                                    captainDialog.dismiss();
                                                                                                                }
                                                                                                            });
                                                                                                        }

                                                                                                        @Override
                                                                                                        public void onCancelled(@NonNull DatabaseError databaseError) {
                                                                                                            captainDialog.dismiss();


                                                                                                        }
                                                                                                    });
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                                                                                captainDialog.dismiss();
                                                                                            }
                                                                                        });
                                                                            }
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onLongItemClick(View view, int position) {
                                                                }
                                                            }
                                                    ));

                                            // Wicket-keeper rows get the same popup; the tapped
                                            // position indexes wks.
                                            wkRV.addOnItemTouchListener(
                                                    new RecyclerItemClickListener(MySquad.this, wkRV,
                                                            new RecyclerItemClickListener.OnItemClickListener() {
                                                                @Override
                                                                public void onItemClick(View view, final int position) {
                                                                    final Player player = wks.get(position);

                                                                    quickAction.show(view);
                                                                    quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                                                                        @Override
                                                                        public void onItemClick(final ActionItem item) {
                                                                            if (item.getTitle().equals("About Player")) {
                                                                                // Opens the details screen with this wicket-keeper
                                                                                // as JSON.
                                                                                Intent intent = new Intent(MySquad.this, PlayerDetails.class);
                                                                                intent.putExtra("player", new Gson().toJson(player));
                                                                                startActivity(intent);
                                                                            } else if (item.getTitle().equals("Transfer Player")) {

                                                                                // As with bowlers and all-rounders, the picker opens
                                                                                // without a time check.
                                                                                Intent intent = new Intent(MySquad.this, AllPlayerActivity.class);
                                                                                if (user.getAvailableTransfers() > 0) {
                                                                                    intent.putExtra("userBalance", "" + user.getBalance());
                                                                                    intent.putExtra("transferringPlayer", new Gson().toJson(player));
                                                                                    intent.putExtra("takenPlayers", new Gson().toJson(takenPlayers));

                                                                                    intent.putExtra("bowlerCount", "" + bowlerSelected);
                                                                                    intent.putExtra("batsmanCount", "" + batsmenSelected);
                                                                                    intent.putExtra("allRounderCount", "" + allRounderSelected);
                                                                                    intent.putExtra("wkCount", "" + wicketKeeperSelected);


                                                                                    startActivityForResult(intent, 0);

                                                                                } else {
                                                                                    new ShowMessage().showMessage(MySquad.this, "Error",
                                                                                            ("You don't have any transfers left"), null);
                                                                                }
                                                                            } else {
                                                                                // Captain change for a wicket-keeper, with the same
                                                                                // window check, name restore and save as the other
                                                                                // lists.
                                                                                final MyProcessingDialog captainDialog = new MyProcessingDialog(MySquad.this, "Please wait...", "Processing...");
                                                                                captainDialog.show();

                                                                                FirebaseDatabase.getInstance().getReference().child("time_restrictions")
                                                                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                            @Override
                                                                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                                TimeRestrictions timeRestrictions = new Gson().fromJson(dataSnapshot.getValue().toString(), TimeRestrictions.class);


                                                                                                Date nowDate = new Date(System.currentTimeMillis());
                                                                                                if (nowDate.compareTo(timeRestrictions.getRestrictedFrom())>=0
                                                                                                        && nowDate.compareTo(timeRestrictions.getRestrictedTill())<=0) {
                                                                                                    captainDialog.dismiss();

                                                                                                    new ShowMessage().showMessage(MySquad.this, "Error", "You can change your captain when the transfers are open", null);


                                                                                                } else {


                                                                                                    FirebaseDatabase.getInstance().getReference().child("players")
                                                                                                            .child(user.getCaptainId()).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                                        @Override
                                                                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                                            Player captain = new Gson().fromJson(dataSnapshot.getValue().toString(), Player.class);

                                                                                                            // Restores the previous captain's stored name
                                                                                                            // wherever that id is found.
                                                                                                            for (Player p : batsmen) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    batsmanAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }

                                                                                                            for (Player p : bowlers) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    bowlerAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }

                                                                                                            for (Player p : wks) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    wkAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }

                                                                                                            for (Player p : allRounders) {
                                                                                                                if (p.getId().equals(captain.getId())) {
                                                                                                                    p.setName(captain.getName());
                                                                                                                    allRounderAdapter.notifyDataSetChanged();
                                                                                                                    break;
                                                                                                                }
                                                                                                            }


                                                                                                            // The chosen wicket-keeper is suffixed only after
                                                                                                            // the old captain's name has been restored.
                                                                                                            player.setName(player.getName() + "(C)");
                                                                                                            batsmanAdapter.notifyDataSetChanged();
                                                                                                            bowlerAdapter.notifyDataSetChanged();
                                                                                                            wkAdapter.notifyDataSetChanged();
                                                                                                            allRounderAdapter.notifyDataSetChanged();

                                                                                                            user.setCaptainId(player.getId());

                                                                                                            // Saves the whole user object as one JSON string;
                                                                                                            // the dialog closes once the write finishes.
                                                                                                            FirebaseDatabase.getInstance().getReference().child("users")
                                                                                                                    .child(user.getUid())
                                                                                                                    .setValue(new Gson().toJson(user)).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                                                                @Override
                                                                                                                public void onComplete(@NonNull Task<Void> task) {
                                                                                                                    captainDialog.dismiss();
                                                                                                                }
                                                                                                            });
                                                                                                        }

                                                                                                        @Override
                                                                                                        public void onCancelled(@NonNull DatabaseError databaseError) {
                                                                                                            captainDialog.dismiss();


                                                                                                        }
                                                                                                    });
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                                                                                captainDialog.dismiss();
                                                                                            }
                                                                                        });
                                                                            }
                                                                        }
                                                                    });

                                                                }

                                                                @Override
                                                                public void onLongItemClick(View view, int position) {
                                                                }
                                                            }
                                                    ));


                                            // Runs last, after all four lists are wired, to show
                                            // the balance and the per-role counts gathered while
                                            // the players arrived.
                                            updateBalance();
                                        }
                                    } catch (Exception e) {
                                        // Shown once per failing reply, so two unreadable player
                                        // records give two error dialogs.
                                        MyProcessingDialog errorDialog = new MyProcessingDialog(MySquad.this, "Error", "Failed to show players");
                                        errorDialog.show();
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    // A cancelled player read shows the same dialog as a parse
                                    // failure.
                                    MyProcessingDialog errorDialog = new MyProcessingDialog(MySquad.this, "Error", "Failed to show players");
                                    errorDialog.show();
                                }
                            });
                        }
                    } else {
                        // Empty team: there is nothing to wait for, so the indicators stop at once
                        // and the lists stay empty.
                        downloadDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }catch (Exception e){
                    // Any exception while handling the user record, such as a missing record or a
                    // missing team list, ends the session: the user is signed out and sent to
                    // login.
                    FirebaseAuth.getInstance().signOut();
                    Intent intent = new Intent(MySquad.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled user read only shows an error dialog, and the user stays on this
                // screen.
                MyProcessingDialog errorDialog = new MyProcessingDialog(MySquad.this, "Error", "Failed to show players");
                errorDialog.show();
            }
        });
    }

    /**
     * Handles the picker's reply. It parses the outgoing player, the incoming player and the new
     * balance, rechecks the closed window against a fresh read, and only after the user confirms
     * does it edit the lists, the team ids and the user record. Declining the confirmation leaves
     * everything as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Resetting here means each returned result deducts at most one transfer, however many
        // results came before.
        transfer = 0;
        // 0 is the only request code used to launch the picker. Any other code, or a result other
        // than RESULT_OK such as the user backing out, does nothing.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                try {
                    // The picker returns both players as Gson JSON and the balance as a string. A
                    // missing or non-numeric balance makes parseInt throw, and a null data intent
                    // throws at getStringExtra; both are caught below.
                    final Player transferringPlayer = new Gson().fromJson(data.getStringExtra("transferringPlayer"), Player.class);
                    final Player transferredPlayer = new Gson().fromJson(data.getStringExtra("transferredPlayer"), Player.class);
                    final Integer newUserBalance = Integer.parseInt(data.getStringExtra("newUserBalance"));

                    Log.d("ResultAsche", transferringPlayer.getName());
                    Log.d("ResultAsche", transferredPlayer.getName());
                    Log.d("ResultAsche", newUserBalance+"");

                    // The window is read again because time may have passed while the user was in
                    // the picker.
                    FirebaseDatabase.getInstance().getReference().child("time_restrictions")
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    TimeRestrictions timeRestrictions = new Gson().fromJson(dataSnapshot.getValue().toString(), TimeRestrictions.class);


                                    // now is fixed when the restrictions arrive, before the
                                    // confirmation dialog opens. The unlimited-period test below
                                    // uses this same instant even if the user confirms much later.
                                    Date now = new Date(System.currentTimeMillis());

                                    if (now.compareTo(timeRestrictions.getRestrictedFrom())>=0
                                            && now.compareTo(timeRestrictions.getRestrictedTill())<=0) {

                                        new ShowMessage().showMessage(MySquad.this, "Transfers closed",
                                                ("You can make transfers when transfer is open"), null);

                                    } else {

                                        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(MySquad.this);

                                        confirmBuilder.setTitle("Are you sure?");
                                        confirmBuilder.setMessage("Do you want to commit this changes?");
                                        // No only closes the dialog. Nothing has been changed yet,
                                        // so there is nothing to undo.
                                        confirmBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                return;
                                            }
                                        });
                                        confirmBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // position tracks the index of the loop's current
                                                // element so the match can be removed by index.
                                                // Breaking right after the removal avoids continuing
                                                // to iterate a list that has just been modified,
                                                // which would throw.
                                                int position = 0;
                                                // Only one branch runs, chosen by the outgoing
                                                // player's role as returned by the picker. If that
                                                // id is not in the matching list, nothing is
                                                // removed, but the adapter is still refreshed.
                                                if (transferringPlayer.getRole().equals(Constants.Player.batsman)) {
                                                    for (Player p : batsmen) {
                                                        if (p.getId().equals(transferringPlayer.getId())) {
                                                            batsmen.remove(position);
                                                            batsmenSelected--;
                                                            break;
                                                        }
                                                        position++;
                                                    }
                                                    batsmanAdapter.notifyDataSetChanged();
                                                } else if (transferringPlayer.getRole().equals(Constants.Player.bowler)) {
                                                    for (Player p : bowlers) {
                                                        if (p.getId().equals(transferringPlayer.getId())) {
                                                            bowlers.remove(position);
                                                            bowlerSelected--;
                                                            break;
                                                        }
                                                        position++;
                                                    }
                                                    bowlerAdapter.notifyDataSetChanged();
                                                } else if (transferringPlayer.getRole().equals(Constants.Player.all_rounder)) {
                                                    for (Player p : allRounders) {
                                                        if (p.getId().equals(transferringPlayer.getId())) {
                                                            allRounders.remove(position);
                                                            allRounderSelected--;
                                                            break;
                                                        }
                                                        position++;
                                                    }
                                                    allRounderAdapter.notifyDataSetChanged();
                                                } else if (transferringPlayer.getRole().equals(Constants.Player.wicketKeeper)) {
                                                    for (Player p : wks) {
                                                        if (p.getId().equals(transferringPlayer.getId())) {
                                                            wks.remove(position);
                                                            wicketKeeperSelected--;
                                                            break;
                                                        }
                                                        position++;
                                                    }
                                                    wkAdapter.notifyDataSetChanged();
                                                }

                                                // remove receives a String, so it removes the first
                                                // equal id by value, not an element by index.
                                                userTeamS.remove(transferringPlayer.getId());
                                                Log.d("ResultAsche", "After removing "+userTeamS.size());

                                                // The incoming id is appended at the end. When the
                                                // outgoing id was present, the team keeps its size:
                                                // eleven ids stay eleven.
                                                userTeamS.add(transferredPlayer.getId());

                                                // The captaincy follows the slot: if the outgoing
                                                // player was captain, the incoming one takes the
                                                // captain id and the (C) suffix before being added
                                                // to a list.
                                                if (user.getCaptainId().equals(transferringPlayer.getId())) {
                                                    user.setCaptainId(transferredPlayer.getId());
                                                    transferredPlayer.setName(transferredPlayer.getName() + "(C)");
                                                }

                                                Log.d("ResultAsche", "After adding "+userTeamS.size());
                                                Log.d("ResultAsche", "added ID  "+ transferredPlayer.getId());

                                                // The incoming player is placed by its own role,
                                                // which may differ from the outgoing one. Swapping a
                                                // bowler for a batsman lowers bowlerSelected by one
                                                // and raises batsmenSelected by one.
                                                if (transferredPlayer.getRole().equals(Constants.Player.batsman)) {
                                                    batsmen.add(transferredPlayer);
                                                    batsmenSelected++;
                                                    batsmanAdapter.notifyDataSetChanged();
                                                }
                                                if (transferredPlayer.getRole().equals(Constants.Player.bowler)) {
                                                    bowlers.add(transferredPlayer);
                                                    bowlerSelected++;
                                                    bowlerAdapter.notifyDataSetChanged();
                                                }
                                                if (transferredPlayer.getRole().equals(Constants.Player.wicketKeeper)) {
                                                    wks.add(transferredPlayer);
                                                    wicketKeeperSelected++;
                                                    wkAdapter.notifyDataSetChanged();
                                                }
                                                if (transferredPlayer.getRole().equals(Constants.Player.all_rounder)) {
                                                    allRounders.add(transferredPlayer);
                                                    allRounderSelected++;
                                                    allRounderAdapter.notifyDataSetChanged();
                                                }

                                                // A new set replaces the old one, so the outgoing id
                                                // drops out and the incoming id joins. The next
                                                // picker launch then sees the squad as it now
                                                // stands.
                                                takenPlayers = new HashSet<>();
                                                takenPlayers.addAll(userTeamS);

                                                // Team, balance and the transfer count are all set
                                                // on user before the single write at the end.
                                                user.setUserTeam(userTeamS);
                                                Log.d("ResultAsche", user.getUid());
                                                for (String s : user.getUserTeam()) {
                                                    Log.d("ResultAsche", s);
                                                }
                                                user.setBalance(newUserBalance);


                                                // Transfers only count once the unlimited period is over
                                                if (now.compareTo(timeRestrictions.getUnlimitedTill())>=0) {
                                                    transfer++;
                                                }

                                                // Example: with five transfers available, a swap
                                                // after the unlimited period leaves four. During
                                                // that period transfer stays zero and five remain.
                                                final Integer remTramsfers = (user.getAvailableTransfers() - transfer);


                                                // The labels update locally right away, before the
                                                // write completes, from the same values that are
                                                // saved.
                                                balanceTextView.setText(String.valueOf(newUserBalance) + "M");
                                                batsmenLabel.setText("Batsmen" + " (" + batsmenSelected + ")");
                                                bowlersLabel.setText("Bowler" + " (" + bowlerSelected + ")");
                                                allRoundersLabel.setText("All Rounder" + " (" + allRounderSelected + ")");
                                                wicketKeepersLabel.setText("Wicket Keeper" + " (" + wicketKeeperSelected + ")");

                                                // Shows the remaining count with a T suffix, e.g.
                                                // 4T.
                                                transfersLeftLabel.setText(remTramsfers+"T");


                                                final MyProcessingDialog updateDialog = new MyProcessingDialog(MySquad.this, "Please wait...", "Updating data...");

                                                updateDialog.show();

                                                user.setBalance(newUserBalance);
                                                // This is the step that stores the reduced transfer
                                                // count on user before saving.
                                                user.setAvailableTransfers(remTramsfers);
                                                user.setBalance(newUserBalance);

                                                // Saves the whole user object as one Gson JSON
                                                // string under users/<uid>, the form setupFireList
                                                // parses. The dialog closes on completion whatever
                                                // the outcome.
                                                FirebaseDatabase.getInstance().getReference().child("users").child(user.getUid())
                                                        .setValue(new Gson().toJson(user))
                                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task) {
                                                                updateDialog.dismiss();
                                                            }
                                                        });
                                            }
                                        });

                                        // The confirmation only appears once the window check has
                                        // passed. Declining it leaves the lists and the stored
                                        // record unchanged.
                                        confirmBuilder.show();
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });

                } catch (Exception e1) {
                    // Failures while parsing the returned extras end here with an error dialog,
                    // before any list or record has changed.
                    MyProcessingDialog errorDialog = new MyProcessingDialog(MySquad.this, "Error", "Failed to transfer players");
                    errorDialog.show();
                }
            }
        }


    }

    /**
     * Redraws the balance and the four role labels from user and the counters. A balance of 85
     * with four batsmen shows 85M and Batsmen (4). user must be loaded, as getBalance() is
     * dereferenced.
     */
    private void updateBalance() {
        balanceTextView.setText(user.getBalance().toString() + "M");
        batsmenLabel.setText("Batsmen" + " (" + batsmenSelected + ")");
        bowlersLabel.setText("Bowler" + " (" + bowlerSelected + ")");
        allRoundersLabel.setText("All Rounder" + " (" + allRounderSelected + ")");
        wicketKeepersLabel.setText("Wicket Keeper" + " (" + wicketKeeperSelected + ")");

    }

    /**
     * Reads time_restrictions once and fills two groups of labels: the transfers-left label and
     * the deadline block.
     */
    private void updateTransfer() {

        FirebaseDatabase.getInstance().getReference().child("time_restrictions")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        TimeRestrictions timeRestrictions = new Gson().fromJson(dataSnapshot.getValue().toString(), TimeRestrictions.class);

                        // Both formats use the device's default locale and time zone. dd-MMM-yyyy
                        // gives the day, a short month name and a four-digit year; hh:mm a gives a
                        // 12-hour time with an AM or PM marker.
                        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                        Date now = new Date(System.currentTimeMillis());

                        // The stored count, e.g. 3T, shows only strictly after unlimitedTill; at
                        // or before it the label reads Unlimited. onActivityResult tests with >=
                        // instead, so a swap at exactly unlimitedTill already costs a transfer.
                        if (now.compareTo(timeRestrictions.getUnlimitedTill())>0){
                            transfersLeftLabel.setText(user.getAvailableTransfers() + "T");
                        } else {
                            transfersLeftLabel.setText("Unlimited");
                        }

                        // Inside the inclusive closed window the block reads CLOSED TILL with
                        // restrictedTill, the time transfers reopen. Otherwise it reads DEADLINE
                        // with restrictedFrom.
                        if (now.compareTo(timeRestrictions.getRestrictedFrom())>=0
                                && now.compareTo(timeRestrictions.getRestrictedTill())<=0) {
                            deadlineDateLabel.setText("" + dateFormat.format(timeRestrictions.getRestrictedTill()));
                            deadlineTimeLabel.setText("" + timeFormat.format(timeRestrictions.getRestrictedTill()));
                            deadlineLabel.setText("CLOSED TILL");
                        } else {
                            deadlineLabel.setText("DEADLINE");
                            deadlineDateLabel.setText("" + dateFormat.format(timeRestrictions.getRestrictedFrom()));
                            deadlineTimeLabel.setText("" + timeFormat.format(timeRestrictions.getRestrictedFrom()));

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

}
