package br.com.galvodor.enums;

public enum PermissaoDocumentos {

    TODOS(0), SINDICOS(1), ADMINISTRADOR(2), VISUALIZADOR_RELATORIO(3), PRIVADO(4), CUSTOMIZADO(5);

    private int codigo;

    PermissaoDocumentos(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    /**
     * Matches on the stored code. Any value outside 0 to 5 returns null.
     */
    public static PermissaoDocumentos valueOf(int valor) {
        for (PermissaoDocumentos p : values()) {
            if (p.getCodigo() == valor) return p;
        }
        return null;
    }
}
