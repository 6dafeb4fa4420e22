/*
 * Stand-in for xUtils 2 (WhereBuilder): the WHERE part of a DbUtils query, "column op ?" terms joined
 * with AND; the values go to SQLite as parameters. A null value compared with "=" or "==" is IS NULL.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    final StringBuilder sql = new StringBuilder();
    final List<String> args = new ArrayList<String>();

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('"').append(columnName).append('"');
        if (value == null && (op.equals("=") || op.equals("=="))) {
            sql.append(" IS NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    WhereBuilder and(WhereBuilder other) {
        if (other.sql.length() > 0) {
            sql.append(sql.length() > 0 ? " AND (" : "(").append(other.sql).append(')');
            args.addAll(other.args);
        }
        return this;
    }

    public String getWhere() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
