/*
 * Maps rows of the String table, keyed by id together with language, to and from StringEntity
 * objects. The three Column arrays drive all of it. COLUMNS_FOR_INSERT defines both the table and
 * the insert statement. COLUMNS_FOR_UPDATE and COLUMNS_PRIMARY_KEY together shape the update
 * statement. StringColumn names are used to find cursor columns when reading. Each batch write
 * runs one prepared statement inside a single transaction, and reads cap their results at LIMIT
 * rows.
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
import net.galnoren.util.StringUtils;

@Deprecated
public class StringEntity {

	public static final String TABLE_NAME = "String";

	/**
	 * Appended as a limit clause to every select, so a query returns at most 1000 rows.
	 */
	public static final int LIMIT = 1000;

	/**
	 * Sets the created table's columns and the insert statement's parameter order; insert looks up
	 * each bind position in this array, so its bind positions follow any reordering.
	 */
	public static final Column[] COLUMNS_FOR_INSERT = {	
		StringColumn.id,
		StringColumn.language,
		StringColumn.createdAt,
		StringColumn.updatedAt,
		StringColumn.status,
		StringColumn.value,
	};
	
	/**
	 * Composite key: a row is identified by id and language together, so one id can hold a
	 * separate value per language.
	 */
	public static final Column[] COLUMNS_PRIMARY_KEY = {	
		StringColumn.id,
		StringColumn.language,
	};
	
	/**
	 * Only these columns are rewritten by update; id, language and createdAt keep their inserted
	 * values.
	 */
	public static final Column[] COLUMNS_FOR_UPDATE = {	
		StringColumn.updatedAt,
		StringColumn.status,
		StringColumn.value,
	};
	
	public String _id = null;
	
	public String _language = null;

	public Date _createdAt  = null;

	public Date _updatedAt = null;
	
	public long _status = 0l;

	public String _value = null;
	
	public StringEntity(){
		
	}
	
	public StringEntity(String id, String value){
		_id = id;
		_value = value;
	}
	
	public StringEntity(String id, String language, Date createdAt, Date updatedAt, int status, String value){
		_id = id;
		_language = language;
		_createdAt = createdAt;
		_updatedAt = updatedAt;
		_status = status;
		_value = value;
	}
	
	public static void createTable(SQLiteDatabase db, boolean dropsTable) {
		AndroidSqliteUtils.createTable(db, TABLE_NAME, COLUMNS_FOR_INSERT, dropsTable);
	}
	
	/**
	 * Inserts every entity with one prepared statement in one transaction. If any insert throws,
	 * setTransactionSuccessful is skipped and endTransaction rolls the whole batch back. Unlike
	 * TagMasterEntity.insert, this stores the entity's own timestamps.
	 */
	public static void insert(SQLiteDatabase db, List<StringEntity> entityList){
		SQLiteStatement statement = AndroidSqliteUtils.getInsertStatement(db, TABLE_NAME, COLUMNS_FOR_INSERT);

		try {

			db.beginTransaction();
			
	        int indexId = Column.getColumnIndex(COLUMNS_FOR_INSERT, StringColumn.id);
	        int indexLanguage = Column.getColumnIndex(COLUMNS_FOR_INSERT, StringColumn.language);
	        int indexCreatedAt = Column.getColumnIndex(COLUMNS_FOR_INSERT, StringColumn.createdAt);
	        int indexUpdatedAt = Column.getColumnIndex(COLUMNS_FOR_INSERT, StringColumn.updatedAt);
	        int indexStatus = Column.getColumnIndex(COLUMNS_FOR_INSERT, StringColumn.status);
	        int indexValue = Column.getColumnIndex(COLUMNS_FOR_INSERT, StringColumn.value);

			for (StringEntity entity : entityList) {
				// Bindings persist on the reused statement, so every field is rebound on each
				// iteration. _id and _language are bound directly, and SQLiteStatement.bindString
				// rejects null, so both must be set.
				statement.bindString(indexId, entity._id);
				statement.bindString(indexLanguage, entity._language);
				statement.bindString(indexCreatedAt, DateUtils.formatDateTime(entity._createdAt));
				statement.bindString(indexUpdatedAt, DateUtils.formatDateTime(entity._updatedAt));
				statement.bindLong(indexStatus, entity._status);
				statement.bindString(indexValue, StringUtils.toString(entity._value));
				statement.executeInsert();
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			statement.close();
		}
	}
	
	/**
	 * Updates updatedAt, status and value of each row matched by id and language, all within one
	 * transaction that commits only if every execute succeeds.
	 */
	public static void update(SQLiteDatabase db, List<StringEntity> entityList) {
		SQLiteStatement statement = AndroidSqliteUtils.getUpdateStatement(db, TABLE_NAME, COLUMNS_FOR_UPDATE, COLUMNS_PRIMARY_KEY);

		try {

			db.beginTransaction();

			int updatedAt = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StringColumn.updatedAt);
			int status = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StringColumn.status);
			int value = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StringColumn.value);

			// Key parameters come after the SET parameters, so their positions are offset by
			// COLUMNS_FOR_UPDATE.length. With three SET columns, id's position is 3 plus its index
			// in COLUMNS_PRIMARY_KEY.
			int idIndex = COLUMNS_FOR_UPDATE.length + Column.getColumnIndex(COLUMNS_PRIMARY_KEY, StringColumn.id);
			int languageIndex = COLUMNS_FOR_UPDATE.length + Column.getColumnIndex(COLUMNS_PRIMARY_KEY, StringColumn.language);
			
			for(StringEntity entity: entityList){
				statement.bindString(updatedAt, DateUtils.formatDateTime(entity._updatedAt));
				statement.bindLong(status, entity._status);
				statement.bindString(value, StringUtils.toString(entity._value));
				
				statement.bindString(idIndex, entity._id);
				statement.bindString(languageIndex, entity._language);
				
				statement.execute();						
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			statement.close();
		}
	}

	/**
	 * sqlAddition is spliced in raw between the table name and the limit clause. For example,
	 * "where id = ?" gives "select * from String where id = ? limit 1000", and the values for the
	 * placeholders come from params.
	 */
	public static List<StringEntity> select(SQLiteDatabase db, String sqlAddition, String[] params){
		final String sql = "select * from " + TABLE_NAME + " " + sqlAddition + " limit " + LIMIT;
		
		List<StringEntity> result = new ArrayList<StringEntity>();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, params);

			// Indices are resolved once by name before the loop, which works because select *
			// returns every column.
			int idIndex = cursor.getColumnIndex(StringColumn.id.name);
			int languageIndex = cursor.getColumnIndex(StringColumn.language.name);
			int createdAtIndex = cursor.getColumnIndex(StringColumn.createdAt.name);
			int updatedAtIndex = cursor.getColumnIndex(StringColumn.updatedAt.name);
			int statusIndex = cursor.getColumnIndex(StringColumn.status.name);
			int valueIndex = cursor.getColumnIndex(StringColumn.value.name);

			for (; cursor.moveToNext();) {
				StringEntity entity = new StringEntity();
				entity._id = cursor.getString(idIndex);
				entity._language = cursor.getString(languageIndex);
				// Timestamps are stored as text and parsed back into Date objects with DateUtils.
				entity._createdAt = DateUtils.parseFromDateTime(cursor.getString(createdAtIndex));
				entity._updatedAt = DateUtils.parseFromDateTime(cursor.getString(updatedAtIndex));
				entity._status = cursor.getLong(statusIndex);
				entity._value = cursor.getString(valueIndex);

				result.add(entity);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return result;	
	}
	
	/**
	 * Matches on id alone, so the list can hold one entity per language for that id.
	 */
	public static List<StringEntity> select(SQLiteDatabase db, String id) {
		return select(db, "where id = ?" , new String[]{id});
	}

	public static class StringColumn {

		public static final Column id = new Column("id", ColumnType.TEXT, true, true);

		public static final Column language = new Column("language", ColumnType.TEXT, true, true);

		public static final Column createdAt = new Column("created_at", ColumnType.TEXT, true, false, false, false, "CURRENT_TIMESTAMP", null);

		public static final Column updatedAt = new Column("updated_at", ColumnType.TEXT, true, false, false, false, "CURRENT_TIMESTAMP", null);

		public static final Column status = new Column("status", ColumnType.INTEGER, true);
		
		public static final Column value = new Column("value", ColumnType.TEXT, false);

	}
}
