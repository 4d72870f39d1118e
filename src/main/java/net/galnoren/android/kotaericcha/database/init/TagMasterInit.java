/*
 * Fills the tag master table from a tab-separated asset text file. onUpgrade is given the old
 * schema version. Only when that version is below 43 does it create the table and load the bundled
 * tag list. insertTags reads the file, turns each line into a TagMasterEntity with status 0 and
 * inserts the whole list in one call.
 */
package net.galnoren.android.kotaericcha.database.init;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.galnoren.android.kotaericcha.database.entity.TagMasterEntity;
import net.galnoren.android.util.AssetsUtils;
import net.galnoren.android.util.DialogUtils;
import net.galnoren.util.StringUtils;

public class TagMasterInit {

    public static void onUpgrade(Context context, SQLiteDatabase db, int oldVersion) {
        // Example: an upgrade from version 42 runs both steps, while one from 43 or later does
        // nothing.
        if (43 > oldVersion) {
            TagMasterEntity.createTable(db, true);
            insertKotaericchaTags(context, db);
        }
    }

    public static void insertKotaericchaTags(Context context, SQLiteDatabase db) {
        insertTags(context, db, "text/tags_kotaericcha.txt");
    }

    public static void insertTags(Context context, SQLiteDatabase db, String filename) {
        List<TagMasterEntity> TagMasterEntityList = new ArrayList<>();

        String s;
        try {
            s = AssetsUtils.loadText(context, filename);
        } catch (IOException e) {
            // A read failure shows a warning dialog and returns, so nothing is inserted.
            DialogUtils.showWarning(context, e.getMessage());
            return;
        }

        final String[] textLines = StringUtils.getLines(s);
        for (String textLine : textLines) {
            // Reading stops at the first empty line, so any lines after it are ignored.
            if (StringUtils.isNullOrEmpty(textLine)) {
                break;
            }

            // Each line needs at least three tab-separated fields in TagTextColumn order; for
            // example "a\tb\tc" gives _id a, _en b and _ja c.
            String[] items = StringUtils.split(textLine, "\t");
            TagMasterEntity tagMasterEntity = new TagMasterEntity();

            tagMasterEntity._id = items[TagTextColumn.idIndex];
            tagMasterEntity._status = 0L;
            tagMasterEntity._en = items[TagTextColumn.enIndex];
            tagMasterEntity._ja = items[TagTextColumn.jaIndex];
            TagMasterEntityList.add(tagMasterEntity);
        }
        try {
            TagMasterEntity.insert(db, TagMasterEntityList);
        } catch (Exception ex) {
            // Insert failures are logged and rethrown, so they reach the caller of onUpgrade.
            Log.d("onUpdate", ex.getMessage());
            throw ex;
        }
    }

    /**
     * Field positions within one tab-separated line.
     */
    public static class TagTextColumn {
        public static final int idIndex = 0;
        public static final int enIndex = 1;
        public static final int jaIndex = 2;
    }
}
