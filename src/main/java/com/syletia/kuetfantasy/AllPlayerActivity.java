/*
 * Lets the user pick a replacement player when selling one from their fantasy squad. onCreate
 * reads the squad state from the launching intent: the balance, the outgoing player, the ids
 * already taken and the per-role counts. It then downloads every player once from the Firebase
 * "players" node, keeps only those whose id is not taken, and builds the swipe list from them.
 * Choosing Transfer, from the swipe menu or the tap popup, checks the budget and the role minimums
 * against the post-sale counters. When all pass, it returns both players and the new balance as
 * the activity result and finishes. Search text and a batch/hall/role dialog both rebuild
 * playerList, the list the adapter shows, from players, the full eligible list.
 */
package com.syletia.kuetfantasy;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

public class AllPlayerActivity extends AppCompatActivity implements Filterable, NumberPicker.OnValueChangeListener {

    /**
     * Read from the "mode" extra in onCreate.
     */
    private String mode;
    /**
     * Balance available for the incoming player: the caller's balance plus the outgoing player's
     * price, added in loadPassedData.
     */
    private int userBalance;
    /**
     * The player being sold, parsed from JSON; it is sent back unchanged in the result intent.
     */
    private Player transferringPlayer;
    /**
     * Ids of players the user already owns; downloaded players with these ids are left out of the
     * list.
     */
    private HashSet<String> takenPlayers;
    /**
     * Role counts as passed by the caller, including the outgoing player.
     */
    private int batsmanSelected;
    private int bowlerSelected;
    private int allRounderSelected;
    private int wicketKeeperSelected;
    /**
     * Role counts after the outgoing player leaves. A transfer attempt adds the candidate's role
     * here before checking the minimums, and undoes that addition on every failure path.
     */
    private int batsmanSelected2;
    private int bowlerSelected2;
    private int allRounderSelected2;
    private int wicketKeeperSelected2;

    /**
     * The swipe-enabled list view; it is only set up once the download callback calls setupList.
     */
    private SwipeMenuListView mListView;
    /**
     * Adapter that reads playerList directly, so it is null until setupList runs.
     */
    private AppAdapter mAdapter;
    /**
     * Every downloaded player whose id is not in takenPlayers; search and the filter dialog always
     * start from this list.
     */
    private List<Player> players = new ArrayList<Player>();
    /**
     * The rows currently shown; its position indexes are the ones the click listeners receive.
     */
    private List<Player> playerList = new ArrayList<>();
    /**
     * Result of the most recent search or dialog filter; initialize falls back to players when it
     * is empty.
     */
    private List<Player> playerListFiltered = new ArrayList<>();
    /**
     * The filter dialog, kept in a field so its Done and Cancel buttons can dismiss it.
     */
    AlertDialog mAlertDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Every player downloaded, taken or not.
     */
    private ArrayList<Player> allPlayers;
    /**
     * Popup menu shown on a row tap, built in setupQuickBar.
     */
    private QuickAction quickAction;
    /**
     * Ids given to the QuickAction items; the click handler tells the items apart by title, not by
     * id.
     */
    private static final int ID_INFO = 1;
    private static final int ID_TRANSFER = 2;
    private static final int ID_CAPTAIN = 3;

    /**
     * Reads the squad state that the caller put into the intent as strings. The counts and the
     * balance go through Integer.parseInt, so an absent or non-numeric extra throws
     * NumberFormatException. The two objects are Gson JSON. It must run before the download
     * callback, which reads takenPlayers.
     */
    private void loadPassedData() {
        userBalance = Integer.parseInt(getIntent().getStringExtra("userBalance"));
        transferringPlayer = new Gson().fromJson(getIntent().getStringExtra("transferringPlayer"),
                Player.class);
        takenPlayers = new Gson().fromJson(getIntent().getStringExtra("takenPlayers"),
                new TypeToken<HashSet<String>>(){}.getType());
        batsmanSelected = Integer.parseInt(getIntent().getStringExtra("batsmanCount"));
        bowlerSelected = Integer.parseInt(getIntent().getStringExtra("bowlerCount"));
        allRounderSelected = Integer.parseInt(getIntent().getStringExtra("allRounderCount"));
        wicketKeeperSelected = Integer.parseInt(getIntent().getStringExtra("wkCount"));
        // Start the post-sale counters from the passed counts before taking the outgoing player
        // away.
        batsmanSelected2 = batsmanSelected;
        bowlerSelected2 = bowlerSelected;
        wicketKeeperSelected2 = wicketKeeperSelected;
        allRounderSelected2 = allRounderSelected;

        Log.d("LoadPassedData()", transferringPlayer.getRole());

        // Money from the sale is available for the purchase. Example: balance 20 and outgoing
        // price 8 give 28, so a candidate costing up to 28 passes the budget check.
        userBalance += transferringPlayer.getPrice();
        // Decrement the counter for the outgoing role. Roles are compared as strings against the
        // Constants values, so a role matching none of them changes no counter.
        if (transferringPlayer.getRole().equals(Constants.Player.batsman)) {
            batsmanSelected2--;
        }
        if (transferringPlayer.getRole().equals(Constants.Player.bowler)) {
            bowlerSelected2--;
        }
        if (transferringPlayer.getRole().equals(Constants.Player.all_rounder)) {
            allRounderSelected2--;
        }
        if (transferringPlayer
                .getRole().equals(Constants.Player.wicketKeeper)) {
            wicketKeeperSelected2--;
        }

        Log.d("LoadPassedData()", Integer.toString(batsmanSelected2));
        Log.d("LoadPassedData()", Integer.toString(bowlerSelected2));
        Log.d("LoadPassedData()", Integer.toString(allRounderSelected2));
        Log.d("LoadPassedData()", Integer.toString(wicketKeeperSelected2));
        Log.d("called223", Integer.toString(userBalance));
        // Logs each taken id; loops over the set, so takenPlayers must not be null here.
        for (String x: takenPlayers) {
            Log.d("called", x);
        }

    }

    /**
     * Binds the adapter to the list and defines the two swipe actions, index 0 Transfer and index
     * 1 Details. It also installs the row-tap handler that opens the QuickAction popup. It is
     * called from the download callback, after playerList has been filled.
     */
    private void setupList() {
        mListView = findViewById(R.id.listView);

        mAdapter = new AppAdapter();
        mListView.setAdapter(mAdapter);
        // Called by the list library for each swipeable row to build its menu; the order of
        // addMenuItem calls sets the index passed to onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "transfer" item
                SwipeMenuItem transferMenu = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                transferMenu.setBackground(R.color.blue1);
                // set item width
                transferMenu.setWidth(dp2px(90));
                // set item title
                transferMenu.setTitle("Transfer");
                // set item title fontsize
                transferMenu.setTitleSize(18);
                // set item title font color
                transferMenu.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(transferMenu);

                // create "details" item
                SwipeMenuItem detailsMenu = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                detailsMenu.setBackground(R.color.trans);
                // set item width
                detailsMenu.setWidth(dp2px(90));
                // set item title
                detailsMenu.setTitle("Details");
                // set item title fontsize
                detailsMenu.setTitleSize(18);
                // set item title font color
                detailsMenu.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(detailsMenu);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        // listen for swipe menu item clicks
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            // position indexes playerList, the list currently shown, so after a search it refers
            // to the filtered row, not to players.
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Captured before the switch so both the transfer and the details branch act on
                // the same row.
                final Player player = playerList.get(position);
                switch (index) {
                    // Count the candidate into its role first, so the checks below test the squad
                    // as it would be after the swap. Example: 3 batsmen remain after the sale and
                    // the candidate is a batsman, so batsmanSelected2 becomes 4 and passes the
                    // batsmen check.
                    case 0:
                        // transfer player
                        if (player.getRole().equals(Constants.Player.wicketKeeper)) {
                            wicketKeeperSelected2++;
                        }
                        if (player.getRole().equals(Constants.Player.all_rounder)) {
                            allRounderSelected2++;
                        }
                        if (player.getRole().equals(Constants.Player.batsman)) {
                            batsmanSelected2++;
                        }
                        if (player.getRole().equals(Constants.Player.bowler)) {
                            bowlerSelected2++;
                        }
                        // Checks run in a fixed order and only the first failure is reported:
                        // money, then at least 4 batsmen, at least 2 bowlers, at least 5 bowlers
                        // plus all-rounders, and at least 1 wicketkeeper. Example: counts 4/2/2/1
                        // (bat/bowl/all-rounder/wk) pass the first two checks but fail 2+2 >= 5.
                        if (userBalance >= player.getPrice()) {
                            if (batsmanSelected2 >= 4) {
                                if (bowlerSelected2 >= 2) {
                                    if (bowlerSelected2 + allRounderSelected2 >= 5) {
                                        if (wicketKeeperSelected2 >= 1) {
                                            // Success: the counters are left incremented because
                                            // the activity finishes immediately after setting the
                                            // result.
                                            Intent intent = new Intent();
                                            intent.putExtra("transferringPlayer",
                                                    new Gson().toJson(transferringPlayer));
                                            intent.putExtra("transferredPlayer", new Gson().toJson(player));
                                            // Sent as a string, like the other extras. Example: 28
                                            // available and a price of 25 give "3".
                                            intent.putExtra("newUserBalance", Integer.toString(userBalance -
                                                    player.getPrice()));
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        } else {
                                            // Each failure branch shows its message and then
                                            // removes the candidate's role again, so the next
                                            // attempt starts from the post-sale counts.
                                            new ShowMessage().showMessage(AllPlayerActivity.this, "Error",
                                                    "After transferring, you must have at least 1 Wicketkeeper", null);
                                            if (player.getRole().equals(Constants.Player.wicketKeeper)) {
                                                wicketKeeperSelected2--;
                                            }
                                            if (player.getRole().equals(Constants.Player.all_rounder)) {
                                                allRounderSelected2--;
                                            }
                                            if (player.getRole().equals(Constants.Player.batsman)) {
                                                batsmanSelected2--;
                                            }
                                            if (player.getRole().equals(Constants.Player.bowler)) {
                                                bowlerSelected2--;
                                            }
                                        }
                                    } else {
                                        new ShowMessage().showMessage(AllPlayerActivity.this, "Error",
                                                "After transferring you must have at least " +
                                                        "5 (bowlers + allrounders in total)", null);
                                        if (player.getRole().equals(Constants.Player.wicketKeeper)) {
                                            wicketKeeperSelected2--;
                                        }
                                        if (player.getRole().equals(Constants.Player.all_rounder)) {
                                            allRounderSelected2--;
                                        }
                                        if (player.getRole().equals(Constants.Player.batsman)) {
                                            batsmanSelected2--;
                                        }
                                        if (player.getRole().equals(Constants.Player.bowler)) {
                                            bowlerSelected2--;
                                        }
                                    }
                                } else {
                                    new ShowMessage().showMessage(AllPlayerActivity.this, "Error",
                                            "After transferring you must have at least 2 bowlers", null);
                                    if (player.getRole().equals(Constants.Player.wicketKeeper)) {
                                        wicketKeeperSelected2--;
                                    }
                                    if (player.getRole().equals(Constants.Player.all_rounder)) {
                                        allRounderSelected2--;
                                    }
                                    if (player.getRole().equals(Constants.Player.batsman)) {
                                        batsmanSelected2--;
                                    }
                                    if (player.getRole().equals(Constants.Player.bowler)) {
                                        bowlerSelected2--;
                                    }
                                }
                            } else {
                                new ShowMessage().showMessage(AllPlayerActivity.this, "Error",
                                        "After transferring, you must have at least 4 batsmen", null);
                                if (player.getRole().equals(Constants.Player.wicketKeeper)) {
                                    wicketKeeperSelected2--;
                                }
                                if (player.getRole().equals(Constants.Player.all_rounder)) {
                                    allRounderSelected2--;
                                }
                                if (player.getRole().equals(Constants.Player.batsman)) {
                                    batsmanSelected2--;
                                }
                                if (player.getRole().equals(Constants.Player.bowler)) {
                                    bowlerSelected2--;
                                }
                            }
                        } else {
                            new ShowMessage().showMessage(AllPlayerActivity.this, "Error",
                                    "You don't have enough money to buy this player", null);
                            if (player.getRole().equals(Constants.Player.wicketKeeper)) {
                                wicketKeeperSelected2--;
                            }
                            if (player.getRole().equals(Constants.Player.all_rounder)) {
                                allRounderSelected2--;
                            }
                            if (player.getRole().equals(Constants.Player.batsman)) {
                                batsmanSelected2--;
                            }
                            if (player.getRole().equals(Constants.Player.bowler)) {
                                bowlerSelected2--;
                            }
                        }
                        break;
                    // Opens the detail screen with the player serialized to JSON; no counters
                    // change.
                    case 1:
                        // details
                        Intent intent = new Intent(AllPlayerActivity.this,
                                PlayerDetails.class);
                        intent.putExtra("player", new Gson().toJson(player));
                        startActivity(intent);
                        break;
                }
                return false;
            }
        });


        // A normal tap shows the QuickAction popup anchored at the tapped row.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> listview, View clickedView, int position, long id) {

                // Looked up at tap time from playerList and captured by the popup listener below.
                final Player player = playerList.get(position);

                //quickaction show clicked item's view
                quickAction.show(clickedView);
                // The listener is replaced on every tap, so a popup click always acts on the most
                // recently tapped row.
                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

                    @Override
                    public void onItemClick(ActionItem item) {
                        // "About Player" opens the details screen. Any other item runs the same
                        // transfer checks as swipe index 0, and setupQuickBar adds only one other
                        // item, "Transfer Player".
                        if(item.getTitle().equals("About Player")){
                            Intent intent = new Intent(AllPlayerActivity.this,
                                    PlayerDetails.class);
                            intent.putExtra("player", new Gson().toJson(player));
                            startActivity(intent);
                        }else {

                            // Same count-in, check and undo sequence as the swipe Transfer action,
                            // with the same messages and result extras.
                            if (player.getRole().equals(Constants.Player.wicketKeeper)) {
                                wicketKeeperSelected2++;
                            }
                            if (player.getRole().equals(Constants.Player.all_rounder)) {
                                allRounderSelected2++;
                            }
                            if (player.getRole().equals(Constants.Player.batsman)) {
                                batsmanSelected2++;
                            }
                            if (player.getRole().equals(Constants.Player.bowler)) {
                                bowlerSelected2++;
                            }
                            if (userBalance >= player.getPrice()) {
                                if (batsmanSelected2 >= 4) {
                                    if (bowlerSelected2 >= 2) {
                                        if (bowlerSelected2 + allRounderSelected2 >= 5) {
                                            if (wicketKeeperSelected2 >= 1) {
                                                Intent intent = new Intent();
                                                intent.putExtra("transferringPlayer",
                                                        new Gson().toJson(transferringPlayer));
                                                intent.putExtra("transferredPlayer", new Gson().toJson(player));
                                                intent.putExtra("newUserBalance", Integer.toString(userBalance -
                                                        player.getPrice()));
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            } else {
                                                new ShowMessage().showMessage(AllPlayerActivity.this, "Error",
                                                        "After transferring, you must have at least 1 Wicketkeeper", null);
                                                if (player.getRole().equals(Constants.Player.wicketKeeper)) {
                                                    wicketKeeperSelected2--;
                                                }
                                                if (player.getRole().equals(Constants.Player.all_rounder)) {
                                                    allRounderSelected2--;
                                                }
                                                if (player.getRole().equals(Constants.Player.batsman)) {
                                                    batsmanSelected2--;
                                                }
                                                if (player.getRole().equals(Constants.Player.bowler)) {
                                                    bowlerSelected2--;
                                                }
                                            }
                                        } else {
                                            new ShowMessage().showMessage(AllPlayerActivity.this, "Error",
                                                    "After transferring you must have at least " +
                                                            "5 (bowlers + allrounders in total)", null);
                                            if (player.getRole().equals(Constants.Player.wicketKeeper)) {
                                                wicketKeeperSelected2--;
                                            }
                                            if (player.getRole().equals(Constants.Player.all_rounder)) {
                                                allRounderSelected2--;
                                            }
                                            if (player.getRole().equals(Constants.Player.batsman)) {
                                                batsmanSelected2--;
                                            }
                                            if (player.getRole().equals(Constants.Player.bowler)) {
                                                bowlerSelected2--;
                                            }
                                        }
                                    } else {
                                        new ShowMessage().showMessage(AllPlayerActivity.this, "Error",
                                                "After transferring you must have at least 2 bowlers", null);
                                        if (player.getRole().equals(Constants.Player.wicketKeeper)) {
                                            wicketKeeperSelected2--;
                                        }
                                        if (player.getRole().equals(Constants.Player.all_rounder)) {
                                            allRounderSelected2--;
                                        }
                                        if (player.getRole().equals(Constants.Player.batsman)) {
                                            batsmanSelected2--;
                                        }
                                        if (player.getRole().equals(Constants.Player.bowler)) {
                                            bowlerSelected2--;
                                        }
                                    }
                                } else {
                                    new ShowMessage().showMessage(AllPlayerActivity.this, "Error",
                                            "After transferring, you must have at least 4 batsmen", null);
                                    if (player.getRole().equals(Constants.Player.wicketKeeper)) {
                                        wicketKeeperSelected2--;
                                    }
                                    if (player.getRole().equals(Constants.Player.all_rounder)) {
                                        allRounderSelected2--;
                                    }
                                    if (player.getRole().equals(Constants.Player.batsman)) {
                                        batsmanSelected2--;
                                    }
                                    if (player.getRole().equals(Constants.Player.bowler)) {
                                        bowlerSelected2--;
                                    }
                                }
                            } else {
                                new ShowMessage().showMessage(AllPlayerActivity.this, "Error",
                                        "You don't have enough money to buy this player", null);
                                if (player.getRole().equals(Constants.Player.wicketKeeper)) {
                                    wicketKeeperSelected2--;
                                }
                                if (player.getRole().equals(Constants.Player.all_rounder)) {
                                    allRounderSelected2--;
                                }
                                if (player.getRole().equals(Constants.Player.batsman)) {
                                    batsmanSelected2--;
                                }
                                if (player.getRole().equals(Constants.Player.bowler)) {
                                    bowlerSelected2--;
                                }
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * The order matters. loadPassedData runs before the download because the callback filters by
     * takenPlayers. setupList runs inside the callback, once playerList holds data. setupQuickBar
     * builds the popup here, and the popup can only be opened through the row-tap listener that
     * setupList installs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Player");
        loadPassedData();
        swipeRefreshLayout = findViewById(R.id.swipe);
        // Pull to refresh only rebuilds the shown list from memory through initialize; it does not
        // download again. It relies on mAdapter, which exists only after the download.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
             swipeRefreshLayout.setRefreshing(true);
             initialize();
            }
        });

        // The "mode" extra is stored but not read anywhere in this class.
        mode = getIntent().getStringExtra("mode");

        // Blocks the screen until the download finishes or is cancelled; both callbacks dismiss
        // it.
        final MyProcessingDialog dialog = new MyProcessingDialog(AllPlayerActivity.this,
                "Please wait...", "Downloading player list...");

        dialog.show();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();

        // Reads the "players" node once. Each child's value is turned into a string and parsed by
        // Gson as a Player.
        ref.child("players").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Rebuilt from scratch on each callback; players and playerList are appended to
                // instead.
                allPlayers = new ArrayList<Player>();
                for (DataSnapshot x: dataSnapshot.getChildren()) {
                    Player player = new Gson().fromJson(x.getValue().toString(), Player.class);
                    allPlayers.add(player);
                }
                // Keeps only players whose id is not already in the user's squad, so owned players
                // never appear.
                for (Player x: allPlayers) {
                    if (!takenPlayers.contains(x.getId())) {
                        players.add(x);
                    }
                }
                // The list starts as a full copy of the eligible players; filters later clear and
                // refill it.
                playerList.addAll(players);
                for (Player x: playerList) {
                    Log.d("Debugging", x.getName());
                }
                // The adapter and click listeners are attached only now, after the data exists.
                setupList();
                dialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a failed read only the dialog closes; setupList is never called, so the list
                // stays empty and mAdapter stays null.
                dialog.dismiss();
            }
        });

        setupQuickBar();

    }



    /**
     * Converts density-independent pixels to pixels for this screen, with the fraction dropped by
     * the int cast. Example: at density 2.0, 90 dp becomes 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Builds the row-tap popup with two items in a horizontal strip. Items appear in the order
     * they are added: Transfer Player, then About Player. The click handler matches these titles
     * exactly.
     */
    private void setupQuickBar(){


        QuickAction.setDefaultColor(ResourcesCompat.getColor(getResources(),
                R.color.blue1, null));

        QuickAction.setDefaultTextColor(R.color.blue1);

        //create action Item
        ActionItem infoItem = new ActionItem(ID_INFO,"About Player",R.drawable.ic_person_black_24dp);
        ActionItem transferItem = new ActionItem(ID_TRANSFER,"Transfer Player",R.drawable.ic_swap_horiz_black_24dp);



        // HORIZONTAL lays the action items side by side.
        quickAction = new QuickAction(this, QuickAction.HORIZONTAL);

        //Set Color

        quickAction.setColorRes(R.color.blue1);

        quickAction.setTextColorRes(R.color.white2);

        quickAction.setDividerColor(ContextCompat.getColor(this, R.color.white2));
        quickAction.setEnabledDivider(true);

        // Transfer is added first, so it appears first in the popup.
        quickAction.addActionItem(transferItem);

        quickAction.addActionItem(infoItem);
    }



    /**
     * The toolbar up arrow behaves like Back. No result is set on this path, so the caller
     * receives RESULT_CANCELED.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }



    /**
     * Wires the toolbar SearchView to getFilter; both typing and submitting refilter the list.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main3, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search field take the whole toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // filter() works asynchronously, so the notifyDataSetChanged right after it runs
            // before the new rows arrive; publishResults notifies again once playerList is
            // refilled.
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter list when query submitted
                getFilter().filter(query);
                Log.i("Login", query + " valuees=onQueryTextSubmit ");
                mAdapter.notifyDataSetChanged();
                // Returning false leaves the SearchView's own default handling of the submit in
                // place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter list when text is changed
                getFilter().filter(query);
                Log.i("Login", query + " valuees=onQueryTextChange ");
                mAdapter.notifyDataSetChanged();
                return false;
            }
        });

        return true;
    }

    /**
     * The search item returns true because its SearchView handles input itself; the filter item
     * opens the batch/hall/role dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                return true;
            case R.id.action_filter:
                show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns a new Filter on every call, so concurrent queries do not share one Filter's queue.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // This runs on the filter's own thread, so it reads players, the whole eligible
                // list, and leaves playerList, which the adapter reads, to publishResults. Each
                // query filters the whole list instead of narrowing the previous result.
                // A query of a single space means "show all". An empty query also keeps every row,
                // because every string contains "".
                if (charString.equals(" ")) {
                    // copy, so that refilling playerList later does not clear it
                    playerListFiltered = new ArrayList<>(players);
                } else {
                    // A row matches when the query appears in its name, hall or role, compared
                    // both as typed and in lower case. Example: "bat" matches the role "Batsman"
                    // through the lower-case comparison.
                    List<Player> filteredList = new ArrayList<>();
                    for (Player row : players) {

                        // match on name, hall or role
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())
                                || row.getName().contains(constraint)
                                || row.getHall().contains(constraint)
                                || row.getHall().toLowerCase().contains(charString.toLowerCase())
                                || row.getRole().contains(constraint)
                                || row.getRole().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                            Log.i("Login", row.getName() + " valuees=FilterResults ");
                        }
                    }

                    playerListFiltered = filteredList;
                }

                // The result carries the same list object that was stored in playerListFiltered.
                FilterResults filterResults = new FilterResults();
                filterResults.values = playerListFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. playerList is cleared and refilled in place rather than
                // replaced, so the adapter keeps reading the same list object.
                playerListFiltered = (ArrayList<Player>) results.values;
                Log.i("Login", " valuees=publishResults ");
                playerList.clear();
                playerList.addAll(playerListFiltered);
                mAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Pull-to-refresh handler: shows the last filter result, or every eligible player when there
     * is none. Example: after a search with no matches, playerListFiltered is empty, so refresh
     * shows the full list.
     */
    public void initialize(){
        if (playerListFiltered.isEmpty()) {
            playerList.clear();
            playerList.addAll(players);
        }else{
            playerList.clear();
            playerList.addAll(playerListFiltered);
        }
        mAdapter.notifyDataSetChanged();
        // Stops the spinner that onRefresh started.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Opens the batch, hall and role filter dialog. Each picker indexes its array, and index 0 is
     * a placeholder meaning "any". Filtering happens only when Done is pressed.
     */
    public void show() {
        final String[] roles = { "Type", "Batsman", "All rounder", "Wicket Keeper", "Bowler" };
        final String[] batches = { "Batch", "13", "14", "15", "16", "17", "18"};
        final String[] halls = { "Select a Hall", "Khan Jahan Ali Hall", "Dr. M.A. Rashid Hall", "Bangabandhu Sheikh Mujibur Rahman Hall", "Fazlul Haque Hall", "Amar Ekushey Hall",
                "Lalan Shah Hall" };

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AllPlayerActivity.this);
        final View addView = getLayoutInflater().inflate(R.layout.dialog_all, null);


        alertDialogBuilder.setTitle("Add New Member");
        alertDialogBuilder.setView(addView);


        final NumberPicker numberPicker1 = addView.findViewById(R.id.numberPicker1);
        // The picker range 0..length-1 matches the number of displayed strings, so getValue() is a
        // direct index into the array.
        numberPicker1.setMaxValue(batches.length-1);
        numberPicker1.setMinValue(0);
        numberPicker1.setDisplayedValues(batches);
        numberPicker1.setValue(0);
        // Stops the picker's text field from taking focus, so values can only be chosen by
        // scrolling.
        numberPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker1.setWrapSelectorWheel(true);

        final NumberPicker numberPicker2 = addView.findViewById(R.id.numberPicker2);
        numberPicker2.setMaxValue(halls.length-1);
        numberPicker2.setMinValue(0);
        numberPicker2.setDisplayedValues(halls);
        numberPicker2.setValue(0);
        numberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker2.setWrapSelectorWheel(true);

        final NumberPicker numberPicker3 = addView.findViewById(R.id.numberPicker3);
        numberPicker3.setMaxValue(roles.length-1);
        numberPicker3.setMinValue(0);
        numberPicker3.setDisplayedValues(roles);
        numberPicker3.setValue(0);
        numberPicker3.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker3.setWrapSelectorWheel(true);

        Button done = addView.findViewById(R.id.button2);
        Button cancel = addView.findViewById(R.id.button1);

        // The activity's onValueChange is empty; values are read directly from the pickers when
        // Done is pressed.
        numberPicker1.setOnValueChangedListener(this);
        numberPicker2.setOnValueChangedListener(this);
        numberPicker3.setOnValueChangedListener(this);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts every dialog filter from the full eligible list, so it does not stack on
                // an earlier search or filter.
                playerList.clear();
                // Clears the previous result in place; the final else branch refills this same
                // list.
                playerListFiltered.clear();
                playerList.addAll(players);
                // Branches go from most to least specific: all three fields, batch+hall,
                // batch+role, hall+role, role only, batch only, hall only, then none. The != tests
                // compare references, and each placeholder in the arrays and its literal in this
                // test are the same interned string. Example: batch "15", no hall and role
                // "Bowler" reach the batch+role branch.
                if ( (batches[numberPicker1.getValue()] != "Batch") && (halls[numberPicker2.getValue()] != "Select a Hall") && (roles[numberPicker3.getValue()] != "Type") ) {
                    List<Player> filteredList = new ArrayList<>();
                    // getBatch() is converted with toString() so it can be compared with the batch
                    // strings such as "15".
                    for (Player row : playerList) {

                        // match on batch, hall and role
                        if ((row.getBatch().toString().equals(batches[numberPicker1.getValue()])) && (row.getHall()).equals(halls[numberPicker2.getValue()]) && (row.getRole()).equals(roles[numberPicker3.getValue()]) ) {
                            filteredList.add(row);
                            Log.i("Login", row.getName() + " valuees=FilterResults ");
                        }
                    }
                    playerListFiltered = filteredList;
                }else if ( (batches[numberPicker1.getValue()] != "Batch") && (halls[numberPicker2.getValue()] != "Select a Hall") ) {
                    List<Player> filteredList = new ArrayList<>();
                    for (Player row : playerList) {

                        // match on batch and hall
                        if ((row.getBatch().toString().equals(batches[numberPicker1.getValue()])) && ((row.getHall()).equals(halls[numberPicker2.getValue()])) ) {
                            filteredList.add(row);
                            Log.i("Login", row.getName() + " valuees=FilterResults ");
                        }
                    }
                    playerListFiltered = filteredList;
                }else if ( (batches[numberPicker1.getValue()] != "Batch") && (roles[numberPicker3.getValue()] != "Type") ) {
                    List<Player> filteredList = new ArrayList<>();
                    for (Player row : playerList) {

                        // match on batch and role
                        if ((row.getBatch().toString().equals(batches[numberPicker1.getValue()])) && ((row.getRole()).equals(roles[numberPicker3.getValue()])) ) {
                            filteredList.add(row);
                            Log.i("Login", row.getName() + " valuees=FilterResults ");
                        }
                    }
                    playerListFiltered = filteredList;
                }
                else if ( (halls[numberPicker2.getValue()] != "Select a Hall") && (roles[numberPicker3.getValue()] != "Type") ) {
                    List<Player> filteredList = new ArrayList<>();
                    for (Player row : playerList) {

                        // match on hall and role
                        if (((row.getHall()).equals(halls[numberPicker2.getValue()])) && ((row.getRole()).equals(roles[numberPicker3.getValue()])) ) {
                            filteredList.add(row);
                            Log.i("Login", row.getName() + " valuees=FilterResults ");
                        }
                    }
                    playerListFiltered = filteredList;
                }else if ( (roles[numberPicker3.getValue()] != "Type") ) {
                    List<Player> filteredList = new ArrayList<>();
                    for (Player row : playerList) {

                        // match on role
                        if (((row.getRole()).equals(roles[numberPicker3.getValue()])) ) {
                            filteredList.add(row);
                            Log.i("Login", row.getName() + " valuees=FilterResults numberPicker3 ");
                        }
                    }
                    playerListFiltered = filteredList;
                }
                else if ( (batches[numberPicker1.getValue()] != "Batch") ) {
                    List<Player> filteredList = new ArrayList<>();
                    for (Player row : playerList) {

                        // match on batch
                        if (((row.getBatch().toString()).equals(batches[numberPicker1.getValue()])) ) {
                            filteredList.add(row);
                            Log.i("Login", row.getName() + " valuees=FilterResults ");
                        }
                    }
                    playerListFiltered = filteredList;
                }
                else if ( (halls[numberPicker2.getValue()] != "Select a Hall") ) {
                    List<Player> filteredList = new ArrayList<>();
                    for (Player row : playerList) {

                        // match on hall
                        if (((row.getHall()).equals(halls[numberPicker2.getValue()])) ) {
                            filteredList.add(row);
                            Log.i("Login", row.getName() + " valuees=FilterResults ");
                        }
                    }
                    playerListFiltered = filteredList;
                } else {
                    // With no field chosen, the result is the whole list and a toast reports that
                    // nothing was chosen.
                    playerListFiltered.addAll(playerList);
                    Toast.makeText(getApplicationContext(), "Empty Batch, hall fields", Toast.LENGTH_LONG)
                            .show();
                }

                // Copies the result into the list the adapter shows.
                playerList.clear();
                playerList.addAll(playerListFiltered);

                mAdapter.notifyDataSetChanged();


                // Closes the dialog only after the list has been updated.
                mAlertDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        // Created after the button listeners are set; the field is assigned before any click can
        // reach them.
        mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.show();
    }

    /**
     * Required by NumberPicker.OnValueChangeListener; picker changes need no immediate action.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }

    /**
     * Empty override of the window pointer-capture callback.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Adapter over playerList. It holds no copy, so every change to playerList must be followed by
     * notifyDataSetChanged.
     */
    private class AppAdapter extends BaseSwipListAdapter {

        @Override
        public int getCount() {
            return playerList.size();
        }

        @Override
        public Player getItem(int position) {
            return playerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the list is filtered.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no view to recycle; the ViewHolder constructor
            // stores itself as the view's tag, which the next line reads back.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.cell_title_layout, null);
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Player item = getItem(position);
            // Numbers are prefixed with "" so setText gets a String; an int argument would be
            // treated as a resource id.
            holder.price.setText("" + item.getPrice());
            holder.totalScore.setText("" + item.getScore());
            holder.name.setText("" + item.getName());
            holder.hall.setText("" + item.getHall());
            holder.role.setText("" + item.getRole());
            // The match cell shows the player's maidens value.
            holder.match.setText("" + item.getMaidens());
            holder.roll.setText(""+ item.getBatch());
            return convertView;
        }

        @Override
        public boolean getSwipEnableByPosition(int position) {
            // Swiping is allowed only on odd positions. Example: rows 0 and 2 cannot be swiped,
            // rows 1 and 3 can.
            if(position % 2 == 0){
                return false;
            }
            return true;
        }

        /**
         * Caches the row's text views so getView need not look them up again on each recycle.
         */
        class ViewHolder {
            TextView price;
            TextView role;
            TextView name;
            TextView hall;
            TextView totalScore;
            TextView match;
            TextView roll;

            public ViewHolder(View view) {
                price = view.findViewById(R.id.title_price);
                role = view.findViewById(R.id.title_time_label);
                name = view.findViewById(R.id.title_from_address);
                hall = view.findViewById(R.id.title_to_address);
                totalScore = view.findViewById(R.id.title_requests_count2);
                match = view.findViewById(R.id.title_pledge);
                roll = view.findViewById(R.id.title_weight2);
                // Attaching the holder to its view is what lets getView recover it from
                // convertView.getTag().
                view.setTag(this);
            }
        }
    }
}
