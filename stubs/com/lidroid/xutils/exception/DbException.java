/* Stand-in for xUtils 2 (DbException): a DbUtils call failed in SQLite. */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
