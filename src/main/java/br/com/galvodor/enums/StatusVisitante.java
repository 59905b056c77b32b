/*
 * Access-release categories, each holding a string resource for its label and an int value.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

public enum StatusVisitante {

    /**
     * The int values are shared: RESIDENCIA, IMOVEL, CONTRATO_LOJA and VISITANTE all use 0, and
     * AREA_COMUM and PRESTADOR_DE_SERVICO both use 1, so the value alone does not identify a
     * constant.
     */
    RESIDENCIA(R.string.liberacao_de_acesso_detalhes_residencia, 0),
    IMOVEL(R.string.liberacao_de_acesso_detalhes_imovel, 0),
    CONTRATO_LOJA(R.string.nomenclatura_shopping_liberacao_de_acesso_detalhes_contrato_loja, 0),
    AREA_COMUM(R.string.liberacao_de_acesso_detalhes_area_comum,1),
    VISITANTE(R.string.liberacao_de_acesso_detalhes_visitante,0),
    PRESTADOR_DE_SERVICO(R.string.liberacao_de_acesso_detalhes_prestador_de_servico, 1),
    MORADOR(R.string.liberacao_de_acesso_detalhes_morador, 2),
    HOSPEDE(R.string.liberacao_de_acesso_detalhes_hospede, 3);

    StatusVisitante(int idString, int value){
        stringValue = idString;
        intValue = value;
    }

    private int stringValue;

    /**
     * Returns the resource id, not the text; resolve it with a Context.
     */
    public int getString(){
        return stringValue;
    }

    private int intValue;
}
