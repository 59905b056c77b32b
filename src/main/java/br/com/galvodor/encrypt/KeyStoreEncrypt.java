package br.com.galvodor.encrypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import br.com.galvodor.services.SharedPreferenceService;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Classe utilizada para encriptar dados utilizando o Android KeyStore.
 */
public class KeyStoreEncrypt {

    private final SharedPreferences sharedPreferences;

    public KeyStoreEncrypt(Context context) {
        this.sharedPreferences = new SharedPreferenceService(context).getSharedPreferences();
    }

    /**
     * Encripta uma string atravez da chave secreta do key store.
     *
     * @param str String que quer ser encryptada.
     * @return true se os dados encriptados foram armazenados, false em caso de falha.
     */
    public boolean encrypt(final String str, KeyStoreReferenceKey keyStoreReferenceKey) {

        try {
            final Cipher cipher = Cipher.getInstance(Constants.ENCRYPTION_TRANSFORMATION_TYPE);

            //encrypt init mode
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(keyStoreReferenceKey));

            // armazena os dados encriptados e o IV nas shared preferences.
            return storeDecodedData(keyStoreReferenceKey, cipher.doFinal(str.getBytes(StandardCharsets.UTF_8)), cipher.getIV());

        } catch (Exception e) {
           e.printStackTrace();
        }

        return  false;


    }

    /**
     * Recupera a chave secreta do key store da aplicação.
     *
     * @return Chave Secreta do key store.
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws InvalidAlgorithmParameterException
     */
    private SecretKey getSecretKey(KeyStoreReferenceKey keyStoreReferenceKey) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        // Every call generates a new key under the alias, replacing any key already there. Only
        // the value stored last for an alias stays decryptable.
        final KeyGenerator keyGenerator = KeyGenerator
                .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // GCM with no padding matches Constants.ENCRYPTION_TRANSFORMATION_TYPE. Both purposes are
        // set so KeyStoreDecrypt can use the same key.
        keyGenerator.init(
                new KeyGenParameterSpec.Builder(keyStoreReferenceKey.getAlias(),
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());

        return keyGenerator.generateKey();
    }

    /**
     * Stores ciphertext and IV as Base64 under the reference key's two preference names. apply
     * writes to disk asynchronously, so true means the edit was queued.
     */
    private boolean storeDecodedData(KeyStoreReferenceKey keyStoreReferenceKey, byte[] decodedData, byte[] cipherIV) {

        try {

            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(keyStoreReferenceKey.getSharedDecodedDataKey(), Base64.encodeToString(decodedData, Base64.DEFAULT));
            editor.putString(keyStoreReferenceKey.getSharedCipherIVKey(), Base64.encodeToString(cipherIV, Base64.DEFAULT));
            editor.apply();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
