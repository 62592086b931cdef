package com.landevel.customer.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface VehicleTypeDao {

    /**
     * REPLACE overwrites a row with the same categoryId instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<VehicleType> vehicleTypes);

    @Query("DELETE FROM vehicle_type")
    void deleteAll();

    @Query("SELECT * FROM vehicle_type")
    List<VehicleType> getAll();
}
