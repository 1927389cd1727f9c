/*
 * Stores offer referrers and per-package stats in a SQLite database opened through StatsDbHelper,
 * with one instance per process. saveReferrer upserts a row per offer_id in the referrer table and
 * stamps stats_time. The readers select by that time: getReferrers returns recent
 * offer-to-referrer pairs, isReferrerStale tests whether an offer has a row newer than a given
 * age, and getReferrerByOffer fetches one referrer. recordPackageStat upserts an adstats row per
 * package. Each database access holds the instance lock and closes the database when done.
 */
package com.galtanix.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lib.ch.ChargingVersionService;

import java.util.HashMap;

public final class ReferrerStore {
   private StatsDbHelper dbHelper;
   private Context context;
   private static ReferrerStore instance;

   /**
    * Creates the instance on first call with the application context; later calls ignore their
    * argument.
    */
   public static ReferrerStore getInstance(Context context) {
      if(instance == null) {
         instance = new ReferrerStore(context);
      }

      return instance;
   }

   private ReferrerStore(Context context) {
      this.context = context.getApplicationContext();
      this.dbHelper = new StatsDbHelper(this, this.context);
   }

   public final HashMap<String, String> getReferrers() {
      HashMap<String, String> referrers = new HashMap<String, String>();
      long now = System.currentTimeMillis();
      // the cache interval is configured in minutes
      long cacheInterval = ChargingVersionService.get302OfferCacheInterval(this.context) * 60 * 1000L;
      // Example: an interval of 60 minutes gives 3,600,000 ms, so only rows whose stats_time is
      // strictly after now minus one hour are returned.
      String minTime = "" + (now - cacheInterval);
      synchronized(this) {
         Cursor cursor = null;
         SQLiteDatabase database = null;

         try {
            database = this.dbHelper.getReadableDatabase();
            cursor = database.query("referrer", new String[]{"offer_id", "referrer"}, "stats_time > ?", new String[]{minTime}, null, null, null);
            // The count check keeps the do-while from reading an empty cursor; if two rows share
            // an offer_id, the row read later replaces the earlier one in the map.
            if(cursor != null && cursor.getCount() > 0) {
               cursor.moveToFirst();

               do {
                  String offerId = cursor.getString(0);
                  String referrer = cursor.getString(1);
                  referrers.put(offerId, referrer);
               } while(cursor.moveToNext());
            }
         } catch (Exception e) {
            // Any query error is dropped, and the pairs read so far are returned, possibly none.
            ;
         } finally {
            if(cursor != null) {
               try {
                  cursor.close();
               } catch (Exception e) {
                  ;
               }
            }

            if(database != null) {
               database.close();
            }

         }
      }

      return referrers;
   }

   /**
    * Upserts the adstats row for this package with stats_type 12 and sets stats_time to now. There
    * is no try block, so a database error reaches the caller.
    */
   public final void recordPackageStat(String packageName) {
      synchronized(this) {
         SQLiteDatabase database = this.dbHelper.getWritableDatabase();
         ContentValues values = new ContentValues();
         values.put("packagename", packageName);
         int statsType = 12;
         values.put("stats_type", Integer.valueOf(statsType));
         String table = "adstats";
         String selection = "packagename = ? and stats_type = ?";
         String statsTypeArg = String.valueOf(statsType);
         String[] selectionArgs = new String[]{packageName, statsTypeArg};
         Cursor cursor = database.query(table, null, selection, selectionArgs, null, null, null);
         // When rows match, only the first one's id is updated; otherwise a new row is inserted
         // with the same values.
         if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int idColumn = cursor.getColumnIndex("id");
            int id = cursor.getInt(idColumn);
            values.put("stats_time", System.currentTimeMillis());
            String whereClause = "id = ?";
            String idArg = String.valueOf(id);
            String[] whereArgs = new String[]{idArg};
            database.update("adstats", values, whereClause, whereArgs);
            Log.i("AdInstallStatsManager", "update data " + packageName);
         } else {
            values.put("stats_time", System.currentTimeMillis());
            database.insert("adstats", null, values);
            Log.i("AdInstallStatsManager", "inser data " + packageName);
         }

         if(cursor != null) {
            cursor.close();
         }

         database.close();
      }
   }

   /**
    * Does nothing when any argument is null or empty. Otherwise it looks up offer_id and either
    * rewrites the first matching row's trackLink, referrer and stats_time or inserts a new row;
    * errors are swallowed.
    */
   public final void saveReferrer(String trackLink, String referrer, String offerId) {
      if(!TextUtils.isEmpty(trackLink) && !TextUtils.isEmpty(referrer) && !TextUtils.isEmpty(offerId)) {
         synchronized(this) {
            Cursor cursor = null;
            SQLiteDatabase database = null;

            try {
               database = this.dbHelper.getWritableDatabase();
               ContentValues values = new ContentValues();
               values.put("trackLink", trackLink);
               values.put("referrer", referrer);
               values.put("offer_id", offerId);
               String table = "referrer";
               String selection = "offer_id = ? ";
               String[] selectionArgs = new String[]{offerId};
               cursor = database.query(table, null, selection, selectionArgs, null, null, null);
               if(cursor != null && cursor.getCount() > 0) {
                  cursor.moveToFirst();
                  int idColumn = cursor.getColumnIndex("id");
                  int id = cursor.getInt(idColumn);
                  values.put("stats_time", System.currentTimeMillis());
                  String whereClause = "id = ?";
                  String idArg = String.valueOf(id);
                  String[] whereArgs = new String[]{idArg};
                  database.update("referrer", values, whereClause, whereArgs);
                  Log.i("AdInstallStatsManager", "update data " + trackLink);
               } else {
                  values.put("stats_time", System.currentTimeMillis());
                  database.insert("referrer", null, values);
                  Log.i("AdInstallStatsManager", "inser data " + trackLink);
               }
            } catch (Exception e) {
               ;
            } finally {
               if(cursor != null) {
                  try {
                     cursor.close();
                  } catch (Exception e) {
                     ;
                  }
               }

               if(database != null) {
                  try {
                     database.close();
                  } catch (Exception e) {
                     ;
                  }
               }

            }

         }
      }
   }

   /**
    * Returns true when maxAge is 0 or when no row for offerId has a stats_time within the last
    * maxAge ms, and false when such a row exists. Example: with maxAge 86,400,000, a row saved 2
    * hours ago gives false and one saved 30 hours ago gives true.
    */
   public final boolean isReferrerStale(String offerId, long maxAge) {
      boolean stale = false;
      if(maxAge == 0L) {
         stale = true;
      } else {
         synchronized(this) {
            SQLiteDatabase database = this.dbHelper.getReadableDatabase();
            String table = "referrer";
            String selection = "offer_id = ? and stats_time >= ?";
            long now = System.currentTimeMillis();
            // The bound is inclusive: a row stamped exactly maxAge ago still counts as recent.
            long minTime = now - maxAge;
            String minTimeArg = String.valueOf(minTime);
            String[] selectionArgs = new String[]{offerId, minTimeArg};
            Cursor cursor = database.query(table, null, selection, selectionArgs, null, null, null);
            if(cursor != null && cursor.getCount() > 0) {
               Log.i("AdInstallStatsManager", "数据库没有，需要做302处理 " + offerId);
            } else {
               stale = true;
               Log.i("AdInstallStatsManager", "数据库有，不用302处理 " + offerId);
            }

            if(cursor != null) {
               cursor.close();
            }

            database.close();
         }
      }

      return stale;
   }

   /**
    * Returns the referrer of the first row for offerId, or the empty string when there is no row
    * or the query fails.
    */
   public final String getReferrerByOffer(String offerId) {
      String referrer = "";
      synchronized(this) {
         Cursor cursor = null;
         SQLiteDatabase database = null;

         try {
            database = this.dbHelper.getReadableDatabase();
            cursor = database.query("referrer", null, "offer_id = ?", new String[]{offerId}, null, null, null);
            if(cursor != null && cursor.getCount() > 0) {
               cursor.moveToFirst();
               int referrerColumn = cursor.getColumnIndex("referrer");
               referrer = cursor.getString(referrerColumn);
            }
         } catch (Exception e) {
            ;
         } finally {
            if(cursor != null) {
               try {
                  cursor.close();
               } catch (Exception e) {
                  ;
               }
            }

            if(database != null) {
               database.close();
            }
         }
      }

      Log.i("AdInstallStatsManager", "302数据 " + referrer);
      return referrer;
   }
}
