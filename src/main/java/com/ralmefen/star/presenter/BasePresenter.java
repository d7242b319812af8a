/*
 * Abstract contract that ListPresenter implements to drop its view and build request keys.
 */
package com.ralmefen.star.presenter;

public abstract class BasePresenter {
    public abstract void unRegister();

    public abstract String getThreadID(String threadName);
}
