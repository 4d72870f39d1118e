/*
 * Stores per-question answer results (whether they were correct at first and at last, plus an
 * upload time) as rows of one SQLite table and reads them back into plain objects. The static
 * column arrays drive both the table definition and the prepared insert and update statements, and
 * every bind position is looked up from those same arrays, so reordering an array stays
 * consistent. Insert and update each run one statement, reused for every entity, inside a single
 * transaction. Reads go through select, which caps the row count and maps each cursor row back to
 * a new entity.
 */
package net.galnoren.android.kotaericcha.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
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

public class QuestionDataEntity {


    public static final String TABLE_NAME = "QuestionData";

    public static final int LIMIT = 1000;

    /**
     * The table schema comes from COLUMNS_FOR_INSERT, so any column added to that array also
     * becomes a table column.
     */
    public static void createTable(SQLiteDatabase database, boolean dropTableFirst) {
        AndroidSqliteUtils.createTable(database, TABLE_NAME, COLUMNS_FOR_INSERT, dropTableFirst);
    }

    /**
     * Returns how many rows were actually inserted. Rows that hit a constraint violation are
     * skipped and not counted when throwException is false. When it is true, the exception escapes
     * before setTransactionSuccessful, so endTransaction rolls back every row of this batch. An
     * empty list commits nothing and returns 0.
     */
    public static int insert(SQLiteDatabase database, List<QuestionDataEntity> entities,
        boolean throwException) {

        int result = 0;

        SQLiteStatement statement =
            AndroidSqliteUtils.getInsertStatement(database, TABLE_NAME, COLUMNS_FOR_INSERT);

        try {
            database.beginTransaction();

            int id_Index = Column.getColumnIndex(COLUMNS_FOR_INSERT, QuestionDataColumn.id);
            int created_at_Index =
                Column.getColumnIndex(COLUMNS_FOR_INSERT, QuestionDataColumn.created_at);
            int updated_at_Index =
                Column.getColumnIndex(COLUMNS_FOR_INSERT, QuestionDataColumn.updated_at);
            int is_correct_at_first_Index =
                Column.getColumnIndex(COLUMNS_FOR_INSERT, QuestionDataColumn.is_correct_at_first);
            int is_correct_at_last_Index =
                Column.getColumnIndex(COLUMNS_FOR_INSERT, QuestionDataColumn.is_correct_at_last);
            int uploaded_at_Index =
                Column.getColumnIndex(COLUMNS_FOR_INSERT, QuestionDataColumn.uploaded_at);

            // One timestamp is taken for the whole batch, so every row of a call gets identical
            // created_at and updated_at values. Any _createdAt or _updatedAt set on the entities
            // is ignored here.
            Date now = new Date();
            for (QuestionDataEntity entity : entities) {
                // The statement is reused for each entity, and each of the six bindings is
                // overwritten on every pass.
                statement.bindString(id_Index, entity._id);
                statement.bindString(created_at_Index, DateUtils.formatDateTime(now));
                statement.bindString(updated_at_Index, DateUtils.formatDateTime(now));
                statement.bindLong(is_correct_at_first_Index, entity._isCorrectAtFirst);
                statement.bindLong(is_correct_at_last_Index, entity._isCorrectAtLast);
                statement.bindString(uploaded_at_Index, DateUtils.formatDateTime(entity._uploadedAt));

                try {
                    statement.executeInsert();
                    result++;
                } catch (SQLiteConstraintException e) {
                    if (throwException) {
                        throw e;
                    }
                }
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            statement.close();
        }

        return result;
    }

    /**
     * Rewrites the four COLUMNS_FOR_UPDATE columns of each row matched by its id. The id and
     * created_at columns are never changed. The whole list is committed or rolled back as one
     * transaction.
     */
    public static void update(SQLiteDatabase database, List<QuestionDataEntity> entities) {

        SQLiteStatement statement =
            AndroidSqliteUtils.getUpdateStatement(database, TABLE_NAME, COLUMNS_FOR_UPDATE,
                COLUMNS_PRIMARY_KEY);

        try {
            database.beginTransaction();

            int updated_at_Index =
                Column.getColumnIndex(COLUMNS_FOR_UPDATE, QuestionDataColumn.updated_at);
            int is_correct_at_first_Index =
                Column.getColumnIndex(COLUMNS_FOR_UPDATE, QuestionDataColumn.is_correct_at_first);
            int is_correct_at_last_Index =
                Column.getColumnIndex(COLUMNS_FOR_UPDATE, QuestionDataColumn.is_correct_at_last);
            int uploaded_at_Index =
                Column.getColumnIndex(COLUMNS_FOR_UPDATE, QuestionDataColumn.uploaded_at);
            // In the generated statement the key parameter comes after the SET parameters, so its
            // position is offset by the number of update columns. For the single-column key, that
            // is four plus id's position within COLUMNS_PRIMARY_KEY.
            int id_index =
                COLUMNS_FOR_UPDATE.length + Column.getColumnIndex(COLUMNS_PRIMARY_KEY,
                    QuestionDataColumn.id);

            Date now = new Date();
            for (QuestionDataEntity entity : entities) {
                statement.bindString(updated_at_Index, DateUtils.formatDateTime(now));
                statement.bindLong(is_correct_at_first_Index, entity._isCorrectAtFirst);
                statement.bindLong(is_correct_at_last_Index, entity._isCorrectAtLast);
                statement.bindString(uploaded_at_Index, DateUtils.formatDateTime(entity._uploadedAt));

                statement.bindString(id_index, entity._id);

                statement.execute();
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            statement.close();
        }
    }

    /**
     * The caller's sql must be a complete query that can take a trailing limit clause, with one
     * placeholder for each entry of selectArgs. At most LIMIT rows come back, in whatever order
     * the query sets.
     */
    public static List<QuestionDataEntity> select(SQLiteDatabase database,
        String sql,
        String[] selectArgs) {

        // Appended unconditionally, so sql must not already end with its own limit.
        sql += " limit " + LIMIT;

        List<QuestionDataEntity> result = new ArrayList<>();

        Cursor cursor = null;
        // If rawQuery throws, cursor stays null and the finally block skips the close.
        try {
            cursor = database.rawQuery(sql, selectArgs);

            // Columns are found by name rather than position, so the query may select them in any
            // order or add other columns.
            int id_index = cursor.getColumnIndex(QuestionDataColumn.id.name);
            int created_at_Index = cursor.getColumnIndex(QuestionDataColumn.created_at.name);
            int updated_at_Index = cursor.getColumnIndex(QuestionDataColumn.updated_at.name);
            int is_correct_at_first_Index =
                cursor.getColumnIndex(QuestionDataColumn.is_correct_at_first.name);
            int is_correct_at_last_Index =
                cursor.getColumnIndex(QuestionDataColumn.is_correct_at_last.name);
            int uploaded_at_Index =
                cursor.getColumnIndex(QuestionDataColumn.uploaded_at.name);

            while (cursor.moveToNext()) {
                QuestionDataEntity entity = new QuestionDataEntity();
                entity._id = cursor.getString(id_index);
                entity._createdAt =
                    DateUtils.parseFromDateTime(cursor.getString(created_at_Index));
                entity._updatedAt =
                    DateUtils.parseFromDateTime(cursor.getString(updated_at_Index));
                entity._isCorrectAtFirst = cursor.getLong(is_correct_at_first_Index);
                entity._isCorrectAtLast = cursor.getLong(is_correct_at_last_Index);
                entity._uploadedAt =
                    DateUtils.parseFromDateTime(cursor.getString(uploaded_at_Index));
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
     * Gives the projection "QuestionData.*", which selects every column of this table even in a
     * joined query.
     */
    public static String getSelectnSql() {
        return QuestionDataEntity.TABLE_NAME + ".*";
    }

    public static String getFromSql() {
        return QuestionDataEntity.TABLE_NAME;
    }

    /**
     * Passes the id as the only query argument and returns the first element of the result list,
     * as given by ListUtils.getFirst.
     */
    public static QuestionDataEntity selectById(SQLiteDatabase database, String id) {
        String sql = DBUtils.getSelectFromIdSql(TABLE_NAME, getFromSql(), getSelectnSql());
        List<QuestionDataEntity> list = select(database, sql, new String[]{id});

        return ListUtils.getFirst(list);
    }

    public String _id = null;
    /**
     * Not among the insert or update columns, so it is neither written to nor read from the table.
     */
    public String _questionId = null;
    public Date _createdAt = null;
    public Date _updatedAt = null;
    /**
     * Stored as the INTEGER columns is_correct_at_first and is_correct_at_last, and read back with
     * getLong.
     */
    public long _isCorrectAtFirst = 0;
    public long _isCorrectAtLast = 0;
    public Date _uploadedAt = null;

    /**
     * Order here fixes the column order of the table and the bind order of the insert statement.
     */
    public static final Column COLUMNS_FOR_INSERT[] = new Column[]{
        QuestionDataColumn.id,
        QuestionDataColumn.created_at,
        QuestionDataColumn.updated_at,
        QuestionDataColumn.is_correct_at_first,
        QuestionDataColumn.is_correct_at_last,
        QuestionDataColumn.uploaded_at};

    public static final Column COLUMNS_PRIMARY_KEY[] = new Column[]{QuestionDataColumn.id};

    /**
     * Omits id and created_at, so an update keeps a row's key and its creation time.
     */
    public static final Column COLUMNS_FOR_UPDATE[] = new Column[]{
        QuestionDataColumn.updated_at,
        QuestionDataColumn.is_correct_at_first,
        QuestionDataColumn.is_correct_at_last,
        QuestionDataColumn.uploaded_at};

    public static class QuestionDataColumn {
        public static final Column id = new Column("id", ColumnType.TEXT, true,
            true);
        /**
         * CURRENT_TIMESTAMP is declared as the default value, but insert always binds an explicit
         * time, so the default takes effect only for rows written by other code.
         */
        public static final Column created_at = new Column("created_at", ColumnType.TEXT, true,
            false, false, false,
            "CURRENT_TIMESTAMP", null);
        public static final Column updated_at = new Column("updated_at", ColumnType.TEXT, true,
            false, false, false,
            "CURRENT_TIMESTAMP", null);
        public static final Column is_correct_at_first = new Column(
            "is_correct_at_first", ColumnType.INTEGER, true);
        public static final Column is_correct_at_last = new Column(
            "is_correct_at_last", ColumnType.INTEGER, true);
        /**
         * Like the other date columns, uploaded_at is stored as TEXT through DateUtils formatting
         * and parsed back by DateUtils when read.
         */
        public static final Column uploaded_at = new Column("uploaded_at", ColumnType.TEXT, false);

    }

}
