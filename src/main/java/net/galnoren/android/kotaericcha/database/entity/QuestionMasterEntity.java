/*
 * Maps rows of the QuestionMaster table to public-field entity objects and back, using the Column
 * arrays as the one description of the table's layout. createTable builds the table from
 * COLUMNS_FOR_INSERT. insert and update each bind a whole list through a single compiled statement
 * inside one transaction. Reads pass through select, which caps the row count and fills each
 * entity, plus its nested ad entity, from a query that left-joins AdsByLinkMaster. selectById and
 * selectByStageMasterEntity build that query from getSelectnSql and getFromSql, and the latter
 * also builds the filters that pick a random sample of questions.
 */
package net.galnoren.android.kotaericcha.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.galnoren.android.database.AndroidSqliteUtils;
import net.galnoren.android.kotaericcha.KotaericchaUtils;
import net.galnoren.android.kotaericcha.database.entity.AdsByLinkMasterEntity.AdsByLinkMasterColumn;
import net.galnoren.database.Column;
import net.galnoren.database.DBUtils;
import net.galnoren.database.JoinType;
import net.galnoren.database.sqlite.ColumnType;
import net.galnoren.util.DateUtils;
import net.galnoren.util.ListUtils;
import net.galnoren.util.StringUtils;

public class QuestionMasterEntity {
	
	public static final String TABLE_NAME = "QuestionMaster";
	/**
	 * Row cap for reads. select appends it to every query, and selectByStageMasterEntity also uses
	 * it to bound its inner random sample.
	 */
	public static final int LIMIT = 500;
	
	public static class QuestionMasterColumn {
		public static final Column id = new Column( "id", ColumnType.TEXT, true, true );
		public static final Column category_id = new Column( "category_id", ColumnType.TEXT, true, false );
		public static final Column question_no = new Column( "question_no", ColumnType.TEXT, true, false );
		public static final Column created_at = new Column( "created_at", ColumnType.TEXT, true, false, false, false, "CURRENT_TIMESTAMP", null );
		public static final Column updated_at = new Column( "updated_at", ColumnType.TEXT, true, false, false, false, "CURRENT_TIMESTAMP", null );
		public static final Column status = new Column( "status", ColumnType.INTEGER, true );
		public static final Column is_public = new Column( "is_public", ColumnType.INTEGER, true );
		public static final Column create_user_id = new Column( "create_user_id", ColumnType.TEXT, true );
		public static final Column update_user_id = new Column( "update_user_id", ColumnType.TEXT, false );
		public static final Column author_id = new Column( "author_id", ColumnType.TEXT, false );
		public static final Column author_name = new Column( "author_name", ColumnType.TEXT, false );
		public static final Column stage_no = new Column( "stage_no", ColumnType.INTEGER, true );
		public static final Column tags = new Column( "tags", ColumnType.TEXT, false );
		public static final Column question_text = new Column( "question_text", ColumnType.TEXT, true );
		public static final Column answer_text1 = new Column( "answer_text1", ColumnType.TEXT, true );
		public static final Column answer_text2 = new Column( "answer_text2", ColumnType.TEXT, true );
		public static final Column answer_text3 = new Column( "answer_text3", ColumnType.TEXT, true );
		public static final Column answer_text4 = new Column( "answer_text4", ColumnType.TEXT, true );
		public static final Column answer_no = new Column( "answer_no", ColumnType.INTEGER, true );
	};
	
	/**
	 * Array order sets the column order for createTable and the bind positions in insert.
	 * SQLiteStatement positions start at 1, so Column.getColumnIndex must yield 1-based positions
	 * for the binds to land correctly.
	 */
	public static final Column[] COLUMNS_FOR_INSERT = {
		QuestionMasterColumn.id,
		QuestionMasterColumn.category_id,
		QuestionMasterColumn.question_no,
		QuestionMasterColumn.created_at,
		QuestionMasterColumn.updated_at,
		QuestionMasterColumn.status,
		QuestionMasterColumn.is_public,
		QuestionMasterColumn.create_user_id,
		QuestionMasterColumn.update_user_id,
		QuestionMasterColumn.author_id,
		QuestionMasterColumn.author_name,
		QuestionMasterColumn.stage_no,
		QuestionMasterColumn.tags,
		QuestionMasterColumn.question_text,
		QuestionMasterColumn.answer_text1,
		QuestionMasterColumn.answer_text2,
		QuestionMasterColumn.answer_text3,
		QuestionMasterColumn.answer_text4,
		QuestionMasterColumn.answer_no,
	};
	
	/**
	 * Columns matched in the WHERE clause of update. Their parameters come after all the SET
	 * parameters.
	 */
	public static final Column[] COLUMNS_PRIMARY_KEY = {
		QuestionMasterColumn.id,
	};
	
	/**
	 * Leaves out id, category_id, question_no and created_at, so update never rewrites them. The
	 * 15 entries here set the offset of the id parameter in update.
	 */
	public static final Column[] COLUMNS_FOR_UPDATE = {
		QuestionMasterColumn.updated_at,
		QuestionMasterColumn.status,
		QuestionMasterColumn.is_public,
		QuestionMasterColumn.create_user_id,
		QuestionMasterColumn.update_user_id,
		QuestionMasterColumn.author_id,
		QuestionMasterColumn.author_name,
		QuestionMasterColumn.stage_no,
		QuestionMasterColumn.tags,
		QuestionMasterColumn.question_text,
		QuestionMasterColumn.answer_text1,
		QuestionMasterColumn.answer_text2,
		QuestionMasterColumn.answer_text3,
		QuestionMasterColumn.answer_text4,
		QuestionMasterColumn.answer_no,
	};
	
	/**
	 * Delegates to AndroidSqliteUtils with the full insert column list, so a column added to
	 * COLUMNS_FOR_INSERT also reaches the table definition. dropsTable is passed through
	 * unchanged.
	 */
	public static void createTable(final SQLiteDatabase db, final boolean dropsTable) {
		AndroidSqliteUtils.createTable( db, TABLE_NAME, COLUMNS_FOR_INSERT, dropsTable );
	}
	
	/**
	 * Writes the whole list in one transaction with one reused statement. If any bind or insert
	 * throws, setTransactionSuccessful is skipped and endTransaction rolls back every row of the
	 * batch. An empty list commits nothing.
	 */
	public static void insert( final SQLiteDatabase db, final List<QuestionMasterEntity> entityList ) {
		// The statement is compiled before the try, so a failure here leaves no transaction open
		// and nothing to close.
		final SQLiteStatement sqliteStatement = AndroidSqliteUtils.getInsertStatement( db, TABLE_NAME, COLUMNS_FOR_INSERT );
		try {
			db.beginTransaction();
			// Positions are looked up once, outside the loop, because they depend only on the
			// fixed column array.
			final int idIndex = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.id );
			final int caegoryIdIndex = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.category_id );
			final int questionNo = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.question_no );
			final int createdAtIndex = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.created_at );
			final int updatedAtIndex = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.updated_at );
			final int statusIndex = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.status );
			final int isPublicIndex = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.is_public );
			final int createUserIdIndex = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.create_user_id );
			final int updateUserIdIndex = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.update_user_id );
			final int authorIdIndex = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.author_id );
			final int authorNameIndex = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.author_name );
			final int stageNoIndex = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.stage_no );
			final int tagsIndex = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.tags );
			final int questionTextIndex = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.question_text );
			final int answerText1Index = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.answer_text1 );
			final int answerText2Index = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.answer_text2 );
			final int answerText3Index = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.answer_text3 );
			final int answerText4Index = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.answer_text4 );
			final int answerNoIndex = Column.getColumnIndex( COLUMNS_FOR_INSERT, QuestionMasterColumn.answer_no );
			for ( final QuestionMasterEntity entity : entityList ) {
				// Required text fields are bound directly. Android's bindString rejects null, so a
				// null _id, _categoryId, _questionNo, _createUserId, question text or answer text
				// aborts and rolls back the batch. The optional fields go through
				// StringUtils.toString first.
				sqliteStatement.bindString( idIndex, entity._id );
				sqliteStatement.bindString( caegoryIdIndex, entity._categoryId );
				sqliteStatement.bindString( questionNo, entity._questionNo );
				// Dates are stored as formatted text. select reads them back with
				// DateUtils.parseFromDateTime, so the two formats must stay in step.
				sqliteStatement.bindString( createdAtIndex, DateUtils.formatDateTime( entity._createdAt ) );
				sqliteStatement.bindString( updatedAtIndex, DateUtils.formatDateTime( entity._updatedAt ) );
				sqliteStatement.bindLong( statusIndex, entity._status );
				sqliteStatement.bindLong( isPublicIndex, entity._isPublic );
				sqliteStatement.bindString( createUserIdIndex, entity._createUserId );
				sqliteStatement.bindString( updateUserIdIndex, StringUtils.toString( entity._updateUserId ) );
				sqliteStatement.bindString( authorIdIndex, StringUtils.toString( entity._authorId ) );
				sqliteStatement.bindString( authorNameIndex, StringUtils.toString( entity._authorName ) );
				sqliteStatement.bindLong( stageNoIndex, entity._stageNo );
				sqliteStatement.bindString( tagsIndex, StringUtils.toString( entity._tags ) );
				sqliteStatement.bindString( questionTextIndex, entity._questionText );
				sqliteStatement.bindString( answerText1Index, entity._answerText1 );
				sqliteStatement.bindString( answerText2Index, entity._answerText2 );
				sqliteStatement.bindString( answerText3Index, entity._answerText3 );
				sqliteStatement.bindString( answerText4Index, entity._answerText4 );
				sqliteStatement.bindLong( answerNoIndex, entity._answerNo );
				// All 19 parameters are rebound on each pass, so no value carries over from the
				// previous entity.
				sqliteStatement.executeInsert();
			}
			db.setTransactionSuccessful();
		} finally {
			// Runs even when the loop throws, so the transaction is always ended and the statement
			// released.
			db.endTransaction();
			sqliteStatement.close();
		}
	}
	
	/**
	 * Updates rows matched by _id, in one transaction like insert. An id with no row simply
	 * updates nothing, because the result of execute is not checked.
	 */
	public static void update( final SQLiteDatabase db, final List<QuestionMasterEntity> entityList ) {
		final SQLiteStatement sqliteStatement = AndroidSqliteUtils.getUpdateStatement( db, TABLE_NAME, COLUMNS_FOR_UPDATE, COLUMNS_PRIMARY_KEY );
		try {
			db.beginTransaction();
			final int updatedAtIndex = Column.getColumnIndex( COLUMNS_FOR_UPDATE, QuestionMasterColumn.updated_at );
			final int statusIndex = Column.getColumnIndex( COLUMNS_FOR_UPDATE, QuestionMasterColumn.status );
			final int isPublicIndex = Column.getColumnIndex( COLUMNS_FOR_UPDATE, QuestionMasterColumn.is_public );
			final int createUserIdIndex = Column.getColumnIndex( COLUMNS_FOR_UPDATE, QuestionMasterColumn.create_user_id );
			final int updateUserIdIndex = Column.getColumnIndex( COLUMNS_FOR_UPDATE, QuestionMasterColumn.update_user_id );
			final int authorIdIndex = Column.getColumnIndex( COLUMNS_FOR_UPDATE, QuestionMasterColumn.author_id );
			final int authorNameIndex = Column.getColumnIndex( COLUMNS_FOR_UPDATE, QuestionMasterColumn.author_name );
			final int stageNoIndex = Column.getColumnIndex( COLUMNS_FOR_UPDATE, QuestionMasterColumn.stage_no );
			final int tagsIndex = Column.getColumnIndex( COLUMNS_FOR_UPDATE, QuestionMasterColumn.tags );
			final int questionTextIndex = Column.getColumnIndex( COLUMNS_FOR_UPDATE, QuestionMasterColumn.question_text );
			final int answerText1Index = Column.getColumnIndex( COLUMNS_FOR_UPDATE, QuestionMasterColumn.answer_text1 );
			final int answerText2Index = Column.getColumnIndex( COLUMNS_FOR_UPDATE, QuestionMasterColumn.answer_text2 );
			final int answerText3Index = Column.getColumnIndex( COLUMNS_FOR_UPDATE, QuestionMasterColumn.answer_text3 );
			final int answerText4Index = Column.getColumnIndex( COLUMNS_FOR_UPDATE, QuestionMasterColumn.answer_text4 );
			final int answerNoIndex = Column.getColumnIndex( COLUMNS_FOR_UPDATE, QuestionMasterColumn.answer_no );
			// primary key parameters follow the updated columns
			final int idIndex = COLUMNS_FOR_UPDATE.length + Column.getColumnIndex( COLUMNS_PRIMARY_KEY, QuestionMasterColumn.id );
			
			for ( final QuestionMasterEntity entity : entityList ) {
				// created_at is not touched here. Only the fields in COLUMNS_FOR_UPDATE change.
				sqliteStatement.bindString( updatedAtIndex, DateUtils.formatDateTime( entity._updatedAt ) );
				sqliteStatement.bindLong( statusIndex, entity._status );
				sqliteStatement.bindLong( isPublicIndex, entity._isPublic );
				sqliteStatement.bindString( createUserIdIndex, entity._createUserId );
				sqliteStatement.bindString( updateUserIdIndex, StringUtils.toString( entity._updateUserId ) );
				sqliteStatement.bindString( authorIdIndex, StringUtils.toString( entity._authorId ) );
				sqliteStatement.bindString( authorNameIndex, StringUtils.toString( entity._authorName ) );
				sqliteStatement.bindLong( stageNoIndex, entity._stageNo );
				sqliteStatement.bindString( tagsIndex, StringUtils.toString( entity._tags ) );
				sqliteStatement.bindString( questionTextIndex, entity._questionText );
				sqliteStatement.bindString( answerText1Index, entity._answerText1 );
				sqliteStatement.bindString( answerText2Index, entity._answerText2 );
				sqliteStatement.bindString( answerText3Index, entity._answerText3 );
				sqliteStatement.bindString( answerText4Index, entity._answerText4 );
				sqliteStatement.bindLong( answerNoIndex, entity._answerNo );
				sqliteStatement.bindString( idIndex, entity._id );
				sqliteStatement.execute();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			sqliteStatement.close();
		}
	}
	
	/**
	 * Runs sql with a limit appended, so the sql passed in must not carry its own limit clause. It
	 * also must return QuestionMaster's columns and the three joined ad columns under the names
	 * looked up below, which getSelectnSql provides.
	 */
	public static List<QuestionMasterEntity> select( final SQLiteDatabase db, final String sql, final String[] selectionArgs ) {
		// Example: for "select ... order by random() ", the query sent is "select ... order by
		// random()  limit 500".
		final String limitSql = sql + " limit " + LIMIT;
		final List<QuestionMasterEntity> resultList = new ArrayList<QuestionMasterEntity>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery( limitSql, selectionArgs );
			// Cursor positions are resolved by column name once, before the row loop, and then
			// reused for every row.
			final int idIndex = cursor.getColumnIndex(QuestionMasterColumn.id.name);
			final int categoryIdIndex = cursor.getColumnIndex(QuestionMasterColumn.category_id.name);
			final int questionNoIndex = cursor.getColumnIndex(QuestionMasterColumn.question_no.name);
			final int createdAtIndex = cursor.getColumnIndex(QuestionMasterColumn.created_at.name);
			final int updatedAtIndex = cursor.getColumnIndex(QuestionMasterColumn.updated_at.name);
			final int statusIndex = cursor.getColumnIndex(QuestionMasterColumn.status.name);
			final int isPublicIndex = cursor.getColumnIndex(QuestionMasterColumn.is_public.name);
			final int createUserIdIndex = cursor.getColumnIndex(QuestionMasterColumn.create_user_id.name);
			final int updateUserIdIndex = cursor.getColumnIndex(QuestionMasterColumn.update_user_id.name);
			final int authorIdIndex = cursor.getColumnIndex(QuestionMasterColumn.author_id.name);
			final int authorNameIndex = cursor.getColumnIndex(QuestionMasterColumn.author_name.name);
			final int stageNoIndex = cursor.getColumnIndex(QuestionMasterColumn.stage_no.name);
			final int tagsIndex = cursor.getColumnIndex(QuestionMasterColumn.tags.name);
			final int questionTextIndex = cursor.getColumnIndex(QuestionMasterColumn.question_text.name);
			final int answerTextIndex1 = cursor.getColumnIndex(QuestionMasterColumn.answer_text1.name);
			final int answerTextIndex2 = cursor.getColumnIndex(QuestionMasterColumn.answer_text2.name);
			final int answerTextIndex3 = cursor.getColumnIndex(QuestionMasterColumn.answer_text3.name);
			final int answerTextIndex4 = cursor.getColumnIndex(QuestionMasterColumn.answer_text4.name);
			final int answerNoIndex = cursor.getColumnIndex(QuestionMasterColumn.answer_no.name);
			
			// Joined ad columns are found by the alias names DBUtils.getJoinColumnName builds.
			// These must match the aliases that getSelectJoinColumnSql emits in getSelectnSql.
			final int adsStatusIndex = cursor.getColumnIndex(DBUtils.getJoinColumnName("AdsByLinkMaster", AdsByLinkMasterColumn.status.name));
			final int adsEnableLimitIndex = cursor.getColumnIndex(DBUtils.getJoinColumnName("AdsByLinkMaster", AdsByLinkMasterColumn.enable_limit.name));
			final int adsLinkUrlIndex = cursor.getColumnIndex(DBUtils.getJoinColumnName("AdsByLinkMaster", AdsByLinkMasterColumn.link_url.name));
			
			// Walks every returned row, at most LIMIT of them, building one new entity per row in
			// query order.
			while(cursor.moveToNext()) {
				final QuestionMasterEntity entity = new QuestionMasterEntity();
				entity._id = cursor.getString(idIndex);
				entity._categoryId = cursor.getString(categoryIdIndex);
				entity._questionNo = cursor.getString(questionNoIndex);
				// Text timestamps are parsed back into Date, the reverse of the formatting done in
				// insert and update.
				entity._createdAt = DateUtils.parseFromDateTime(cursor.getString(createdAtIndex));
				entity._updatedAt = DateUtils.parseFromDateTime(cursor.getString(updatedAtIndex));
				entity._status = cursor.getLong(statusIndex);
				entity._isPublic = cursor.getLong(isPublicIndex);
				entity._createUserId = cursor.getString(createUserIdIndex);
				entity._updateUserId = cursor.getString(updateUserIdIndex);
				entity._authorId = cursor.getString(authorIdIndex);
				entity._authorName = cursor.getString(authorNameIndex);
				entity._stageNo = cursor.getLong(stageNoIndex);
				entity._tags = cursor.getString(tagsIndex);
				entity._questionText = cursor.getString(questionTextIndex);
				entity._answerText1 = cursor.getString(answerTextIndex1);
				entity._answerText2 = cursor.getString(answerTextIndex2);
				entity._answerText3 = cursor.getString(answerTextIndex3);
				entity._answerText4 = cursor.getString(answerTextIndex4);
				entity._answerNo = cursor.getLong(answerNoIndex);
				
				// Writes into the ad entity each QuestionMasterEntity creates at construction, so
				// no null check is needed. When the left join finds no ad row these columns are
				// NULL.
				entity._adsByLinkMasterEntity._status = cursor.getLong(adsStatusIndex);
				entity._adsByLinkMasterEntity._enableLimit = DateUtils.parseFromDateTime( cursor.getString(adsEnableLimitIndex) );
				entity._adsByLinkMasterEntity._linkUrl = cursor.getString(adsLinkUrlIndex);
				
				resultList.add( entity );
			}
		} finally {
			// cursor stays null if rawQuery throws, so the close is guarded.
			if (cursor != null) {
				cursor.close();
			}
		}
		return resultList;
	}
	
	/**
	 * Select list: every QuestionMaster column via "QuestionMaster.*", followed by the aliased
	 * status, enable_limit and link_url columns of AdsByLinkMaster that select reads.
	 */
	public static String getSelectnSql() {
		final String result = 
			TABLE_NAME + ".*" + 
			DBUtils.getSelectJoinColumnSql(
				"AdsByLinkMaster",
				AdsByLinkMasterColumn.status.name,
				AdsByLinkMasterColumn.enable_limit.name,
				AdsByLinkMasterColumn.link_url.name
			);
		return result;
	}
	
	/**
	 * From clause: QuestionMaster left-joined to AdsByLinkMaster, with the ad table's id and this
	 * table's author_id as the join keys. A left join keeps questions that have no matching ad
	 * row.
	 */
	public static String getFromSql() {
		final String result = 
			TABLE_NAME + 
			DBUtils.getJoinSql(
				JoinType.left,
				"AdsByLinkMaster",
				TABLE_NAME,
				AdsByLinkMasterColumn.id.name,
				QuestionMasterColumn.author_id.name
			);
		return result;
	}
	
	/* QuestionMasterEntity members */
	
	
	public String _id = null;
	/**
	 * Each field mirrors one column of QuestionMasterColumn. The long fields hold the INTEGER
	 * columns.
	 */
	public String _categoryId = null;
	public String _questionNo = null;
	public Date _createdAt = null;
	public Date _updatedAt = null;
	public long _status = 0;
	public long _isPublic = 0;
	public String _createUserId = null;
	public String _updateUserId = null;
	public String _authorId = null;
	public String _authorName = null;
	public long _stageNo = 0;
	public String _tags = null;
	public String _questionText = null;
	// answer choices 1-4
	public String _answerText1 = null;
	public String _answerText2 = null;
	public String _answerText3 = null;
	public String _answerText4 = null;
	public long _answerNo = 0;
	
	/**
	 * Created per entity so select can fill the joined ad fields directly.
	 */
	public AdsByLinkMasterEntity _adsByLinkMasterEntity = new AdsByLinkMasterEntity();
	
	/* QuestionMasterEntity methods */
	
	public static QuestionMasterEntity selectById(final SQLiteDatabase db, final String id) {
		// Builds a single-id query over the joined from clause and select list, with one
		// placeholder that the id fills.
		final String sql = DBUtils.getSelectFromIdSql(
			TABLE_NAME,
			getFromSql(),
			getSelectnSql()
		);
		// The id is the only selection argument.
		final List<QuestionMasterEntity> resultList = select( db, sql, new String[] {id} );
		// Returns the first entity of the result, as produced by ListUtils.getFirst.
		return ListUtils.getFirst( resultList );
	}
	
	public static List<QuestionMasterEntity> selectByStageMasterEntity(final SQLiteDatabase db, final StageMasterEntity stageMasterEntity) {
		// Each filter fragment starts with " and " so it can follow the fixed "status >= 0"
		// condition. selectionArgList grows in the same order as the "?" placeholders are
		// appended.
		final StringBuilder whereStringBuilder = new StringBuilder();
		final List<String> selectionArgList = new ArrayList<String>();
		
		// The default category matches every public question (is_public = 1) in any category and
		// adds no argument. Any other category filters on category_id.
		if( StringUtils.equals(KotaericchaUtils.DEFAULT_CATEGORY_ID.name(), stageMasterEntity._categoryId) ) {
			whereStringBuilder.append(
				" and " + QuestionMasterEntity.QuestionMasterColumn.is_public.name + " = 1"
			);
		} else {
			whereStringBuilder.append(
				" and " + QuestionMasterEntity.QuestionMasterColumn.category_id.name + " = ?"
			);
			selectionArgList.add( stageMasterEntity._categoryId );
		}
		
		// The stage range is applied only when _stageNo is positive. Otherwise the range type is
		// never checked, so no exception is thrown. Example: _minRange 3 and _maxRange 5 add
		// "stage_no >= ?" and "stage_no <= ?" with the arguments "3" and "5".
		if(0L < stageMasterEntity._stageNo) {
			switch(stageMasterEntity._rangeType) {
			case stage:
				whereStringBuilder.append(
					" and " + QuestionMasterEntity.QuestionMasterColumn.stage_no.name + " >= ?" 
				);
				selectionArgList.add(String.valueOf(stageMasterEntity._minRange));
				
				whereStringBuilder.append(
					" and " + QuestionMasterEntity.QuestionMasterColumn.stage_no.name + " <= ?" 
				);
				selectionArgList.add(String.valueOf(stageMasterEntity._maxRange));
				break;
			// The rate range type, and any other value besides stage, stops the query with
			// IllegalArgumentException once _stageNo is positive.
			case rate:
				throw new IllegalArgumentException("Not Implemented for rate RangeType.");
			default:
				throw new IllegalArgumentException("rangeType");
			}
		}
		
		// Tags are split on spaces and ORed as substring matches. Example: "abc def" adds " and
		// (QuestionMaster.tags like ? or QuestionMaster.tags like ?)" with the arguments "%abc%"
		// and "%def%", so a tag "ab" would also match a stored "abc".
		if(StringUtils.isValid(stageMasterEntity._tags)) {
			final String [] tags = StringUtils.split(stageMasterEntity._tags, " ");
			final List<String> tagLikeList = new ArrayList<String>();
			for(String tag : tags) {
				tagLikeList.add(
					TABLE_NAME + "." 
					+ QuestionMasterEntity.QuestionMasterColumn.tags.name 
					+ " like ?"
				);
				selectionArgList.add("%" + tag + "%");
			}
			whereStringBuilder.append( " and (" + StringUtils.join( tagLikeList, " or " ) + ")" );
		}
		
		// Two stages: the inner query picks up to LIMIT random ids of rows with status >= 0 that
		// pass the filters. The outer query joins those ids back to the full rows with their ad
		// columns and shuffles them again. select then appends its own limit.
		final String sql = 
		"  select    " + getSelectnSql() + 
		"  from    " + getFromSql() + "    , (" +
		"       select" +
		"        " + QuestionMasterColumn.id.name +
		"      from" +
		"        " + QuestionMasterEntity.TABLE_NAME +
		"      where" +
		"        " + QuestionMasterEntity.QuestionMasterColumn.status.name + " >= 0" +
		"        " + whereStringBuilder.toString() +
		"      order by" +
		"        random()" +
		"       limit" +
		"        " + LIMIT +
		"    ) rands" + 
		"   where" + 
		"    " + TABLE_NAME + "." + QuestionMasterColumn.id.name + " = rands." + QuestionMasterColumn.id.name +
		"   order by" + 
		"    random() ";
		
		// Argument order follows the placeholder order built above: category, then stage range,
		// then tags.
		return select( db, sql, selectionArgList.toArray( new String[0] ) );
	}
	
	/**
	 * Deletes every question whose category_id equals categoryId, outside any transaction. A
	 * category with no questions deletes nothing.
	 */
	public static void deleteByCategory(final SQLiteDatabase db, final String categoryId) {
		final String sql = 
		"delete from " + QuestionMasterEntity.TABLE_NAME + " where " + QuestionMasterColumn.category_id.name + " = ?" ;
		
		final SQLiteStatement compiledStatement = db.compileStatement(sql);
		// The single placeholder is position 1.
		compiledStatement.bindString( 1, categoryId );
		compiledStatement.execute();
		compiledStatement.close();
	}
}
