/*
 * A single shared Observable: getInstance creates it on first use, and postMessage broadcasts an
 * object to every registered observer.
 */
package com.lannovia.recordinterest_teacher.event;

import java.util.Observable;

/**
 * Message notifier.
 */
public class MessageNotifier extends Observable {

    public static MessageNotifier instance;


    public static MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }

        return instance;
    }


    public void postMessage(Object o) {
        // java.util.Observable only notifies once it has been marked changed, so this call must
        // come before notifyObservers.
        instance.setChanged();
        instance.notifyObservers(o);
    }

}
