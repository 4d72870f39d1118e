/*
 * Creates the stage data table during an upgrade when the stored schema version is below 29,
 * without inserting rows.
 */
package net.galnoren.android.kotaericcha.database.init;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import net.galnoren.android.kotaericcha.database.entity.StageDataEntity;

public class StageDataInit {

    public static void onUpgrade(Context context, SQLiteDatabase db, int oldVersion){

        if( 29 > oldVersion) {
            StageDataEntity.createTable(db, true);
        }

    }
}
