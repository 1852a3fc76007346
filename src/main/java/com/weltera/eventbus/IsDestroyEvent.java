/*
 * Event carrying a single boolean destroy flag from the poster to its subscribers.
 */
package com.weltera.eventbus;

/**
 * 是否销毁
 */
public class IsDestroyEvent {
    public boolean isdestroy;

    public IsDestroyEvent(boolean isdestroy) {
        this.isdestroy = isdestroy;
    }
}
