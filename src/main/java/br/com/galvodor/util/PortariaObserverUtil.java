package br.com.galvodor.util;

import java.util.Observable;

/**
 * Tells the open visit-report lists (RelatorioListaFragment) that the gate's access records changed,
 * e.g. after a bulk removal, so each reloads.
 */
public class PortariaObserverUtil extends Observable {
    private static PortariaObserverUtil instance;

    private PortariaObserverUtil() {
    }

    public static PortariaObserverUtil getInstance() {
        if (instance == null) {
            instance = new PortariaObserverUtil();
        }
        return instance;
    }

    @Override
    public void notifyObservers(Object object) {
        // Observable only notifies while its changed flag is set; the superclass clears it.
        setChanged();
        super.notifyObservers(object);
    }
}
