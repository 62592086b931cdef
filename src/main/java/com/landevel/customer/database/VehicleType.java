package com.landevel.customer.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A ride category as the server lists it, cached in the "vehicle_type" table. The JSON keys and
 * the column names equal the field names; fares are whole rupees.
 */
@Entity(tableName = "vehicle_type")
public class VehicleType {

    @PrimaryKey
    @ColumnInfo(name = "categoryId")
    public int categoryId;

    @ColumnInfo(name = "categoryName")
    public String categoryName;

    @ColumnInfo(name = "baseFare")
    public int baseFare;

    @ColumnInfo(name = "farePerKM")
    public int farePerKM;

    @ColumnInfo(name = "farePerMin")
    public int farePerMin;

    @ColumnInfo(name = "customerCancellationCharges")
    public int customerCancellationCharges;

    @ColumnInfo(name = "detail")
    public String detail;

    @ColumnInfo(name = "profilePhoto")
    public String profilePhoto;

    @ColumnInfo(name = "mapIcon")
    public String mapIcon;
}
