/*
 * One shared Observable whose post hands an event to every registered observer, synchronously on
 * the calling thread.
 */
package com.lannovia.recordinterest_teacher.event;

import java.util.Observable;

/**
 * App-wide events (e.g. "PingjiaWechatSuccess" after a consultation is rated) for the observers
 * that registered with addObserver.
 */
public class EventManager extends Observable {

    private static final EventManager instance = new EventManager();

    public static EventManager getInstance() {
        return instance;
    }

    public void post(Object event) {
        // notifyObservers does nothing unless the changed flag is set, and it clears the flag
        // again, so every post needs this call.
        setChanged();
        notifyObservers(event);
    }
}
