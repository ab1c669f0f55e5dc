/*
 * Read-only view of a notification's title, text, link, icon name and type.
 */
package com.evvatro.push;

public interface Notificationer {
    String getTitle();
    String getContent();
    String getLink();
    String getImg();
    int getType();
}
