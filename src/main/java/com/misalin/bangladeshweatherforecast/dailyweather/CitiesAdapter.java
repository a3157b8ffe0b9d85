/*
 * Binds city rows (city and admin name) into a RecyclerView, reports taps by position to an
 * ItemClickListner, and filters rows by a name prefix. The list it shows is the caller's own list,
 * so filtering changes that list in place, while mDummyList keeps the full copy taken at
 * construction to refill from.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalin.bangladeshweatherforecast.dailyweather.CitiesModel.CitiesModel;

import java.util.ArrayList;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.ViewHolder> {

    /**
     * Both lists are static, so building another adapter replaces them for every instance.
     */
    public static ArrayList<CitiesModel> mCitiesList;
    Context context;
    public static ArrayList<CitiesModel> mDummyList;
    ItemClickListner clickListener;

    public CitiesAdapter(Context context, ArrayList<CitiesModel> citiesList) {
        this.context = context;
        mCitiesList = citiesList;
        mDummyList = new ArrayList<>();
        mDummyList.addAll(mCitiesList);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.citiesrecycler_layout,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {

        holder.city_name.setText(mCitiesList.get(i).getCity());
        holder.provance_name.setText(mCitiesList.get(i).getAdminName());

        // The listener keeps the position from bind time and does nothing until setClickListener
        // has been called.
        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null){
                    clickListener.onClick(view, i);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mCitiesList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView city_name;
        TextView provance_name;
        RelativeLayout main_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            city_name = itemView.findViewById(R.id.city_name);
            provance_name = itemView.findViewById(R.id.provance_name);
            main_layout = itemView.findViewById(R.id.main_layout);
        }
    }

    public void setClickListener(ItemClickListner itemClickListner){
        this.clickListener = itemClickListner;
    }

    /**
     * Clears the shown list and refills it from the full copy: an empty query restores every row,
     * otherwise each city whose name starts with the query ignoring case is kept, so "kh" keeps
     * "Khulna". Returns how many rows are now shown; a null query throws.
     */
    public int filterData(String query) {

        mCitiesList.clear();

        if (query.length() == 0) {
            mCitiesList.addAll(mDummyList);

        } else {
            for (CitiesModel item : mDummyList) {

                if (item.getCity().toLowerCase().startsWith(query.toLowerCase()) ||
                        item.getCity().startsWith(query.toLowerCase())) {
                    mCitiesList.add(item);
                    notifyDataSetChanged();
                }
            }
        }

        notifyDataSetChanged();
        return mCitiesList.size();
    }
}
