/*
 * Tests the store that keeps one referrer per offer, plus per-package timestamps, in the
 * ad_stats.db SQLite database. The tests write through the store, then open the same database file
 * directly to move stats_time back. This lets time-based rules such as the referrer window and
 * staleness be checked without waiting.
 */
package com.galtanix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrovan.plauncher.Fixtures;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferrerStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ReferrerStore store = ReferrerStore.getInstance(app);

    @After
    public void tearDown() throws Exception {
        Fixtures.reset();
    }

    private SQLiteDatabase database() {
        // Flag 0 opens the database read-write, which age needs for its update. Each caller closes
        // the handle it gets.
        return SQLiteDatabase.openDatabase(app.getDatabasePath("ad_stats.db").getPath(), null, 0);
    }

    /** Moves every row of the table minutes into the past. */
    private void age(String table, int minutes) {
        SQLiteDatabase db = database();
        // stats_time is in milliseconds, so minutes are multiplied by 60000 in long arithmetic.
        // For example, 31 minutes subtracts 1,860,000 ms from every row.
        db.execSQL("UPDATE " + table + " SET stats_time = stats_time - ?", new Object[]{minutes * 60000L});
        db.close();
    }

    @Test
    public void savesOneReferrerPerOfferAndCountsPackageStats() {
        store.saveReferrer("http://track/1", "ref-a", "offer1");
        // A second save for offer1 replaces the first, so ref-b is read back. Saving offer2 with
        // an empty URL makes it read back as an empty string and leaves it out of getReferrers.
        store.saveReferrer("http://track/2", "ref-b", "offer1");
        store.saveReferrer("", "ref-c", "offer2");
        assertEquals("ref-b", store.getReferrerByOffer("offer1"));
        assertEquals("", store.getReferrerByOffer("offer2"));
        assertEquals(Collections.singletonMap("offer1", "ref-b"), store.getReferrers());

        store.recordPackageStat("com.example.app");
        // The first row is aged ten minutes and the package is recorded again. One row remains,
        // with a time inside the last minute, so a repeat refreshes the existing row instead of
        // adding one.
        age("adstats", 10);
        store.recordPackageStat("com.example.app");
        SQLiteDatabase db = database();
        Cursor cursor = db.rawQuery("SELECT stats_time FROM adstats WHERE packagename = ?", new String[]{"com.example.app"});
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertTrue(System.currentTimeMillis() - cursor.getLong(0) < 60000L);
        cursor.close();
        db.close();
    }

    @Test
    public void referrersOutsideTheCacheWindowAreLeftOut() {
        store.saveReferrer("http://track/1", "ref-a", "offer1");
        // Ageing by 31 minutes puts offer1 outside the window getReferrers uses. offer2 is saved
        // after the ageing and stays in.
        age("referrer", 31);
        store.saveReferrer("http://track/2", "ref-b", "offer2");
        assertEquals(Collections.singletonMap("offer2", "ref-b"), store.getReferrers());
    }

    @Test
    public void stalenessFollowsMaxAge() {
        store.saveReferrer("http://track/1", "ref-a", "offer1");
        // A fresh referrer is not stale at 600000 ms (ten minutes) but is stale at 0. An unknown
        // offer counts as stale. After ageing by 11 minutes it passes the ten-minute limit.
        assertFalse(store.isReferrerStale("offer1", 600000L));
        assertTrue(store.isReferrerStale("offer1", 0L));
        assertTrue(store.isReferrerStale("missing", 600000L));
        age("referrer", 11);
        assertTrue(store.isReferrerStale("offer1", 600000L));
    }
}
