package net.galnoren.database.sqlite;

import net.galnoren.database.Column;

public final class SqliteUtils {
	private SqliteUtils() {
	}

	/**
	 * "create table T (id TEXT not null primary key, ...)" in the order of the columns.
	 */
	public static String getCreateTableSql(final String tableName, final Column[] columns) {
		final StringBuilder sql = new StringBuilder("create table " + tableName + " (");
		for (int i = 0; i < columns.length; i++) {
			final Column column = columns[i];
			sql.append(0 < i ? ", " : "").append(column.name).append(" ").append(column.type.name());
			if (column.isNotNull) {
				sql.append(" not null");
			}
			if (column.isPrimaryKey) {
				sql.append(" primary key");
			}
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
		return sql.append(")").toString();
	}
}
