/*
 * Shows one player's details screen: onCreate inflates the layout, decodes the player from a JSON
 * string in the launching intent, then fills the header views and three tables of label/value
 * rows. initPlayer must run before init, because init reads the player field that initPlayer sets.
 * Row labels come from the list field and row values from a parallel array built in init, paired
 * by index, so both arrays must keep the same order and length.
 */
package com.syletia.kuetfantasy;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;

public class PlayerDetails extends AppCompatActivity{
    TextView nameView, hallView, roleView;
    ImageView hallImage;
    Player player;

    /**
     * Labels for the stat rows; entry i is shown beside values[i] in init. Index 0 never gets a
     * table row because the first loop starts at 1; the name appears only in the header view.
     */
    String list[] = new String[]{"Name", "Score", "Price", "Runs", "50's", "Strike Rate", "Overs Done", "Runs Conceded", "Wickets Taken", "Maidens", "Economy Rate"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_details);

        // Order matters: init dereferences player, so calling it first would throw a
        // NullPointerException.
        initPlayer();
        init();

        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle("Player Details");

        setSupportActionBar(toolbar);
        // Shows the up arrow on the toolbar installed just above; taps on it reach
        // onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Handles the up arrow as a back press; returning true reports the navigation as handled.
        onBackPressed();
        return true;
    }

    public void initPlayer(){

        // The "player" extra carries a JSON object that Gson maps onto Player's fields by name.
        String playerString = getIntent().getStringExtra("player");
        player = new Gson().fromJson(playerString,Player.class);
        Log.i("MainActivity2","openRatio="+player.getName()+" ,offsetPixels=");
    }

    public void init(){
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Sansation-Regular.ttf");
        // Built in the same order as list so indices line up. The two rates are formatted to one
        // decimal place, e.g. a strike rate of 123.456 becomes "123.5".
        String values[] = new String[] {player.getName(),player.getScore().toString(),player.getPrice().toString(),player.getRuns().toString(), player.getFifties().toString(), String.format("%.01f",player.getStrikeRate()), player.getOversDone().toString(), player.getRunsConceded().toString(), player.getWicketsTaken().toString(), player.getMaidens().toString(),String.format("%.01f",player.getEconomyRate())};
        nameView    = findViewById(R.id.name1);
        hallView    = findViewById(R.id.hall1);
        roleView    = findViewById(R.id.role1);
        hallImage   = findViewById(R.id.image1);

        nameView.setTypeface(face);
        hallView.setTypeface(face);
        roleView.setTypeface(face);

        nameView.setText((player.getName()));
        hallView.setText((player.getHall()));
        roleView.setText((player.getRole()));

        // Picks the hall badge by exact, case-sensitive name match; any name not listed falls
        // through to the final default image.
        if (player.getHall().equals("Amar Ekushey Hall")) hallImage.setImageResource(R.drawable.ja);
        else if (player.getHall().equals("Fazlul Haque Hall")) hallImage.setImageResource(R.drawable.jf);
        else if (player.getHall().equals("Lalan Shah Hall")) hallImage.setImageResource(R.drawable.jl);
        else if (player.getHall().equals("Khan Jahan Ali Hall")) hallImage.setImageResource(R.drawable.jk);
        else if (player.getHall().equals("Dr. M.A. Rashid Hall")) hallImage.setImageResource(R.drawable.jd);
        else hallImage.setImageResource(R.drawable.jb);

        TableLayout ll = findViewById(R.id.table_main1);
        // First table takes indices 1 and 2 (Score, Price). Odd d gets grey2 and even d gets
        // grey1, so Score is grey2 and Price grey1.
        for(int d =1 ;d < 3; d++ ) {
            TableRow row = new TableRow(this);
            TableLayout.LayoutParams lp = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            row.setLayoutParams(lp);
            if(d%2 != 0)row.setBackgroundResource(R.color.grey2);
            else row.setBackgroundResource(R.color.grey1);

            TextView tv = new TextView(this);
            tv.setText(list[d]);
            tv.setPadding(50, 30, 0, 30);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(16);
            tv.setTypeface(face);
            tv.setGravity(Gravity.LEFT);
            // Zero width with weight 1 makes label and value columns share the row width equally,
            // whatever their text length.
            TableRow.LayoutParams lp1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            row.addView(tv,lp1);


            TextView tv1 = new TextView(this);
            tv1.setText(values[d]);
            tv1.setTextSize(16);
            tv1.setTypeface(face);
            tv1.setPadding(70, 30, 0, 30);
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.LEFT);

            TableRow.LayoutParams lp2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            row.addView(tv1,lp2);

            ll.addView(row);
        }


        TableLayout ll1 = findViewById(R.id.table_main2);
        // Second table takes indices 3 to 5 (Runs, 50's, Strike Rate). The colour mapping is
        // inverted here, so d=3 starts on grey1.
        for(int d =3 ;d < 6; d++ ) {
            TableRow row = new TableRow(this);
            TableLayout.LayoutParams lp = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            row.setLayoutParams(lp);

            if(d%2 != 0)row.setBackgroundResource(R.color.grey1);
            else row.setBackgroundResource(R.color.grey2);

            TextView tv = new TextView(this);
            tv.setText(list[d]);
            tv.setPadding(50, 30, 0, 30);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(16);
            tv.setTypeface(face);
            tv.setGravity(Gravity.LEFT);
            TableRow.LayoutParams lp1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            row.addView(tv,lp1);


            TextView tv1 = new TextView(this);
            tv1.setText(values[d]);
            tv1.setTextSize(16);
            tv1.setTypeface(face);
            tv1.setPadding(70, 30, 0, 30);
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.LEFT);

            TableRow.LayoutParams lp2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            row.addView(tv1,lp2);

            ll1.addView(row);
        }

        TableLayout ll2 = findViewById(R.id.table_main3);
        // Third table runs from index 6 to the end of list (Overs Done through Economy Rate, five
        // rows). Its colour mapping matches the first table, so d=6 starts on grey1.
        for(int d =6 ;d < list.length; d++ ) {
            TableRow row = new TableRow(this);
            TableLayout.LayoutParams lp = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            row.setLayoutParams(lp);

            if(d%2 != 0)row.setBackgroundResource(R.color.grey2);
            else row.setBackgroundResource(R.color.grey1);


            TextView tv = new TextView(this);
            tv.setText(list[d]);
            tv.setPadding(50, 30, 0, 30);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(16);
            tv.setTypeface(face);
            // START aligns to the leading edge for the layout direction, which equals LEFT in
            // left-to-right layouts.
            tv.setGravity(Gravity.START);
            TableRow.LayoutParams lp1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            row.addView(tv,lp1);


            TextView tv1 = new TextView(this);

            tv1.setText(values[d]);

            tv1.setTextSize(16);
            tv1.setTypeface(face);
            tv1.setPadding(70, 30, 0, 30);

            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.START);
            TableRow.LayoutParams lp2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            row.addView(tv1,lp2);

            ll2.addView(row);
            // Logs each value written in this table, tagged with the player's name.
            Log.i("MainActivity2","openRatio="+player.getName()+" ,offsetPixels="+values[d]);
        }


    }
}
