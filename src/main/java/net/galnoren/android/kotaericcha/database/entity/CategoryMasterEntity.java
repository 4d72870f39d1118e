/*
 * Maps category rows of an SQLite table to and from plain entity objects, and reads the matching
 * ad fields through a left join on the ad table. The column arrays drive everything: createTable
 * builds the schema from COLUMNS_FOR_INSERT, insert and update bind each field at the position its
 * Column holds in the matching array, and the two select methods read cursor columns by name. The
 * SQL pieces from getSelectnSql and getFromSql must be used together, because select(db, sql,
 * args) expects the joined ad columns to be present under the names DBUtils.getJoinColumnName
 * produces. Writes run one compiled statement per batch inside a single transaction.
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
import net.galnoren.android.kotaericcha.database.entity.AdsByLinkMasterEntity.AdsByLinkMasterColumn;
import net.galnoren.database.Column;
import net.galnoren.database.DBUtils;
import net.galnoren.database.JoinType;
import net.galnoren.database.sqlite.ColumnType;
import net.galnoren.util.DateUtils;
import net.galnoren.util.ListUtils;
import net.galnoren.util.StringUtils;

public class CategoryMasterEntity {
	
	public static final String TABLE_NAME = "CategoryMaster";
	/**
	 * Upper bound on rows returned by every select call. It is appended as a limit clause, so at
	 * most 1000 entities come back even if more rows match.
	 */
	public static final int LIMIT = 1000;
	
	/**
	 * Full column list for the table. Its order sets the placeholder positions in the insert
	 * statement, and insert looks positions up through Column.getColumnIndex rather than
	 * hard-coding them, so reordering stays consistent as long as every column is still listed.
	 */
	public static final Column[] COLUMNS_FOR_INSERT = new Column[] {
		CategoryMasterColumn.id,
		CategoryMasterColumn.created_at,
		CategoryMasterColumn.updated_at,
		CategoryMasterColumn.status,
		CategoryMasterColumn.order_rank,
		CategoryMasterColumn.recommend_rank,
		CategoryMasterColumn.enable_limit,
		CategoryMasterColumn.recommend_limit,
		CategoryMasterColumn.released_at,
		CategoryMasterColumn.name,
		CategoryMasterColumn.message,
		CategoryMasterColumn.author_id,
		CategoryMasterColumn.author_name,
		CategoryMasterColumn.icon_res_id
	};
	
	public static final Column[] COLUMNS_PRIMARY_KEY = new Column[] {
		CategoryMasterColumn.id
	};
	
	/**
	 * Columns rewritten by update. id and created_at are left out, so an update never changes the
	 * key or the creation time; id is bound only in the where part.
	 */
	public static final Column[] COLUMNS_FOR_UPDATE = new Column[] {
		CategoryMasterColumn.updated_at,
		CategoryMasterColumn.status,
		CategoryMasterColumn.order_rank,
		CategoryMasterColumn.recommend_rank,
		CategoryMasterColumn.enable_limit,
		CategoryMasterColumn.recommend_limit,
		CategoryMasterColumn.released_at,
		CategoryMasterColumn.name,
		CategoryMasterColumn.author_id,
		CategoryMasterColumn.author_name,
		CategoryMasterColumn.icon_res_id,
		CategoryMasterColumn.message
	};
	
	public static class CategoryMasterColumn {
		public static final Column id = new Column("id", ColumnType.TEXT, true, true);
		public static final Column created_at = new Column("created_at", ColumnType.TEXT, true, false, false, false, "CURRENT_TIMESTAMP", null);
		public static final Column updated_at = new Column("updated_at", ColumnType.TEXT, true, false, false, false, "CURRENT_TIMESTAMP", null);
		public static final Column status = new Column("status", ColumnType.INTEGER, true);
		public static final Column order_rank = new Column("order_rank", ColumnType.INTEGER, true);
		public static final Column recommend_rank = new Column("recommend_rank", ColumnType.INTEGER, true);
		public static final Column enable_limit = new Column("enable_limit", ColumnType.TEXT, false);
		public static final Column recommend_limit = new Column("recommend_limit", ColumnType.TEXT, false);
		public static final Column released_at = new Column("released_at", ColumnType.TEXT, true);
		public static final Column name = new Column("name", ColumnType.TEXT, true);
		public static final Column message = new Column("message", ColumnType.TEXT, true);
		public static final Column author_id = new Column("author_id", ColumnType.TEXT, false);
		public static final Column author_name = new Column("author_name", ColumnType.TEXT, false);
		public static final Column icon_res_id = new Column("icon_res_id", ColumnType.TEXT, false);
	}
	
	public String _id = null;
	public Date _createdAt = null;
	public Date _updatedAt = null;
	public long _status = 0;
	public long _orderRank = 0;
	public long _recommendRank = 0;
	public Date _enableLimit = null;
	public Date _recommendLimit = null;
	public Date _releasedAt = null;
	public String _name = null;
	public String _message = null;
	public String _authorId = null;
	public String _authorName = null;
	public String _iconResId = null;
	/**
	 * Created eagerly so select can write the joined ad fields straight into it without a null
	 * check.
	 */
	public AdsByLinkMasterEntity _adsByLinkMasterEntity = new AdsByLinkMasterEntity();
	
	
	/**
	 * Builds the table from COLUMNS_FOR_INSERT; dropsTable is passed through unchanged to
	 * AndroidSqliteUtils.createTable.
	 */
	public static void createTable(SQLiteDatabase db, boolean dropsTable) {	
		AndroidSqliteUtils.createTable(db, TABLE_NAME, COLUMNS_FOR_INSERT, dropsTable);
	}

	/**
	 * Inserts every entity in list order with one reused compiled statement. Each pass overwrites
	 * all bindings before executeInsert, so no value carries over from the previous row. An empty
	 * list commits an empty transaction.
	 */
	public static void insert(SQLiteDatabase db, List<CategoryMasterEntity> entityList) {
			
		SQLiteStatement sqliteStatement = AndroidSqliteUtils.getInsertStatement(db, TABLE_NAME, COLUMNS_FOR_INSERT);
		
		try {
			// All rows share one transaction: if any bind or insert throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back every row already
			// inserted in this call.
			db.beginTransaction();
			
			// Positions are looked up once, before the loop, and reused for every row.
			int id_index = Column.getColumnIndex(COLUMNS_FOR_INSERT, CategoryMasterColumn.id);
			int created_at_index = Column.getColumnIndex(COLUMNS_FOR_INSERT, CategoryMasterColumn.created_at);
			int updated_at_index = Column.getColumnIndex(COLUMNS_FOR_INSERT, CategoryMasterColumn.updated_at);
			int status_index = Column.getColumnIndex(COLUMNS_FOR_INSERT, CategoryMasterColumn.status);
			int order_rank_index = Column.getColumnIndex(COLUMNS_FOR_INSERT, CategoryMasterColumn.order_rank);
			int recommend_rank_index = Column.getColumnIndex(COLUMNS_FOR_INSERT, CategoryMasterColumn.recommend_rank);
			int enable_limit_index = Column.getColumnIndex(COLUMNS_FOR_INSERT, CategoryMasterColumn.enable_limit);
			int recommend_limit_index = Column.getColumnIndex(COLUMNS_FOR_INSERT, CategoryMasterColumn.recommend_limit);
			int released_at_index = Column.getColumnIndex(COLUMNS_FOR_INSERT, CategoryMasterColumn.released_at);
			int name_index = Column.getColumnIndex(COLUMNS_FOR_INSERT, CategoryMasterColumn.name);
			int message_index = Column.getColumnIndex(COLUMNS_FOR_INSERT, CategoryMasterColumn.message);
			int author_id_index = Column.getColumnIndex(COLUMNS_FOR_INSERT, CategoryMasterColumn.author_id);
			int author_name_index = Column.getColumnIndex(COLUMNS_FOR_INSERT, CategoryMasterColumn.author_name);
			int icon_res_id_index = Column.getColumnIndex(COLUMNS_FOR_INSERT, CategoryMasterColumn.icon_res_id);
			
			for (CategoryMasterEntity entity : entityList) {

				sqliteStatement.bindString(id_index, entity._id);
				sqliteStatement.bindString(created_at_index, DateUtils.formatDateTime(entity._createdAt));
				sqliteStatement.bindString(updated_at_index, DateUtils.formatDateTime(entity._updatedAt));
				sqliteStatement.bindLong(status_index, entity._status);
				sqliteStatement.bindLong(order_rank_index, entity._orderRank);
				sqliteStatement.bindLong(recommend_rank_index, entity._recommendRank);
				sqliteStatement.bindString(enable_limit_index, DateUtils.formatDateTime(entity._enableLimit));
				sqliteStatement.bindString(recommend_limit_index, DateUtils.formatDateTime(entity._recommendLimit));
				sqliteStatement.bindString(released_at_index, DateUtils.formatDateTime(entity._releasedAt));
				sqliteStatement.bindString(name_index, entity._name);
				sqliteStatement.bindString(message_index, StringUtils.toString(entity._message));
				sqliteStatement.bindString(author_id_index, StringUtils.toString(entity._authorId));
				sqliteStatement.bindString(author_name_index, StringUtils.toString(entity._authorName));
				sqliteStatement.bindString(icon_res_id_index, StringUtils.toString(entity._iconResId));
				
				sqliteStatement.executeInsert();
			} 
			
			db.setTransactionSuccessful();
		}
		finally {
			// endTransaction runs before the statement is closed, and both run even when an insert
			// fails.
			db.endTransaction();
			sqliteStatement.close();
		}
	}

	/**
	 * Rewrites the non-key columns of each entity's row, matched by its id, inside one
	 * transaction; a failure on any entity rolls back the whole batch. A row whose id does not
	 * exist is left alone, since execute reports no error for an update that matches nothing.
	 */
	public static void update(SQLiteDatabase db, List<CategoryMasterEntity> entityList) {

		SQLiteStatement sqliteStatement = AndroidSqliteUtils.getUpdateStatement(db, TABLE_NAME, COLUMNS_FOR_UPDATE, COLUMNS_PRIMARY_KEY);
		
		try {
			db.beginTransaction();
			
			int update_at_index = Column.getColumnIndex(COLUMNS_FOR_UPDATE, CategoryMasterColumn.updated_at);
			int status_index = Column.getColumnIndex(COLUMNS_FOR_UPDATE, CategoryMasterColumn.status);
			int order_rank_index = Column.getColumnIndex(COLUMNS_FOR_UPDATE, CategoryMasterColumn.order_rank);
			int recommend_rank_index = Column.getColumnIndex(COLUMNS_FOR_UPDATE, CategoryMasterColumn.recommend_rank);
			int enable_limit_index = Column.getColumnIndex(COLUMNS_FOR_UPDATE, CategoryMasterColumn.enable_limit);
			int recommend_limit_index = Column.getColumnIndex(COLUMNS_FOR_UPDATE, CategoryMasterColumn.recommend_limit);
			int released_at_index = Column.getColumnIndex(COLUMNS_FOR_UPDATE, CategoryMasterColumn.released_at);
			int name_index = Column.getColumnIndex(COLUMNS_FOR_UPDATE, CategoryMasterColumn.name);
			int message_index = Column.getColumnIndex(COLUMNS_FOR_UPDATE, CategoryMasterColumn.message);
			int author_id_index = Column.getColumnIndex(COLUMNS_FOR_UPDATE, CategoryMasterColumn.author_id);
			int author_name_index = Column.getColumnIndex(COLUMNS_FOR_UPDATE, CategoryMasterColumn.author_name);
			int icon_res_id_index = Column.getColumnIndex(COLUMNS_FOR_UPDATE, CategoryMasterColumn.icon_res_id);
			// The key placeholder comes after all the set placeholders, so its position is offset
			// by the length of COLUMNS_FOR_UPDATE. With 12 set columns and id first in
			// COLUMNS_PRIMARY_KEY, id lands right after the twelfth set value.
			int id_index = COLUMNS_FOR_UPDATE.length + Column.getColumnIndex(COLUMNS_PRIMARY_KEY, CategoryMasterColumn.id);

			for (CategoryMasterEntity entity : entityList) {

				sqliteStatement.bindString(update_at_index, DateUtils.formatDateTime(entity._updatedAt)); // updated_at
				sqliteStatement.bindLong(status_index, entity._status); // status
				sqliteStatement.bindLong(order_rank_index, entity._orderRank); // order_rank
				sqliteStatement.bindLong(recommend_rank_index, entity._recommendRank); // recommend_rank
				sqliteStatement.bindString(enable_limit_index, DateUtils.formatDateTime(entity._enableLimit)); // enable_limit
				sqliteStatement.bindString(recommend_limit_index, DateUtils.formatDateTime(entity._recommendLimit)); // recommend_limit
				sqliteStatement.bindString(released_at_index, DateUtils.formatDateTime(entity._releasedAt)); // released_at
				sqliteStatement.bindString(name_index, entity._name); // name
				sqliteStatement.bindString(message_index, entity._message); // message
				sqliteStatement.bindString(author_id_index, StringUtils.toString(entity._authorId)); // author_id
				sqliteStatement.bindString(author_name_index, StringUtils.toString(entity._authorName)); // author_name
				sqliteStatement.bindString(icon_res_id_index, StringUtils.toString(entity._iconResId)); // icon_res_id
				sqliteStatement.bindString(id_index, entity._id);
				
				sqliteStatement.execute();
			} 
			
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
			sqliteStatement.close();
		}
	}

	/**
	 * Runs caller-built SQL and turns each cursor row into an entity. The query must return every
	 * CategoryMaster column plus the three joined ad columns, because positions are resolved by
	 * name once and then reused for each row. Since a limit clause is appended, sql must not
	 * already end in a limit or a semicolon.
	 */
	public static List<CategoryMasterEntity> select(SQLiteDatabase db, String sql, String[] selectionArgs) {

		// With LIMIT at 1000, "select ... order by x" becomes "select ... order by x limit 1000".
		sql += " limit " + LIMIT;



		List<CategoryMasterEntity> resultList = new ArrayList<>();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, selectionArgs);
			
			int id_index = cursor.getColumnIndex(CategoryMasterColumn.id.name);
			int created_at_index = cursor.getColumnIndex(CategoryMasterColumn.created_at.name);
			int updated_at_index = cursor.getColumnIndex(CategoryMasterColumn.updated_at.name);
			int status_index = cursor.getColumnIndex(CategoryMasterColumn.status.name);
			int order_rank_index = cursor.getColumnIndex(CategoryMasterColumn.order_rank.name);
			int recommend_rank_index = cursor.getColumnIndex(CategoryMasterColumn.recommend_rank.name);
			int enable_limit_index = cursor.getColumnIndex(CategoryMasterColumn.enable_limit.name);
			int recommend_limit_index = cursor.getColumnIndex(CategoryMasterColumn.recommend_limit.name);
			int released_at_index = cursor.getColumnIndex(CategoryMasterColumn.released_at.name);
			int name_index = cursor.getColumnIndex(CategoryMasterColumn.name.name);
			int message_index = cursor.getColumnIndex(CategoryMasterColumn.message.name);
			int author_id_index = cursor.getColumnIndex(CategoryMasterColumn.author_id.name);
			int author_name_index = cursor.getColumnIndex(CategoryMasterColumn.author_name.name);
			int icon_res_id_index = cursor.getColumnIndex(CategoryMasterColumn.icon_res_id.name);
			
			// Joined ad columns are found by the aliased names DBUtils.getJoinColumnName builds
			// from the table name and the column name, the same names getSelectnSql asks DBUtils
			// to produce.
			int ads_status_index = cursor.getColumnIndex(DBUtils.getJoinColumnName("AdsByLinkMaster", AdsByLinkMasterColumn.status.name));
			int ads_enable_limit_index = cursor.getColumnIndex(DBUtils.getJoinColumnName("AdsByLinkMaster", AdsByLinkMasterColumn.enable_limit.name));
			int ads_link_url_index = cursor.getColumnIndex(DBUtils.getJoinColumnName("AdsByLinkMaster", AdsByLinkMasterColumn.link_url.name));
						
			// Rows are added in cursor order, so the caller's order by is kept in the returned
			// list.
			while (cursor.moveToNext()) {
				
				CategoryMasterEntity entity = new CategoryMasterEntity();
				entity._id = cursor.getString(id_index);
				entity._createdAt = DateUtils.parseFromDateTime(cursor.getString(created_at_index));
				entity._updatedAt = DateUtils.parseFromDateTime(cursor.getString(updated_at_index));
				entity._status = cursor.getLong(status_index);
				entity._orderRank = cursor.getLong(order_rank_index);
				entity._recommendRank = cursor.getLong(recommend_rank_index);
				entity._enableLimit = DateUtils.parseFromDateTime(cursor.getString(enable_limit_index));
				entity._recommendLimit = DateUtils.parseFromDateTime(cursor.getString(recommend_limit_index));
				entity._releasedAt = DateUtils.parseFromDateTime(cursor.getString(released_at_index));
				entity._name = cursor.getString(name_index);
				entity._message = cursor.getString(message_index);
				entity._authorId = cursor.getString(author_id_index);
				entity._authorName = cursor.getString(author_name_index);
				entity._iconResId = cursor.getString(icon_res_id_index);
				
				// Because the join is a left join, these three columns are NULL for categories
				// with no matching ad row.
				entity._adsByLinkMasterEntity._status = cursor.getLong(ads_status_index);
				entity._adsByLinkMasterEntity._enableLimit = DateUtils.parseFromDateTime(cursor.getString(ads_enable_limit_index));
				entity._adsByLinkMasterEntity._linkUrl = cursor.getString(ads_link_url_index);
				
				resultList.add(entity);
			}
		}
		finally {
			// The null check covers a rawQuery that throws before a cursor exists; otherwise the
			// cursor is always closed, even if a parse or read fails mid-loop.
			if (cursor != null) cursor.close();
		}

		return resultList;
	}
	
	/**
	 * Select list for the joined query: every category column plus the ad status, enable_limit and
	 * link_url columns, named as select expects.
	 */
	public static String getSelectnSql() {
		
		String sql = "CategoryMaster.*";
		sql += DBUtils.getSelectJoinColumnSql("AdsByLinkMaster", AdsByLinkMasterColumn.status.name, AdsByLinkMasterColumn.enable_limit.name, AdsByLinkMasterColumn.link_url.name);
		
		return sql;
	}
	
	/**
	 * From clause that left-joins the ad table on its id column and the category's author_id, so
	 * categories without a matching ad row are still returned.
	 */
	public static String getFromSql() {
		
		String sql = "CategoryMaster";
		sql += DBUtils.getJoinSql(JoinType.left, "AdsByLinkMaster", "CategoryMaster", AdsByLinkMasterColumn.id.name, CategoryMasterColumn.author_id.name);
		
		return sql;
	}
	
	/**
	 * Loads one category by key through the joined query, passing id as the only selection
	 * argument. When several rows match, only the first in cursor order is used.
	 */
	public static CategoryMasterEntity selectById(SQLiteDatabase db, String id) {
		
		String sql = DBUtils.getSelectFromIdSql(TABLE_NAME, getFromSql(), getSelectnSql());
		
		CategoryMasterEntity entity = ListUtils.getFirst(select(db, sql, new String[]{id}));
		return entity;
	}

	/**
	 * Returns categories whose status is zero or above, sorted for display. Rows are ranked first
	 * by whether enable_limit is still ahead of today, then by order_rank, then by an effective
	 * recommend rank, then newest released_at first.
	 */
	public static List<CategoryMasterEntity> select(SQLiteDatabase db) {

		// Today is formatted with formatDate while stored limits use formatDateTime, and the
		// comparison is done on text. The ranking relies on the two formats sorting the same way
		// as strings.
		String nowString = DateUtils.formatDate(new Date());
		
		// Two copies, one for each placeholder: the first feeds the enable_limit test, the second
		// the recommend_limit test, in that order.
		List<String> selectionArgList = new ArrayList<>(Arrays.asList(new String[] {
			nowString, nowString
		}));

		// Categories still within their enable/recommend limits are ranked first
		String sql = "";
		sql += "    select    ";
		sql += "case      ";
		// A NULL enable_limit makes the comparison NULL, so it falls to the else branch and gets
		// rank 0, the same as an expired limit.
		sql += "when (CategoryMaster." + CategoryMasterColumn.enable_limit.name + " > ?)      ";
		sql += "then 1      ";
		sql += "else 0      ";
		sql += "end enable_rank    ";
		sql += ", case";
		sql += "\t     ";
		// recommend_rank2 keeps recommend_rank only while recommend_limit is still ahead of today.
		// For example, a row with recommend_rank 5 whose limit has passed sorts as 0, below a live
		// row with rank 1.
		sql += "when (CategoryMaster." + CategoryMasterColumn.recommend_limit.name + " > ?)      ";
		sql += "then recommend_rank      ";
		sql += "else 0      ";
		sql += "end as recommend_rank2    ";
		sql += ", " + getSelectnSql();
		sql += "  from    ";
		sql += getFromSql();
		sql += "  where    ";
		// Negative status values are excluded; zero and positive values are kept.
		sql += "CategoryMaster." + CategoryMasterColumn.status.name + " >= 0  ";
		sql += "order by    ";
		sql += "enable_rank desc    ";
		sql += ", order_rank desc    ";
		sql += ", recommend_rank2 desc    ";
		sql += ", " + CategoryMasterColumn.released_at.name + " desc";



		// The shared select then appends the 1000-row limit and fills the joined ad fields for
		// each category.
		return select(db, sql, selectionArgList.toArray(new String[] {}));
	}

}
