/*
 * Room data-access interface for recent searches: insert or replace by id, delete by id, by place
 * and city or all at once, list newest first, and trim the table.
 */
package com.landevel.customer.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RecentSearchDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RecentSearch recentSearch);

    @Delete
    void delete(RecentSearch recentSearch);

    @Query("DELETE FROM recent_search")
    void deleteAll();

    @Query("SELECT * FROM recent_search ORDER BY timestamp DESC")
    List<RecentSearch> getAll();

    /**
     * Matches on name and city, not id, so every row with that pair is removed; a null argument
     * matches no row.
     */
    @Query("DELETE FROM recent_search WHERE placeName = :name AND cityName = :city")
    void deleteSingle(String name,String city);

    // Keeps only the 10 most recent searches
    @Query("DELETE FROM recent_search where timestamp NOT IN (SELECT timestamp from recent_search ORDER BY timestamp DESC LIMIT 10)")
    void deleteExtras();
}
