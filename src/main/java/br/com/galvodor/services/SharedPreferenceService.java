/*
 * Wraps one private preferences file and clears the stored e-mail and password entries from it.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import br.com.galvodor.encrypt.KeyStoreReferenceKey;

public class SharedPreferenceService {

    private static final String SHARED_PREFERENCE_KEY = "SHARED_PREFERENCE_KEY";
    private SharedPreferences sharedPreferences;

    public SharedPreferenceService(Context context) {
        this.sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public void removerDadosSalvos() {

        // Only the IV and data entries of the two KeyStoreReferenceKey references are removed, and
        // other keys stay. apply() writes asynchronously, so the removal may not be on disk yet
        // when this returns.
        SharedPreferences.Editor e = sharedPreferences.edit();

        e.remove(KeyStoreReferenceKey.EMAIL_REFERENCE.getSharedCipherIVKey());
        e.remove(KeyStoreReferenceKey.EMAIL_REFERENCE.getSharedDecodedDataKey());

        e.remove(KeyStoreReferenceKey.PASSWORD_REFERENCE.getSharedCipherIVKey());
        e.remove(KeyStoreReferenceKey.PASSWORD_REFERENCE.getSharedDecodedDataKey());
        e.apply();

        Log.e("SharedPreferences", "Dados removidos.");
    }
}
