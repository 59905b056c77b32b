package br.com.galvodor.encrypt;

/**
 * The secrets kept through the Android key store: each has its key alias and the two shared
 * preference keys under which the cipher IV and the encrypted data are stored.
 */
public enum KeyStoreReferenceKey {

    EMAIL_REFERENCE("email"),
    PASSWORD_REFERENCE("senha");

    private final String nome;

    KeyStoreReferenceKey(String nome) {
        this.nome = nome;
    }

    public String getAlias() {
        return "galvodor_" + nome;
    }

    public String getSharedCipherIVKey() {
        return nome + "_cipher_iv";
    }

    public String getSharedDecodedDataKey() {
        return nome + "_decoded_data";
    }
}
