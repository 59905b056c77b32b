/*
 * Starts fingerprint sign-in when the device supports it and a saved email and password both
 * exist. It uses BiometricPrompt on Android P and later, and AppFingerprintManager on M through O.
 * Success on the BiometricPrompt path goes to the same FingerPrintDelegate given to
 * AppFingerprintManager, so callers handle both paths through one callback.
 */
package br.com.galvodor.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import br.com.galvodor.R;
import br.com.galvodor.encrypt.KeyStoreDecrypt;
import br.com.galvodor.encrypt.KeyStoreReferenceKey;
import br.com.galvodor.services.SharedPreferenceService;

public class FingerPrintAuthHelper {

    private Activity context;
    private AppFingerprintManager appFingerprintManager;
    private AppFingerprintManager.FingerPrintDelegate fingerPrintDelegate;

    public FingerPrintAuthHelper(Activity context, AppFingerprintManager.FingerPrintDelegate fingerPrintDelegate) {
        this.context = context;
        this.fingerPrintDelegate = fingerPrintDelegate;
        appFingerprintManager = new AppFingerprintManager(context, fingerPrintDelegate);
    }

    public void autenticarComDigital() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isHardwareDetected() && isFingerprintAvailable()) {

                // The credentials are read here only to confirm that saved ones exist. Without
                // both, no prompt is shown and the delegate is never called.
                KeyStoreDecrypt decrypt = new KeyStoreDecrypt(context);
                String password = decrypt.decrypt(KeyStoreReferenceKey.PASSWORD_REFERENCE);
                String email = decrypt.decrypt(KeyStoreReferenceKey.EMAIL_REFERENCE);

                //Entrar no app com credenciais salvas
                if (password == null || email == null) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    final BiometricPrompt biometricPrompt = new BiometricPrompt.Builder(context)
                            .setTitle(context.getString(R.string.app_name))
                            .setDescription(context.getString(R.string.fingerprint_instructions))
                            .setNegativeButton(context.getString(R.string.cancelar), context.getMainExecutor(), getDialogListener())
                            .build();
                    // A new CancellationSignal is created and not kept, so this prompt cannot be
                    // cancelled from this class. Callbacks run on the main executor.
                    biometricPrompt.authenticate(new CancellationSignal(), context.getMainExecutor(), getAuthenticatesCallback());
                } else {
                    appFingerprintManager.authenticates();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private BiometricPrompt.AuthenticationCallback getAuthenticatesCallback() {
        return new BiometricPrompt.AuthenticationCallback() {
            // Counts rejected fingerprints for one prompt. It lives in this callback instance, so
            // each call to autenticarComDigital starts again at 0.
            private int contadorDeErro = 0;

            @Override
            public void onAuthenticationFailed() {
                contadorDeErro++;
                Log.e("AUTHENTICATION", contadorDeErro + " " + context.getString(R.string.fingerprint_5_tentativas_erros));
            }

            @Override
            public void onAuthenticationError(final int errorCode, final CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

                Log.e("AUTHENTICATION_CODE", String.valueOf(errorCode));

                // The saved login data is removed and the user is told only when exactly five
                // failures came before the terminal error. Any other count only logs the error
                // code.
                if (contadorDeErro == 5) {
                    Toast.makeText(context, context.getString(R.string.fingerprint_5_tentativas_erros), Toast.LENGTH_LONG).show();
                    SharedPreferenceService sharedPreferenceService = new SharedPreferenceService(context);
                    sharedPreferenceService.removerDadosSalvos();
                    contadorDeErro = 0;
                }
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                fingerPrintDelegate.success();
            }

        };
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private DialogInterface.OnClickListener getDialogListener() {
        // The cancel button does nothing beyond closing the prompt.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Cancelar
            }
        };
    }

    /**
     * Both checks here end in appFingerprintManager.isFingerprintAvailable(), so this method and
     * isHardwareDetected return the same value.
     */
    public boolean isFingerprintAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && isHardwareDetected()
                && appFingerprintManager.isFingerprintAvailable();
    }

    public boolean isHardwareDetected() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && appFingerprintManager.isFingerprintAvailable();
    }

}
