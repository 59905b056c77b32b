/*
 * Process-wide Observable: getInstance creates one shared instance on first call, and its
 * registered observers receive each object passed to notifyObservers.
 */
package com.solvatix.consultas.data.util;

import java.util.Observable;
import java.util.Observer;

public class GCAgendamentosNotify extends Observable {
    private static GCAgendamentosNotify instance;

    private GCAgendamentosNotify() {
    }

    public static GCAgendamentosNotify getInstance() {
        if (instance == null) {
            instance = new GCAgendamentosNotify();
        }
        return instance;
    }

    @Override
    public void notifyObservers(Object object) {
        // Observable skips delivery unless the changed flag is set, so each call marks it first.
        setChanged();
        super.notifyObservers(object);
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
    }
}
