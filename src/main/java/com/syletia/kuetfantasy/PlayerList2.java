/*
 * Shows the players a user can still pick for one role, lets them search by text or filter by
 * batch and hall, and hands a chosen player back to the screen that started it. onCreate reads the
 * balance, the full roster and the ids already taken from JSON extras. It keeps in players those
 * not taken whose role matches the requested one, or every role for "All Player", and copies them
 * into playerList, the list the adapter draws. Search, the filter dialog and pull-to-refresh each
 * rebuild playerList from players or playerListFiltered and then notify the adapter. In buy mode,
 * a transfer action returns the player as JSON with RESULT_OK, but only if the balance covers the
 * price.
 */
package com.syletia.kuetfantasy;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

public class PlayerList2 extends AppCompatActivity implements Filterable,NumberPicker.OnValueChangeListener {

    private SwipeMenuListView mListView;
    /**
     * Roster after the role and taken-id checks in onCreate; it is not changed afterwards, and
     * every search and dialog filter starts from it.
     */
    private List<Player> players = new ArrayList<Player>();
    /**
     * The list the adapter shows. It is cleared and refilled in place rather than replaced, so the
     * adapter always reads the same object.
     */
    private List<Player> playerList = new ArrayList<>();
    /**
     * Last result of a search or dialog filter. initialize treats an empty list here as "no
     * filter" and falls back to players.
     */
    private List<Player> playerListFiltered = new ArrayList<>();
    private AppAdapter mAdapter;
    /**
     * Only "buy" makes the transfer actions return a player; with any other value they do nothing.
     */
    private String mode;
    /**
     * Assigned in show before the dialog is displayed, so both button listeners can dismiss
     * through it.
     */
    AlertDialog mAlertDialog;

    private QuickAction quickAction;
    private static final int ID_INFO = 1;
    private static final int ID_TRANSFER = 2;
    private static final int ID_CAPTAIN = 3;

    SwipeRefreshLayout swipeRefreshLayout;

    public Integer userBalance;
    public HashSet<String> takenPlayers;
    public ArrayList<Player> allPlayers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select players");

        swipeRefreshLayout = findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                initialize();
            }
        });

        // All three extras must be present as JSON, since the loop below uses allPlayers and
        // takenPlayers directly and the buy checks compare against userBalance.
        userBalance = new Gson().fromJson(getIntent().getStringExtra("userBalance"), new TypeToken<Integer>(){}.getType());
        allPlayers = new Gson().fromJson(getIntent().getStringExtra("allPlayers"), new TypeToken<ArrayList<Player>>(){}.getType());
        takenPlayers = new Gson().fromJson(getIntent().getStringExtra("selectedPlayers"), new TypeToken<HashSet<String>>(){}.getType());


        mode = getIntent().getStringExtra("mode");

        String role = getIntent().getStringExtra("role");

        // Example with role "Bowler": an untaken player whose role is "Bowler" is kept and a
        // "Batsman" is skipped; with role "All Player" every untaken player is kept. Taken ids are
        // skipped in both cases.
        for(Player player: allPlayers) {
            if(!takenPlayers.contains(player.getId())) {
                if(player.getRole().equals(role)) {
                    players.add(player);
                }
                else if(role.equals("All Player")) {
                    players.add(player);
                }
            }
        }

        // Copied so that filtering can clear playerList without losing the base roster held in
        // players.
        playerList.addAll(players);

        mListView = findViewById(R.id.listView);
        mAdapter = new AppAdapter();
        mListView.setAdapter(mAdapter);


        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "Transfer" item
                SwipeMenuItem transferMenu = new SwipeMenuItem(getApplicationContext());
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


                // create "Details" item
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


        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes playerList, the shown list, so it picks the right player even
                // while a filter is active.
                Player player = playerList.get(position);
                switch (index) {
                    case 0:
                        if(mode.equals("buy")) {
                            Log.d("Debbugging", "Ekhane asche 2");
                            // Example: with a balance of 100, a player priced 120 shows the toast
                            // and the screen stays open, while one priced 80 is returned.
                            if(userBalance >= player.getPrice()) {
                                Intent intent = new Intent();
                                intent.putExtra("requestMode", "buy");
                                intent.putExtra("selectedPlayer", new Gson().toJson(player));
                                // The result carries requestMode "buy" and the player as JSON;
                                // finish hands both back to the caller.
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                            else {
                                Toast.makeText(getApplicationContext(), position + " Sorry, Not enough balance.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        // Details opens the player screen without closing this list, so the user
                        // can come back and keep choosing.
                        Intent intent = new Intent(PlayerList2.this, PlayerDetails.class);
                        intent.putExtra("player", new Gson().toJson(player));
                        startActivity(intent);
                        break;
                }
                return false;
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
                 // position is used only in the toast text; the player itself is taken from the
                 // row index i.
                 final int position = mListView.getPositionForView(view);
                 final Player player = playerList.get(i);
                 // quickAction is built by setupQuickBar at the end of onCreate, which runs before
                 // any row can be tapped.
                 quickAction.show(view);
                 // The listener is replaced on every tap so that it captures the player of the row
                 // just tapped.
                 quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                     @Override
                     public void onItemClick(ActionItem item) {
                         // Actions are told apart by title, so this text must match the ActionItem
                         // title set in setupQuickBar.
                         if (item.getTitle().equals("About Player")) {
                             Intent intent = new Intent(PlayerList2.this, PlayerDetails.class);
                             intent.putExtra("player", new Gson().toJson(player));
                             startActivity(intent);
                         } else {
                             // Any other item, which is "Transfer Player", takes the same buy path
                             // as the Transfer swipe button.
                             if (mode.equals("buy")) {
                                 Log.d("Debbugging", "Ekhane asche 2");
                                 if (userBalance >= player.getPrice()) {
                                     Intent intent = new Intent();
                                     intent.putExtra("requestMode", "buy");
                                     intent.putExtra("selectedPlayer", new Gson().toJson(player));
                                     setResult(Activity.RESULT_OK, intent);
                                     finish();
                                 } else {
                                     Toast.makeText(getApplicationContext(), position + " Sorry, Not enough balance.", Toast.LENGTH_SHORT).show();
                                 }
                             }
                         }
                     }
                 });
             }
                                   }
        );


        // Runs last; quickAction is only needed when a row is tapped, which happens after onCreate
        // returns.
        setupQuickBar();
    }

    /**
     * Example: on a screen with density 2.0, 90 dp gives 180 px; the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Builds the horizontal popup shown on row taps, with a transfer item and an info item;
     * transfer is added first.
     */
    private void setupQuickBar() {
        //use static method QuickAction.setDefaultColor([color]) to set background for all QuickAction
        //and QuickAction.setDefaultTextColor([color]) to set color text of all ActionItem.
        QuickAction.setDefaultColor(ResourcesCompat.getColor(getResources(), R.color.blue1, null));
        QuickAction.setDefaultTextColor(R.color.blue1);
        //create ActionItems
        ActionItem infoItem = new ActionItem(ID_INFO, "About Player", R.drawable.ic_person_black_24dp);
        ActionItem transferItem = new ActionItem(ID_TRANSFER, "Transfer Player", R.drawable.ic_swap_horiz_black_24dp);

        quickAction = new QuickAction(PlayerList2.this, QuickAction.HORIZONTAL);


        // Instance colors set here apply to this popup on top of the static defaults set above.
        quickAction.setColorRes(R.color.blue1);
        quickAction.setTextColorRes(R.color.white2);
        quickAction.setDividerColor(ContextCompat.getColor(this, R.color.white2));
        quickAction.setEnabledDivider(true);

        quickAction.addActionItem(transferItem,infoItem);
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main3, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // The search view comes from the action_search item of menu_main3; maximum width lets it
        // span the toolbar when expanded.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter list when query submitted
                getFilter().filter(query);
                Log.i("Login", query + " valuees=onQueryTextSubmit ");
                // Filtering runs asynchronously, so this refresh shows the old data;
                // publishResults notifies again once the new list is in place.
                mAdapter.notifyDataSetChanged();
                // Returning false leaves the SearchView's default handling of the submit in place.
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // The search item is handled by its own action view, so tapping it only needs to be
            // consumed here.
            return true;
        }
        else if(id == R.id.action_filter) {
            // The filter item opens the batch and hall dialog built in show.
            show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty on purpose of behavior: the dialog reads both picker values only when Done is
     * pressed.
     */
    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on every call, so every keystroke starts its own filtering pass.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();

                // This runs on the filter's own thread, so it reads players and leaves playerList,
                // which the adapter reads, to publishResults.

                if (query.equals(" ")) {
                    // Only a query of exactly one space takes this branch. An empty query goes to
                    // the loop instead, where contains("") is true for every player, so the full
                    // list is shown in both cases.
                    playerListFiltered = new ArrayList<>(players);
                } else {
                    ArrayList<Player> filteredList = new ArrayList<>();

                    // Searches players, not playerList, so a text search ignores any batch or hall
                    // filter applied from the dialog.
                    for (Player player : players) {

                        // match on name, hall or role
                        if (player.getName().toLowerCase().contains(query.toLowerCase()) || player.getName().contains(charSequence) || player.getHall().contains(charSequence) || player.getHall().toLowerCase().contains(query.toLowerCase()) || player.getRole().contains(charSequence) || player.getRole().toLowerCase().contains(query.toLowerCase())) {
                            // A player matches if the query appears in the name, hall or role, in
                            // either case; for example "bow" matches the role "Bowler".
                            filteredList.add(player);
                            Log.i("Login", player.getName() + " valuees=FilterResults ");
                        }
                    }

                    playerListFiltered = filteredList;
                }

                // The list set into playerListFiltered is also passed on as the result, so
                // publishResults receives that same object.
                FilterResults filterResults = new FilterResults();
                filterResults.values = playerListFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Re-reads the result on the UI thread; it is the same list that performFiltering
                // stored.
                playerListFiltered = (ArrayList<Player>) filterResults.values;
                Log.i("Login", " valuees=publishResults ");

                // Cleared and refilled in place so the adapter keeps the same list object.
                playerList.clear();
                playerList.addAll(playerListFiltered);

                // refreshing list view
                mAdapter.notifyDataSetChanged();
            }
        };
    }


    /**
     * Pull-to-refresh handler: it redraws from the last filter result, or from players when there
     * is none. A search that matched nothing also leaves playerListFiltered empty, so a refresh
     * then shows the whole roster.
     */
    public void initialize() {

        if (playerListFiltered.isEmpty()) {
            playerList.clear();
            playerList.addAll(players);
        }
        else {
            playerList.clear();
            playerList.addAll(playerListFiltered);
        }

        // refreshing list view
        mAdapter.notifyDataSetChanged();

        // stop refreshing
        swipeRefreshLayout.setRefreshing(false);

    }


    /**
     * Reads playerList through getCount and getItem, so every change to that list must be followed
     * by notifyDataSetChanged.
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
            // The id is only the row position, so it changes whenever filtering reorders or
            // removes rows.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A recycled view already carries its holder as a tag; only a new view needs inflating
            // and a holder.
            if(convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.cell_title_layout, null);
                // The ViewHolder constructor stores itself as the view's tag, which is why the new
                // object is not kept here.
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Player item = getItem(position);

            // Adding "" turns the numbers into text; passing a bare int to setText would be read
            // as a string resource id.
            holder.price.setText(item.getPrice() + "");
            holder.totalScore.setText(item.getScore() + "");
            holder.name.setText(item.getName() + "");
            holder.hall.setText(item.getHall() + "");
            holder.role.setText(item.getRole() + "");
            // The match view shows getMaidens and the roll view shows getBatch.
            holder.match.setText(item.getMaidens() + "");
            holder.roll.setText(item.getBatch() + "");

            return convertView;
        }


        /**
         * Swipe is enabled only for odd positions.
         */
        @Override
        public boolean getSwipEnableByPosition(int position) {
            // Example: position 0 returns false and position 3 returns true.
            if (position % 2 == 0) {
                return false;
            }
            return true;
        }


        /**
         * Caches the seven text views of a row so getView does not look them up on every bind.
         */
        class ViewHolder {
            TextView price, totalScore,role, name, hall,match,roll;

            public ViewHolder(View view) {

                price = view.findViewById(R.id.title_price);
                role = view.findViewById(R.id.title_time_label);
                name = view.findViewById(R.id.title_from_address);
                hall = view.findViewById(R.id.title_to_address);
                totalScore = view.findViewById(R.id.title_requests_count2);
                match = view.findViewById(R.id.title_pledge);
                roll = view.findViewById(R.id.title_weight2);

                view.setTag(this);
            }
        }
    }

    /**
     * Builds the batch and hall filter dialog; the list changes only when Done is pressed.
     */
    public void show () {
        // Index 0 of each array is a placeholder that means "any"; Done branches on whether each
        // picker still shows it.
        final String batches[]={"Batch","13","14","15","16","17","18"};
        final String halls[]={"Select a Hall","Khan Jahan Ali Hall","Dr. M.A. Rashid Hall","Bangabandhu Sheikh Mujibur Rahman Hall","Fazlul Haque Hall","Amar Ekushey Hall","Lalan Shah Hall"};

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(PlayerList2.this);
        View mView = getLayoutInflater().inflate(R.layout.dialog, null);
        mBuilder.setTitle("Add New Member");

        mBuilder.setView(mView);

        final NumberPicker numberPicker = mView.findViewById(R.id.numberPicker1);
        // The picker range runs from 0 to length-1, so its value indexes the arrays directly while
        // the labels are displayed.
        numberPicker.setMaxValue(batches.length-1);
        numberPicker.setMinValue(0);
        numberPicker.setDisplayedValues(batches);
        numberPicker.setValue(0);
        // Blocking descendant focus stops the picker from opening the keyboard for typed input.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setWrapSelectorWheel(true);

        final NumberPicker numberPicker2 = mView.findViewById(R.id.numberPicker2);
        numberPicker2.setMaxValue(halls.length-1);
        numberPicker2.setMinValue(0);
        numberPicker2.setDisplayedValues(halls);
        numberPicker2.setValue(0);
        numberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker2.setWrapSelectorWheel(true);

        // Done applies the filter; Cancel only closes the dialog.
        Button done=mView.findViewById(R.id.button2);
        Button cancel=mView.findViewById(R.id.button1);



        // The listener is onValueChange, which is empty, so value changes are read only on Done.
        numberPicker.setOnValueChangedListener(this);
        numberPicker2.setOnValueChangedListener(this);

        done.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {


                // Done always starts again from players, so a dialog filter replaces any earlier
                // search or dialog result.
                playerList.clear();
                playerListFiltered.clear();

                playerList.addAll(players);


                // != compares references. The array entries and these literals are the same
                // interned constants, so the test is false only when index 0 is selected. There
                // are four cases: both chosen, only batch, only hall, or neither. For example,
                // batch "15" with hall index 0 takes the batch-only branch.
                if(batches[numberPicker.getValue()]!="Batch" && halls[numberPicker2.getValue()]!="Select a Hall") {
                    ArrayList<Player> filteredList = new ArrayList<>();

                    for (Player player : playerList) {

                        // The batch is turned into text so it can be compared with the label; for
                        // example a batch of 15 gives "15".
                        if ((player.getBatch().toString().equals(batches[numberPicker.getValue()]) ) && (player.getHall().equals(halls[numberPicker2.getValue()]))) {
                            filteredList.add(player);
                            Log.i("Login", player.getName() + " valuees=FilterResults ");
                        }
                    }

                    playerListFiltered = filteredList;
                }

                else if(batches[numberPicker.getValue()]!="Batch"){
                    ArrayList<Player> filteredList = new ArrayList<>();

                    for (Player player : playerList) {

                        if ((player.getBatch().toString().equals(batches[numberPicker.getValue()]) )) {
                            filteredList.add(player);
                            Log.i("Login", player.getName() + " valuees=FilterResults ");
                        }
                    }

                    playerListFiltered = filteredList;
                }
                else if((halls[numberPicker2.getValue()]!="Select a Hall")){
                    ArrayList<Player> filteredList = new ArrayList<>();

                    for (Player player : playerList) {

                        if ( (player.getHall().equals(halls[numberPicker2.getValue()]))) {
                            filteredList.add(player);
                            Log.i("Login", player.getName() + " valuees=FilterResults ");
                        }
                    }

                    playerListFiltered = filteredList;
                }
                else {

                    // With neither picker changed the whole roster is kept and a toast asks for a
                    // choice.
                    playerListFiltered.addAll(playerList);
                    Toast.makeText(getApplicationContext(), "Empty Batch, hall fields", Toast.LENGTH_LONG).show();
                }

                // The result is copied into playerList and playerListFiltered keeps it, so a later
                // pull-to-refresh shows the same filtered rows.
                playerList.clear();
                playerList.addAll(playerListFiltered);
                mAdapter.notifyDataSetChanged();
                mAlertDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });

        // The dialog is created after all listeners are wired, and mAlertDialog is assigned before
        // any button can be pressed.
        mAlertDialog = mBuilder.create();
        mAlertDialog.show();
    }
}
