package br.com.galvodor.enums;

/**
 * Lists notification categories with their numeric codes and converts a code back to its category
 * through fromInt.
 */
public enum CategoriaNotificacao {

    CONVITE(0),
    RESERVA(1),
    COMUNICADO(2),
    POSTAGEM(3),
    MENSAGEM(4),
    FALE_COM_SINDICO(5),
    FALE_COM_PORTEIRO(6),
    FALE_COM_ZELADOR(7),
    ATENDIMENTO(8),
    ENCOMENDA(9),
    PORTARIA(10),
    COBRANCA(11),
    DOCUMENTO(12),
    OCORRENCIA(13),
    VOTACAO(14),
    ASSEMBLEIA(15),
    CADASTRO(16),
    COBRANCA_URA(17),
    COBRANCA_CHATBOT(18),
    CELULAR_INDISPONIVEL(19),
    LISTA_CONVIDADO(20),
    CAMPANHA(21),
    CHEGADA_SEGURA(22),
    EVENTO(23),
    MATERIAL_EMPRESTIMO(24),
    /**
     * Codes 25 and 26 have no constant, so fromInt(25) and fromInt(26) return null.
     */
    MALOTE_DIGITAL(27);

    /**
     * Public and final, so callers read the code directly; no getter exists.
     */
    public final int intValue;

    CategoriaNotificacao(int intValue) {
        this.intValue = intValue;
    }

    /**
     * Linear scan; any unknown code returns null.
     */
    public static CategoriaNotificacao fromInt(int codigo) {
        for (CategoriaNotificacao categoriaNotificacao : CategoriaNotificacao.values()) {
            if (categoriaNotificacao.intValue == codigo) {
                return categoriaNotificacao;
            }
        }
        return null;
    }

}
