/*
 * Puts the region names into rows and passes each row tap, with its position, to the registered
 * ItemClickListner. The array and both city lists are static fields, so constructing an adapter
 * replaces the array seen by every instance. filterData rebuilds mCitiesList from mDummyList by a
 * case-insensitive prefix of the city and returns the match count. Neither list is assigned in
 * this class, so a caller must set both before calling it.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misalin.bangladeshweatherforecast.dailyweather.CitiesModel.CitiesModel;

import java.util.ArrayList;

public class ProvanceAdapter extends RecyclerView.Adapter<ProvanceAdapter.ViewHolder> {
    public static ArrayList<CitiesModel> mDummyList, mCitiesList;
    public static String[] mProvance;
    Context context;
    ItemClickListner clickListener;

    public ProvanceAdapter(Context context, String[] mProvance) {
        this.context = context;
        // Stores the caller's array by reference into the static field; later changes to that
        // array show up in the rows.
        this.mProvance = mProvance;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.provancerecycler_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.provance_name.setText(mProvance[position]);

        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setClickListener are ignored.
                if (clickListener!=null){
                    // Sends the position captured when this row was bound.
                    clickListener.onClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mProvance.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView city_name, provance_name;
        RelativeLayout main_layout;

        public ViewHolder(View view) {
            super(view);
            provance_name = view.findViewById(R.id.provance_name);
            main_layout =  view.findViewById(R.id.main_layout);
        }
    }

    public void setClickListener(ItemClickListner clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Both sides are lowercased, so query "kar" matches "Karachi" and "karachi". An empty query
     * copies all of mDummyList back.
     */
    int filterData(String query) {
        mCitiesList.clear();
        if (query.length() == 0) {
            mCitiesList.addAll(mDummyList);
        } else {
            for (CitiesModel user : mDummyList) {
                if (user.getCity().toLowerCase().startsWith(query.toLowerCase())||user.getCity().startsWith(query.toLowerCase())) {
                    mCitiesList.add(user);
                    notifyDataSetChanged();
                }
            }
        }

        // Notifies even when nothing matched, so an empty result also clears the shown rows.
        notifyDataSetChanged();
        return mCitiesList.size();
    }
}
