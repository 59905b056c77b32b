package br.com.galvodor.error.model;

/**
 * Shared preference keys under which the selected role, contract and company are kept for the
 * crash report.
 */
public enum AcraKey {

    PAPEL_REFERENCE("acra_papel"),
    CONTRATO_REFERENCE("acra_contrato"),
    EMPRESA_REFERENCE("acra_empresa");

    private final String key;

    AcraKey(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
