/*
 * Maps sales-report error codes from a response to a message resource. The three codes share the
 * same message resource.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

public enum  InformeDeVendasErroResponse{
    TOTAL_VENDA_INVALIDO(8, R.string.valor_final_vendo_incorreto),
    TOTAL_DEVOLUCAO_INVALIDO(9, R.string.valor_final_vendo_incorreto),
    TOTAL_INVALIDO(10, R.string.valor_final_vendo_incorreto);

    public int codigo;

    public int mensagemId;

    InformeDeVendasErroResponse(int codigo, int mensagem) {
        this.codigo = codigo;
        this.mensagemId = mensagem;
    }

    public static InformeDeVendasErroResponse valueOf(int codigo){
        for (InformeDeVendasErroResponse erro: InformeDeVendasErroResponse.values()) {
            if(erro.codigo == codigo)
                return erro;
        }
        return null;
    }

    /**
     * Parses the string and then matches the code. A non-numeric or null string makes parseInt
     * throw NumberFormatException, which is caught below, so "9" gives TOTAL_DEVOLUCAO_INVALIDO
     * and "x" or null gives null.
     */
    public static InformeDeVendasErroResponse valueOfString(String codigoString){
        try {
            int codigo = Integer.parseInt(codigoString);

            for (InformeDeVendasErroResponse erro : InformeDeVendasErroResponse.values()) {
                if (erro.codigo == codigo)
                    return erro;
            }
        }catch (NumberFormatException ignore){
            // código não numérico: nenhum erro correspondente
        }

        return null;
    }
}
