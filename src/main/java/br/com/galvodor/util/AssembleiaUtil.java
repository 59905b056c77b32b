/*
 * Builds a participant's display name from the account name, prefixed with the contrato's objeto
 * and segment when a contrato is given.
 */
package br.com.galvodor.util;

import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosContaUsuario;

public class AssembleiaUtil {

    public static String meetingNomeUsuario(Contrato contrato, DadosContaUsuario dados) {
        // A null surname leaves a trailing space. Example: segment "T1", objeto "12", name "A",
        // surname "B" gives "(T1/12) A B"; a blank segment gives "(12) A B".
        String nome = dados.getNome() + " " + (dados.getSobrenome() != null ? dados.getSobrenome() : "");
        if (contrato != null) {
            if (contrato.getNomeSegmento() != null && !contrato.getNomeSegmento().trim().isEmpty()) {
                nome = "(" + contrato.getNomeSegmento() + "/" + contrato.getObjeto() + ") " + nome;
            } else {
                nome = "(" + contrato.getObjeto() + ") " + nome;
            }
        }
        return nome;
    }

}
