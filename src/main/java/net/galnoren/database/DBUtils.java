package net.galnoren.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.galnoren.util.StringUtils;

/**
 * Builds SQL text. Values are always left as "?" parameters.
 */
public final class DBUtils {
	public static final String TABLE_NAME_PLACEHOLDER = "%TABLE_NAME%";

	private DBUtils() {
	}

	private static List<String> getNames(final Column[] columns, final String suffix) {
		final List<String> names = new ArrayList<String>();
		for (final Column column : columns) {
			names.add(column.name + suffix);
		}
		return names;
	}

	/**
	 * "insert into T (a, b) values (?, ?)".
	 */
	public static String getInsertSql(final String tableName, final Column[] columns) {
		return "insert into " + tableName + " (" + StringUtils.join(getNames(columns, ""), ", ") + ") values ("
				+ StringUtils.join(Collections.nCopies(columns.length, "?"), ", ") + ")";
	}

	/**
	 * "update T set a = ?, b = ? where k = ?": the key parameters follow the set parameters.
	 */
	public static String getUpdateSql(final String tableName, final Column[] updateColumns, final Column[] keyColumns) {
		return "update " + tableName + " set " + StringUtils.join(getNames(updateColumns, " = ?"), ", ") + " where "
				+ StringUtils.join(getNames(keyColumns, " = ?"), " and ");
	}

	/**
	 * The alias under which getSelectJoinColumnSql selects a joined column: "T_column".
	 */
	public static String getJoinColumnName(final String tableName, final String columnName) {
		return tableName + "_" + columnName;
	}

	/**
	 * ", T.a as T_a, T.b as T_b", to follow a select list.
	 */
	public static String getSelectJoinColumnSql(final String tableName, final String... columnNames) {
		final StringBuilder sql = new StringBuilder();
		for (final String columnName : columnNames) {
			sql.append(", ").append(tableName).append(".").append(columnName).append(" as ")
					.append(getJoinColumnName(tableName, columnName));
		}
		return sql.toString();
	}

	/**
	 * " left join J on J.a = T.b", to follow the from table T.
	 */
	public static String getJoinSql(final JoinType joinType, final String joinTableName, final String tableName,
			final String joinColumnName, final String columnName) {
		return " " + joinType.name() + " join " + joinTableName + " on " + joinTableName + "." + joinColumnName + " = "
				+ tableName + "." + columnName;
	}

	/**
	 * Selects by the table's id column, given as the only parameter.
	 */
	public static String getSelectFromIdSql(final String tableName, final String fromSql, final String selectSql) {
		return "select " + selectSql + " from " + fromSql + " where " + tableName + ".id = ?";
	}

	/**
	 * "c in (?, ?)" with count parameters.
	 */
	public static String getWhereInSql(final String columnName, final int count) {
		return columnName + " in (" + StringUtils.join(Collections.nCopies(count, "?"), ", ") + ")";
	}

	public static String replaceTableNamePlaceholder(final String sql, final String tableName) {
		return sql.replace(TABLE_NAME_PLACEHOLDER, tableName);
	}
}
