/*
 * Stores saved cities in a single SQLite table of city, province, latitude and longitude. The
 * table is created on first open. insertData adds a row, getTotalData reads the rows back as
 * CitySaveModel objects, and deleteSpecificItem removes rows by city name. Each method opens the
 * database through getWritableDatabase.
 */
package com.misalin.bangladeshweatherforecast.dailyweather;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME="Weather.db";  //Data base Name
    private static final String TABLE_NAME="Weather_Table"; //Table Name
    private static final String Col_id="ID ";
    private static final String Col_1="city";
    private static final String Col_2="provance";
    private static final String Col_3="lat";
    private static final String Col_4="lng";

    /**
     * onCreate runs only when the database file does not exist yet. Because onUpgrade is empty,
     * raising this number alone would leave an existing table unchanged.
     */
    private static final int DATABASE_VERSION=1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
//Creating Database
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //Create Table when oncreate gets called
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAME +" ("+Col_id+ " INTEGER primary key autoincrement, "+Col_1
                +" TEXT, "+Col_2+" TEXT, "+Col_3+" INTEGER, "+ Col_4+" INTEGER)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public boolean insertData(String city, String provance, String lat,String lng){
        SQLiteDatabase sqLiteDatabase= this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(Col_1,city);
        contentValues.put(Col_2,provance);
        contentValues.put(Col_3,lat);
        contentValues.put(Col_4,lng);
        long result= sqLiteDatabase.insert(TABLE_NAME,null, contentValues);
        // SQLiteDatabase.insert returns -1 on failure and the new row id otherwise, so only a
        // failed insert yields false.
        if (result==-1){
            return false;
        }else
            return true;
        }
    public ArrayList<CitySaveModel> getTotalData() throws SQLException {

        //Create Instance of your database
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<CitySaveModel> list=new ArrayList<>();
        // Col_1 is passed in the groupBy position, so rows that share a city name collapse into
        // one entry. For example, two saved "Dhaka" rows return a single CitySaveModel, with the
        // province and coordinates taken from one of those rows.
        Cursor result = db.query(TABLE_NAME,new String[]{Col_1,Col_2,Col_3,Col_4},null,null,Col_1,null,null);

        if(result != null){ //check to see if there are rows returned

            if (result.moveToFirst()){
                do{
                    String city = result.getString(result.getColumnIndex(Col_1));
                    String prov = result.getString(result.getColumnIndex(Col_2));
                    // Coordinates are read back with getString, so callers receive them as text
                    // whatever numeric form SQLite stored.
                    String lat = result.getString(result.getColumnIndex(Col_3));
                    String lng = result.getString(result.getColumnIndex(Col_4));

                    list.add(new CitySaveModel(city,prov,lat,lng));
                } while (result.moveToNext());
            }
            result.close();
        }

        //return the list
        return list;
    }

    public boolean deleteSpecificItem(String city){
        SQLiteDatabase db=this.getWritableDatabase();
        // The city is bound as a parameter, and every row with that name is deleted. The method
        // returns true however many rows matched, and it closes the database afterwards.
        db.execSQL("DELETE FROM "+TABLE_NAME+" WHERE "+Col_1+ "= ?", new Object[]{city});
        db.close();
        return true;
    }


}
