package br.com.galvodor.encrypt;

/**
 * Constantes utilizadas para encriptar as informações em android mais abaixo.
 */
public interface Constants {

    String ANDROID_KEY_STORE = "AndroidKeyStore";

    /**
     * Encrypt and decrypt must both use this same transformation, or stored values cannot be read
     * back.
     */
    String ENCRYPTION_TRANSFORMATION_TYPE = "AES/GCM/NoPadding";
}
