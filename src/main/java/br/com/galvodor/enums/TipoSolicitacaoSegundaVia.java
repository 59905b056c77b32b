/*
 * Maps codes 0 and 1 to two constants and back.
 */
package br.com.galvodor.enums;

public enum TipoSolicitacaoSegundaVia {
    FLUXO_NORMAL(0),REDIRECIONAR_PARA_SITE_BANCO(1);
    private int codigo;
    TipoSolicitacaoSegundaVia(int codigo){
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    /**
     * Any code other than 0 or 1 returns null.
     */
    public static TipoSolicitacaoSegundaVia valueOf(int codigo){
        for (TipoSolicitacaoSegundaVia tipo : TipoSolicitacaoSegundaVia.values())
            if (tipo.getCodigo()== codigo)
                return tipo;
        return null;
    }
}
