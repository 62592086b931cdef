/*
 * Robolectric tests of the Room database's two DAOs, run against a fresh in-memory instance that
 * is opened before each test and closed after it. Vehicle types are inserted in batches to check
 * that a row with an existing categoryId is replaced, and that deleteAll empties the table. Recent
 * searches are inserted one at a time with rising timestamps to check the cap of ten and the
 * newest-first order. A plain Application is configured in place of the app's own class.
 */
package com.landevel.customer.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VehicleTypeDatabaseTest {
    private VehicleTypeDatabase database;

    @Before
    public void open() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), VehicleTypeDatabase.class)
                .allowMainThreadQueries()
                .build();
    }

    @After
    public void close() {
        database.close();
    }

    private static VehicleType type(int id, String name, int baseFare) {
        VehicleType type = new VehicleType();
        type.categoryId = id;
        type.categoryName = name;
        type.baseFare = baseFare;
        return type;
    }

    @Test
    public void vehicleTypesReplaceTheRowWithTheSameIdAndClear() {
        VehicleTypeDao dao = database.vehicleTypeDao();
        dao.insert(Arrays.asList(type(1, "Mini", 100), type(2, "Go", 150)));
        // This reuses id 2. The table still holds two rows, and the matching one carries the new
        // name and fare, so insert replaces a conflicting row instead of failing or adding
        // another.
        dao.insert(Arrays.asList(type(2, "Go+", 180)));

        List<VehicleType> all = dao.getAll();
        assertEquals(2, all.size());
        assertEquals("Go+", all.get(1).categoryName);
        assertEquals(180, all.get(1).baseFare);

        dao.deleteAll();
        assertEquals(0, dao.getAll().size());
    }

    @Test
    public void recentSearchesComeNewestFirstAndOnlyTenAreKept() {
        RecentSearchDao dao = database.recentSearchDao();
        for (int i = 1; i <= 12; i++) {
            RecentSearch search = new RecentSearch();
            search.id = "place" + i;
            search.placeName = "Place " + i;
            search.cityName = "Lahore";
            search.timestamp = 1000L * i;
            dao.insert(search);
        }

        // With timestamps 1000 to 12000, keeping the ten newest drops place1 and place2 and leaves
        // place12 down to place3.
        dao.deleteExtras();

        List<RecentSearch> all = dao.getAll();
        assertEquals(10, all.size());
        assertEquals("place12", all.get(0).id);
        assertEquals("place3", all.get(9).id);
    }
}
