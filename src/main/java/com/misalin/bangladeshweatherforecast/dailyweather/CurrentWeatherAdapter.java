/*
 * Adapts a list of offline weather rows to a RecyclerView, inflating the currentrecycler layout
 * for each row. onCreateViewHolder builds a ViewHolder that looks up the row's text and image
 * views once, and onBindViewHolder then fills them from the item at that position. The row's icon
 * code is turned into an image URL and loaded with Glide.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses.ModelClass;

import java.util.ArrayList;

public class CurrentWeatherAdapter extends RecyclerView.Adapter<CurrentWeatherAdapter.ViewHolder> {
    Context context;
    ArrayList<HourlyofflineModelClass> currentofflinedata;
    private TextView rain_tv,cloud_tv,sunrise_tv,sunset_tv,humidity_tv,pressure_tv;
    private ImageView icon_iv;
    private ModelClass modelClass;
    private SharedPreferences pref;


    /**
     * The list is kept by reference, so later changes to it appear only after the owner calls a
     * notify method on this adapter.
     */
    public CurrentWeatherAdapter(Context context, ArrayList<HourlyofflineModelClass> currentofflinedata){
        this.currentofflinedata = currentofflinedata;
        this.context = context;
    }
        @NonNull
        @Override
        public CurrentWeatherAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the row view itself.
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.currentrecycler,parent,false);

            return new CurrentWeatherAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.humidity_tv.setText("Humidity:  "+ currentofflinedata.get(position).getHumidity()+"%");
            // The getters are shown under these labels as they stand: getCloudcover appears as
            // "Weather Detail" and getCloud as "Visibility" in miles.
            holder.rain_tv.setText("Weather Detail:  "+ currentofflinedata.get(position).getCloudcover());
            holder.cloud_tv.setText("Visibility:  "+ currentofflinedata.get(position).getCloud()+"mile");
            holder.pressure_tv.setText("Pressure:  "+ currentofflinedata.get(position).getPressure()+"Millibar");
            holder.sunrise_tv.setText("Sunrise:  "+currentofflinedata.get(position).getSunrise());
            holder.sunset_tv.setText("Sunset:  "+currentofflinedata.get(position).getSunset());

            String icon = currentofflinedata.get(position).getIcon();
            // The icon code becomes the GIF file name, and Glide loads it asynchronously into this
            // row's image view.
            Glide.with(holder.icon_iv).load("http://l.yimg.com/a/i/us/we/52/" + icon + ".gif").into(holder.icon_iv);
    }


    @Override
    public int getItemCount() {
        // The list must be non-null; the row count is simply its size.
        return currentofflinedata.size();
    }

    /**
     * Caches each row's view lookups once per inflated row, so rebinding a recycled row does not
     * call findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView humidity_tv,rain_tv,cloud_tv,sunrise_tv,sunset_tv,pressure_tv;
        ImageView icon_iv;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            humidity_tv=itemView.findViewById(R.id.humidity_tv);
            rain_tv=itemView.findViewById(R.id.rain_tv);
            cloud_tv=itemView.findViewById(R.id.cloud_tv);
            pressure_tv=itemView.findViewById(R.id.pressure_tv);
            sunrise_tv=itemView.findViewById(R.id.sunrise_tv);
            sunset_tv=itemView.findViewById(R.id.sunset_tv);
            icon_iv = itemView.findViewById(R.id.icon_iv);


        }
    }
}
