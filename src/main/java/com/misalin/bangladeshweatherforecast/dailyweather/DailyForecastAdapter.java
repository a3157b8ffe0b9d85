/*
 * Fills a RecyclerView with one row per entry of a list of HourlyofflineModelClass records,
 * showing a date, temperatures, an icon and a time. onCreateViewHolder inflates the
 * dailyforecastrecycler layout, and ViewHolder caches that layout's child views. onBindViewHolder
 * reads the "unit" preference on every bind and converts the model's Kelvin values to Fahrenheit
 * or Celsius. Row clicks are passed, with the row position, to whatever ItemClickListner was last
 * given to setClickListener.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.misalin.bangladeshweatherforecast.dailyweather.ModelClasses.WeatherforcastResult;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DailyForecastAdapter extends RecyclerView.Adapter<DailyForecastAdapter.ViewHolder> {
    Context context;
    private ImageView icon_iv;
    private TextView temp_tv;
    private TextView time_tv;
    private ItemClickListner clickListener;
    SharedPreferences preferences;
    int value;
    private WeatherforcastResult dailyWeatherForecast;


/**
 * The constructor stores this list by reference, and getItemCount reports its size, so it must not
 * be null.
 */
ArrayList<HourlyofflineModelClass> dailyofflineModelClasses;
    public DailyForecastAdapter( Context context, ArrayList<HourlyofflineModelClass> dailyofflineModelClasses) {
        this.context=context;
        this.dailyofflineModelClasses=dailyofflineModelClasses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.dailyforecastrecycler, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){
        {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            value = preferences.getInt("unit", 0);
            String dt = "";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            Calendar calendar = Calendar.getInstance();
            // The row's date is today's date plus position days, not a value from the model:
            // position 0 shows today, and position 2 shows the day after tomorrow.
            calendar.add(Calendar.DATE, position);
            dt = simpleDateFormat.format(calendar.getTime());
            holder.day_tv.setText(dt);
                // Unit 1 selects Fahrenheit. Any other stored value selects Celsius, including the
                // default 0 used when the key is absent.
                if (value == 1) {
                    // Model temperatures are Kelvin strings, and Double.valueOf throws
                    // NumberFormatException if one does not parse. For example, "300" gives 26.85
                    // °C, then 80.33 °F, which is shown as "80°F".
                    Double currentTempCelsius = Double.valueOf(dailyofflineModelClasses.get(position).getTemp()) - 273.15;
                    Double currentTempFahrenheit = (currentTempCelsius * 9 / 5) + 32;
                    // DecimalFormat "##" prints no fraction digits and rounds half-even, so 26.5
                    // shows as "26" and 27.5 shows as "28".
                    holder.temp_tv.setText(new DecimalFormat("##").format(currentTempFahrenheit) + "°F");

                    Double tempMaxCelsius = Double.valueOf(dailyofflineModelClasses.get(position).getTempmax()) - 273.15;
                    Double tempMaxFahrenheit = (tempMaxCelsius * 9 / 5) + 32;
                    holder.temp_max.setText(new DecimalFormat("##").format(tempMaxFahrenheit) + "°F");

                    Double tempMinCelsius = Double.valueOf(dailyofflineModelClasses.get(position).getTempmin()) - 273.15;
                    Double tempMinFahrenheit = (tempMinCelsius * 9 / 5) + 32;
                    holder.temp_min.setText(new DecimalFormat("##").format(tempMinFahrenheit) + "°F");
                } else {
                    Double currentTempCelsius = Double.valueOf(dailyofflineModelClasses.get(position).getTemp()) - 273.15;
                    holder.temp_tv.setText(new DecimalFormat("##").format(currentTempCelsius) + "°C");

                    Double tempMaxCelsius = Double.valueOf(dailyofflineModelClasses.get(position).getTempmax()) - 273.15;

                    holder.temp_max.setText(new DecimalFormat("##").format(tempMaxCelsius) + "°C");

                    Double tempMinCelsius = Double.valueOf(dailyofflineModelClasses.get(position).getTempmin()) - 273.15;

                    holder.temp_min.setText(new DecimalFormat("##").format(tempMinCelsius) + "°C");
                }

                String icon=(dailyofflineModelClasses.get(position).getIcon());



               // The model's icon code is inserted into the OpenWeatherMap icon URL, and Glide
               // loads the image into the row, tied to the image view's lifecycle.
               Glide.with(holder.icon_iv).load("http://openweathermap.org/img/w/" + icon + ".png").into(  holder.icon_iv);

                holder.time_tv.setText(dailyofflineModelClasses.get(position).getTime());
            // Each bind creates a new listener that captures that bind's position. clickListener
            // is read at click time, so a listener set after rows are bound still receives clicks,
            // and a null listener makes clicks do nothing.
            holder.main_layout.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view)

            {
                if (clickListener != null){
                    clickListener.onClick( view, position );
                }
            }

        } );
        }}

    @Override
    public int getItemCount() {
        return dailyofflineModelClasses.size();
    }

/**
 * Looks up each row's child views once, when the row is inflated, so later binds can reuse them.
 * Any id missing from dailyforecastrecycler leaves its field null.
 */
public class ViewHolder extends RecyclerView.ViewHolder{
        TextView day_tv;
        ImageView icon_iv;
        TextView temp_max;
        TextView temp_min;
        TextView temp_tv;
        TextView time_tv;
        RelativeLayout main_layout;

        public ViewHolder(View itemView){
            super( itemView );
            day_tv = itemView.findViewById(R.id.day_tv);
            icon_iv = itemView.findViewById(R.id.icon_iv);
            temp_tv = itemView.findViewById(R.id.temp_tv);
            temp_max=itemView.findViewById(R.id.temp_max);
            temp_min=itemView.findViewById(R.id.temp_min);
            time_tv = itemView.findViewById(R.id.time_tv);
            main_layout = itemView.findViewById( R.id.main_layout );
        }
}

    public void setClickListener(ItemClickListner clickListener) {
        this.clickListener = clickListener;
    }
}
