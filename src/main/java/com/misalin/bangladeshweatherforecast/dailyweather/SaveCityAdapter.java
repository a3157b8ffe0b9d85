/*
 * Shows each saved city with its region and a delete icon, and passes row taps with their position
 * to an ItemClickListner. The list is kept by reference in a static field, so the activity's list
 * and this adapter's are one object and a delete is seen by both. A delete removes the database
 * row by the shown city name, then removes the list entry and tells the RecyclerView about the
 * removed slot and the rows after it.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SaveCityAdapter extends RecyclerView.Adapter<SaveCityAdapter.ViewHolder> {
    Context context;
    public static ArrayList<CitySaveModel> mCitiesList;
    ItemClickListner clickListener;
    DatabaseHelper databaseHelper;
    boolean sf;

    public SaveCityAdapter(Context context, ArrayList<CitySaveModel> mCitiesList) {
        this.context = context;
        // Stores the list by reference in the static field; a new adapter replaces it for every
        // instance.
        this.mCitiesList = mCitiesList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.addcityrecycler, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.city_name.setText(mCitiesList.get(position).getCity());
        viewHolder.provance_name.setText(mCitiesList.get(position).getProvance());

        // A new DatabaseHelper is stored in the field on each bind; the delete handlers read the
        // field at click time, so they use the most recent one.
        databaseHelper = new DatabaseHelper(context);

        viewHolder.delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the displayed city text, not a row id, to deleteSpecificItem.
                databaseHelper.deleteSpecificItem(viewHolder.city_name.getText().toString());
                mCitiesList.remove(position);
                notifyItemRemoved(position);
                // Rebinds the rows from the removed position onward, so their handlers capture
                // current positions. Removing index 1 of 4 rebinds from index 1 for the 3 left.
                notifyItemRangeChanged(position,mCitiesList.size());

            }
        });

        viewHolder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener!=null){
                    // Passes the position captured at the last bind of this row.
                    clickListener.onClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCitiesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView city_name, provance_name;
        ImageView delete_iv;
        RelativeLayout main_layout;

        public ViewHolder(View view) {
            super(view);
            city_name = view.findViewById(R.id.city_name);
            provance_name = view.findViewById(R.id.provance_name);
            delete_iv = view.findViewById(R.id.delete_iv);
            main_layout =  view.findViewById(R.id.main_layout);
        }
    }

    public void setClickListener(ItemClickListner clickListener){
        this.clickListener = clickListener;
    }
}
