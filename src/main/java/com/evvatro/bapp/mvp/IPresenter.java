/*
 * Empty marker interface for the presenter layer; it declares no methods.
 */
package com.evvatro.bapp.mvp;

public interface IPresenter {
}
