/*
 * Shows hourly offline records in a RecyclerView, one row per record. onCreateViewHolder inflates
 * the row layout and the ViewHolder looks up its three views once. onBindViewHolder then fills
 * them for a position: it rounds the record's time to the nearest hour, converts its Kelvin
 * temperature to the unit chosen in default shared preferences, and loads the icon image with
 * Glide. The constructor keeps the caller's list by reference, so the caller must notify the
 * adapter after changing that list.
 */
package com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.misalin.bangladeshweatherforecast.dailyweather.HourlyofflineModelClass;
import com.misalin.bangladeshweatherforecast.dailyweather.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.ViewHolder> {
    SharedPreferences preferences;
    int value;
    Context context;
    private ImageView icon_iv;
    private TextView time_tv;
    private TextView temp_tv;
    private WeatherforcastResult weatherforcastResult;
    private ArrayList<HourlyofflineModelClass> hourlyofflineModelClasses;

    public ForecastAdapter(Context context, ArrayList<HourlyofflineModelClass> hourlyofflineModelClasses) {
        this.context = context;
        this.hourlyofflineModelClasses = hourlyofflineModelClasses;
    }

    @NonNull
    @Override
    public ForecastAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_recycler, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ForecastAdapter.ViewHolder holder, int position) {

        // The unit preference is read on every bind, so a change shows up on rows bound
        // afterwards. A value of 1 means Fahrenheit, and any other value, including the default 0,
        // means Celsius.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        value = preferences.getInt("unit", 0);

        String originalTime = hourlyofflineModelClasses.get(position).getTime();

        String timeFormat = "hh:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        Date date = null;
        try {
            // The stored time must match "hh:mm a"; a parse failure is rethrown unchecked and ends
            // the bind.
            date = sdf.parse(originalTime);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minutes = calendar.get(Calendar.MINUTE);
        // Rounds to the nearest hour: 10:45 PM becomes 11:00 PM, 10:15 PM becomes 10:00 PM, and
        // 11:40 PM rolls over to 12:00 AM.
        if (minutes >= 30) {
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        calendar.set(Calendar.MINUTE, 0);

        SimpleDateFormat newSdf = new SimpleDateFormat("hh:00 a");
        String newTime = newSdf.format(calendar.getTime());

        holder.time_tv.setText(newTime);

        // The temperature is taken as Kelvin: 273.15 gives 0 °C or 32 °F, which "##.#" prints as
        // "0" and "32" because it drops a zero fraction.
        if (value==1){
            Double fahrenheit = (Double.valueOf(hourlyofflineModelClasses.get(position).getTemp())-273.15)*9/5+32;
            String temp = new DecimalFormat("##.#").format(fahrenheit);
            holder.temp_tv.setText(temp+"°F");
        }
        else {
            Double celsius = (Double.valueOf(hourlyofflineModelClasses.get(position).getTemp()))-273.15;
            String temp = new DecimalFormat("##.#").format(celsius);
            holder.temp_tv.setText(temp+"°C");
        }

        String iconUrl = hourlyofflineModelClasses.get(position).getIcon();
        // Builds the image address from the record's icon code; Glide loads it asynchronously into
        // the row's ImageView.
        String icon = "http://openweathermap.org/img/w/"+iconUrl+".png";

        Glide.with(holder.icon_iv).load(icon).into(holder.icon_iv);

    }

    @Override
    public int getItemCount() {
        return hourlyofflineModelClasses.size();
    }

    /**
     * Caches the row's views at creation so that binding needs no further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView time_tv, temp_tv;
        ImageView icon_iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            time_tv = itemView.findViewById(R.id.time_tv);
            icon_iv = itemView.findViewById(R.id.icon_iv);
            temp_tv = itemView.findViewById(R.id.temp_tv);
        }
    }
}
