/*
 * Creates the referrer and adstats tables the first time ad_stats.db is opened at version 1; each
 * row gets an auto-incremented id.
 */
package com.galtanix.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind ReferrerStore. stats_time is an INTEGER column of milliseconds, so the time
 * bounds that the store binds as text compare as numbers.
 */
final class StatsDbHelper extends SQLiteOpenHelper {

   /**
    * The store argument is not kept; only the context reaches the helper.
    */
   StatsDbHelper(ReferrerStore store, Context context) {
      super(context, "ad_stats.db", null, 1);
   }

   @Override
   public final void onCreate(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE referrer (id INTEGER PRIMARY KEY AUTOINCREMENT, trackLink TEXT, referrer TEXT, offer_id TEXT, stats_time INTEGER)");
      db.execSQL("CREATE TABLE adstats (id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, stats_type INTEGER, stats_time INTEGER)");
   }

   /**
    * Left empty, so raising the version number would keep the existing tables exactly as they
    * were.
    */
   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }
}
