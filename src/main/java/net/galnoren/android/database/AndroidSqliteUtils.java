/*
 * Static helpers that run SQL on an Android SQLiteDatabase, using statement text built by DBUtils
 * and SqliteUtils. createTable can drop the table first through dropTable, which swallows every
 * exception so that a missing table does not stop the create. The insert and update helpers return
 * compiled statements that the caller binds, executes and closes.
 */
package net.galnoren.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import net.galnoren.database.Column;
import net.galnoren.database.DBUtils;
import net.galnoren.database.sqlite.SqliteUtils;

public final class AndroidSqliteUtils {
	
	private AndroidSqliteUtils() {}

	public static int getCount(SQLiteDatabase db, String tableName) {
		int result = 0;

		// DBUtils replaces %TABLE_NAME% with the given name; if the query yields no row, the
		// result stays 0.
		String sql = "select count(1) from %TABLE_NAME%";
		sql = DBUtils.replaceTableNamePlaceholder(sql, tableName);
		
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}


	public static void dropTable(SQLiteDatabase db, String tableName) {
		try {
			// The name goes straight into the SQL, and any failure, such as the table not
			// existing, is ignored.
			db.execSQL("DROP TABLE " + tableName);
		} catch (Exception e) {
		}
	}

	public static void createTable(SQLiteDatabase db, String tableName, Column[] columnList, boolean isDroppingTable) {
		if (isDroppingTable) {
			dropTable(db, tableName);
		}

		db.execSQL(SqliteUtils.getCreateTableSql(tableName, columnList));
	}

	public static SQLiteStatement getInsertStatement(SQLiteDatabase db, String tableName, Column[] columnList) {
		// The column order in columnList sets the bind positions the caller must use.
		return db.compileStatement(DBUtils.getInsertSql(tableName, columnList));
	}

	public static SQLiteStatement getUpdateStatement(SQLiteDatabase db, String tableName, Column[] updateColumnList, Column[] keyColumnList) {
		return db.compileStatement(DBUtils.getUpdateSql(tableName, updateColumnList, keyColumnList));
	}


	
}
