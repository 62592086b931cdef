package com.landevel.customer.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import javax.inject.Singleton;

/**
 * The app's local cache: the ride categories and the recent place searches.
 */
@Database(entities = {VehicleType.class, RecentSearch.class}, version = 1, exportSchema = false)
public abstract class VehicleTypeDatabase extends RoomDatabase {

    public abstract VehicleTypeDao vehicleTypeDao();
    public abstract RecentSearchDao recentSearchDao();

    private static VehicleTypeDatabase database;

    public static VehicleTypeDatabase getInstance(Context context) {

        if (database != null) {
            return database;
        } else {
            synchronized (Singleton.class) {
                if (database == null) {
                    // Main-thread queries are allowed, so DAO calls may block the UI thread.
                    database = Room.databaseBuilder(context, VehicleTypeDatabase.class, "vehicle_type_db")
                            .allowMainThreadQueries()
                            .build();
                }
                return database;
            }
        }

    }
}
