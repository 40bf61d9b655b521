/*
 * Binds a list of Rank rows (name, score and rank) to a RecyclerView, with a name search and a
 * row-click callback. RankListFiltered is what rows show and clicks read. It starts as the same
 * list object as RankList, and the filter swaps it for a new matching list or back to RankList. A
 * click hands the Rank at that row of the shown list to the listener given to the constructor.
 */
package com.syletia.kuetfantasy;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private List<Rank> RankList;
    private List<Rank> RankListFiltered;
    private RankListAdapterListener listener;

    /**
     * Loaded once in the constructor and applied to the three text views of every holder.
     */
    Typeface tf;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, score,rank;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            score = view.findViewById(R.id.score);
            rank = view.findViewById(R.id.rank);

            name.setTypeface(tf);
            score.setTypeface(tf);
            rank.setTypeface(tf);

            // The click reads RankListFiltered at the holder's current adapter position, so after
            // a search it reports the filtered row that was tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // send selected Rank in callback
                    listener.onRankSelected(RankListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    public RankListAdapter(Context context, List<Rank> RankList, RankListAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.RankList = RankList;
        // Both fields refer to the same list until the first filter runs, so the full list is
        // shown at the start.
        this.RankListFiltered = RankList;
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/Sansation-Regular.ttf");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rank, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Rank rank = RankListFiltered.get(position);
        holder.name.setText(rank.getName());
        holder.score.setText(rank.getScore());
        holder.rank.setText(rank.getRankId());

    }

    @Override
    public int getItemCount() {
        return RankListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on the filter's own thread, so the result goes to publishResults and
                // RankListFiltered, which the list reads, changes only there.
                List<Rank> result;
                // An empty query restores the original list object without copying it.
                if (charString.isEmpty()) {
                    result = RankList;
                } else {
                    List<Rank> filteredList = new ArrayList<>();
                    for (Rank rank : RankList) {

                        // name match condition
                        if (rank.getName().toLowerCase().contains(charString.toLowerCase()) ||rank.getName().contains(charSequence)  ) {
                            // Matches when the query appears anywhere in the name, ignoring case;
                            // for example "ab" matches a name containing "AB".
                            filteredList.add(rank);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the shown list on the UI thread and redraws every row, because the old and
                // new rows are not compared.
                RankListFiltered = (ArrayList<Rank>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Implemented by the screen that owns this adapter to receive the Rank of a tapped row.
     */
    public interface RankListAdapterListener {
        void onRankSelected(Rank rank);
    }
}
