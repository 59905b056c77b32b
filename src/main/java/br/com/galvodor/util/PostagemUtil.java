/*
 * Shows the scheduled tag only for a COMUNICADOS post whose scheduling date is still in the future
 * and which has no notification date yet.
 */
package br.com.galvodor.util;

import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.models.Postagem;

import java.util.Calendar;
import java.util.TimeZone;

public class PostagemUtil {

    public static boolean exibirTagAgendado(Postagem postagem) {
        if (postagem.getDataAgendamento() == null ||
                !TipoPostagem.COMUNICADOS.equals(TipoPostagem.valueOf(postagem.getTipoPostagem()))) {
            return false;
        }
        // A deadline on or before the scheduled date also hides the tag, for example when deadline
        // and schedule fall on the same instant.
        if (postagem.getDataLimite() != null && (postagem.getDataLimite().before(postagem.getDataAgendamento()) || postagem.getDataLimite().equals(postagem.getDataAgendamento()))) {
            return false;
        }
        return Calendar.getInstance(TimeZone.getDefault()).getTime().before(postagem.getDataAgendamento()) && postagem.getDataNotificacao() == null;
    }
}
