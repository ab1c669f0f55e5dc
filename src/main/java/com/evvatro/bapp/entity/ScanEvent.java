/*
 * Carries no data, so a subscriber can react only to its type.
 */
package com.evvatro.bapp.entity;

/**
 * 扫码操作
 */
public class ScanEvent {

    public ScanEvent(){

    }
}
