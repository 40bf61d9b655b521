/*
 * Loads and shows, for viewing only, the squad of the user whose id arrives in the "uid" intent
 * extra. The user record is read once from Firebase, then each player id in that user's team is
 * read on its own and sorted by role into four horizontal lists. setupList binds the views and
 * starts the load through setupFireList, which the reset button also calls to rebuild everything
 * from scratch. The four lists and role counters are shared with the asynchronous callbacks, and
 * only when the last player read arrives are the adapters built, the deadline and transfer labels
 * fetched by updateTransfer, and the counts written by updateBalance. A failed read, a parse error
 * or a user without a squad opens LeagueActivity and finishes this screen.
 */
package com.syletia.kuetfantasy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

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
import java.util.Objects;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

public class OtherSquad extends AppCompatActivity {

    private TextView teamName, submit, reset;
    private CardView firstCard,secondCard;
    private Button b_reset, b_submit;
    private Typeface tf;
    Toolbar toolbar;
    private TextView toolberText;

    private static final int ID_INFO = 1;
    private static final int ID_TRANSFER = 2;
    private static final int ID_CAPTAIN = 3;

    private QuickAction quickAction;
    private QuickAction quickIntent;

    /**
     * Holds every player id from the loaded team, added as the reads start; the set is made once
     * in setupList, so a reload adds to it rather than starting empty.
     */
    private HashSet<String> takenPlayers;
    public static Integer userBalance;
    public static HashSet<String> playerTaken;

    /**
     * Role counters grow by one as each player read arrives; setupFireList sets them back to zero
     * before each load, and updateBalance prints them in the section headings.
     */
    private int batsmenSelected = 0, bowlerSelected = 0, allRounderSelected = 0, wicketKeeperSelected = 0, transfer = 0;
    /**
     * Per-role lists backing the adapters; each PlayerAdapter4 keeps a reference to the same list
     * object, so clearing or adding here changes what it shows once it is notified.
     */
    private ArrayList<Player> batsmen = new ArrayList<>(), bowlers = new ArrayList<>(), allRounders = new ArrayList<>(), wks = new ArrayList<>();
    private PlayerAdapter4 batsmanAdapter, bowlerAdapter, allRounderAdapter, wkAdapter;

    public static ArrayList<Player> allPlayers;
    public static ArrayList<Match> allMatches;
    public static User nUser;

    private ArrayList<String> userTeamS;

    SwipeRefreshLayout swipeRefreshLayout;

    private User user;

    public static String role;

    private TextView batsmenLabel, bowlersLabel, allRoundersLabel, wicketKeepersLabel, transferLabel, transfersLeftLabel, deadlineLabel, deadlineDateLabel, deadlineTimeLabel;

    private TextView balanceTextView, balanceTextView2, playerTextview, playerTextview2, balanceTextView3, balanceTextView4;

    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_squad);

        // Order matters: setupToolBar creates the typeface tf and finds swipeRefreshLayout, and
        // both are used by setupList and by the setupFireList call it makes.
        setupToolBar();
        setupList();
    }

    private void setupToolBar(){
        // Every label styled in setupList uses this typeface, so it has to be loaded before
        // setupList runs.
        tf = Typeface.createFromAsset(getAssets(), "fonts/Sansation-Regular.ttf");

        toolbar = findViewById(R.id.my_awesome_toolbar);

        // The empty title hides the default action bar text; the visible title is toberText, which
        // starts as a fixed name and is later replaced by the team name.
        toolbar.setTitle("");

        toolberText = findViewById(R.id.toolberText);
        toolberText.setText("OKS Fantasy");
        toolberText.setTypeface(tf);

        setSupportActionBar(toolbar);
        // requireNonNull throws if there is no support action bar; setSupportActionBar on the line
        // above makes one exist. The up arrow it enables leads to onSupportNavigateUp.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        Window window = this.getWindow();
        // On Lollipop and newer the window draws the status bar itself in an ARGB colour:
        // 0x70000000 is black with alpha 0x70, that is 112 of 255, or about 44% opaque.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x70000000);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // In both cases the layout extends under the status bar, and the stable flag keeps the
        // insets from changing when system bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        swipeRefreshLayout = findViewById(R.id.swipe1);

        // The pull gesture triggers nothing; the spinner only serves as a loading indicator that
        // setupFireList turns on and off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });

    }

    private void setupList(){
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

        // Both cards start hidden and the reset button hides them again after reloading.
        firstCard.setVisibility(View.GONE);
        secondCard.setVisibility(View.GONE);

        batsmenLabel.setTypeface(tf);
        bowlersLabel.setTypeface(tf);
        allRoundersLabel.setTypeface(tf);
        wicketKeepersLabel.setTypeface(tf);
        balanceTextView.setTypeface(tf);
        balanceTextView2.setTypeface(tf);
        balanceTextView3.setTypeface(tf);
        balanceTextView4.setTypeface(tf);
        playerTextview.setTypeface(tf);
        playerTextview2.setTypeface(tf);
        submit.setTypeface(tf);
        reset.setTypeface(tf);
        teamName.setTypeface(tf);
        transferLabel.setTypeface(tf);
        transfersLeftLabel.setTypeface(tf);
        deadlineLabel.setTypeface(tf);
        deadlineDateLabel.setTypeface(tf);
        deadlineTimeLabel.setTypeface(tf);



        // Defaults are set before the popup is built; this instance then gets its own colours,
        // text colour and divider below.
        QuickAction.setDefaultColor(ResourcesCompat.getColor(getResources(), R.color.teal, null));
        QuickAction.setDefaultTextColor(Color.BLACK);
        // The single item carries ID_INFO and the title "About Player"; the click handlers in
        // setupFireList match on that exact title string, so changing it here stops the details
        // screen from opening.
        ActionItem infoItem = new ActionItem(ID_INFO, "About Player", R.drawable.ic_action_search);
        quickAction = new QuickAction(this, QuickAction.VERTICAL);
        quickAction.setColorRes(R.color.contact_name);
        quickAction.setTextColorRes(R.color.white2);
        quickAction.setDividerColor(ContextCompat.getColor(this, R.color.white2));
        quickAction.setEnabledDivider(true);
        quickAction.addActionItem(infoItem);

        // Reset reloads the whole squad from Firebase, clearing lists and counters first.
        b_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupFireList();

                firstCard.setVisibility(View.GONE);
                secondCard.setVisibility(View.GONE);
            }
        });

        setupFireList();

    }

    /**
     * Loads the squad in two stages: one read of the user node, then one read per player id, with
     * the lists built only when the last of those reads has come back.
     */
    private void setupFireList() {

        RecyclerView batsmenRV = findViewById(R.id.recycler_view);
        RecyclerView bowlerRV = findViewById(R.id.recycler_view2);
        RecyclerView allrounderRV = findViewById(R.id.recycler_view3);
        RecyclerView wkRV = findViewById(R.id.recycler_view4);

        // A fresh dialog is created for each load and dismissed either after the lists are built
        // or at once when the team is empty.
        final MyProcessingDialog mProcessingDialog = new MyProcessingDialog(this, "Please wait...", "Downloading data...");

        swipeRefreshLayout.setRefreshing(true);

        // Lists and counters are emptied first so that a reload does not add the same players a
        // second time; the lists shown are told at once, as they read these lists.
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

        transfer = 0;
        wicketKeeperSelected = allRounderSelected = bowlerSelected = batsmenSelected = 0;

        // The caller chooses whose squad is shown through this extra; nothing else in the screen
        // identifies the user.
        String cUID = getIntent().getStringExtra("uid");

        final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

        // A single-value read: the data is fetched once and later server changes do not update the
        // screen until the reset button reloads it.
        firebaseDatabase.getReference().child("users").child(cUID).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    Gson gson = new Gson();
                    // The snapshot's value is turned into text and parsed with Gson into User;
                    // when the node is missing, getValue returns null and the resulting exception
                    // is caught below, which leads to LeagueActivity.
                    String json = dataSnapshot.getValue().toString();
                    user = gson.fromJson(json, User.class);

                    // A user without a squad leaves for LeagueActivity; the return keeps the rest
                    // of the callback from touching a finishing activity.
                    if (!user.isHasSquad()) {
                        Intent i = new Intent(OtherSquad.this, LeagueActivity.class);
                        startActivity(i);
                        finish();
                        return;
                    }



                    Log.d("Debugging2", user.getScore() + "");

                    // The team name replaces the fixed title set in setupToolBar.
                    toolberText.setText(user.getTeamName());

                    // The user's score goes into playerTextview as plain text, for example 120
                    // becomes "120".
                    playerTextview.setText(user.getScore() + "");
                    userTeamS = user.getUserTeam();



                    Log.d("Debugging", "id holo: ");

                    // With an empty team no player reads are made; only the loading indicators are
                    // cleared, so the lists stay empty and the headings keep their layout text.
                    if (userTeamS.size() > 0) {
                        // A one-element array gives the anonymous listeners a counter they can all
                        // increment; Firebase delivers these callbacks on the main thread, so the
                        // increments do not race.
                        final int[] arrived = {0};
                        for (String id : userTeamS) {
                            takenPlayers.add(id);
                            Log.d("Debugging", "id holo: " + id);


                            // One read per player id, all started inside this loop; they can
                            // complete in any order, so nothing below may assume which player
                            // arrives last.
                            firebaseDatabase.getReference().child("players").child(id).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    Player player = new Gson().fromJson(dataSnapshot.getValue().toString(), Player.class);

                                    Log.d("Debugging", "asche");

                                    // The four role checks are separate ifs; a role matching none
                                    // of the four constants is still counted as arrived but is
                                    // placed in no list. In each branch the captain is marked by
                                    // appending "(C)" to the name, which is what the card and the
                                    // details screen then show.
                                    if (player.getRole().equals(Constants.Player.batsman)) {
                                        if (player.getId().equals(user.getCaptainId())) {
                                            player.setName(player.getName() + "(C)");
                                        }
                                        batsmen.add(player);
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

                                    // Lists are shown once every player of the team has arrived,
                                    // in whatever order the reads complete
                                    if (++arrived[0] == userTeamS.size()) {

                                        // Reached once, on the arrival that brings the counter to
                                        // the team size, for example the eleventh of eleven reads,
                                        // whatever its role. The adapters wrap the shared lists,
                                        // so on the next reload they already exist and are
                                        // notified when the lists are cleared.
                                        batsmanAdapter = new PlayerAdapter4(batsmen, OtherSquad.this);
                                        bowlerAdapter = new PlayerAdapter4(bowlers, OtherSquad.this);
                                        allRounderAdapter = new PlayerAdapter4(allRounders, OtherSquad.this);
                                        wkAdapter = new PlayerAdapter4(wks, OtherSquad.this);

                                        if(batsmenRV == null){
                                            Log.d("NullPointerDei", "eta null");
                                        }

                                        // Each RecyclerView needs its own LayoutManager;
                                        // RecyclerView rejects a manager already attached to
                                        // another view, so four separate instances are made.
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OtherSquad.this, LinearLayoutManager.HORIZONTAL,
                                                false);

                                        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(OtherSquad.this, LinearLayoutManager.HORIZONTAL,
                                                false);

                                        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(OtherSquad.this, LinearLayoutManager.HORIZONTAL,
                                                false);

                                        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(OtherSquad.this, LinearLayoutManager.HORIZONTAL,
                                                false);

                                        batsmenRV.setLayoutManager(linearLayoutManager);
                                        bowlerRV.setLayoutManager(linearLayoutManager2);
                                        allrounderRV.setLayoutManager(linearLayoutManager3);
                                        wkRV.setLayoutManager(linearLayoutManager4);
                                        batsmenRV.setAdapter(batsmanAdapter);
                                        bowlerRV.setAdapter(bowlerAdapter);
                                        allrounderRV.setAdapter(allRounderAdapter);
                                        wkRV.setAdapter(wkAdapter);

                                        mProcessingDialog.dismiss();
                                        swipeRefreshLayout.setRefreshing(false);

                                        // updateTransfer starts its own read, so the deadline and
                                        // transfer labels fill in on their own schedule after the
                                        // lists appear.
                                        updateTransfer();

                                        // A tap shows the popup anchored at the tapped card, then
                                        // replaces the popup's click listener so it captures the
                                        // player just tapped; position indexes batsmen, the same
                                        // list the adapter shows. The chosen player is passed to
                                        // PlayerDetails as JSON.
                                        batsmenRV.addOnItemTouchListener(new RecyclerItemClickListener(OtherSquad.this,
                                                batsmenRV, new RecyclerItemClickListener.OnItemClickListener() {
                                            @Override public void onItemClick(View view, int position) {
                                                final Player player = batsmen.get(position);
                                                quickAction.show(view);
                                                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                                                    @Override public void onItemClick(ActionItem item) {
                                                        if(item.getTitle().equals("About Player")){
                                                            Intent intent = new Intent(OtherSquad.this, PlayerDetails.class);
                                                            intent.putExtra("player", new Gson().toJson(player));
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                            }

                                            @Override public void onLongItemClick(View view, int position) {
                                            }
                                        }));

                                        // Same tap handling as the batsmen list, with positions
                                        // taken from bowlers.
                                        bowlerRV.addOnItemTouchListener(new RecyclerItemClickListener(OtherSquad.this,
                                                bowlerRV, new RecyclerItemClickListener.OnItemClickListener() {
                                            @Override public void onItemClick(View view, int position) {
                                                final Player player = bowlers.get(position);
                                                quickAction.show(view);
                                                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                                                    @Override public void onItemClick(ActionItem item) {
                                                        if(item.getTitle().equals("About Player")){
                                                            Intent intent = new Intent(OtherSquad.this, PlayerDetails.class);
                                                            intent.putExtra("player", new Gson().toJson(player));
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                            }

                                            @Override public void onLongItemClick(View view, int position) {
                                            }
                                        }));

                                        // Same tap handling, with positions taken from
                                        // allRounders.
                                        allrounderRV.addOnItemTouchListener(new RecyclerItemClickListener(OtherSquad.this,
                                                allrounderRV, new RecyclerItemClickListener.OnItemClickListener() {
                                            @Override public void onItemClick(View view, int position) {
                                                final Player player = allRounders.get(position);
                                                quickAction.show(view);
                                                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                                                    @Override public void onItemClick(ActionItem item) {
                                                        if(item.getTitle().equals("About Player")){
                                                            Intent intent = new Intent(OtherSquad.this, PlayerDetails.class);
                                                            intent.putExtra("player", new Gson().toJson(player));
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                            }

                                            @Override public void onLongItemClick(View view, int position) {
                                            }
                                        }));

                                        // Same tap handling, with positions taken from wks.
                                        wkRV.addOnItemTouchListener(new RecyclerItemClickListener(OtherSquad.this,
                                                wkRV, new RecyclerItemClickListener.OnItemClickListener() {
                                            @Override public void onItemClick(View view, int position) {
                                                final Player player = wks.get(position);
                                                quickAction.show(view);
                                                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                                                    @Override public void onItemClick(ActionItem item) {
                                                        if(item.getTitle().equals("About Player")){
                                                            Intent intent = new Intent(OtherSquad.this, PlayerDetails.class);
                                                            intent.putExtra("player", new Gson().toJson(player));
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                            }

                                            @Override public void onLongItemClick(View view, int position) {
                                            }
                                        }));

                                        // Counts are written here because every player read has
                                        // arrived, so the counters are final for this load.
                                        updateBalance();

                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    // If any one player read is cancelled, the screen is left,
                                    // even when the other reads succeed.
                                    Intent i = new Intent(OtherSquad.this, LeagueActivity.class);
                                    startActivity(i);
                                    finish();
                                }
                            });

                        }
                    } else {

                        // Empty team: the only work left is to stop the loading indicators.
                        mProcessingDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                } catch (Exception e) {
                    // This catch covers only the code in the user callback, such as parsing the
                    // user and starting the player reads; the player callbacks run later and are
                    // outside it.
                    Intent i = new Intent(OtherSquad.this, LeagueActivity.class);
                    startActivity(i);
                    finish();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled user read, for example one refused by database rules, also leads to
                // LeagueActivity.
                Intent i = new Intent(OtherSquad.this, LeagueActivity.class);
                startActivity(i);
                finish();
            }
        });
    }


    /**
     * Writes the balance with an "M" suffix, so 95 becomes "95M", and each heading with its count,
     * such as "Batsmen (4)".
     */
    private void updateBalance(){
        balanceTextView.setText(user.getBalance().toString() + "M");
        batsmenLabel.setText("Batsmen (" + batsmenSelected + ")");
        bowlersLabel.setText("Bowler (" + bowlerSelected + ")");
        allRoundersLabel.setText("All Rounder (" + allRounderSelected + ")");
        wicketKeepersLabel.setText("Wicket Keeper (" + wicketKeeperSelected + ")");
    }

    /**
     * Reads time_restrictions once and uses the current device time to choose the transfer text
     * and the deadline text.
     */
    private void updateTransfer(){
        FirebaseDatabase.getInstance().getReference().child("time_restrictions").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Gson gson = new Gson();
                TimeRestrictions timeRestrictions = gson.fromJson(dataSnapshot.getValue().toString(), TimeRestrictions.class);

                // "dd-MMM-yyyy" gives a two-digit day, a short month name and a four-digit year;
                // "hh:mm a" gives a 12-hour clock with an AM/PM marker. Both use the default
                // locale and time zone.
                DateFormat sDate = new SimpleDateFormat("dd-MMM-yyyy");
                DateFormat sTime = new SimpleDateFormat("hh:mm a");

                Date date = new Date(System.currentTimeMillis());

                // Once the current time is past unlimitedTill, the user's count is shown with a
                // "T" suffix, so 3 becomes "3T"; up to and including that instant the label reads
                // "Unlimited".
                if(date.compareTo(timeRestrictions.getUnlimitedTill()) > 0){
                    transfersLeftLabel.setText(user.getAvailableTransfers() + "T");
                } else {
                    transfersLeftLabel.setText("Unlimited");
                }

                // Inside the restricted window, with both ends included, the label reads "CLOSED
                // TILL" and shows when the window ends; at any other time it reads "DEADLINE" and
                // shows restrictedFrom.
                if(date.compareTo(timeRestrictions.getRestrictedFrom()) >= 0 && date.compareTo(timeRestrictions.getRestrictedTill()) <= 0){
                    deadlineDateLabel.setText("" + sDate.format(timeRestrictions.getRestrictedTill()));
                    deadlineTimeLabel.setText("" + sTime.format(timeRestrictions.getRestrictedTill()));
                    deadlineLabel.setText("CLOSED TILL");
                } else {
                    deadlineLabel.setText("DEADLINE");
                    deadlineDateLabel.setText("" + sDate.format(timeRestrictions.getRestrictedFrom()));
                    deadlineTimeLabel.setText("" + sTime.format(timeRestrictions.getRestrictedFrom()));
                }
            }

            // A failed read leaves the deadline and transfer labels as they were.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }
}
