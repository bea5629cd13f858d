package com.base.pinealagland.util;

public class Const {
    public static final String UPLOADE_ERROR_MAIN_PAGE = "main_page";
}
