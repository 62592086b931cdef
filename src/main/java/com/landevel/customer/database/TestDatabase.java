/*
 * Room database holding the recent_search table at schema version 1, exposing two DAOs and built
 * once per process as a lazily created singleton.
 */
package com.landevel.customer.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import javax.inject.Singleton;

@Database(entities = {RecentSearch.class },version = 1,exportSchema = false)
public abstract class TestDatabase extends RoomDatabase {

    public abstract RecentSearchDao recentSearchDao();
    public abstract VehicleTypeDao vehicleTypeDao();

    private static volatile TestDatabase database;

    public static TestDatabase getInstance(Context context) {

        if (database != null) {
            return database;
        } else {
            synchronized (Singleton.class) {
                // Checked again under the lock so that threads which passed the first check
                // together build only one instance.
                if (database == null) {
                    // allowMainThreadQueries lets DAO calls run on the UI thread.
                    database = Room.databaseBuilder(context, TestDatabase.class, "vehicle_type_db")
                            .allowMainThreadQueries()
                            .build();
                }
                return database;
            }
        }

    }
}
