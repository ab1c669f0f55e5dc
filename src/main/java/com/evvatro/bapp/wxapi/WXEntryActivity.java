/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.evvatro.bapp.wxapi;

public class WXEntryActivity {}
