/*
 * Decrypts a value that was stored in shared preferences as two Base64 strings, the ciphertext and
 * its GCM IV, using an AES key kept in the Android key store under the alias the reference key
 * supplies. decrypt reads both strings and decodes them, fetches the key through getSecretKey, and
 * returns the plaintext as UTF-8. It returns null when the IV entry or either string is absent,
 * and when any step throws; thrown errors are logged first.
 */
package br.com.galvodor.encrypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import br.com.galvodor.services.SharedPreferenceService;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Classe responsável por desencriptar as informações armazenadas nas shared preferences.
 */
public class KeyStoreDecrypt {

    /**
     * Obtained once in the constructor and read again on every decrypt call.
     */
    private final SharedPreferences sharedPreferences;

    public KeyStoreDecrypt(Context context) {
        SharedPreferenceService sharedPreferenceService = new SharedPreferenceService(context);
        sharedPreferences = sharedPreferenceService.getSharedPreferences();
    }

    /**
     * Desencripta a string.
     *
     * @return Dados desencriptados.
     */
    public String decrypt(KeyStoreReferenceKey keyStoreReferenceKey) {

        // The IV entry is checked first; without it nothing is decrypted and the method falls
        // through to return null.
        if (sharedPreferences.contains(keyStoreReferenceKey.getSharedCipherIVKey())) {
            try {

                KeyStore keyStore = KeyStore.getInstance(Constants.ANDROID_KEY_STORE);
                // A key store must be loaded before its entries can be read; getEntry on an
                // unloaded instance throws KeyStoreException.
                keyStore.load(null);

                final Cipher cipher = Cipher.getInstance(Constants.ENCRYPTION_TRANSFORMATION_TYPE);

                // Both preference keys come from the same KeyStoreReferenceKey, so the ciphertext
                // and IV that KeyStoreEncrypt wrote together are read back as a pair.
                String encodedData = sharedPreferences.getString(keyStoreReferenceKey.getSharedDecodedDataKey(), null);
                String encodedIV = sharedPreferences.getString(keyStoreReferenceKey.getSharedCipherIVKey(), null);

                //decording excoded vector and encrypted data from share preference.
                if (null != encodedData && null != encodedIV) {

                    // Base64.DEFAULT is the same flag KeyStoreEncrypt uses to encode these values.
                    byte[] decodedBytes = Base64.decode(encodedData, Base64.DEFAULT);
                    byte[] iv = Base64.decode(encodedIV, Base64.DEFAULT);

                    //spec will specifiy that iv was used during the encryption process.
                    final GCMParameterSpec spec = new GCMParameterSpec(128, iv);
                    // The IV must be the one used for encryption, and the 128-bit tag length must
                    // match the tag appended to the ciphertext.
                    cipher.init(Cipher.DECRYPT_MODE, getSecretKey(keyStore, keyStoreReferenceKey), spec);
                    // GCM checks the tag here; altered data, a wrong IV or a different key makes
                    // doFinal throw, which the catch below turns into a null result.
                    byte[] decodeByte = cipher.doFinal(decodedBytes);
                    return new String(decodeByte, StandardCharsets.UTF_8);

                }

            } catch (Exception e) {
                // Catches every exception, including a missing alias (getEntry returns null) and a
                // non-secret-key entry; both end in null.
                Log.e("DECRYPTOR_ERROR", "Falha do decryptor", e);
            }
        }
        return null;
    }

    /**
     * Recupera a sercket key do key store da aplicação.
     *
     * @return Chave Secreta.
     * @throws NoSuchAlgorithmException
     * @throws UnrecoverableEntryException
     * @throws KeyStoreException
     */
    private SecretKey getSecretKey(KeyStore keyStore,
                                   KeyStoreReferenceKey keyStoreReferenceKey) throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException {

        // No protection parameter is passed, and the entry is cast to SecretKeyEntry, so only a
        // secret key stored under this alias works.
        KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(keyStoreReferenceKey.getAlias(), null);
        return secretKeyEntry.getSecretKey();

    }
}
