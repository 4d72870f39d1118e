/*
 * Maps rows of the Author SQLite table to instances that hold one row each in public fields, and
 * is marked deprecated. Its column definitions drive createTable, give insert and update their
 * bind positions, and name the cursor columns that select reads. insert and update reuse one
 * compiled statement inside a single transaction, so a failing row rolls back the whole list.
 * Unlike a writer that stamps times itself, it stores whatever created and updated dates the
 * entities carry, so callers must fill them in before writing.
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
import net.galnoren.database.sqlite.ColumnType;
import net.galnoren.util.DateUtils;

@Deprecated
public class AuthorEntity {

    public static final String TABLE_NAME = "Author";
    public static final int LIMIT = 1000;
    /**
     * The Java field names use camel case while the stored names are created_at and updated_at,
     * and select looks up the stored names.
     */
    public static class AuthorColumn {
        public static final Column id = new Column("id",ColumnType.TEXT,true,true);
        public static final Column createdAt = new Column("created_at",ColumnType.TEXT,true,false,false,false,"CURRENT_TIMESTAMP",null);
        public static final Column updatedAt = new Column("updated_at",ColumnType.TEXT,true,false,false,false,"CURRENT_TIMESTAMP",null);
        public static final Column status = new Column("status",ColumnType.INTEGER,true);
        public static final Column name = new Column("name",ColumnType.TEXT,false);
    }

    /**
     * This array fixes the column order for createTable and the bind order for insert, so the two
     * stay in step.
     */
    public static final Column[] COLUMNS_FOR_INSERT = new Column[]{AuthorColumn.id,AuthorColumn.createdAt,AuthorColumn.updatedAt,AuthorColumn.status,AuthorColumn.name};
    public static final Column[] COLUMNS_PRIMARY_KEY = new Column[]{AuthorColumn.id};
    /**
     * The key and creation time are left out, so update cannot change either.
     */
    public static final Column[] COLUMNS_FOR_UPDATE = new Column[]{AuthorColumn.updatedAt,AuthorColumn.status,AuthorColumn.name};

    public String _id = null;
    public Date _createdAt = null;
    public Date _updatedAt = null;
    public long _status = 0;
    public String _name = null;

    public AuthorEntity(){}

    /**
     * Leaves both dates null and status at 0; set the dates before insert or update, which bind
     * them as given.
     */
    public AuthorEntity(String id,String name){
        _id = id;
        _name = name;
    }

    /**
     * The int status is widened into the long field.
     */
    public AuthorEntity(String id,Date createdAt,Date updatedAt,int status,String name){
        _id = id;
        _createdAt = createdAt;
        _updatedAt = updatedAt;
        _status = status;
        _name = name;
    }


    public static void createTable(SQLiteDatabase db,boolean dropsTable){
        AndroidSqliteUtils.createTable(db,TABLE_NAME,AuthorEntity.COLUMNS_FOR_INSERT,dropsTable);
    }

    /**
     * Inserts each entity as a new row in one transaction, binding the entity's own dates rather
     * than the current time. If any insert throws, the batch is rolled back.
     */
    public static void insert(SQLiteDatabase db,List<AuthorEntity> entityList){
        SQLiteStatement sqliteStatement = AndroidSqliteUtils.getInsertStatement(db,TABLE_NAME,AuthorEntity.COLUMNS_FOR_INSERT);
        try{
            db.beginTransaction();
            int id = Column.getColumnIndex(AuthorEntity.COLUMNS_FOR_INSERT, AuthorColumn.id);
            int createdAt = Column.getColumnIndex(AuthorEntity.COLUMNS_FOR_INSERT, AuthorColumn.createdAt);
            int updatedAt = Column.getColumnIndex(AuthorEntity.COLUMNS_FOR_INSERT, AuthorColumn.updatedAt);
            int status = Column.getColumnIndex(AuthorEntity.COLUMNS_FOR_INSERT, AuthorColumn.status);
            int name = Column.getColumnIndex(AuthorEntity.COLUMNS_FOR_INSERT, AuthorColumn.name);

            for (AuthorEntity entity:entityList){
                // bindString rejects null, so an entity with a null _id or _name throws here and
                // the whole batch is rolled back.
                sqliteStatement.bindString(id,entity._id);
                sqliteStatement.bindString(createdAt,DateUtils.formatDateTime(entity._createdAt));
                sqliteStatement.bindString(updatedAt,DateUtils.formatDateTime(entity._updatedAt));
                sqliteStatement.bindLong(status,entity._status);
                sqliteStatement.bindString(name,entity._name);
                sqliteStatement.executeInsert();
            }

            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
            sqliteStatement.close();
        }
    }

    /**
     * Rewrites the row whose id matches each entity's _id. The update time comes from _updatedAt,
     * so callers must set it before calling.
     */
    public static void update(SQLiteDatabase db,List<AuthorEntity> entityList){
        SQLiteStatement sqliteStatement = AndroidSqliteUtils.getUpdateStatement(db,TABLE_NAME,AuthorEntity.COLUMNS_FOR_UPDATE,AuthorEntity.COLUMNS_PRIMARY_KEY);
        try{
            db.beginTransaction();
            int updatedAt = Column.getColumnIndex(AuthorEntity.COLUMNS_FOR_UPDATE, AuthorColumn.updatedAt);
            int status = Column.getColumnIndex(AuthorEntity.COLUMNS_FOR_UPDATE, AuthorColumn.status);
            int name = Column.getColumnIndex(AuthorEntity.COLUMNS_FOR_UPDATE, AuthorColumn.name);

            // the primary key parameters follow the updated columns
            int id = AuthorEntity.COLUMNS_FOR_UPDATE.length + Column.getColumnIndex(AuthorEntity.COLUMNS_PRIMARY_KEY, AuthorColumn.id);

            for (AuthorEntity entity:entityList){
                sqliteStatement.bindString(updatedAt,DateUtils.formatDateTime(entity._updatedAt));
                sqliteStatement.bindLong(status,entity._status);
                sqliteStatement.bindString(name,entity._name);
                sqliteStatement.bindString(id,entity._id);

                // An id that matches no row updates nothing and raises no error.
                sqliteStatement.execute();
            }

            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
            sqliteStatement.close();
        }
    }

    /**
     * sqlAddition goes straight after the table name, so "where id = ?" yields "select * from
     * Author where id = ? limit 1000". It must not contain its own limit clause.
     */
    public static List<AuthorEntity> select(SQLiteDatabase db,String sqlAddition,String[] selectionArgs){
        String sql = "select * from Author " + sqlAddition + " limit " + LIMIT;
        List<AuthorEntity> resultList = new ArrayList<>();
        Cursor cursor = null;
        try{
            cursor = db.rawQuery(sql,selectionArgs);

            // Columns are found by their stored names, which the select * in the query always
            // returns.
            int id = cursor.getColumnIndex(AuthorColumn.id.name);
            int createdAt = cursor.getColumnIndex(AuthorColumn.createdAt.name);
            int updatedAt = cursor.getColumnIndex(AuthorColumn.updatedAt.name);
            int status = cursor.getColumnIndex(AuthorColumn.status.name);
            int name = cursor.getColumnIndex(AuthorColumn.name.name);

            AuthorEntity entity = null;

            while (cursor.moveToNext()){
                entity = new AuthorEntity();
                entity._id = cursor.getString(id);
                entity._createdAt = DateUtils.parseFromDateTime(cursor.getString(createdAt));
                entity._updatedAt = DateUtils.parseFromDateTime(cursor.getString(updatedAt));
                entity._status = cursor.getLong(status);
                entity._name = cursor.getString(name);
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
     * Returns a list rather than one entity, and it is empty when no row has that id.
     */
    public static List<AuthorEntity> select(SQLiteDatabase db, String id){
        return select(db,"where id = ?",new String[]{id});
    }

}
