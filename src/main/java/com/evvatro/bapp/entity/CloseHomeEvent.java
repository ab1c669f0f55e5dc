/*
 * Carries no data, so a subscriber can react only to its type.
 */
package com.evvatro.bapp.entity;

/**
 * 关闭首页
 */
public class CloseHomeEvent {

    public CloseHomeEvent(){

    }
}
