/*
 * Room entity for one row of the recent_search table: a searched place with its city, coordinates
 * and a time used for ordering.
 */
package com.landevel.customer.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "recent_search")
public class RecentSearch {

    @PrimaryKey
    @NonNull
    public String id;

    @ColumnInfo(name = "placeName")
    public String placeName;

    @ColumnInfo(name = "cityName")
    public String cityName;


    /**
     * Sorts getAll results and decides which rows deleteExtras keeps.
     */
    @ColumnInfo(name = "timestamp")
    public long timestamp;


    @ColumnInfo(name = "lat")
    public double lat;


    @ColumnInfo(name = "lng")
    public double lng;


}
