/*
 * Two shared string constants for use across the app.
 */
package com.base.pinealagland.util;

public class Const {
    public static final String UPLOADE_ERROR_MAIN_PAGE = "main_page";
    public static final String UPLOADE_ERROR_START_CALL_NETEASAE = "start_call";
}
