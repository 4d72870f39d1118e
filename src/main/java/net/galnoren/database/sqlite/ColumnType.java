/*
 * SQLite storage types a Column can declare; getCreateTableSql writes each name() after the column
 * name.
 */
package net.galnoren.database.sqlite;

public enum ColumnType {
	TEXT,
	INTEGER
}
