/*
 * An Observable whose notifyObservers first marks the object as changed, so every call reaches the
 * registered observers without a separate setChanged call.
 */
package br.com.galvodor.services;

import java.util.Observable;
import java.util.Observer;

public class PublicarNotificacaoService extends Observable {

    @Override
    public void notifyObservers(final Object notification) {
        setChanged();
        super.notifyObservers(notification);
    }

    @Override
    public synchronized void deleteObserver(final Observer observer) {
        super.deleteObserver(observer);
    }
}
