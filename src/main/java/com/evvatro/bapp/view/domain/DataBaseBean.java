/*
 * Holds an address name fixed at construction and a select flag that can change later.
 */
package com.evvatro.bapp.view.domain;

/**
 * One selectable server address.
 */
public class DataBaseBean {
    private final String name;
    /**
     * DataBaseAdapter reads this flag for the row's check mark.
     */
    private boolean select;

    public DataBaseBean(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
