/*
 * Maps rows of the AdsByLinkMaster SQLite table to and from instances that hold one row each in
 * public fields. The static column definitions drive everything: createTable builds the table from
 * them, insert and update turn their array positions into statement bind positions, and select
 * finds cursor columns by their names. Writes run a list of entities through one reused compiled
 * statement inside a single transaction, so a batch is stored entirely or not at all. Reads append
 * a fixed row limit to the caller's SQL, and selectById and the no-argument select build that SQL
 * from getSelectnSql and getFromSql.
 */
package net.galnoren.android.kotaericcha.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.galnoren.android.database.AndroidSqliteUtils;
import net.galnoren.database.Column;
import net.galnoren.database.DBUtils;
import net.galnoren.database.sqlite.ColumnType;
import net.galnoren.util.DateUtils;
import net.galnoren.util.ListUtils;
import net.galnoren.util.StringUtils;

/**
 * Each instance is a plain mutable holder for one row; nothing validates its fields until insert
 * or update binds them.
 */
public class AdsByLinkMasterEntity {

    public static final String TABLE_NAME = "AdsByLinkMaster";
    /**
     * Each query run through select is capped at this many rows, so 1,500 matching rows come back
     * as only the first 1,000 the query yields.
     */
    public static final int LIMIT = 1000;
    /**
     * Each name here serves twice: as the column name in the generated DDL and statements, and as
     * the key select uses to find the cursor column.
     */
    public static class AdsByLinkMasterColumn {
        public static final Column id = new Column("id",ColumnType.TEXT,true,true);
        public static final Column created_at = new Column("created_at",ColumnType.TEXT,true,false,false,false,"CURRENT_TIMESTAMP",null);
        public static final Column updated_at = new Column("updated_at",ColumnType.TEXT,true,false,false,false,"CURRENT_TIMESTAMP",null);
        public static final Column status = new Column("status",ColumnType.INTEGER,true);
        public static final Column enable_limit = new Column("enable_limit",ColumnType.TEXT,true);
        public static final Column link_url = new Column("link_url",ColumnType.TEXT,true);
    }

    /**
     * The order of this array is both the column order createTable uses and the bind order of the
     * insert statement, so reordering it changes both together.
     */
    public static final Column[] COLUMNS_FOR_INSERT = new Column[]{AdsByLinkMasterColumn.id,AdsByLinkMasterColumn.created_at,AdsByLinkMasterColumn.updated_at,AdsByLinkMasterColumn.status,AdsByLinkMasterColumn.enable_limit,AdsByLinkMasterColumn.link_url};
    public static final Column[] COLUMNS_PRIMARY_KEY = new Column[]{AdsByLinkMasterColumn.id};
    /**
     * id and created_at are left out, so update can never change a row's key or creation time.
     */
    public static final Column[] COLUMNS_FOR_UPDATE = new Column[]{AdsByLinkMasterColumn.updated_at,AdsByLinkMasterColumn.status,AdsByLinkMasterColumn.enable_limit,AdsByLinkMasterColumn.link_url};

    public String _id = null;
    public Date _createdAt = null;
    public Date _updatedAt = null;
    public long _status = 0;
    public Date _enableLimit = null;
    public String _linkUrl = null;

    public AdsByLinkMasterEntity(){}

    public static void createTable(SQLiteDatabase db,boolean dropsTable){
        AndroidSqliteUtils.createTable(db,AdsByLinkMasterEntity.TABLE_NAME,AdsByLinkMasterEntity.COLUMNS_FOR_INSERT,dropsTable);
    }

    /**
     * Stores every entity as a new row in one transaction; if any insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
     */
    public static void insert(SQLiteDatabase db,List<AdsByLinkMasterEntity> entityList){
        SQLiteStatement sqliteStatement = AndroidSqliteUtils.getInsertStatement(db,TABLE_NAME,AdsByLinkMasterEntity.COLUMNS_FOR_INSERT);
        try{
            db.beginTransaction();
            // Bind positions come from each column's place in COLUMNS_FOR_INSERT, matching the
            // statement that getInsertStatement built from the same array.
            int id = Column.getColumnIndex(AdsByLinkMasterEntity.COLUMNS_FOR_INSERT, AdsByLinkMasterColumn.id);
            int createdAt = Column.getColumnIndex(AdsByLinkMasterEntity.COLUMNS_FOR_INSERT, AdsByLinkMasterColumn.created_at);
            int updatedAt = Column.getColumnIndex(AdsByLinkMasterEntity.COLUMNS_FOR_INSERT, AdsByLinkMasterColumn.updated_at);
            int status = Column.getColumnIndex(AdsByLinkMasterEntity.COLUMNS_FOR_INSERT, AdsByLinkMasterColumn.status);
            int enableLimit = Column.getColumnIndex(AdsByLinkMasterEntity.COLUMNS_FOR_INSERT, AdsByLinkMasterColumn.enable_limit);
            int linkUrl = Column.getColumnIndex(AdsByLinkMasterEntity.COLUMNS_FOR_INSERT, AdsByLinkMasterColumn.link_url);

            // Read once before the loop, so every row in the batch gets the same timestamp.
            Date now = new Date();

            for (AdsByLinkMasterEntity entity:entityList){
                // _id must be set, because SQLiteStatement.bindString rejects a null value and
                // that exception aborts the batch.
                sqliteStatement.bindString(id,entity._id);
                // Both timestamps come from now, and the entity's own _createdAt and _updatedAt
                // are ignored on insert.
                sqliteStatement.bindString(createdAt,DateUtils.formatDateTime(now));
                sqliteStatement.bindString(updatedAt,DateUtils.formatDateTime(now));
                sqliteStatement.bindLong(status,entity._status);
                sqliteStatement.bindString(enableLimit,DateUtils.formatDateTime(entity._enableLimit));
                sqliteStatement.bindString(linkUrl, StringUtils.toString(entity._linkUrl));

                sqliteStatement.executeInsert();
            }

            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
            // The statement is closed only after the transaction has ended, whether the batch
            // succeeded or failed.
            sqliteStatement.close();
        }
    }

    /**
     * Rewrites each entity's row matched by _id in one transaction, stamping updated_at with the
     * current time. An _id that matches no row changes nothing and raises no error.
     */
    public static void update(SQLiteDatabase db,List<AdsByLinkMasterEntity> entityList){
        SQLiteStatement sqliteStatement = AndroidSqliteUtils.getUpdateStatement(db,TABLE_NAME,AdsByLinkMasterEntity.COLUMNS_FOR_UPDATE,AdsByLinkMasterEntity.COLUMNS_PRIMARY_KEY);
        try{
            db.beginTransaction();
            int updatedAt = Column.getColumnIndex(AdsByLinkMasterEntity.COLUMNS_FOR_UPDATE, AdsByLinkMasterColumn.updated_at);
            int status = Column.getColumnIndex(AdsByLinkMasterEntity.COLUMNS_FOR_UPDATE, AdsByLinkMasterColumn.status);
            int enableLimit = Column.getColumnIndex(AdsByLinkMasterEntity.COLUMNS_FOR_UPDATE, AdsByLinkMasterColumn.enable_limit);
            int linkUrl = Column.getColumnIndex(AdsByLinkMasterEntity.COLUMNS_FOR_UPDATE, AdsByLinkMasterColumn.link_url);

            // the primary key parameters follow the updated columns
            int id = AdsByLinkMasterEntity.COLUMNS_FOR_UPDATE.length + Column.getColumnIndex(AdsByLinkMasterEntity.COLUMNS_PRIMARY_KEY, AdsByLinkMasterColumn.id);

            Date now = new Date();

            for (AdsByLinkMasterEntity entity:entityList){
                // Every update refreshes updated_at from now rather than from the entity, so
                // callers need not set _updatedAt.
                sqliteStatement.bindString(updatedAt,DateUtils.formatDateTime(now));
                sqliteStatement.bindLong(status,entity._status);
                sqliteStatement.bindString(enableLimit,DateUtils.formatDateTime(entity._enableLimit));
                sqliteStatement.bindString(linkUrl,StringUtils.toString(entity._linkUrl));
                sqliteStatement.bindString(id,entity._id);

                sqliteStatement.execute();
            }

            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
            sqliteStatement.close();
        }
    }

    /**
     * Runs the caller's SQL with positional arguments and builds one new entity per cursor row.
     * The cursor is closed even when the query or the parsing throws.
     */
    public static List<AdsByLinkMasterEntity> select(SQLiteDatabase db,String selectSql,String[] selectionArgs){
        // Only the limit is appended here, so selectSql must be a complete select over this
        // table without its own limit clause.
        String sql = selectSql + " " + "limit " + LIMIT;
        List<AdsByLinkMasterEntity> resultList = new ArrayList<>();
        Cursor cursor = null;
        try{
            cursor = db.rawQuery(sql,selectionArgs);

            // Columns are found by name, so the query must return them under these exact names, as
            // a select of AdsByLinkMaster.* does.
            int id = cursor.getColumnIndex(AdsByLinkMasterColumn.id.name);
            int createdAt = cursor.getColumnIndex(AdsByLinkMasterColumn.created_at.name);
            int updatedAt = cursor.getColumnIndex(AdsByLinkMasterColumn.updated_at.name);
            int status = cursor.getColumnIndex(AdsByLinkMasterColumn.status.name);
            int enableLimit = cursor.getColumnIndex(AdsByLinkMasterColumn.enable_limit.name);
            int linkUrl = cursor.getColumnIndex(AdsByLinkMasterColumn.link_url.name);


            AdsByLinkMasterEntity entity = null;

            while (cursor.moveToNext()){
                entity = new AdsByLinkMasterEntity();
                entity._id = cursor.getString(id);
                // The timestamps are stored as text and parsed back with the same DateUtils format
                // that insert and update use to write them.
                entity._createdAt = DateUtils.parseFromDateTime(cursor.getString(createdAt));
                entity._updatedAt = DateUtils.parseFromDateTime(cursor.getString(updatedAt));
                entity._status = cursor.getLong(status);
                entity._enableLimit = DateUtils.parseFromDateTime(cursor.getString(enableLimit));
                entity._linkUrl = cursor.getString(linkUrl);

                resultList.add(entity);
            }
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * Select-list fragment that returns every column of this table, qualified by the table name.
     */
    public static String getSelectnSql(){
        return "AdsByLinkMaster.*";
    }

    public static String getFromSql(){
        return "AdsByLinkMaster";
    }

    /**
     * Looks up one row by primary key: DBUtils builds the id query, the id is passed as its bound
     * argument, and the first entity of the result list is returned.
     */
    public static AdsByLinkMasterEntity selectById(SQLiteDatabase db, String id){
        String sql = DBUtils.getSelectFromIdSql("AdsByLinkMaster",getFromSql(),getSelectnSql());

        return ListUtils.getFirst(select(db,sql,new String[]{id}));
    }

    /**
     * Returns every row whose status is zero or more, up to LIMIT; a row with status -1, for
     * example, is left out.
     */
    public static List<AdsByLinkMasterEntity> select(SQLiteDatabase db){
        String sql =
                "    select    " + AdsByLinkMasterEntity.getSelectnSql() +
                        "  from    " + AdsByLinkMasterEntity.getFromSql() +
                        "  where    " + AdsByLinkMasterEntity.AdsByLinkMasterColumn.status.name + " >= " + 0;



        return select(db,sql,null);
    }

}
