/*
 * Runs the screen where a signed-in user builds a first fantasy squad of 11 players against a
 * running balance, backed by Firebase Realtime Database and Firebase Auth. onCreate starts two
 * single-shot database reads: the user's record, which fills nUser and userBalance, and the full
 * player list, whose arrival calls setupViews to wire four horizontal role lists and their pick
 * buttons. A pick button opens PlayerList2 for a result, and onActivityResult routes the returned
 * player into one role list, charging its price and bumping the role counters. Submit checks
 * counts, captain and team name, then stores the squad under the user's node and in the Auth
 * display name before opening MySquad.
 */
package com.syletia.kuetfantasy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

/**
 * The four role lists, the selection counters, userBalance, usedBalance and takenPlayers are kept
 * in step by the add and remove methods, each of which changes all of them together; editing one
 * without the others makes the labels, the submit checks and the refund on reset disagree with the
 * lists shown.
 */
public class TeamSelect2 extends AppCompatActivity {

    /**
     * These ids are attached to the quick action items, but the menu listeners in setupViews tell
     * the items apart by their title text, not by these ids.
     */
    private static final int ID_INFO = 1;
    private static final int ID_TRANSFER = 2;
    private static final int ID_CAPTAIN = 3;

    RecyclerView batsmanRecyclerView;
    RecyclerView bowlerRecyclerView;
    RecyclerView allRounderRecyclerView;
    RecyclerView wkRecyclerView;
     private MyProcessingDialog myProcessingDialog;

    PlayerAdapter4 batsmanAdapter;
    PlayerAdapter4 bowlerAdapter;
    PlayerAdapter4 all_rounderAdapter;
    PlayerAdapter4 wksAdapter;

    /**
     * setupViews gives these same list objects to the adapters, so once it has run they must be
     * changed in place (add, remove, clear) and never reassigned, or the adapters keep showing the
     * old lists.
     */
    List<Player> bowlers = new ArrayList<>();
    List<Player> batsmen = new ArrayList<>();
    List<Player> all_rounders = new ArrayList<>();
    List<Player> wks = new ArrayList<>();


    TextView submit;
    TextView reset;
    TextView bowlersLabel;
    TextView batsmenLabel;
    TextView allRoundersLabel;
    TextView wicketKeepersLabel;

    private TextView  playerTextview, playerTextview2;
    /**
     * Total price of the players picked so far; it rises on each add and falls on each remove, so
     * a reset can refund it to userBalance in one step.
     */
    private int usedBalance;

    /**
     * Id of the player last chosen through "Make Captain"; it is not cleared when that player is
     * removed, so submit also checks that takenPlayers still holds it.
     */
    private String captainId = null;

    private boolean captainSelected = false;
    private int batsmenSelected = 0;
    private int bowlerSelected = 0;
    private int allRounderSelected = 0;
    private int wicketKeeperSelected = 0;
    /**
     * Counts players whose role is batsman_wk; such a player also raises both batsmenSelected and
     * wicketKeeperSelected, so the role counters can add up to more than totalPlayerSelected.
     */
    private int batsmanWKSelected = 0;
    /**
     * Raised and lowered by exactly one per add or remove whatever the role, so it is the real
     * squad size that submit compares with 11.
     */
    private int totalPlayerSelected = 0;

    /**
     * One popup menu is shared by all four lists; each tap on a player swaps in a new listener, so
     * a menu choice always acts on the player tapped most recently.
     */
    private QuickAction quickAction;

    /**
     * Static set created in initUser and emptied by the reset button; this screen never adds ids
     * to it, while the ids of picked players go into takenPlayers below.
     */
    public static HashSet<String> playerTaken;
    /**
     * Ids of the players currently in the squad; sent to PlayerList2 as "selectedPlayers" and used
     * by submit to check that the captain is still in the squad.
     */
    private HashSet<String> takenPlayers;

    /**
     * Starts as a bare User holding only the uid and is replaced by the stored record once the
     * users read returns; the drawer buttons read isHasSquad from whichever object is current.
     */
    public static User nUser;
    /**
     * Stays null until the users read returns; add methods and updateBalance unbox or print it, so
     * a pick made before then throws, and onActivityResult's catch reports that as "Player not
     * added".
     */
    public static Integer userBalance;
    private TextView balanceTextView,balanceTextView2,balanceTextView3,balanceTextView4;
    private TextView toolberText;
    public static ArrayList<Match> allMatches;
    public static ArrayList<Player> allPlayers;
    /**
     * Set by each pick button to the role being bought just before PlayerList2 opens.
     */
    public static String role;

    Toolbar toolbar;
    DrawerLayout drawer;
    CardView summaryCard;

    Button rulesButton;
    Button logoutButton;
    Button scheduleButton;
    Button profileButton;
    Button closeDrawerButton;
    Button leagueButton;
    Button drawerMenuButton;

    Typeface tf;

    private long pickCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner2_with_drawer);

        // initUser only starts asynchronous reads, and Firebase delivers their callbacks on the
        // main thread after onCreate returns, so init and setupQuickBar have already created the
        // views, typeface and quickAction that setupViews needs. init must also come before
        // setupToolBar and initDrower, which use tf and toolberText.
        initUser();
        init();

        ShowMessage showMessage = new ShowMessage();
        // A null listener means the dialog's button only dismisses it.
        showMessage.showMessage(TeamSelect2.this,"Make your squad","You have to make an initial squad for the first time.",null);
        setupToolBar();
        initDrower();
        setupQuickBar();


    }

    private void setupToolBar() {
        toolbar = findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle("");
        toolberText.setText("OKS Fantasy");
        toolberText.setTypeface(tf);
        setSupportActionBar(toolbar);


        // On Lollipop and later the status bar gets its own color; on KitKat only a translucent
        // flag is available; older versions skip both and keep only the layout flags below.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // ARGB value: alpha 0x70 over black gives a partly transparent dark status bar.
            window.setStatusBarColor(0x70000000);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Lays the content out behind the status bar, so the layout is responsible for leaving
        // room under it.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    public void initDrower() {
        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer, so setupToolBar must
        // already have set the toolbar field.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        scheduleButton = findViewById(R.id.b0);
        rulesButton = findViewById(R.id.b2);
        logoutButton = findViewById(R.id.b3);
        profileButton = findViewById(R.id.b5);
        closeDrawerButton = findViewById(R.id.b6);
        leagueButton = findViewById(R.id.b1);

        scheduleButton.setTypeface(tf);
        rulesButton.setTypeface(tf);
        logoutButton.setTypeface(tf);
        profileButton.setTypeface(tf);
        leagueButton.setTypeface(tf);
        closeDrawerButton.setTypeface(tf);

        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamSelect2.this, ScheduleActivity.class);
                // isHasSquad is sent as the string "true" or "false", built by concatenating the
                // boolean with an empty string.
                intent.putExtra("isHasSquad",nUser.isHasSquad()+"");
                // REORDER_TO_FRONT brings an existing instance of the target activity forward
                // instead of stacking a new one; this screen then finishes itself.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityIfNeeded(intent, 0);
                finish();

            }
        });
        closeDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.START);
            }
        });
        rulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamSelect2.this, RulesActivity.class);
                intent.putExtra("isHasSquad",nUser.isHasSquad()+"");
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityIfNeeded(intent, 0);
                finish();
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signs out of Firebase Auth before opening the login screen, so the login screen
                // starts without a current user.
                FirebaseAuth.getInstance().signOut();
                Intent intent = new Intent(TeamSelect2.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        leagueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamSelect2.this, LeagueActivity.class);
                intent.putExtra("isHasSquad",nUser.isHasSquad()+"");
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityIfNeeded(intent, 0);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The back key closes an open drawer first and leaves the screen only when the drawer is
        // already closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    private void setupQuickBar(){
        // The static defaults apply to QuickAction menus built after this call; the instance below
        // then sets its own colors on top.
        QuickAction.setDefaultColor(ResourcesCompat.getColor(getResources(), R.color.teal, null));
        QuickAction.setDefaultTextColor(Color.BLACK);

        ActionItem itemInfo = new ActionItem(ID_INFO, "About Player", R.drawable.ic_person_black_24dp);

        ActionItem itemCaptain = new ActionItem(ID_CAPTAIN, "Make Captain", R.drawable.ic_bookmark_border_black_24dp);

        ActionItem itemRemove = new ActionItem(ID_TRANSFER, "Remove Player", R.drawable.ic_clear_black_24);


        // Three items in a vertical list; their titles must match the strings compared in
        // setupViews, because any title other than the first two falls through to removing the
        // player.
        quickAction = new QuickAction(this, QuickAction.VERTICAL);
        quickAction.setColorRes(R.color.contact_name);
        quickAction.setTextColorRes(R.color.white2);
        quickAction.setDividerColor(ContextCompat.getColor(TeamSelect2.this, R.color.white2));
        quickAction.setEnabledDivider(true);
        quickAction.addActionItem(itemInfo);
        quickAction.addActionItem(itemCaptain);
        quickAction.addActionItem(itemRemove);
    }

    private void init() {

        // Resets the per-screen selection state; the lists are recreated here, which is only
        // harmless because setupViews has not yet passed them to adapters.
        takenPlayers = new HashSet<>();

        batsmen = new ArrayList<>();
        bowlers = new ArrayList<>();
        wks = new ArrayList<>();
        all_rounders = new ArrayList<>();
        usedBalance = 0;


        // The typeface has to be loaded before the setTypeface calls below and before setupToolBar
        // and initDrower apply it.
        tf = Typeface.createFromAsset(getAssets(), "fonts/Sansation-Regular.ttf");

        balanceTextView = findViewById(R.id.team_selector_balance_value2);
        balanceTextView2 = findViewById(R.id.balanceTextView2);
        playerTextview = findViewById(R.id.counts);
        playerTextview2= findViewById(R.id.playerTextview2);
        balanceTextView3 = findViewById(R.id.balanceTextView3);
        balanceTextView4 = findViewById(R.id.title_requests_count2);

        toolberText = findViewById(R.id.toolberText);


        batsmenLabel = findViewById(R.id.textView32);
        bowlersLabel = findViewById(R.id.textView42);
        allRoundersLabel = findViewById(R.id.textView52);
        wicketKeepersLabel = findViewById(R.id.textView62);


        batsmanRecyclerView = findViewById(R.id.recycler_view);
        bowlerRecyclerView = findViewById(R.id.recycler_view2);
        allRounderRecyclerView = findViewById(R.id.recycler_view3);
        wkRecyclerView = findViewById(R.id.recycler_view4);

        myProcessingDialog = new MyProcessingDialog(this, "Please wait...", "Downloading data...");

        submit = findViewById(R.id.textView2);
        reset = findViewById(R.id.textView);

        EditText teamNameEditText = findViewById(R.id.team_name);
        // NO_EXTRACT_UI keeps the keyboard from opening a fullscreen editor in landscape, and
        // ACTION_DONE shows a Done key instead of Next.
        teamNameEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);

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
    }

    /**
     * Reads the field each time it is called, so the upload callback stores whatever name is in
     * the box when the user record comes back, not the name at the moment submit was pressed.
     */
    public String getTeamName(){
        EditText etName = findViewById(R.id.team_name);
        return etName.getText().toString();
    }

    /**
     * Gate used by submit: the team name must pass StringHandle.isNotNullAndEmpty.
     */
    public boolean checkName(){
        return StringHandle.isNotNullAndEmpty(getTeamName());
    }

    public void initUser(){
        try {

            // The placeholder User carries the uid straight away, before the stored record is
            // read.
            nUser = new User();
            playerTaken = new HashSet<String>();

            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            // With no signed-in user getCurrentUser returns null, this call throws, and the catch
            // below signs out and sends the user back to login.
            nUser.setUid(currentUser.getUid());

            // One-shot read of users/<uid>; the node holds a JSON string, so the callback parses
            // its toString with Gson, the same format the submit flow writes back.
            FirebaseDatabase.getInstance().getReference().child("users").child(currentUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Replaces the placeholder entirely, so fields set on it earlier are
                    // overwritten by the stored record.
                    nUser = new Gson().fromJson(Objects.requireNonNull(dataSnapshot.getValue()).toString(), User.class);
                    userBalance = nUser.getBalance();
                    Log.i("Login","valuees "+dataSnapshot.getValue().toString());
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
        catch (Exception e){
            // The dialog is built here but shown only once the AuthUI sign-out finishes; its OK
            // button opens LoginActivity and closes this screen.
            AlertDialog.Builder alBuilder = new AlertDialog.Builder(this);
            alBuilder.setTitle("Database error occured");
            alBuilder.setMessage("Please Login again.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent i = new Intent(TeamSelect2.this,LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });
            AuthUI.getInstance()
                    .signOut(this)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Showing the dialog only after sign-out completes means the login
                            // screen it leads to starts with no user signed in.
                            alBuilder.show();
                            // user is now signed out
                        }
                    });


        }
        try {
            // Replaces the shared static list before loading, so players from an earlier visit are
            // not counted twice.
            allPlayers = new ArrayList<Player>();
            FirebaseDatabase.getInstance().getReference().child("players").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        // Each child under "players" holds one player as a JSON string, parsed the
                        // same way as the user record.
                        Player player = new Gson().fromJson(ds.getValue().toString(), Player.class);
                        allPlayers.add(player);
                    }
                    // The lists, adapters and buttons are wired only after every player has been
                    // parsed, so the pick buttons always send a fully loaded allPlayers.
                    setupViews();

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }catch (Exception e){
            // Only errors thrown while starting the read land here; failures reported later by the
            // database go to the empty onCancelled above.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error occured");
            builder.setMessage("Player not Loaded.Please Login or start again again.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder.show();
        }
    }

    /**
     * Adds a bought batsman: appends to the list, updates counters, charges the price to
     * userBalance, adds it to usedBalance and records the id. For example, with a balance of 100
     * and a price of 12, userBalance becomes 88 and usedBalance grows by 12.
     */
    private void addBatsman(Player player){
        batsmen.add(player);
        // The player was appended, so its position is the last index, size minus one.
        batsmanAdapter.notifyItemInserted(batsmen.size() - 1);
        batsmenSelected++;
        // A batsman_wk player also counts toward the wicket keeper minimum and the
        // batsman-plus-keeper cap checked in submit.
        if (player.getRole().equals(Constants.Player.batsman_wk)) {
            wicketKeeperSelected++;
            batsmanWKSelected++;
        }
        totalPlayerSelected++;
        int price = player.getPrice();
        // Integer arithmetic on the boxed static field, which throws if the user record has not
        // arrived yet.
        userBalance = userBalance - price;
        usedBalance += price;
        takenPlayers.add(player.getId());
        updateBalance();

    }

    /**
     * Same bookkeeping as addBatsman for a bowler, with no extra role counter involved.
     */
    private void addBowler(Player player){
        bowlers.add(player);
        bowlerAdapter.notifyItemInserted(bowlers.size() - 1);
        bowlerSelected++;
        totalPlayerSelected++;
        int price = player.getPrice();
        userBalance = userBalance - price;
        updateBalance();
        takenPlayers.add(player.getId());
        usedBalance += price;

    }

    /**
     * Same bookkeeping as addBowler for an all rounder.
     */
    private void addAllRounder(Player player){
        all_rounders.add(player);
        all_rounderAdapter.notifyItemInserted(all_rounders.size() - 1);
        allRounderSelected++;
        totalPlayerSelected++;
        int price = player.getPrice();
        userBalance = userBalance - price;
        updateBalance();
        takenPlayers.add(player.getId());
        usedBalance += price;



    }

    /**
     * Mirror of addBatsman for the keeper list: a batsman_wk keeper also counts as a batsman and
     * toward the batsman-plus-keeper cap.
     */
    private void addWK(Player player){
        wks.add(player);
        wksAdapter.notifyItemInserted(wks.size() - 1);
        wicketKeeperSelected++;
        if (player.getRole().equals(Constants.Player.batsman_wk)) {
            batsmenSelected++;
            batsmanWKSelected++;
        }
        totalPlayerSelected++;
        int price = player.getPrice();
        userBalance = userBalance - price;
        updateBalance();
        takenPlayers.add(player.getId());
        usedBalance += price;

    }

    /**
     * Undoes addBatsman: refunds the price to userBalance, takes it off usedBalance, lowers the
     * same counters and drops the id, so a remove after an add leaves every value as it was
     * before.
     */
    private void removeBatsman(Player player){
        // List.remove(Object) drops the first element equal to the player; the player came from
        // this list through get(position), so the match succeeds.
        batsmen.remove(player);
        // The removed index is not tracked, so the whole list is redrawn.
        batsmanAdapter.notifyDataSetChanged();
        batsmenSelected--;
        if (player.getRole().equals(Constants.Player.batsman_wk)) {
            wicketKeeperSelected--;
            batsmanWKSelected--;
        }
        totalPlayerSelected--;
        int price = player.getPrice();
        userBalance = userBalance +  price;
        usedBalance -= price;
        updateBalance();
        takenPlayers.remove(player.getId());
    }

    /**
     * Undoes addBowler with the same refund and counter steps.
     */
    private void removeBowler(Player player){
        bowlers.remove(player);
        bowlerAdapter.notifyDataSetChanged();
        bowlerSelected--;
        totalPlayerSelected--;
        int price = player.getPrice();
        userBalance = userBalance + price;
        usedBalance -= price;
        updateBalance();
        takenPlayers.remove(player.getId());
    }

    /**
     * Undoes addAllRounder with the same refund and counter steps.
     */
    private void removeAllRounder(Player player){
        all_rounders.remove(player);
        all_rounderAdapter.notifyDataSetChanged();
        allRounderSelected--;
        totalPlayerSelected--;
        int price = player.getPrice();
        userBalance = userBalance + price;
        usedBalance -= price;
        updateBalance();
        takenPlayers.remove(player.getId());
    }

    /**
     * Undoes addWK, including the extra batsman and batsman_wk counts for a batsman_wk keeper.
     */
    private void removeWK(Player player){


        wks.remove(player);
        wksAdapter.notifyDataSetChanged();
        wicketKeeperSelected--;
        if (player.getRole().equals(Constants.Player.batsman_wk)) {
            batsmenSelected--;
            batsmanWKSelected--;
        }
        totalPlayerSelected--;
        int price = player.getPrice();
        userBalance = userBalance + price;
        usedBalance -= price;
        updateBalance();
        takenPlayers.remove(player.getId());
    }

    /**
     * Refreshes the balance, the squad size and the four role labels from the fields; for example,
     * four batsmen shows "Batsmen (4)" and a balance of 88 shows "88M".
     */
    private void updateBalance(){
        balanceTextView.setText(userBalance.toString() + "M");
        playerTextview.setText(totalPlayerSelected+"");
        batsmenLabel.setText("Batsmen (" + batsmenSelected + ")");
        bowlersLabel.setText("Bowler (" + bowlerSelected + ")");
        allRoundersLabel.setText("All Rounder (" + allRounderSelected + ")");
        wicketKeepersLabel.setText("Wicket Keeper (" + wicketKeeperSelected + ")");
    }

    /**
     * Runs once, from the players callback; it gives the four lists to adapters, sets up taps on
     * picked players, the four pick buttons, reset and submit.
     */
    private void setupViews(){

        batsmanAdapter = new PlayerAdapter4(batsmen, this);
        bowlerAdapter = new PlayerAdapter4(bowlers, this);
        all_rounderAdapter = new PlayerAdapter4(all_rounders, this);
        wksAdapter = new PlayerAdapter4(wks, this);

        LinearLayoutManager batsmanLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager bowlerLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager allRounderLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager wicketKeeperLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);


        batsmanRecyclerView.setLayoutManager(batsmanLayoutManager);
        bowlerRecyclerView.setLayoutManager(bowlerLayoutManager);
        allRounderRecyclerView.setLayoutManager(allRounderLayoutManager);
        wkRecyclerView.setLayoutManager(wicketKeeperLayoutManager);

        batsmanRecyclerView.setAdapter(batsmanAdapter);
        bowlerRecyclerView.setAdapter(bowlerAdapter);
        allRounderRecyclerView.setAdapter(all_rounderAdapter);
        wkRecyclerView.setAdapter(wksAdapter);

        // A tap on a card in a role list shows the shared menu anchored to that card; long presses
        // do nothing.
        batsmanRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, batsmanRecyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // The player is captured when tapped, so the menu choice acts on that object even
                // if the list changes before an item is chosen.
                final Player player = batsmen.get(position);
                quickAction.show(view);
                // Replaces the menu's previous listener; this is what ties the shared menu to the
                // player just tapped.
                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(ActionItem item) {
                        // Items are told apart by their title text, so these strings must match
                        // the titles given in setupQuickBar.
                        if (item.getTitle().equals("About Player")) {
                            Intent intent = new Intent(TeamSelect2.this, PlayerDetails.class);
                            intent.putExtra("player", new Gson().toJson(player));
                            startActivity(intent);
                        } else if (item.getTitle().equals("Make Captain")) {
                            // Only stores the choice; nothing is shown here, and a later choice
                            // simply replaces captainId.
                            captainSelected = true;
                            captainId = player.getId();
                        }
                        else {
                            // Any item that is neither of the two titles above removes the player
                            // from the squad.
                            removeBatsman(player);
                        }
                    }
                });


            }
            @Override public void onLongItemClick(View view, int position) {
            }
        }));

        // Same menu handling as the batsman list, removing through removeBowler.
        bowlerRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, bowlerRecyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                final Player player = bowlers.get(position);
                quickAction.show(view);
                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(ActionItem item) {
                        if (item.getTitle().equals("About Player")) {
                            Intent intent = new Intent(TeamSelect2.this, PlayerDetails.class);
                            intent.putExtra("player", new Gson().toJson(player));
                            startActivity(intent);
                        } else if (item.getTitle().equals("Make Captain")) {
                            captainSelected = true;
                            captainId = player.getId();
                        }
                        else {
                            removeBowler(player);
                        }
                    }
                });

            }
            @Override public void onLongItemClick(View view, int position) {
            }
        }));

        // Same menu handling, removing through removeAllRounder.
        allRounderRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, allRounderRecyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                final Player player = all_rounders.get(position);
                quickAction.show(view);
                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(ActionItem item) {
                        if (item.getTitle().equals("About Player")) {
                            Intent intent = new Intent(TeamSelect2.this, PlayerDetails.class);

                            intent.putExtra("player", new Gson().toJson(player));
                            startActivity(intent);
                        } else if (item.getTitle().equals("Make Captain")) {
                            captainSelected = true;
                            captainId = player.getId();
                        }
                        else {
                            removeAllRounder(player);
                        }
                    }
                });

            }
            @Override public void onLongItemClick(View view, int position) {
            }
        }));

        // Same menu handling, removing through removeWK.
        wkRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, wkRecyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                final Player player = wks.get(position);
                quickAction.show(view);
                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(ActionItem item) {
                        if (item.getTitle().equals("About Player")) {
                            Intent intent = new Intent(TeamSelect2.this, PlayerDetails.class);

                            intent.putExtra("player", new Gson().toJson(player));

                            startActivity(intent);
                        } else if (item.getTitle().equals("Make Captain")) {
                            captainSelected = true;
                            captainId = player.getId();
                        }
                        else  {
                            removeWK(player);
                        }
                    }
                });
            }
            @Override public void onLongItemClick(View view, int position) {
            }
        }));


        // Each pick button opens PlayerList2 in "buy" mode for one role, sending the full player
        // list, the current balance and the ids already taken, all as JSON.
        findViewById(R.id.f1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                role = Constants.Player.batsman;
                Intent intent = new Intent(TeamSelect2.this, PlayerList2.class);
                intent.putExtra("allPlayers", new Gson().toJson(allPlayers));
                // userBalance is sent as JSON, so a balance of 88 travels as the string "88", and
                // null becomes "null" if the user record is not loaded yet.
                intent.putExtra("userBalance",new Gson().toJson(userBalance));
                intent.putExtra("role",Constants.Player.batsman);
                intent.putExtra("mode","buy");
                // Sends the ids of the players already in the squad.
                intent.putExtra("selectedPlayers",new Gson().toJson(takenPlayers));
                // The request code is not checked on return; onActivityResult decides what to do
                // from the returned "requestMode" and the player's role.
                startActivityForResult(intent, 0);
            }
        });

        findViewById(R.id.f2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                role = Constants.Player.bowler;
                Intent intent = new Intent(TeamSelect2.this, PlayerList2.class);
                intent.putExtra("allPlayers", new Gson().toJson(allPlayers));
                intent.putExtra("userBalance",new Gson().toJson(userBalance));
                intent.putExtra("role",Constants.Player.bowler);
                intent.putExtra("mode","buy");
                intent.putExtra("selectedPlayers",new Gson().toJson(takenPlayers));
                startActivityForResult(intent, 0);
            }
        });

        findViewById(R.id.f3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                role =Constants.Player.all_rounder;
                Intent intent = new Intent(TeamSelect2.this, PlayerList2.class);
                intent.putExtra("allPlayers", new Gson().toJson(allPlayers));
                intent.putExtra("userBalance",new Gson().toJson(userBalance));
                intent.putExtra("role",Constants.Player.all_rounder);
                intent.putExtra("mode","buy");
                intent.putExtra("selectedPlayers",new Gson().toJson(takenPlayers));
                startActivityForResult(intent, 0);
            }
        });

        findViewById(R.id.f4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static role gets batsman_wk while the extra sent to PlayerList2 is
                // wicketKeeper.
                role =Constants.Player.batsman_wk;
                Intent intent = new Intent(TeamSelect2.this, PlayerList2.class);
                intent.putExtra("allPlayers", new Gson().toJson(allPlayers));
                intent.putExtra("userBalance",new Gson().toJson(userBalance));
                intent.putExtra("role",Constants.Player.wicketKeeper);
                intent.putExtra("mode","buy");
                intent.putExtra("selectedPlayers",new Gson().toJson(takenPlayers));
                startActivityForResult(intent, 0);
            }
        });

        // Empties all four lists, zeroes every counter, refunds usedBalance and clears the captain
        // flag and the taken ids. For example, a balance of 40 with 60 spent goes back to 100 with
        // 0 spent.
        findViewById(R.id.team_selector_reset2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                batsmen.clear();
                bowlers.clear();
                all_rounders.clear();
                wks.clear();

                batsmanAdapter.notifyDataSetChanged();
                bowlerAdapter.notifyDataSetChanged();
                all_rounderAdapter.notifyDataSetChanged();
                wksAdapter.notifyDataSetChanged();
                // Chained assignment: each counter receives the value 0 from the right.
                batsmenSelected = bowlerSelected = wicketKeeperSelected = batsmanWKSelected = allRounderSelected = totalPlayerSelected = 0;

                // Refund comes before zeroing usedBalance; doing it in the other order would add
                // back nothing.
                userBalance += usedBalance;
                usedBalance = 0;
                captainSelected = false;

                updateBalance();

                // captainId is left set, but with takenPlayers cleared the submit check still
                // rejects it until a captain is chosen again.
                playerTaken.clear();
                takenPlayers.clear();
                takenPlayers = new HashSet<>();

            }
        });

        // Checks run in a fixed order and only the first failing rule is shown: at least 4
        // batsmen, at least 2 bowlers, bowlers plus all rounders at least 5, at least 1 keeper, at
        // most 1 batsman_wk, exactly 11 players, a captain still in the squad, and a team name.
        findViewById(R.id.team_selector_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // batsmenSelected includes batsman_wk keepers, so one such keeper plus three
                // batsmen passes this check.
                if (batsmenSelected < 4){
                    ShowMessage showMessage = new ShowMessage();
                    showMessage.showMessage(TeamSelect2.this,"Too few batsmen", "You must choose at least 4 batsmen", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                } else if (bowlerSelected < 2){
                    ShowMessage showMessage = new ShowMessage();
                    showMessage.showMessage(TeamSelect2.this,"Too few bowlers", "You must choose at least 2 bowlers", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }else if (bowlerSelected + allRounderSelected < 5) {
                    ShowMessage showMessage = new ShowMessage();
                    showMessage.showMessage(TeamSelect2.this,"Error", "Number of all rounders + bowlers must be at least 5", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                } else if (wicketKeeperSelected < 1) {
                    ShowMessage showMessage = new ShowMessage();
                    showMessage.showMessage(TeamSelect2.this,"Too few wicket keeper", "Number of wicket keeper should be at least 1", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                } else if (batsmanWKSelected > 1) {
                    ShowMessage showMessage = new ShowMessage();
                    showMessage.showMessage(TeamSelect2.this,"Too many batsman + WK", "You can have at most 1 batsman + WK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                } else if (totalPlayerSelected != 11){
                    ShowMessage showMessage = new ShowMessage();
                    showMessage.showMessage(TeamSelect2.this,"Error", "You must choose exactly 11 players", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                }
                else if(!captainSelected || !takenPlayers.contains(captainId)){
                    ShowMessage showMessage = new ShowMessage();
                    showMessage.showMessage(TeamSelect2.this,"Select a captain", "You must select a captain",null);
                }
                else if(!checkName()){
                    ShowMessage showMessage = new ShowMessage();
                    showMessage.showMessage(TeamSelect2.this,"Give a team name", "You must give a team name",null);
                }

                else {
                    // The "Success" dialog's button leads to a second yes-or-no prompt; nothing is
                    // uploaded until "Yes" is pressed.
                    ShowMessage showMessage = new ShowMessage();
                    showMessage.showMessage(TeamSelect2.this, "Success", "Success", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Pressing "No" only closes the prompt, leaving the squad as picked.
                            android.support.v7.app.AlertDialog.Builder builder =
                                    new android.support.v7.app.AlertDialog.Builder(TeamSelect2.this);
                            builder.setTitle("Are you sure?");
                            builder.setMessage("Do you want to commit this changes?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final MyProcessingDialog uploadDialog = new MyProcessingDialog(TeamSelect2.this, "Please wait", "Uploading user data...");
                                    uploadDialog.show();

                                    // Player ids are gathered in list order: batsmen, then
                                    // bowlers, all rounders and keepers.
                                    final  ArrayList<String> nTeamSId = new ArrayList<>();
                                    for (Player p : batsmen) {
                                        nTeamSId.add(p.getId());

                                    }
                                    for (Player p : bowlers) {
                                        nTeamSId.add(p.getId());
                                    }
                                    for (Player p : all_rounders) {
                                        nTeamSId.add(p.getId());
                                    }
                                    for (Player p : wks) {
                                        nTeamSId.add(p.getId());
                                    }

                                    Log.d("Debugging","Asche1");
                                    // Reads the user record again rather than using nUser, so
                                    // fields stored since the screen opened are kept, and only the
                                    // squad fields are overwritten.
                                    FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                             // getTeamName is called inside this callback, so the
                                             // box is read only when the data has come back.
                                             User user = new Gson().fromJson(dataSnapshot.getValue().toString(), User.class);
                                                user.setUserTeam(nTeamSId);
                                            Log.d("Debugging","Asche3");
                                            user.setTeamName(getTeamName());
                                            user.setHasSquad(true);
                                            Log.d("Debugging","Asche4");
                                            user.setCaptainId(captainId);
                                            Log.d("Debugging","Asche5");
                                            // Stores the balance left after buying, which is the
                                            // starting balance minus usedBalance.
                                            user.setBalance(userBalance);
                                            Log.d("Debugging","Asche6");


                                            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                                            Log.d("Debugging","Asche7");
                                            // The whole updated user, as JSON, is set as the Auth
                                            // display name.
                                            UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                                                    .setDisplayName(new Gson().toJson(user))
                                                    .build();
                                            Log.d("Debugging","Asche8");
                                            // The database write runs in this callback once the
                                            // profile update completes, whether or not that update
                                            // succeeded.
                                            firebaseUser.updateProfile(profileUpdates)
                                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            Log.d("Debugging","Asche");
                                                            // Stores the user as a JSON string under
                                                            // users/<uid>, the format initUser and the read
                                                            // above parse.
                                                            FirebaseDatabase.getInstance().getReference().child("users").child(user.getUid()).setValue(new Gson().toJson(user)).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                @Override
                                                                public void onComplete(@NonNull Task<Void> task) {
                                                                    uploadDialog.dismiss();
                                                                    // On a failed write the screen stays open with the
                                                                    // squad still picked, so the user can submit again.
                                                                    if (!task.isSuccessful()) {
                                                                        new ShowMessage().showMessage(TeamSelect2.this, "Error", "Squad not saved. Please try again.", null);
                                                                        return;
                                                                    }
                                                                    // Only a successful write opens MySquad and closes
                                                                    // this screen.
                                                                    Intent i = new Intent(TeamSelect2.this, MySquad.class);
                                                                    startActivity(i);
                                                                    finish();
                                                                }
                                                            });
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {
                                            // A cancelled read only closes the progress dialog,
                                            // with no message shown.
                                            uploadDialog.dismiss();
                                        }
                                    });
                                    Log.d("Debugging","Asche2");


                                }
                            });
                            builder.setNegativeButton("No", null);
                            builder.show();

                        }
                    });
                }
            }
        });
    }

    /**
     * Receives the player bought in PlayerList2 and adds it to the list matching its role; any
     * exception on the way shows a "Player not added" dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The result code is checked first, so a cancelled pick never touches the intent; a
            // RESULT_OK with no intent or no "requestMode" throws and ends up in the catch.
            if (resultCode == RESULT_OK && data.getStringExtra("requestMode").equals("buy")) {


                // The player arrives as JSON under "selectedPlayer" and is parsed back into a
                // Player.
                Player player = new Gson().fromJson(data.getStringExtra("selectedPlayer"), Player.class);
                String role = player.getRole();
                // Each role is tested with its own if, so a role matching none of the four
                // constants is silently ignored.
                if (role.equals(Constants.Player.batsman)) {
                    addBatsman(player);
                }
                if (role.equals(Constants.Player.bowler)) {
                    addBowler(player);
                }
                if (role.equals(Constants.Player.all_rounder)) {
                    addAllRounder(player);
                }
                if (role.equals(Constants.Player.wicketKeeper)) {
                    addWK(player);
                }

            }
        }
        catch (Exception e){
            // Covers parse errors, missing extras and a null userBalance raised by the add
            // methods.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error occured");
            builder.setMessage("Player not added.Please try again.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder.show();
        }
    }
}
