/*
 * Creates and seeds the link-ad master table during a database upgrade, then patches one row's
 * link URL. onUpgrade compares the stored schema version with fixed thresholds. Below 33 it
 * creates the table and inserts two default rows keyed by CategoryMasterInit.AuthorId constant
 * names. Below 38 it rereads the nikorasuteri row and rewrites it. For a database older than 33
 * both steps run in that order, so the insert lands before the update looks for its row.
 */
package net.galnoren.android.kotaericcha.database.init;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.galnoren.android.kotaericcha.database.entity.AdsByLinkMasterEntity;
import net.galnoren.util.DateUtils;

public final class AdsByLinkMasterInit {

    public static void onUpgrade(Context context, SQLiteDatabase db, int oldVersion){

        // The thresholds are separate ifs, not else-if, so an upgrade from version 30 runs both
        // blocks in turn.
        if( 33 > oldVersion) {
            AdsByLinkMasterEntity.createTable(db, true);
            insertDefault(context, db);
        }

        if( 38 > oldVersion) {
            updateNikorasuteri(context, db);
        }
    }

    public static void updateNikorasuteri(Context context, SQLiteDatabase db){
        List<AdsByLinkMasterEntity> adsByLinkMasterEntityList = new ArrayList<>();
        AdsByLinkMasterEntity adsByLinkMasterEntity;
        // Reads the row by the same enum-name id that insertDefault gives it, so the row has to
        // exist already; onUpgrade's order ensures this when both blocks run.
        adsByLinkMasterEntity = AdsByLinkMasterEntity.selectById(db, CategoryMasterInit.AuthorId.nikorasuteri.name());
        adsByLinkMasterEntity._linkUrl = "http://author2.example/";
        adsByLinkMasterEntityList.add(adsByLinkMasterEntity);
        // Only the link URL changes on the fetched entity, and update receives a one-element list.
        AdsByLinkMasterEntity.update(db, adsByLinkMasterEntityList);
    }

    public static void insertDefault(Context context, SQLiteDatabase db) {

        List<AdsByLinkMasterEntity> adsByLinkMasterEntityList = new ArrayList<>();
        AdsByLinkMasterEntity adsByLinkMasterEntity;

        adsByLinkMasterEntity = new AdsByLinkMasterEntity();
        adsByLinkMasterEntity._id = CategoryMasterInit.AuthorId.iam_o_sin.name();
        adsByLinkMasterEntity._status = 0L;
        adsByLinkMasterEntity._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        adsByLinkMasterEntity._linkUrl = "https://twitter.com/example_author";
        adsByLinkMasterEntityList.add(adsByLinkMasterEntity);

        // This second row leaves _linkUrl unset; updateNikorasuteri fills it in for databases
        // below version 38.
        adsByLinkMasterEntity = new AdsByLinkMasterEntity();
        adsByLinkMasterEntity._id = CategoryMasterInit.AuthorId.nikorasuteri.name();
        adsByLinkMasterEntity._status = 0L;
        adsByLinkMasterEntity._enableLimit = DateUtils.getAddedDate(null, 100, 0, 0);
        adsByLinkMasterEntityList.add(adsByLinkMasterEntity);

        // 登録・更新
        AdsByLinkMasterEntity.insert(db, adsByLinkMasterEntityList);
    }
}
