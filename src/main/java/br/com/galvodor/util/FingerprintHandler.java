/*
 * Adapts the framework FingerprintManager callback to the smaller FingerprintHandlerCallback,
 * dropping the numeric error and help ids. It also holds the CancellationSignal of the current
 * session. Call startAuth to begin and stopAuth to end; each framework callback is forwarded only
 * when a callback object was supplied.
 */
package br.com.galvodor.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.app.ActivityCompat;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private FingerprintHandlerCallback mCallback;

    /**
     * Replaced by every startAuth and cleared by stopAuth, so stopAuth cancels only the most
     * recent session.
     */
    private CancellationSignal mCancellationSignal;

    public FingerprintHandler(FingerprintHandlerCallback callback) {
        mCallback = callback;
    }

    /**
     * Without USE_FINGERPRINT granted, it returns silently, so no callback ever fires. The
     * cancellation signal is kept so that stopAuth() can end the session.
     */
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject, Context context) {
        mCancellationSignal = new CancellationSignal();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, mCancellationSignal, 0, this, null);
    }

    public void stopAuth() {
        // Repeated calls, or a call before startAuth, do nothing because of this null check.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }


    public interface FingerprintHandlerCallback {
        void onAuthenticationError(CharSequence mensagem);

        void onAuthenticationFailed();

        void onAuthenticationHelp(CharSequence mensagem);

        void onAuthenticationSucceeded();
    }

    /**
     * errString is passed on, but errMsgId is dropped, so receivers cannot tell error kinds apart
     * by code.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (mCallback != null) {
            mCallback.onAuthenticationError(errString);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        if (mCallback != null) {
            mCallback.onAuthenticationFailed();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        if (mCallback != null) {
            mCallback.onAuthenticationHelp(helpString);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (mCallback != null) {
            mCallback.onAuthenticationSucceeded();
        }
    }
}
