/*
 * Stores tag definitions in the TagMaster table, each with an English and a Japanese label, and
 * turns the space-separated tag ids on question entities into readable labels. Writes use prepared
 * statements whose bind positions are looked up in COLUMNS_FOR_INSERT or COLUMNS_FOR_UPDATE, with
 * one transaction per batch. Reads go through select, which takes a complete SQL string and
 * appends the row limit. selectById and selectByTags build that SQL, and replaceTags uses
 * selectByTags to map ids to the label for the device language.
 */
package net.galnoren.android.kotaericcha.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galnoren.android.database.AndroidSqliteUtils;
import net.galnoren.android.util.AndroidUtils;
import net.galnoren.database.Column;
import net.galnoren.database.DBUtils;
import net.galnoren.database.sqlite.ColumnType;
import net.galnoren.util.DateUtils;
import net.galnoren.util.ListUtils;
import net.galnoren.util.StringUtils;

public class TagMasterEntity {

	public static final String TABLE_NAME = "TagMaster";

	public static final int LIMIT = 1000;

	/**
	 * Sets the table's columns and the insert statement's parameter order; insert finds each bind
	 * position in this array.
	 */
	public static final Column[] COLUMNS_FOR_INSERT = {	
		TagMasterColumn.id,
		TagMasterColumn.created_at,
		TagMasterColumn.updated_at,
		TagMasterColumn.status,
		TagMasterColumn.en,
		TagMasterColumn.ja,
	};
	
	public static final Column[] COLUMNS_PRIMARY_KEY = {	
		TagMasterColumn.id,
	};
	
	/**
	 * id and created_at are never changed by update.
	 */
	public static final Column[] COLUMNS_FOR_UPDATE = {	
		TagMasterColumn.updated_at,
		TagMasterColumn.status,
		TagMasterColumn.en,
		TagMasterColumn.ja,
	};
	
	public String _id = null;
	
	public Date _createdAt = null;
	
	public Date _updatedAt = null;
	
	public long _status = 0l;
	
	public String _en = null;
	
	public String _ja = null;
	
	public static void createTable(SQLiteDatabase db, boolean dropsTable){
		AndroidSqliteUtils.createTable(db, TABLE_NAME, COLUMNS_FOR_INSERT, dropsTable);
	}
	
	/**
	 * Each row's created_at and updated_at are set to one time taken before the loop, ignoring the
	 * entity's own dates, so a whole batch gets identical timestamps. The batch commits only if
	 * every insert succeeds.
	 */
	public static void insert(SQLiteDatabase db, List<TagMasterEntity> tagMasterEntityList) {
		SQLiteStatement statement = AndroidSqliteUtils.getInsertStatement(db, TABLE_NAME, COLUMNS_FOR_INSERT);

		try {

			db.beginTransaction();
			
	        int idIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, TagMasterColumn.id);
	        int createdAtIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, TagMasterColumn.created_at);
	        int updatedAtIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, TagMasterColumn.updated_at);
	        int statusIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, TagMasterColumn.status);
	        int enIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, TagMasterColumn.en);
	        int jaIndex = Column.getColumnIndex(COLUMNS_FOR_INSERT, TagMasterColumn.ja);

			final Date now = new Date();

			for (TagMasterEntity entity : tagMasterEntityList) {
				// _id and _en are bound directly, and SQLiteStatement.bindString rejects null, so
				// both must be set; _ja goes through StringUtils.toString instead.
				statement.bindString(idIndex, entity._id);
				statement.bindString(createdAtIndex, DateUtils.formatDateTime(now));
				statement.bindString(updatedAtIndex, DateUtils.formatDateTime(now));
				statement.bindLong(statusIndex, entity._status);
				statement.bindString(enIndex, entity._en);
				statement.bindString(jaIndex, StringUtils.toString(entity._ja));
				statement.executeInsert();
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			statement.close();
		}
	}
	
	/**
	 * Rewrites status and both labels for each entity matched by id. updated_at is stamped with
	 * the current time rather than the entity's _updatedAt.
	 */
	public static void update(SQLiteDatabase db, List<TagMasterEntity> tagMasterEntityList) {
		SQLiteStatement statement = AndroidSqliteUtils.getUpdateStatement(db, TABLE_NAME, COLUMNS_FOR_UPDATE, COLUMNS_PRIMARY_KEY);

		try {

			db.beginTransaction();

			int updatedAt = Column.getColumnIndex(COLUMNS_FOR_UPDATE, TagMasterColumn.updated_at);
			int status = Column.getColumnIndex(COLUMNS_FOR_UPDATE, TagMasterColumn.status);
			int en = Column.getColumnIndex(COLUMNS_FOR_UPDATE, TagMasterColumn.en);
			int ja = Column.getColumnIndex(COLUMNS_FOR_UPDATE, TagMasterColumn.ja);

			// The id parameter comes after the four SET parameters, so its position is 4 plus its
			// index in COLUMNS_PRIMARY_KEY.
			int idIndex = COLUMNS_FOR_UPDATE.length + Column.getColumnIndex(COLUMNS_PRIMARY_KEY, TagMasterColumn.id);

			final Date now = new Date();

			for(TagMasterEntity entity: tagMasterEntityList){
				statement.bindString(updatedAt, DateUtils.formatDateTime(now));
				statement.bindLong(status, entity._status);
				statement.bindString(en, entity._en);
				statement.bindString(ja, StringUtils.toString(entity._ja));
				statement.bindString(idIndex, entity._id);
				statement.execute();			
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			statement.close();
		}
	}
	
	/**
	 * Unlike StringEntity.select, sql must be a complete statement. Only " limit 1000" is
	 * appended, so sql must not already contain a limit clause.
	 */
	public static List<TagMasterEntity> select(SQLiteDatabase db, String sql, String[] params){
		sql += " limit " + LIMIT;
		
		List<TagMasterEntity> result = new ArrayList<TagMasterEntity>();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, params);

			// Columns are found by name, so the query must return these six columns under these
			// names, as TagMaster.* does. For a missing column, Cursor.getColumnIndex gives -1.
			int idIndex = cursor.getColumnIndex(TagMasterColumn.id.name);
			int createdAtIndex = cursor.getColumnIndex(TagMasterColumn.created_at.name);
			int updatedAtIndex = cursor.getColumnIndex(TagMasterColumn.updated_at.name);
			int statusIndex = cursor.getColumnIndex(TagMasterColumn.status.name);
			int enIndex = cursor.getColumnIndex(TagMasterColumn.en.name);
			int jaIndex = cursor.getColumnIndex(TagMasterColumn.ja.name);

			for (; cursor.moveToNext();) {
				TagMasterEntity entity = new TagMasterEntity();
				entity._id = cursor.getString(idIndex);
				entity._createdAt = DateUtils.parseFromDateTime(cursor.getString(createdAtIndex));
				entity._updatedAt = DateUtils.parseFromDateTime(cursor.getString(updatedAtIndex));
				entity._status = cursor.getLong(statusIndex);
				entity._en = cursor.getString(enIndex);
				entity._ja = cursor.getString(jaIndex);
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
	 * Select-list fragment for this table, giving "TagMaster.*".
	 */
	public static String getSelectnSql(){
		return TABLE_NAME + ".*";
	}
	
	public static String getFromSql(){
		return TABLE_NAME;
	}
	
	public static String getJoinSql(){
		return "";
	}
	
	/**
	 * Builds the id query with DBUtils from the table, FROM and select-list fragments, binds id as
	 * its only parameter, and keeps the first row returned by ListUtils.getFirst.
	 */
	public static TagMasterEntity selectById(SQLiteDatabase db, String id) {
		List<TagMasterEntity> entityList = select(db, DBUtils.getSelectFromIdSql(TABLE_NAME, getFromSql(), getSelectnSql()), new String[] { id });
		return ListUtils.getFirst(entityList);
	}
	
	/**
	 * Looks up every id in tags through an IN clause with tags.length placeholders and skips rows
	 * whose status is below 0. For example, tags {"a","b"} yields two placeholders bound to "a"
	 * and "b".
	 */
	public static List<TagMasterEntity> selectByTags(SQLiteDatabase db, String[] tags) {
		List<String> params = new ArrayList<String>(Arrays.asList(tags));

		String sqlAddition= DBUtils.getWhereInSql(TagMasterColumn.id.name, tags.length);
		
		String sql = "    select    " + getSelectnSql() 
            +"  from    " + getFromSql()
            +"  where    " + TagMasterColumn.status.name + " >= 0    "
            +"and " + sqlAddition;
		
		return TagMasterEntity.select(db, sql, params.toArray(new String[0]));		
	}
	
	/**
	 * Replaces each question's space-separated tag ids in _tags with their display labels joined
	 * by "/". It first gathers the distinct ids across all questions so that one query serves the
	 * whole list, then rewrites each question from the resulting map.
	 */
	public static void replaceTags(SQLiteDatabase db, List<QuestionMasterEntity> questionMasterEntityList) {
		Set<String> tagSet = new HashSet<String>();

		for (QuestionMasterEntity entity : questionMasterEntityList) {
			String tagString = entity._tags;

			String[] tags = StringUtils.split(tagString, " ");

			if (tags.length == 0) {
				continue;
			}

			// The set drops ids repeated across questions, so each id is queried only once.
			tagSet.addAll(Arrays.asList(tags));
		}

		String[] tags = tagSet.toArray(new String[0]);

		List<TagMasterEntity> tagMasterEntityList = selectByTags(db, tags);

		Map<String, String> tagMap = new HashMap<String, String>();

		for (TagMasterEntity entity : tagMasterEntityList) {
			// The Japanese label is used only on a Japanese device and only when it is non-empty;
			// otherwise the English label is used. For example, ja "" with en "Math" gives "Math".
			String value = "";
			if (AndroidUtils.isJapanese()) {
				value = entity._ja;
			}

			if (StringUtils.isNullOrEmpty(value)) {
				value = entity._en;
			}

			tagMap.put(entity._id, value);
		}

		for (QuestionMasterEntity entity : questionMasterEntityList) {
			String tagString = entity._tags;

			String[] tags2 = StringUtils.split(tagString, " ");

			// Questions without tags keep their _tags unchanged.
			if (tags2.length == 0) {
				continue;
			}

			List<String> valueList = new ArrayList<String>();

			for (String tag : tags2) {
				// An id with no matching row, including one filtered out because its status is
				// below 0, maps to null here.
				String value = tagMap.get(tag);
				valueList.add(value);
			}

			String valueString = StringUtils.join(valueList, "/");

			// For _tags "a b", with a mapped to "Math" and b to "Easy", the result is "Math/Easy".
			// Because _tags now holds labels, calling this again on the same list would query
			// those labels as ids.
			entity._tags = valueString;
		}
	}

	public static class TagMasterColumn {
		public static final Column id = new Column("id", ColumnType.TEXT, true, true);

		public static final Column created_at = new Column("created_at", ColumnType.TEXT, true, false, false, false, "CURRENT_TIMESTAMP", null);

		public static final Column updated_at = new Column("updated_at", ColumnType.TEXT, true, false, false, false, "CURRENT_TIMESTAMP", null);

		public static final Column status = new Column("status", ColumnType.INTEGER, true);

		public static final Column en = new Column("en", ColumnType.TEXT, true);

		public static final Column ja = new Column("ja", ColumnType.TEXT, false);
	}



}
