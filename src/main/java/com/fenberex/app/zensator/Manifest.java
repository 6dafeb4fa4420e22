/*
 * Holds the full name of one custom permission as a string constant.
 */
package com.fenberex.app.zensator;

public final class Manifest {
public static final class permission {
public static final String JPUSH_MESSAGE="com.fenberex.app.zensator.permission.JPUSH_MESSAGE";
}
}
