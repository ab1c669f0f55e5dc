/*
 * Empty marker interface for the model layer; it declares no methods.
 */
package com.evvatro.bapp.mvp;

public interface IModel {
}
