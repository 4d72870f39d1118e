/*
 * Opens the app's SQLite database as one process-wide instance, holding a writable handle opened
 * in the constructor. A fresh database goes through the same path as an upgrade, starting from
 * version 0. Table creation and migration therefore share one route: each initializer gets
 * oldVersion, which is 0 for a new database, and the initializers run in the fixed order given in
 * onUpgrade.
 */
package net.galnoren.android.kotaericcha.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.galnoren.android.kotaericcha.database.init.AdsByLinkMasterInit;
import net.galnoren.android.kotaericcha.database.init.CategoryMasterInit;
import net.galnoren.android.kotaericcha.database.init.QuestionDataInit;
import net.galnoren.android.kotaericcha.database.init.QuestionMasterInit;
import net.galnoren.android.kotaericcha.database.init.StageDataInit;
import net.galnoren.android.kotaericcha.database.init.StageMasterInit;
import net.galnoren.android.kotaericcha.database.init.TagMasterInit;

public class KotaericchaSQLiteOpen extends SQLiteOpenHelper {
    public final static String DB_NAME = "kotaericcha.db";
    public static final int DB_VERSION = 58;
    private static KotaericchaSQLiteOpen s_instance = null;

    // DB
    public final SQLiteDatabase _db;
    public final Context _context;

    /**
     * Lazily creates the single instance from the first context passed in; later calls ignore
     * their context.
     */
    public static KotaericchaSQLiteOpen getInstance(final Context context) {
        if (null == s_instance) {
            s_instance = new KotaericchaSQLiteOpen(context);
        }
        return s_instance;
    }

    public static void deleteDatabase(final Context context) {
        context.deleteDatabase(DB_NAME);
    }

    public static SQLiteDatabase getDb(final Context context) {
        return getInstance(context)._db;
    }

    public KotaericchaSQLiteOpen(final Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        _context = context;
        // Opening the database here runs onCreate or onUpgrade straight away. Those use _context,
        // so it must be assigned first.
        _db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        onUpgrade(db, 0, DB_VERSION);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // データベース作成
        CategoryMasterInit.onUpgrade(_context, db, oldVersion);
        StageMasterInit.onUpgrade(_context, db, oldVersion);
        StageDataInit.onUpgrade(_context, db, oldVersion);
        QuestionMasterInit.onUpgrade(_context, db, oldVersion);
        QuestionDataInit.onUpgrade(_context, db, oldVersion);
        AdsByLinkMasterInit.onUpgrade(_context, db, oldVersion);
        TagMasterInit.onUpgrade(_context, db, oldVersion);
    }
}
