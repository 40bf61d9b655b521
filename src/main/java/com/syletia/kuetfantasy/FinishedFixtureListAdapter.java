/*
 * Binds finished matches to the rows of a RecyclerView, each row showing both teams' names and
 * badge images, both results, the winner, and the match date and time. The adapter keeps the very
 * list it is given, so when the owner adds to or clears that list and calls notifyDataSetChanged,
 * the rows follow it. On each bind a team's full hall name is mapped to a short code, and that
 * code picks the badge drawable and the name shown. The font is loaded once in the constructor and
 * set on each new holder's text views except winner.
 */
package com.syletia.kuetfantasy;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinishedFixtureListAdapter extends RecyclerView.Adapter<FinishedFixtureListAdapter.MyViewHolder>{

    private Context context;
    private List<MatchFinished> MatchList, MatchListFiltered;
    private MatchListAdapterListener listener;
    Typeface tf;
    /**
     * Static, so every instance shares it; it starts empty and only loadHallShorts fills it, while
     * binding reads a local map instead.
     */
    public static Map<String, String> mapHallNames = new HashMap<>();

    /**
     * Replaces the shared map with a new one holding the six full-name to short-code pairs, the
     * same pairs onBindViewHolder builds locally.
     */
    public void loadHallShorts(){
        mapHallNames = new HashMap<>();

        mapHallNames.put("Amar Ekushey Hall", "AEH");
        mapHallNames.put("Fazlul Haque Hall", "FHH");
        mapHallNames.put("Lalan Shah Hall", "LSH");
        mapHallNames.put("Khan Jahan Ali Hall", "KJAH");
        mapHallNames.put("Dr. M.A. Rashid Hall", "Dr.M.A.RH");
        mapHallNames.put(Constants.Halls.bongo, "BSMRH");

    }
    public FinishedFixtureListAdapter(Context context, List<MatchFinished> MatchList) {
        this.context = context;
        this.MatchList = MatchList;
        // Both fields point to the same list object rather than a copy, so getItemCount and
        // binding see whatever the caller later adds or clears.
        this.MatchListFiltered = MatchList;
        // Loaded once per adapter from the app assets; holders created later reach it through the
        // enclosing instance.
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/Sansation-Regular.ttf");
    }

    /**
     * Looks up the row's views once per inflated row, so binding only sets values; winner keeps
     * the layout's own font.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView result1, result2, winner, team1, team2, vanu, date, time;
        public ImageView m1, m2;

        public MyViewHolder(View view) {
            super(view);
            team1 = view.findViewById(R.id.team1);
            team2 = view.findViewById(R.id.team2);
            result1 = view.findViewById(R.id.result1);
            result2 = view.findViewById(R.id.result2);
            winner = view.findViewById(R.id.winner);
            vanu = view.findViewById(R.id.vanu);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);

            m1 = view.findViewById(R.id.m1);
            m2 = view.findViewById(R.id.m2);

            team1.setTypeface(tf);
            team2.setTypeface(tf);
            result1.setTypeface(tf);
            result2.setTypeface(tf);
            vanu.setTypeface(tf);
            date.setTypeface(tf);
            time.setTypeface(tf);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.matchfinished, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MatchFinished match = MatchListFiltered.get(position);
        // The date is a two-digit day, short month name and four-digit year, and the time a
        // 12-hour clock with an AM/PM marker, both in the device's default locale.
        DateFormat myformat = new SimpleDateFormat(  "dd-MMM-yyyy");
        DateFormat timeformat = new SimpleDateFormat("hh:mm a");

        // This local map shadows the static field, so binding does not depend on loadHallShorts
        // having been called.
        Map<String, String> mapHallNames = new HashMap<>();
        mapHallNames.put("Amar Ekushey Hall", "AEH");
        mapHallNames.put("Fazlul Haque Hall", "FHH");
        mapHallNames.put("Lalan Shah Hall", "LSH");
        mapHallNames.put("Khan Jahan Ali Hall", "KJAH");
        mapHallNames.put("Dr. M.A. Rashid Hall", "Dr.M.A.RH");
        mapHallNames.put(Constants.Halls.bongo, "BSMRH");

        // For example, a team named Lalan Shah Hall gives LSH, which the chain below turns into
        // the jl badge and the same full name.
        String t1 =mapHallNames.get(match.getTeam1());
        String t2 =mapHallNames.get(match.getTeam2());

        Log.d("team1", t1+" team1 "+match.getTeam1());

        holder.result1.setText(match.getResult1());
        holder.result2.setText(match.getResult2());
        holder.winner.setText(match.getWinner());
        holder.date.setText(myformat.format(match.getMatchDate()));
        holder.time.setText(timeformat.format(match.getMatchDate()));


        if(t1.equals("AEH")){
            holder.m1.setImageResource(R.drawable.ja);
            holder.team1.setText("Amar Ekushey Hall");
        }
        else if(t1.equals("FHH")){
            holder.m1.setImageResource(R.drawable.jf);
            holder.team1.setText("Fazlul Haque Hall");
        }
        else if(t1.equals("LSH")){
            holder.m1.setImageResource(R.drawable.jl);
            holder.team1.setText("Lalan Shah Hall");
        }
        else if(t1.equals("KJAH")){
            holder.m1.setImageResource(R.drawable.jk);
            holder.team1.setText("Khan Jahan Ali Hall");
        }
        else if(t1.equals("Dr.M.A.RH")){
            holder.m1.setImageResource(R.drawable.jd);
            holder.team1.setText("Dr. M.A. Rashid Hall");
        }

        else{
            holder.m1.setImageResource(R.drawable.jb);
            holder.team1.setText("Bangabandhu SMR Hall");
        }

        if(t2.equals("AEH")){
            holder.m2.setImageResource(R.drawable.ja);
            holder.team2.setText("Amar Ekushey Hall");
        }
        else if(t2.equals("FHH")){
            holder.m2.setImageResource(R.drawable.jf);
            holder.team2.setText("Fazlul Haque Hall");
        }
        else if(t2.equals("LSH")){
            holder.m2.setImageResource(R.drawable.jl);
            holder.team2.setText("Lalan Shah Hall");
        }
        else if(t2.equals("KJAH")){
            holder.m2.setImageResource(R.drawable.jk);
            holder.team2.setText("Khan Jahan Ali Hall");
        }
        else if(t2.equals("Dr.M.A.RH")){
            holder.m2.setImageResource(R.drawable.jd);
            holder.team2.setText("Dr. M.A. Rashid Hall");
        }

        else{
            holder.m2.setImageResource(R.drawable.jb);
            holder.team2.setText("Bangabandhu SMR Hall");
        }





    }

    @Override
    public int getItemCount() {
        return MatchListFiltered.size();
    }


    public interface MatchListAdapterListener {
        void onMatchSelected(MatchFinished contact);
    }
}
