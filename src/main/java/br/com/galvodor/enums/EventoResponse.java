/*
 * Maps numeric event error codes, received as text or as an int, to the string resource holding
 * the message to show.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

public enum EventoResponse {
    ERRO_DURACAO_EVENTO_RECORRENCIA(104, R.string.duracao_por_recorrencia);

    /**
     * Null or blank input returns null without parsing. The trim applies only to that check, so "
     * 104" still fails parseInt and yields null, while "104" yields
     * ERRO_DURACAO_EVENTO_RECORRENCIA.
     */
    public static EventoResponse valueOfString(String codigoErroString){
        if(codigoErroString != null && !codigoErroString.trim().isEmpty()){
            try{
                return EventoResponse.valueOf(Integer.parseInt(codigoErroString));
            }catch(NumberFormatException e){
                return null;
            }
        }

        return null;
    }

    public static EventoResponse valueOf(int codigoErro){
        for (EventoResponse evento : EventoResponse.values()) {
            if(evento.getCodigoErro() == codigoErro){
                return evento;
            }
        }
        return null;
    }

    private int codigoErro;
    private int messagemErro;

    EventoResponse(int codigoErro, int messagemErro) {
        this.codigoErro = codigoErro;
        this.messagemErro = messagemErro;
    }

    public int getCodigoErro() {
        return codigoErro;
    }

    public int getMessagemErro() {
        return messagemErro;
    }
}
