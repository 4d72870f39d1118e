package net.galnoren.database;

import net.galnoren.database.sqlite.ColumnType;

/**
 * One column of a table definition, as used to build its create, insert and update SQL.
 */
public class Column {
	public final String name;
	public final ColumnType type;
	public final boolean isNotNull;
	public final boolean isPrimaryKey;
	public final boolean isAutoIncrement;
	public final boolean isUnique;
	/** SQL text written after "default", or null for none. */
	public final String defaultValue;
	/** SQL text written inside "check ( )", or null for none. */
	public final String check;

	public Column(final String name, final ColumnType type, final boolean isNotNull, final boolean isPrimaryKey,
			final boolean isAutoIncrement, final boolean isUnique, final String defaultValue, final String check) {
		this.name = name;
		this.type = type;
		this.isNotNull = isNotNull;
		this.isPrimaryKey = isPrimaryKey;
		this.isAutoIncrement = isAutoIncrement;
		this.isUnique = isUnique;
		this.defaultValue = defaultValue;
		this.check = check;
	}

	public Column(final String name, final ColumnType type, final boolean isNotNull, final boolean isPrimaryKey) {
		this(name, type, isNotNull, isPrimaryKey, false, false, null, null);
	}

	public Column(final String name, final ColumnType type, final boolean isNotNull) {
		this(name, type, isNotNull, false);
	}

	/**
	 * The 1-based position of column in columns, which is its bind position in SQL built from
	 * them; 0 when it is not there.
	 */
	public static int getColumnIndex(final Column[] columns, final Column column) {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] == column) {
				return i + 1;
			}
		}
		return 0;
	}
}
