/*
 * Maps VehicleType objects to and from vehicle_type rows. The constructor prepares an INSERT OR
 * REPLACE adapter and a reusable delete statement. insert and deleteAll each wrap their write in a
 * transaction of their own, and getAll reads the rows by column name. Because deleteAll and insert
 * are separate transactions, a read between the two calls sees an empty table.
 */
package com.landevel.customer.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of VehicleTypeDao; each write runs in its own transaction on the given
 * database.
 */
public final class VehicleTypeDao_VehicleTypeDatabase_Impl implements VehicleTypeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VehicleType> __insertionAdapterOfVehicleType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public VehicleTypeDao_VehicleTypeDatabase_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions 1 to 9 follow the column order in the insert query.
    this.__insertionAdapterOfVehicleType = new EntityInsertionAdapter<VehicleType>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `vehicle_type` (`categoryId`,`categoryName`,`baseFare`,`farePerKM`,`farePerMin`,`customerCancellationCharges`,`detail`,`profilePhoto`,`mapIcon`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleType value) {
        // Int fields bind as longs. Each String is checked first because bindString does not
        // accept null.
        stmt.bindLong(1, value.categoryId);
        if (value.categoryName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.categoryName);
        }
        stmt.bindLong(3, value.baseFare);
        stmt.bindLong(4, value.farePerKM);
        stmt.bindLong(5, value.farePerMin);
        stmt.bindLong(6, value.customerCancellationCharges);
        if (value.detail == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.detail);
        }
        if (value.profilePhoto == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.profilePhoto);
        }
        if (value.mapIcon == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mapIcon);
        }
      }
    };
    // One compiled DELETE is kept and lent out through acquire and release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vehicle_type";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<VehicleType> vehicleTypes) {
    // Fails when called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction: all rows or none.
      __insertionAdapterOfVehicleType.insert(vehicleTypes);
      // If this is not reached, endTransaction rolls the whole batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and handed back in finally, even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<VehicleType> getAll() {
    final String _sql = "SELECT * FROM vehicle_type";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by name, so the column order of SELECT * does not matter. A
      // missing column throws.
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfBaseFare = CursorUtil.getColumnIndexOrThrow(_cursor, "baseFare");
      final int _cursorIndexOfFarePerKM = CursorUtil.getColumnIndexOrThrow(_cursor, "farePerKM");
      final int _cursorIndexOfFarePerMin = CursorUtil.getColumnIndexOrThrow(_cursor, "farePerMin");
      final int _cursorIndexOfCustomerCancellationCharges = CursorUtil.getColumnIndexOrThrow(_cursor, "customerCancellationCharges");
      final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
      final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePhoto");
      final int _cursorIndexOfMapIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "mapIcon");
      // An ArrayList, which callers may cast to.
      final List<VehicleType> _result = new ArrayList<VehicleType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VehicleType _item;
        _item = new VehicleType();
        // The int columns are NOT NULL. getString gives null for a NULL text column.
        _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.baseFare = _cursor.getInt(_cursorIndexOfBaseFare);
        _item.farePerKM = _cursor.getInt(_cursorIndexOfFarePerKM);
        _item.farePerMin = _cursor.getInt(_cursorIndexOfFarePerMin);
        _item.customerCancellationCharges = _cursor.getInt(_cursorIndexOfCustomerCancellationCharges);
        _item.detail = _cursor.getString(_cursorIndexOfDetail);
        _item.profilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
        _item.mapIcon = _cursor.getString(_cursorIndexOfMapIcon);
        _result.add(_item);
      }
      // An empty table gives an empty list, not null.
      return _result;
    } finally {
      // The cursor and the pooled query are released on every path.
      _cursor.close();
      _statement.release();
    }
  }
}
