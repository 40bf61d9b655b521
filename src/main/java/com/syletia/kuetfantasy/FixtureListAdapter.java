/*
 * Binds Match objects to RecyclerView rows that show both teams' names and badge images with the
 * match date and time, but no results or winner. It holds the caller's list itself, so later
 * changes to that list appear after a notify call. During binding, each team's full hall name is
 * mapped to a short code, and that code selects the badge drawable and the text shown. The font
 * comes from the app assets once per adapter and is set on every text view of each new holder.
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

public class FixtureListAdapter extends RecyclerView.Adapter<FixtureListAdapter.MyViewHolder>{

    private Context context;
    private List<Match> MatchList, MatchListFiltered;
    private MatchListAdapterListener listener;
    Typeface tf;
    /**
     * Shared by all instances and empty until loadHallShorts fills it; onBindViewHolder uses a
     * local copy of the pairs instead.
     */
    public static Map<String, String> mapHallNames = new HashMap<>();

    public void loadHallShorts(){
        mapHallNames = new HashMap<>();

        mapHallNames.put("Amar Ekushey Hall", "AEH");
        mapHallNames.put("Fazlul Haque Hall", "FHH");
        mapHallNames.put("Lalan Shah Hall", "LSH");
        mapHallNames.put("Khan Jahan Ali Hall", "KJAH");
        mapHallNames.put("Dr. M.A. Rashid Hall", "Dr.M.A.RH");
        mapHallNames.put(Constants.Halls.bongo, "BSMRH");

    }
    public FixtureListAdapter(Context context, List<Match> MatchList) {
        this.context = context;
        this.MatchList = MatchList;
        // The same list object backs both fields, so there is no separate filtered copy.
        this.MatchListFiltered = MatchList;
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/Sansation-Regular.ttf");
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView team1, team2, vanu, date, time;
        public ImageView m1, m2;

        public MyViewHolder(View view) {
            super(view);
            team1 = view.findViewById(R.id.team1);
            team2 = view.findViewById(R.id.team2);
            vanu = view.findViewById(R.id.vanu);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);

            m1 = view.findViewById(R.id.m1);
            m2 = view.findViewById(R.id.m2);

            team1.setTypeface(tf);
            team2.setTypeface(tf);
            vanu.setTypeface(tf);
            date.setTypeface(tf);
            time.setTypeface(tf);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the match layout; the holder then caches its views and sets the font once.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.match, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position indexes the same list that getItemCount measures, so it stays in range as
        // long as every change to the list is followed by a notify call.
        final Match match = MatchListFiltered.get(position);
        DateFormat myformat = new SimpleDateFormat(  "dd-MMM-yyyy");
        DateFormat timeformat = new SimpleDateFormat("hh:mm a");
        // Built afresh on each bind with the six pairs, independent of the static map.
        Map<String, String> mapHallNames = new HashMap<>();
        mapHallNames.put("Amar Ekushey Hall", "AEH");
        mapHallNames.put("Fazlul Haque Hall", "FHH");
        mapHallNames.put("Lalan Shah Hall", "LSH");
        mapHallNames.put("Khan Jahan Ali Hall", "KJAH");
        mapHallNames.put("Dr. M.A. Rashid Hall", "Dr.M.A.RH");
        mapHallNames.put(Constants.Halls.bongo, "BSMRH");

        // For example, a team named Fazlul Haque Hall maps to FHH, which selects the jf badge and
        // shows the same full name.
        String t1 =mapHallNames.get(match.getTeam1());
        String t2 =mapHallNames.get(match.getTeam2());

        Log.d("team1", t1+" team1 "+match.getTeam1());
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
        void onMatchSelected(Match contact);
    }
}
