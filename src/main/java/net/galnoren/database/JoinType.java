package net.galnoren.database;

/**
 * The name is written into the SQL before "join".
 */
public enum JoinType {
	left
}
