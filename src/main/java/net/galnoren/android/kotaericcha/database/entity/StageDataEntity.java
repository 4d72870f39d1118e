/*
 * Stores per-stage progress records (clear count, best correct count, best clear time, high score)
 * in the StageData SQLite table and reads them back. The column descriptors define the schema for
 * createTable and the bind order for insert and update. Those two methods write each entity inside
 * one transaction, and select turns cursor rows back into entities. selectById, selectPreStage and
 * isStageEnabled build on select to look up the record of the stage before a given one and use its
 * clear count to decide whether a stage is enabled.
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

public class StageDataEntity {

	/**
	 * Appended as a limit clause to every query in select, so the SQL passed there must not
	 * already end with its own limit.
	 */
	public static final int LIMIT = 1000;

	public static final String TABLE_NAME = "StageData";
	/**
	 * The order of this array fixes the bind positions used by insert, and createTable builds the
	 * table from the same array.
	 */
	public static final Column[] COLUMNS_FOR_INSERT = { StageDataColumn.id, StageDataColumn.created_at,
			StageDataColumn.updated_at, StageDataColumn.clear_count, StageDataColumn.top_correct_count,
			StageDataColumn.top_clear_time, StageDataColumn.high_score };
	public static final Column[] COLUMNS_PRIMARY_KEY = { StageDataColumn.id };
	/**
	 * These are the SET columns of the update statement; the primary key placeholders follow them,
	 * which is why update offsets the id position by this array's length.
	 */
	public static final Column[] COLUMNS_FOR_UPDATE = { StageDataColumn.updated_at, StageDataColumn.clear_count,
			StageDataColumn.top_correct_count, StageDataColumn.top_clear_time, StageDataColumn.high_score };

	public String _id = null;
	public Date _createdAt = null;
	public Date _updatedAt = null;
	public long _clearCount = 0;
	public long _topCorrectCount = 0;
	public long _topClearTime = 0;
	public long _highScore = 0;

	public static class StageDataColumn {
		public static final Column id = new Column("id", ColumnType.TEXT, true, true);
		public static final Column created_at = new Column("created_at", ColumnType.TEXT, true, false, false, false,
				"CURRENT_TIMESTAMP", null);
		public static final Column updated_at = new Column("updated_at", ColumnType.TEXT, true, false, false, false,
				"CURRENT_TIMESTAMP", null);
		public static final Column clear_count = new Column("clear_count", ColumnType.INTEGER, true);
		public static final Column top_correct_count = new Column("top_correct_count", ColumnType.INTEGER, true);
		public static final Column top_clear_time = new Column("top_clear_time", ColumnType.INTEGER, true);
		public static final Column high_score = new Column("high_score", ColumnType.INTEGER, true);
	}

	/**
	 * When dropsTable is true, it is passed on so the helper can drop the existing table before
	 * creating it.
	 */
	public static void createTable(SQLiteDatabase db, boolean dropsTable) {
		AndroidSqliteUtils.createTable(db, TABLE_NAME, COLUMNS_FOR_INSERT, dropsTable);
	}

	/**
	 * If any insert throws, setTransactionSuccessful is never reached and endTransaction rolls
	 * back the whole batch, so a list is stored entirely or not at all.
	 */
	public static void insert(SQLiteDatabase db, List<StageDataEntity> entityList) {
		SQLiteStatement sqliteStatement = AndroidSqliteUtils.getInsertStatement(db, TABLE_NAME, COLUMNS_FOR_INSERT);
		try {
			db.beginTransaction();
			// Positions are looked up once before the loop; the one statement is rebound and
			// re-executed for each entity.
			int id = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageDataColumn.id);
			int createdAt = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageDataColumn.created_at);
			int updatedAt = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageDataColumn.updated_at);
			int clearCount = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageDataColumn.clear_count);
			int topCorrectCount = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageDataColumn.top_correct_count);
			int topClearTime = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageDataColumn.top_clear_time);
			int highScore = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageDataColumn.high_score);
			// A single timestamp is taken per call, so every row in the batch gets identical
			// created_at and updated_at values, and the entity's own date fields are ignored.
			Date now = new Date();
			for (StageDataEntity entity : entityList) {
				sqliteStatement.bindString(id, entity._id);
				sqliteStatement.bindString(createdAt, DateUtils.formatDateTime(now));
				sqliteStatement.bindString(updatedAt, DateUtils.formatDateTime(now));
				sqliteStatement.bindLong(clearCount, entity._clearCount);
				sqliteStatement.bindLong(topCorrectCount, entity._topCorrectCount);
				sqliteStatement.bindLong(topClearTime, entity._topClearTime);
				sqliteStatement.bindLong(highScore, entity._highScore);
				sqliteStatement.executeInsert();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			sqliteStatement.close();
		}
	}

	/**
	 * Only updated_at and the four counters are rewritten, so created_at keeps its insert-time
	 * value. The batch is committed or rolled back as a whole, like insert.
	 */
	public static void update(SQLiteDatabase db, List<StageDataEntity> entityList) {
		SQLiteStatement sqliteStatement = AndroidSqliteUtils.getUpdateStatement(db, TABLE_NAME, COLUMNS_FOR_UPDATE,
				COLUMNS_PRIMARY_KEY);
		try {
			db.beginTransaction();
			int updatedAt = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageDataColumn.updated_at);
			int clearCount = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageDataColumn.clear_count);
			int topCorrectCount = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageDataColumn.top_correct_count);
			int topClearTime = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageDataColumn.top_clear_time);
			int highScore = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageDataColumn.high_score);
			// With five SET columns and id first in the key array, id binds at 5 plus its key
			// index, right after the SET values.
			int id = COLUMNS_FOR_UPDATE.length + Column.getColumnIndex(COLUMNS_PRIMARY_KEY, StageDataColumn.id);
			Date now = new Date();
			for (StageDataEntity entity : entityList) {
				sqliteStatement.bindString(updatedAt, DateUtils.formatDateTime(now));
				sqliteStatement.bindLong(clearCount, entity._clearCount);
				sqliteStatement.bindLong(topCorrectCount, entity._topCorrectCount);
				sqliteStatement.bindLong(topClearTime, entity._topClearTime);
				sqliteStatement.bindLong(highScore, entity._highScore);
				sqliteStatement.bindString(id, entity._id);
				sqliteStatement.execute();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			sqliteStatement.close();
		}
	}

	/**
	 * The query must return columns named as in StageDataColumn, because values are read by name.
	 * Rows come back in cursor order, with at most LIMIT of them, and an empty list when nothing
	 * matches.
	 */
	public static List<StageDataEntity> select(SQLiteDatabase db, String sql, String[] selectionArgs) {
		String sql2 = sql + " limit " + LIMIT;
		List<StageDataEntity> ret = new ArrayList<StageDataEntity>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql2, selectionArgs);
			int id = cursor.getColumnIndex(StageDataColumn.id.name);
			int createdAt = cursor.getColumnIndex(StageDataColumn.created_at.name);
			int updatedAt = cursor.getColumnIndex(StageDataColumn.updated_at.name);
			int clearCount = cursor.getColumnIndex(StageDataColumn.clear_count.name);
			int topCorrectCount = cursor.getColumnIndex(StageDataColumn.top_correct_count.name);
			int topClearTime = cursor.getColumnIndex(StageDataColumn.top_clear_time.name);
			int highScore = cursor.getColumnIndex(StageDataColumn.high_score.name);

			while (cursor.moveToNext()) {
				StageDataEntity entity = new StageDataEntity();
				entity._id = cursor.getString(id);
				entity._createdAt = DateUtils.parseFromDateTime(cursor.getString(createdAt));
				entity._updatedAt = DateUtils.parseFromDateTime(cursor.getString(updatedAt));
				entity._clearCount = cursor.getLong(clearCount);
				entity._topCorrectCount = cursor.getLong(topCorrectCount);
				entity._topClearTime = cursor.getLong(topClearTime);
				entity._highScore = cursor.getLong(highScore);
				ret.add(entity);
			}
		} finally {
			// The cursor is closed even when the query or parsing throws; it stays null if
			// rawQuery itself fails.
			if (cursor != null)
				cursor.close();
		}
		return ret;
	}

	/**
	 * Select list covering every column of the table, qualified by the table name.
	 */
	public static String getSelectnSql() {
		return TABLE_NAME + ".*";
	}

	public static String getFromSql() {
		return TABLE_NAME;
	}

	/**
	 * Takes the first row for the id from the select result; isStageEnabled treats a null result
	 * as a missing record.
	 */
	public static StageDataEntity selectById(SQLiteDatabase db, String id) {
		return ListUtils.getFirst(select(db, DBUtils.getSelectFromIdSql(TABLE_NAME, getFromSql(), getSelectnSql()),
				new String[] { id }));
	}

	public static StageDataEntity selectPreStage(SQLiteDatabase db, StageMasterEntity stageMasterEntity) {
		// The previous stage's id is the category id, a dash, and the stage number minus one
		// padded to six digits, e.g. category "c" with stage 12 gives "c-000011".
		String id = stageMasterEntity._categoryId + "-" + String.format("%06d", stageMasterEntity._stageNo - 1);
		return selectById(db, id);
	}
	
	/**
	 * Stages numbered below 2 are always enabled. Any higher stage is enabled only if the previous
	 * stage has a record and its clear_count is above zero.
	 */
	public static boolean isStageEnabled(SQLiteDatabase db, StageMasterEntity stageMasterEntity) {
		boolean ret = true;
		if (2 <= stageMasterEntity._stageNo) {
			StageDataEntity preStageData = selectPreStage(db, stageMasterEntity);
			if (null == preStageData) {
				ret = false;
			} else if (0 >= preStageData._clearCount) {
				ret = false;
			}
		}
		return ret;
	}
}
