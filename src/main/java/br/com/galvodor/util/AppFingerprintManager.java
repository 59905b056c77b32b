/*
 * Runs a fingerprint check behind a custom dialog and reports success to a FingerPrintDelegate.
 * authenticates requires hardware, an enrolled finger and the USE_FINGERPRINT permission, then
 * starts FingerprintManager.authenticate with a cipher over a newly generated keystore AES/GCM key
 * and opens the dialog. The activity, the dialog views and the cancellation signal are fields
 * shared by the dialog, the authentication callback and the failure animation. Each rejected
 * finger plays a black-to-red icon animation and raises a counter kept inside the callback object.
 * Success closes the dialog and calls the delegate.
 */
package br.com.galvodor.util;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import br.com.galvodor.R;
import br.com.galvodor.services.SharedPreferenceService;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AppFingerprintManager {

    private Activity activity;
    private FingerprintManager fingerprintManager;
    /**
     * Created in alertDialogBuild after authenticate starts; the callbacks dismiss it, and
     * animacaoDeFalha uses the icon and text views found in the same layout.
     */
    private AlertDialog fingerprinteDialog;
    private ImageView fingerpreintIcon;
    private TextView fingerprintTextInformacaoFalha;
    private FingerPrintDelegate delegate;
    /**
     * Replaced on every authenticates call; the cancel button uses it to stop the running scan.
     */
    private CancellationSignal cancel;

    // Construtor
    AppFingerprintManager(Activity activity, FingerPrintDelegate delegate) {
        this.activity = activity;
        this.fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        this.delegate = delegate;
    }

    // Inicia a autenticação se o hardware existir e houver alguma digital cadastrada
    void authenticates() {
        // isFingerprintAvailable repeats the hardware and enrolment checks, so the condition comes
        // down to hardware, an enrolled finger and the permission; if any of these fails the
        // method returns with no dialog and no delegate call.
        if (isHardwareDetected() && hasEnrolledFingerprint() && isPermissionGranted() && isFingerprintAvailable()) {
            try {
                cancel = new CancellationSignal();
                // getCipher runs before authenticate, so if it throws, the catch below logs the
                // error and neither the scan nor the dialog starts.
                fingerprintManager.authenticate(new FingerprintManager.CryptoObject(getCipher()), cancel, 0,
                        getAuthenticatesCallBack(), null);
                // Called after authenticate, so the scan is already running when the dialog
                // appears.
                alertDialogBuild();
            } catch (Exception e) {
                Log.d(AppFingerprintManager.class.getSimpleName(), "Erro ao autenticar com o Fingerprint", e);
            }
        }
    }

    private void alertDialogBuild() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_fingerprint_authentication, null);
        this.fingerpreintIcon = view.findViewById(R.id.fingerprintIcon);
        this.fingerprintTextInformacaoFalha = view.findViewById(R.id.fingerprintTextInformacaoFalha);
        builder.setView(view);
        // Not cancelable, so back press cannot close the dialog while the scan continues; only the
        // cancel button or a callback does.
        builder.setCancelable(false);

        this.fingerprinteDialog = builder.create();
        this.fingerprinteDialog.show();

        // The cancel button dismisses the dialog and cancels the signal. The resulting
        // cancellation error reaches onAuthenticationError, which only dismisses the dialog again
        // unless the counter is at 5.
        Button buttonCancelarDialogFingerprint = view.findViewById(R.id.botaoCancelarAutenticacaoFingerprint);
        buttonCancelarDialogFingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fingerprinteDialog.dismiss();
                cancel.cancel();
            }
        });
    }

    // Metodo de callback de quando o fingerprint reconhece ou não algum dedo
    private FingerprintManager.AuthenticationCallback getAuthenticatesCallBack() {
        return new FingerprintManager.AuthenticationCallback() {

            // Held in this callback object, and each authenticates call builds a new callback, so
            // every attempt starts counting from zero.
            private int contadorDeErro = 0;

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // An error that arrives after exactly five rejected fingers clears the saved data,
                // closes the dialog and resets the counter. Any other error only closes the dialog.
                if (contadorDeErro == 5) {
                    Toast.makeText(activity, activity.getString(R.string.fingerprint_5_tentativas_erros), Toast.LENGTH_LONG).show();
                    SharedPreferenceService service = new SharedPreferenceService(activity);
                    service.removerDadosSalvos();
                    contadorDeErro = 0;
                }
                fingerprinteDialog.dismiss();
            }


            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                fingerprinteDialog.dismiss();
                // The only place the delegate is called; errors and cancellations never reach it.
                delegate.success();
            }

            @Override
            public void onAuthenticationFailed() {
                // Runs once per rejected finger while the scan goes on, so it can repeat during
                // one attempt; the counter is read only by onAuthenticationError.
                animacaoDeFalha();
                contadorDeErro += 1;
                Log.e("AUTHENTICATION", contadorDeErro + " " + activity.getString(R.string
                        .fingerprint_5_tentativas_erros));
            }
        };
    }

    /**
     * Fades the icon from black to red over 2000 ms while the failure text is visible, then
     * restores black and hides the text when the animation ends.
     */
    private void animacaoDeFalha() {

        final int original = activity.getColor(R.color.preto);
        final int corFalha = activity.getColor(R.color.vermelho);

        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(),
                original,
                corFalha);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ArgbEvaluator yields packed ARGB ints, so the animated value is cast to int.
                int intermediateColor = (int) animation.getAnimatedValue();
                fingerpreintIcon.setColorFilter(intermediateColor);
                fingerprintTextInformacaoFalha.setVisibility(View.VISIBLE);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fingerpreintIcon.setColorFilter(original);
                fingerprintTextInformacaoFalha.setVisibility(View.GONE);
            }
        });
        // Resetting to black first makes an animation started while an earlier one is still
        // running begin from the original color.
        this.fingerpreintIcon.setColorFilter(original);
        animator.start();
    }

    // Metodo para configuração do Cypher
    private Cipher getCipher() {
        try {
            // The GCM mode and no-padding setting must match the block mode and padding the key
            // was generated with, or init throws.
            Cipher defaultCipher = Cipher.getInstance("AES/GCM/NoPadding");

            defaultCipher.init(Cipher.ENCRYPT_MODE, getSecretKey());

            return defaultCipher;
        } catch (Exception e) {
            // Wraps every checked exception as a RuntimeException, which the catch in
            // authenticates logs.
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    // A chave necessitada para criptografar
    private SecretKey getSecretKey() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        // Each call generates a new AES key in AndroidKeyStore under the alias fingerprint, usable
        // for encryption and decryption.
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");

        keyGenerator.init(new KeyGenParameterSpec.Builder(
                "fingerprint", /*alias*/
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());

        return keyGenerator.generateKey();
    }

    /**
     * USE_FINGERPRINT is a normal install-time permission, so this is true whenever the manifest
     * declares it.
     */
    private boolean isPermissionGranted() {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * These checks test fingerprintManager for null because getSystemService can return null for
     * this service.
     */
    public boolean isFingerprintAvailable() {
        return isHardwareDetected() && this.fingerprintManager != null && this.fingerprintManager.hasEnrolledFingerprints();
    }

    public boolean isHardwareDetected() {
        return this.fingerprintManager != null && this.fingerprintManager.isHardwareDetected();
    }

    private boolean hasEnrolledFingerprint() {
        return this.fingerprintManager != null && this.fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Implemented by the caller; success is called only after a matching finger.
     */
    public interface FingerPrintDelegate {
        void success();
    }
}
