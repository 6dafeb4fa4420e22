/*
 * Stand-in for xUtils 2 (Selector): a DbUtils query on one entity class, with where/and terms,
 * an order, a limit and an offset.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private final WhereBuilder where = new WhereBuilder();
    private String orderBy;
    private int limit = -1;
    private int offset;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String columnName, String op, Object value) {
        where.and(columnName, op, value);
        return this;
    }

    public Selector and(WhereBuilder whereBuilder) {
        where.and(whereBuilder);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy = '"' + columnName + (desc ? "\" DESC" : "\" ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** SELECT for the given table; its parameters are {@link #getArgs()}. */
    public String toSql(String table) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table).append('"');
        if (where.sql.length() > 0) {
            sql.append(" WHERE ").append(where.sql);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        // Unlike xUtils 2, which adds LIMIT and OFFSET only for a positive limit, this always
        // appends both; the default -1 means no limit in SQLite.
        return sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset).toString();
    }

    public String[] getArgs() {
        return where.getArgs();
    }
}
