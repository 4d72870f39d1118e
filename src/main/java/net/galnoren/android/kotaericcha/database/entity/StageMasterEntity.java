/*
 * Maps rows of the StageMaster table to StageMasterEntity objects and back through SQLite, and
 * reads each stage with summary columns from a left-joined StageData table. Writes reuse one
 * compiled statement for a whole list inside a single transaction, finding bind positions from the
 * column arrays, so those arrays and the binding code must stay in step. Reads build their SQL
 * from getSelectnSql and getFromSql and run it through select, which caps the result at LIMIT rows
 * and fills both the stage fields and the embedded StageDataEntity by column name. selectById and
 * selectByCategory are ready-made queries on that path.
 */
package net.galnoren.android.kotaericcha.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.galnoren.android.database.AndroidSqliteUtils;
import net.galnoren.android.kotaericcha.database.RangeType;
import net.galnoren.android.kotaericcha.database.entity.StageDataEntity.StageDataColumn;
import net.galnoren.database.Column;
import net.galnoren.database.DBUtils;
import net.galnoren.database.JoinType;
import net.galnoren.database.sqlite.ColumnType;
import net.galnoren.util.DateUtils;
import net.galnoren.util.ListUtils;

/**
 * One StageMaster row held in public fields, one field per column, plus the joined StageData
 * values that select fills in; insert and update read the same fields back out.
 */
public class StageMasterEntity {
	
	public static final String TABLE_NAME = "StageMaster";
	/**
	 * Row cap that select appends as a trailing limit clause to every query it runs, so no read
	 * returns more than 1000 entities.
	 */
	public static final int LIMIT = 1000;	
	/**
	 * Column list for both createTable and insert: its order fixes the table's column order and
	 * the order of the insert placeholders, so a new column must be added here and bound in
	 * insert.
	 */
	public static final Column[] COLUMNS_FOR_INSERT = {
		StageMasterColumn.id,
		StageMasterColumn.category_id,
		StageMasterColumn.stageId,
		StageMasterColumn.created_at,
		StageMasterColumn.updated_at,
		StageMasterColumn.status,
		StageMasterColumn.order_rank,
		StageMasterColumn.recommend_rank,
		StageMasterColumn.stage_no,
		StageMasterColumn.enable_limit,
		StageMasterColumn.recommend_limit,
		StageMasterColumn.name,
		StageMasterColumn.icon_res_id,
		StageMasterColumn.question_count,
		StageMasterColumn.life_count,
		StageMasterColumn.game_time,
		StageMasterColumn.rangeType,
		StageMasterColumn.min_range,
		StageMasterColumn.max_range,
		StageMasterColumn.tags,
		StageMasterColumn.is_show_answer,
		StageMasterColumn.leader_board_id,
		StageMasterColumn.description,
	};
	/**
	 * Columns matched in the WHERE clause of the update statement; update binds their values after
	 * all the COLUMNS_FOR_UPDATE values.
	 */
	public static final Column[] COLUMNS_PRIMARY_KEY = {
		StageMasterColumn.id,
	};	
	/**
	 * Columns that update overwrites; id, category_id, stageId and created_at are absent, so those
	 * keep the values they were inserted with.
	 */
	public static final Column[] COLUMNS_FOR_UPDATE = {
		StageMasterColumn.updated_at,
		StageMasterColumn.status,
		StageMasterColumn.order_rank,
		StageMasterColumn.recommend_rank,
		StageMasterColumn.stage_no,
		StageMasterColumn.enable_limit,
		StageMasterColumn.recommend_limit,
		StageMasterColumn.name,
		StageMasterColumn.icon_res_id,
		StageMasterColumn.question_count,
		StageMasterColumn.life_count,
		StageMasterColumn.game_time,
		StageMasterColumn.rangeType,
		StageMasterColumn.min_range,
		StageMasterColumn.max_range,
		StageMasterColumn.tags,
		StageMasterColumn.is_show_answer,
		StageMasterColumn.leader_board_id,
		StageMasterColumn.description,
	};	
	
	/**
	 * Column definitions whose name strings are used both to build SQL and to look up cursor
	 * columns in select, so renaming one changes the schema and the reads together.
	 */
	public static class StageMasterColumn {
		public static final Column id = new Column("id", ColumnType.TEXT, true, true);
		public static final Column category_id = new Column("category_id", ColumnType.TEXT, true, false);
		public static final Column stageId = new Column("stageId", ColumnType.TEXT, true, false);
		/**
		 * Unlike most columns here, created_at and updated_at use the longer constructor, which
		 * carries a CURRENT_TIMESTAMP value.
		 */
		public static final Column created_at = new Column("created_at", ColumnType.TEXT, true, false, false, false, "CURRENT_TIMESTAMP", null);
		public static final Column updated_at = new Column("updated_at", ColumnType.TEXT, true, false, false, false, "CURRENT_TIMESTAMP", null);
		public static final Column status = new Column("status", ColumnType.INTEGER, true);
		public static final Column order_rank = new Column("order_rank", ColumnType.INTEGER, true);
		public static final Column recommend_rank = new Column("recommend_rank", ColumnType.INTEGER, true);
		public static final Column stage_no = new Column("stage_no", ColumnType.INTEGER, true);
		public static final Column enable_limit = new Column("enable_limit", ColumnType.TEXT, false);
		public static final Column recommend_limit = new Column("recommend_limit", ColumnType.TEXT, false);
		public static final Column name = new Column("name", ColumnType.TEXT, true);
		public static final Column icon_res_id = new Column("icon_res_id", ColumnType.TEXT, false);
		public static final Column question_count = new Column("question_count", ColumnType.INTEGER, true);
		public static final Column life_count = new Column("life_count", ColumnType.INTEGER, true);
		public static final Column game_time = new Column("game_time", ColumnType.INTEGER, true);
		public static final Column rangeType = new Column("rangeType", ColumnType.TEXT, true);
		public static final Column min_range = new Column("min_range", ColumnType.INTEGER, true);
		public static final Column max_range = new Column("max_range", ColumnType.INTEGER, true);
		public static final Column tags = new Column("tags", ColumnType.TEXT, false);
		public static final Column is_show_answer = new Column("is_show_answer", ColumnType.INTEGER, false);
		public static final Column leader_board_id = new Column("leader_board_id", ColumnType.TEXT, false);
		public static final Column description = new Column("description", ColumnType.TEXT, false);
	}
	
	public String _id = null;
	public String _categoryId = null;
	public String _stageId = null;
	public Date _createdAt = null;
	public Date _updatedAt = null;
	public long _status = 0;
	public long _orderRank = 0;
	public long _recommendRank = 0;
	public long _stageNo = 0;
	public Date _enableLimit = null;
	public Date _recommendLimit = null;
	public String _name = null;
	public String _iconResId = null;
	public long _questionCount = 0;
	public long _lifeCount = 0;
	public long _gameTime = 0;
	/**
	 * Starts as RangeType.undefined rather than null, because insert and update call name() on it
	 * and would throw on null.
	 */
	public RangeType _rangeType = RangeType.undefined;
	public long _minRange = 0;
	public long _maxRange = 0;
	public String _tags = null;
	public long _isShowAnswer = 0;
	public String _leaderBoardId = null;
	public String _description = null;
	
	/**
	 * Created with every entity so select can write the joined StageData values straight into it;
	 * insert and update never touch it.
	 */
	public StageDataEntity _stageDataEntity = new StageDataEntity();

	/**
	 * Builds the table from COLUMNS_FOR_INSERT, so every column added there also appears in the
	 * created table; dropsTable is passed on unchanged.
	 */
	public static void createTable(SQLiteDatabase db, boolean dropsTable) {
		AndroidSqliteUtils.createTable(db, TABLE_NAME, COLUMNS_FOR_INSERT, dropsTable);
	}


	/**
	 * Inserts every entity in the list with one compiled statement inside one transaction, so
	 * either all rows are committed or, if any insert throws, none are.
	 */
	public static void insert(SQLiteDatabase db, List<StageMasterEntity> stageMasterEntityList) {
		SQLiteStatement stmnt = AndroidSqliteUtils.getInsertStatement(db, TABLE_NAME, COLUMNS_FOR_INSERT);		
		try {
			// Everything up to setTransactionSuccessful runs in this transaction; an exception
			// skips that call, and endTransaction in the finally block then rolls back every row
			// already inserted.
			db.beginTransaction();

			// Bind positions come from each column's place in COLUMNS_FOR_INSERT, the same array
			// that built the statement, so reordering the array needs no change here.
			int idIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.id);
			int categoryIdIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.category_id);
			int stageIdIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.stageId);
			int createdAtIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.created_at);
			int updatedAtIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.updated_at);
			int statusIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.status);
			int orderRankIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.order_rank);
			int recommendRankIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.recommend_rank);
			int stageNoIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.stage_no);
			int enableLimitIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.enable_limit);
			int recommendedLimitIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.recommend_limit);
			int nameIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.name);
			int iconResIdIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.icon_res_id);
			int questionCountIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.question_count);
			int lifeCountIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.life_count);
			int gameTimeIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.game_time);
			int rangeTypeIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.rangeType);
			int minRangeIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.min_range);
			int maxRangeIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.max_range);
			int tagsIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.tags);
			int isShowAnswerIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.is_show_answer);
			int leaderBoardIdIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.leader_board_id);
			int descriptionIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, StageMasterColumn.description);

			// The statement is reused for each entity; every placeholder is rebound on every pass,
			// so no value carries over from the previous row.
			for (StageMasterEntity stageMasterEntity : stageMasterEntityList) {

				// Android's bindString rejects null, so _id, _categoryId, _stageId and _name must
				// be set before insert; the optional text columns go through StringUtils.toString
				// first.
				stmnt.bindString(idIndex, stageMasterEntity._id);
				stmnt.bindString(categoryIdIndex, stageMasterEntity._categoryId);
				stmnt.bindString(stageIdIndex, stageMasterEntity._stageId);
				stmnt.bindString(createdAtIndex, DateUtils.formatDateTime(stageMasterEntity._createdAt));
				stmnt.bindString(updatedAtIndex, DateUtils.formatDateTime(stageMasterEntity._updatedAt));
				stmnt.bindLong(statusIndex, stageMasterEntity._status);
				stmnt.bindLong(orderRankIndex, stageMasterEntity._orderRank);
				stmnt.bindLong(recommendRankIndex, stageMasterEntity._recommendRank);
				stmnt.bindLong(stageNoIndex, stageMasterEntity._stageNo);
				stmnt.bindString(enableLimitIndex, DateUtils.formatDateTime(stageMasterEntity._enableLimit));
				stmnt.bindString(recommendedLimitIndex, DateUtils.formatDateTime(stageMasterEntity._recommendLimit));
				stmnt.bindString(nameIndex, stageMasterEntity._name);
				stmnt.bindString(iconResIdIndex, net.galnoren.util.StringUtils.toString(stageMasterEntity._iconResId));
				stmnt.bindLong(questionCountIndex, stageMasterEntity._questionCount);
				stmnt.bindLong(lifeCountIndex, stageMasterEntity._lifeCount);
				stmnt.bindLong(gameTimeIndex, stageMasterEntity._gameTime);
				// The range type is stored as its enum constant name, which select turns back into
				// a RangeType with RangeType.parse.
				stmnt.bindString(rangeTypeIndex, stageMasterEntity._rangeType.name());
				stmnt.bindLong(minRangeIndex, stageMasterEntity._minRange);
				stmnt.bindLong(maxRangeIndex, stageMasterEntity._maxRange);
				stmnt.bindString(tagsIndex, net.galnoren.util.StringUtils.toString(stageMasterEntity._tags));
				stmnt.bindLong(isShowAnswerIndex, stageMasterEntity._isShowAnswer);
				stmnt.bindString(leaderBoardIdIndex, net.galnoren.util.StringUtils.toString(stageMasterEntity._leaderBoardId));
				stmnt.bindString(descriptionIndex, net.galnoren.util.StringUtils.toString(stageMasterEntity._description));


				// An existing id violates the primary key and throws here, which aborts and rolls
				// back the whole batch.
				stmnt.executeInsert();

			}

			db.setTransactionSuccessful();

		} finally {
			// Runs on success and failure alike, committing only if setTransactionSuccessful was
			// reached; the statement is closed after the transaction ends.
			db.endTransaction();
			stmnt.close();
		}
	}

	/**
	 * Rewrites the COLUMNS_FOR_UPDATE columns of each entity's row, matched by id, in one
	 * transaction; an id with no row updates nothing and raises no error.
	 */
	public static void update(SQLiteDatabase db, List<StageMasterEntity> stageMasterEntityList) {
		SQLiteStatement stmnt = AndroidSqliteUtils.getUpdateStatement(db, TABLE_NAME, COLUMNS_FOR_UPDATE, COLUMNS_PRIMARY_KEY);		
		try {
			db.beginTransaction();

			int updatedAtIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.updated_at);
			int statusIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.status);
			int orderRankIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.order_rank);
			int recommendRankIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.recommend_rank);
			int stageNoIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.stage_no);
			int enableLimitIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.enable_limit);
			int recommendedLimitIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.recommend_limit);
			int nameIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.name);
			int iconResIdIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.icon_res_id);
			int questionCountIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.question_count);
			int lifeCountIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.life_count);
			int gameTimeIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.game_time);
			int rangeTypeIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.rangeType);
			int minRangeIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.min_range);
			int maxRangeIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.max_range);
			int tagsIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.tags);
			int isShowAnswerIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.is_show_answer);
			int leaderBoardIdIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.leader_board_id);
			int descriptionIndex = Column.getColumnIndex(COLUMNS_FOR_UPDATE, StageMasterColumn.description);
			// The WHERE placeholders follow the SET placeholders, so the key's position is offset
			// by the length of COLUMNS_FOR_UPDATE; with its 19 columns, id, the only key column,
			// is bound after all 19 SET values.
			int idIndex = COLUMNS_FOR_UPDATE.length + Column.getColumnIndex(COLUMNS_PRIMARY_KEY, StageMasterColumn.id);

			for (StageMasterEntity stageMasterEntity : stageMasterEntityList) {

				stmnt.bindString(updatedAtIndex, DateUtils.formatDateTime(stageMasterEntity._updatedAt));
				stmnt.bindLong(statusIndex, stageMasterEntity._status);
				stmnt.bindLong(orderRankIndex, stageMasterEntity._orderRank);
				stmnt.bindLong(recommendRankIndex, stageMasterEntity._recommendRank);
				stmnt.bindLong(stageNoIndex, stageMasterEntity._stageNo);
				stmnt.bindString(enableLimitIndex, DateUtils.formatDateTime(stageMasterEntity._enableLimit));
				stmnt.bindString(recommendedLimitIndex, DateUtils.formatDateTime(stageMasterEntity._recommendLimit));
				stmnt.bindString(nameIndex, stageMasterEntity._name);
				stmnt.bindString(iconResIdIndex, net.galnoren.util.StringUtils.toString(stageMasterEntity._iconResId));
				stmnt.bindLong(questionCountIndex, stageMasterEntity._questionCount);
				stmnt.bindLong(lifeCountIndex, stageMasterEntity._lifeCount);
				stmnt.bindLong(gameTimeIndex, stageMasterEntity._gameTime);
				stmnt.bindString(rangeTypeIndex, stageMasterEntity._rangeType.name());
				stmnt.bindLong(minRangeIndex, stageMasterEntity._minRange);
				stmnt.bindLong(maxRangeIndex, stageMasterEntity._maxRange);
				stmnt.bindString(tagsIndex, net.galnoren.util.StringUtils.toString(stageMasterEntity._tags));
				stmnt.bindLong(isShowAnswerIndex, stageMasterEntity._isShowAnswer);
				stmnt.bindString(leaderBoardIdIndex, net.galnoren.util.StringUtils.toString(stageMasterEntity._leaderBoardId));
				stmnt.bindString(descriptionIndex, net.galnoren.util.StringUtils.toString(stageMasterEntity._description));
				// The id is bound last, into the WHERE clause, and is never one of the values
				// written.
				stmnt.bindString(idIndex, stageMasterEntity._id);

				// execute rather than executeInsert, because this is an UPDATE and no row id is
				// returned.
				stmnt.execute();

			}

			// Same all-or-nothing rule as insert: a failure on any entity rolls back the updates
			// already applied in this call.
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
			stmnt.close();
		}
	}

	/**
	 * Runs caller SQL with its arguments and maps each row to an entity; the SQL must select every
	 * StageMaster column and the joined StageData columns named the way getSelectnSql names them,
	 * because all values are found by column name.
	 */
	public static List<StageMasterEntity> select(SQLiteDatabase db, String sql, String[] selectionArgs) {
		// The cap is appended as plain text, so sql must not already end in its own limit clause
		// or anything that cannot be followed by one.
		String sqlPlus = sql + " limit " + LIMIT;
		List<StageMasterEntity> stageMasterEntityList = new ArrayList<StageMasterEntity>();
		Cursor cursor = null;
		try {
			// cursor stays null if rawQuery throws, which is why the finally block checks it
			// before closing.
			cursor = db.rawQuery(sqlPlus, selectionArgs);
			int idIndex = cursor.getColumnIndex(StageMasterColumn.id.name);
			int categoryIdIndex = cursor.getColumnIndex(StageMasterColumn.category_id.name);
			int stageIdIndex = cursor.getColumnIndex(StageMasterColumn.stageId.name);
			int createdAtIndex = cursor.getColumnIndex(StageMasterColumn.created_at.name);
			int updatedAtIndex = cursor.getColumnIndex(StageMasterColumn.updated_at.name);
			int statusIndex = cursor.getColumnIndex(StageMasterColumn.status.name);
			int orderRankIndex = cursor.getColumnIndex(StageMasterColumn.order_rank.name);
			int recommendRankIndex = cursor.getColumnIndex(StageMasterColumn.recommend_rank.name);
			int stageNoIndex = cursor.getColumnIndex(StageMasterColumn.stage_no.name);
			int enableLimitIndex = cursor.getColumnIndex(StageMasterColumn.enable_limit.name);
			int recommendedLimitIndex = cursor.getColumnIndex(StageMasterColumn.recommend_limit.name);
			int nameIndex = cursor.getColumnIndex(StageMasterColumn.name.name);
			int iconResIdIndex = cursor.getColumnIndex(StageMasterColumn.icon_res_id.name);
			int questionCountIndex = cursor.getColumnIndex(StageMasterColumn.question_count.name);
			int lifeCountIndex = cursor.getColumnIndex(StageMasterColumn.life_count.name);
			int gameTimeIndex = cursor.getColumnIndex(StageMasterColumn.game_time.name);
			int rangeTypeIndex = cursor.getColumnIndex(StageMasterColumn.rangeType.name);
			int minRangeIndex = cursor.getColumnIndex(StageMasterColumn.min_range.name);
			int maxRangeIndex = cursor.getColumnIndex(StageMasterColumn.max_range.name);
			int tagsIndex = cursor.getColumnIndex(StageMasterColumn.tags.name);
			int isShowAnswerIndex = cursor.getColumnIndex(StageMasterColumn.is_show_answer.name);
			int leaderBoardIdIndex = cursor.getColumnIndex(StageMasterColumn.leader_board_id.name);
			int descriptionIndex = cursor.getColumnIndex(StageMasterColumn.description.name);

			// Joined columns are looked up by DBUtils.getJoinColumnName, the same helper
			// getSelectnSql uses to name them, so both sides must use the same table name,
			// StageData.
			int dataUpdatedAtIndex = cursor.getColumnIndex(DBUtils.getJoinColumnName("StageData", StageDataColumn.updated_at.name));
			int dataClearCountIndex = cursor.getColumnIndex(DBUtils.getJoinColumnName("StageData", StageDataColumn.clear_count.name));
			int dataCorrectCountIndex = cursor.getColumnIndex(DBUtils.getJoinColumnName("StageData", StageDataColumn.top_correct_count.name));
			int dataClearTimeIndex = cursor.getColumnIndex(DBUtils.getJoinColumnName("StageData", StageDataColumn.top_clear_time.name));
			int dataScoreIndex = cursor.getColumnIndex(DBUtils.getJoinColumnName("StageData", StageDataColumn.high_score.name));

			// Columns such as enable_rank that selectByCategory adds are never looked up here, so
			// extra columns in a query are ignored.
			while (cursor.moveToNext()) {

				StageMasterEntity stageMasterEntity = new StageMasterEntity();

				stageMasterEntity._id = cursor.getString(idIndex);
				stageMasterEntity._categoryId = cursor.getString(categoryIdIndex);
				stageMasterEntity._stageId = cursor.getString(stageIdIndex);
				stageMasterEntity._createdAt = DateUtils.parseFromDateTime(cursor.getString(createdAtIndex));
				stageMasterEntity._updatedAt = DateUtils.parseFromDateTime(cursor.getString(updatedAtIndex));
				stageMasterEntity._status = cursor.getLong(statusIndex);
				stageMasterEntity._orderRank = cursor.getLong(orderRankIndex);
				stageMasterEntity._recommendRank = cursor.getLong(recommendRankIndex);
				stageMasterEntity._stageNo = cursor.getLong(stageNoIndex);
				stageMasterEntity._enableLimit = DateUtils.parseFromDateTime(cursor.getString(enableLimitIndex));
				stageMasterEntity._recommendLimit = DateUtils.parseFromDateTime(cursor.getString(recommendedLimitIndex));
				stageMasterEntity._name = cursor.getString(nameIndex);
				stageMasterEntity._iconResId = cursor.getString(iconResIdIndex);
				stageMasterEntity._questionCount = cursor.getLong(questionCountIndex);
				stageMasterEntity._lifeCount = cursor.getLong(lifeCountIndex);
				stageMasterEntity._gameTime = cursor.getLong(gameTimeIndex);
				// Turns the stored enum name back into a RangeType; what it returns for an unknown
				// or null name is decided by RangeType.parse.
				stageMasterEntity._rangeType = RangeType.parse(cursor.getString(rangeTypeIndex));
				stageMasterEntity._minRange = cursor.getLong(minRangeIndex);
				stageMasterEntity._maxRange = cursor.getLong(maxRangeIndex);
				stageMasterEntity._tags = cursor.getString(tagsIndex);
				stageMasterEntity._isShowAnswer = cursor.getLong(isShowAnswerIndex);
				stageMasterEntity._leaderBoardId = cursor.getString(leaderBoardIdIndex);
				stageMasterEntity._description = cursor.getString(descriptionIndex);

				// The stage row's values are read first, then the joined StageData values into the
				// entity's own StageDataEntity; with the left join these columns are NULL when a
				// stage has no StageData row.
				stageMasterEntity._stageDataEntity._updatedAt = DateUtils.parseFromDateTime(cursor.getString(dataUpdatedAtIndex));
				stageMasterEntity._stageDataEntity._clearCount = cursor.getLong(dataClearCountIndex);
				stageMasterEntity._stageDataEntity._topCorrectCount = cursor.getLong(dataCorrectCountIndex);
				stageMasterEntity._stageDataEntity._topClearTime = cursor.getLong(dataClearTimeIndex);
				stageMasterEntity._stageDataEntity._highScore = cursor.getLong(dataScoreIndex);
				stageMasterEntityList.add(stageMasterEntity);

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The list is empty, not null, when no row matches.
		return stageMasterEntityList;
	}

	/**
	 * Select list shared by every query here: all StageMaster columns plus five StageData columns
	 * under the join names that select expects.
	 */
	public static String getSelectnSql() {
		String sql 
		= TABLE_NAME + ".*"
				+ DBUtils.getSelectJoinColumnSql("StageData", 
						StageDataColumn.updated_at.name, 
						StageDataColumn.clear_count.name, 
						StageDataColumn.top_correct_count.name, 
						StageDataColumn.top_clear_time.name, 
						StageDataColumn.high_score.name);
		return sql;
	}

	public static String getFromSql() {
		// Left join of StageData on its id and the stage id, so stages with no StageData row are
		// still returned.
		String sql = TABLE_NAME + DBUtils.getJoinSql(JoinType.left, "StageData", TABLE_NAME, StageDataColumn.id.name, StageMasterColumn.id.name);
		return sql;
	}

	/**
	 * Runs the id query with the given id as its only argument and returns the first entity that
	 * ListUtils.getFirst picks from the result.
	 */
	public static StageMasterEntity selectById(SQLiteDatabase db, String id) {
		List<StageMasterEntity> stageMasterEntityList = select(db, DBUtils.getSelectFromIdSql(TABLE_NAME, getFromSql(), getSelectnSql()), new String[]{id});
		return ListUtils.getFirst(stageMasterEntityList);
	}	

	/**
	 * Returns the stages of one category with non-negative status, sorted so stages whose enable
	 * limit is still ahead come first, then by order_rank, then by a recommend rank that counts
	 * only while its limit is ahead, then by stage number.
	 */
	public static List<StageMasterEntity> selectByCategory(SQLiteDatabase db, String categoryId) {
		// One formatted current date is used for both limit comparisons, so both stage limits are
		// checked against the same moment.
		String now = DateUtils.formatDate(new Date());
		// Argument order follows the placeholders in the SQL: enable_limit, then recommend_limit,
		// then category_id; reordering either side binds a value to the wrong test.
		List<String> argList = new ArrayList<String>(Arrays.asList(new String[]{now, now, categoryId}));
		// The limits are compared as text, so the ordering relies on the stored format sorting the
		// same way as time; a NULL limit makes the comparison NULL, and the case then yields 0.
		String sql 
		= "    select "
				+ "   case "
				+ "     when (" + StageMasterColumn.enable_limit.name + " > ?) "
				+ "     then 1 "
				+ "     else 0 "
				+ "     end enable_rank "
				+ "   , case"
				+ "\t     when (" + StageMasterColumn.recommend_limit.name + " > ?) "
				+ "     then recommend_rank "
				+ "     else 0 "
				+ "     end as recommend_rank2 "
				+ "   , " + getSelectnSql()
				+ "  from "
				+ "   " + getFromSql()
				+ "  where "
				+ "   " + StageMasterColumn.status.name + " >= 0 "
				+ "   and " + StageMasterColumn.category_id.name + " = ? "
				+ " order by "
				+ "   enable_rank desc "
				+ "   , order_rank desc "
				+ "   , recommend_rank2 desc "
				+ "   , " + StageMasterColumn.stage_no.name + " asc";
		// The extra enable_rank and recommend_rank2 columns serve only the sort and are not read
		// into entities.
		return select(db, sql, argList.toArray(new String[]{}));
	}	

}
