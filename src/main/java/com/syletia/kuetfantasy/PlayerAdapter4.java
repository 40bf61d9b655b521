/*
 * Binds a list of players to cards that show the name, the price with an "M" suffix and the score,
 * choosing a picture from the player's hall. The adapter keeps the caller's list rather than a
 * copy, so any change the caller makes to it appears after a notify call.
 */
package com.syletia.kuetfantasy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class PlayerAdapter4 extends RecyclerView.Adapter<PlayerAdapter4.ViewHolder> {

    private List<Player> mPlayers;

    Context thisContext;

    /**
     * The list is stored by reference, so the caller keeps ownership and can clear or fill it
     * later.
     */
    public PlayerAdapter4(List<Player> player, Context context) {
        mPlayers = player;
        thisContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because the RecyclerView attaches the card itself when it lays it
        // out.
        View contactView = inflater.inflate(R.layout.team_selector_rv_single_elem, parent, false);

        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Player player = mPlayers.get(position);

        ImageView profilePic = viewHolder.profilePic;
        TextView nameTextView = viewHolder.nameTextView;
        TextView hallTextView = viewHolder.hallTextView;
        TextView scoreTextView = viewHolder.scoreTextView;

        nameTextView.setText(player.getName());
        // The view held as hallTextView receives the price, so a price of 8 is shown as "8M".
        hallTextView.setText(player.getPrice() + "M");
        scoreTextView.setText(player.getScore() + "");



        // Exact string matches; any other hall name, including one that differs only in case or
        // spacing, falls through to the default picture.
        if(player.getHall().equals("Amar Ekushey Hall")){
            profilePic.setImageResource(R.drawable.ja);
        } else if(player.getHall().equals("Fazlul Haque Hall")){
            profilePic.setImageResource(R.drawable.jf);
        } else if(player.getHall().equals("Lalan Shah Hall")){
            profilePic.setImageResource(R.drawable.jl);
        } else if(player.getHall().equals("Khan Jahan Ali Hall")){
            profilePic.setImageResource(R.drawable.jk);
        } else if(player.getHall().equals("Dr. M.A. Rashid Hall")){
            profilePic.setImageResource(R.drawable.jd);
        } else {
            profilePic.setImageResource(R.drawable.jb);
        }
    }

    @Override
    public int getItemCount() {
        return mPlayers.size();
    }

    /**
     * Looks up the card's four views once per inflated card, so each rebind only sets text and
     * images without searching the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView profilePic;

        public TextView nameTextView;
        public TextView hallTextView;
        public TextView scoreTextView;

        ViewHolder(View itemView) {
            super(itemView);
            profilePic = itemView.findViewById(R.id.team_selector_rv_single_elem_imageView);
            nameTextView = itemView.findViewById(R.id.team_selector_rv_single_elem_textView_name);
            hallTextView = itemView.findViewById(R.id.team_selector_rv_single_elem_textView_hall);
            scoreTextView = itemView.findViewById(R.id.team_selector_rv_single_elem_textView_hall2);
        }
    }
}
