/*
 * Holds PAGE_SIZE, a static, non-final int starting at ten.
 */
package com.evvatro.bapp;

public class Constant {

    public static int PAGE_SIZE = 10;
}
