package br.com.galvodor.error.armazenar;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import br.com.galvodor.error.model.AcraKey;

// Classe para armazenar as informações customizadas de log para capturar informações mais a frente (de preferência as que são costantes das secions)
public class AcraDataLog {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    // Método global para armazenar qualquer dado em objeto AcraKey
    public synchronized static void armazenar(final Context context, final String data, final AcraKey acraKey)
    {
        // Executando em background
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Each call queues this write on one shared background thread, so writes and
                // resets run in call order.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                // apply() persists in the background. A null data removes the key, as remove()
                // would.
                editor.putString(acraKey.key(), data).apply();
            }
        });
    }

    // Método global para resetar as preferencias dos atributos do contrato/empresa e papel
    public static void reset(final Context context)
    {
        // Executando em background
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                // Clears only the three keys read by Com21ReportSender; every other preference
                // stays.
                editor.remove(AcraKey.EMPRESA_REFERENCE.key());
                editor.remove(AcraKey.CONTRATO_REFERENCE.key());
                editor.remove(AcraKey.PAPEL_REFERENCE.key());
                editor.apply();
            }
        });
    }

}
