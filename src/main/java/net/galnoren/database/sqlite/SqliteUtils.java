/*
 * Builds an SQLite create table statement from column definitions, written in the order the
 * columns are given. It places primary key clauses so that a single key and a composite key both
 * give valid SQL.
 */
package net.galnoren.database.sqlite;

import java.util.ArrayList;
import java.util.List;

import net.galnoren.database.Column;
import net.galnoren.util.StringUtils;

public final class SqliteUtils {
	private SqliteUtils() {
	}

	/**
	 * "create table T (id TEXT not null primary key, ...)" in the order of the columns. Several key
	 * columns make one table constraint: "..., primary key (id, language))".
	 */
	public static String getCreateTableSql(final String tableName, final Column[] columns) {
		final StringBuilder sql = new StringBuilder("create table " + tableName + " (");
		// Collected first because the per-column pass needs to know how many key columns there are
		// before it writes any of them.
		final List<String> keys = new ArrayList<>();
		for (final Column column : columns) {
			if (column.isPrimaryKey) {
				keys.add(column.name);
			}
		}
		for (int i = 0; i < columns.length; i++) {
			final Column column = columns[i];
			sql.append(0 < i ? ", " : "").append(column.name).append(" ").append(column.type.name());
			if (column.isNotNull) {
				sql.append(" not null");
			}
			// With one key column, it goes inline, e.g. "id INTEGER not null primary key". With
			// two or more, none of them is written inline, because SQLite accepts only one primary
			// key clause per table.
			if (column.isPrimaryKey && 1 == keys.size()) {
				sql.append(" primary key");
			}
			// Written straight after primary key, which is the order SQLite requires for "INTEGER
			// primary key autoincrement".
			if (column.isAutoIncrement) {
				sql.append(" autoincrement");
			}
			if (column.isUnique) {
				sql.append(" unique");
			}
			if (null != column.defaultValue) {
				sql.append(" default ").append(column.defaultValue);
			}
			if (null != column.check) {
				sql.append(" check (").append(column.check).append(")");
			}
		}
		// Example: key columns id and language give "..., primary key (id, language))", so only
		// the pair must be unique.
		if (1 < keys.size()) {
			sql.append(", primary key (").append(StringUtils.join(keys, ", ")).append(")");
		}
		return sql.append(")").toString();
	}
}
