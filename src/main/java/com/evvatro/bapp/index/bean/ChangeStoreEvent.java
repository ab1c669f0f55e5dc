/*
 * A subclass of StoreInfo that adds nothing and just passes a name and id up to the superclass
 * constructor.
 */
package com.evvatro.bapp.index.bean;

public class ChangeStoreEvent extends StoreInfo {

    public ChangeStoreEvent(String name, Integer id) {
        super(name, id);
    }

}
