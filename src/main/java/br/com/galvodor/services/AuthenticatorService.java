/*
 * Android Service that creates a new Autenticador on each onBind call and returns its binder.
 */
package br.com.galvodor.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import br.com.galvodor.auth.Autenticador;

public class AuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        Autenticador autenticador = new Autenticador(this);
        return autenticador.getIBinder();
    }
}
