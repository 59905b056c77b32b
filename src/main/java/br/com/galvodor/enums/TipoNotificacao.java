/*
 * Routes notifications by their numeric type code: each constant pairs a code with the
 * NotificacaoListener that handles it, an icon resource and a title string resource. Incoming
 * codes, whether given directly or read through the Gson adapter, are resolved by valueOf. Any
 * code without a constant, and also a JSON null, falls back to NOTIFICAO_NAO_DEFINIDA, so these
 * lookups never return null. Callers then reach the behaviour through the public listener field
 * instead of switching on the constant. Several known codes share the catch-all
 * NotificacaoNaoEncontradaListener with the undefined type.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.NotificacaoListener;
import br.com.galvodor.listener.MaloteDigitalNotificacaoListener;
import br.com.galvodor.listener.NotificacaoAssembleiaListener;
import br.com.galvodor.listener.NotificacaoAtendimentoListener;
import br.com.galvodor.listener.NotificacaoCobrancaListener;
import br.com.galvodor.listener.NotificacaoDocumentoListener;
import br.com.galvodor.listener.NotificacaoEncomendaListener;
import br.com.galvodor.listener.NotificacaoMaterialEmprestimoListener;
import br.com.galvodor.listener.NotificacaoMensagemListener;
import br.com.galvodor.listener.NotificacaoNaoEncontradaListener;
import br.com.galvodor.listener.NotificacaoOcorrenciaListener;
import br.com.galvodor.listener.NotificacaoPostagemListener;
import br.com.galvodor.listener.NotificacaoReservasListener;
import br.com.galvodor.listener.NotificacaoVotacaoAssembleiaListener;
import br.com.galvodor.listener.NotificacaoVotacaoListener;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum TipoNotificacao {

    /*
       Tipos de notificações relacionadas a itens que não possuem listeners.
     */
    NOTIFICAO_NAO_DEFINIDA(-1000, new NotificacaoNaoEncontradaListener(), R.mipmap.ic_notificacao, R.string.notificacao),

    //reserva
    ID_NOTIFICACAO_CRIACAO_RESERVA(1, new NotificacaoReservasListener(), R.drawable.ic_indicador_reserva, R.string.notificacao),
    ID_NOTIFICACAO_APROVACAO_RESERVA(2, new NotificacaoReservasListener(), R.drawable.ic_indicador_reserva, R.string.notificacao),
    /**
     * Cancellation and pending confirmation both use the cancelled-reservation icon and title; the
     * other reservation codes use the plain reservation icon with the generic notification title.
     */
    ID_NOTIFICACAO_CANCELAMENTO_RESERVA(3, new NotificacaoReservasListener(), R.drawable.ic_indicador_reserva_cancelada, R.string.minhasReservas_reserva_cancelada),
    ID_NOTIFICACAO_RESERVA_PENDENTE_CONFIRMACAO(4, new NotificacaoReservasListener(), R.drawable.ic_indicador_reserva_cancelada, R.string.minhasReservas_reserva_cancelada),
    ID_NOTIFICACAO_LISTA_ESPERA_RESERVA(5, new NotificacaoReservasListener(), R.drawable.ic_indicador_reserva, R.string.notificacao),
    ID_NOTIFICACAO_CONFIRMAR_RESERVA(6, new NotificacaoReservasListener(), R.drawable.ic_indicador_reserva, R.string.notificacao),
    ID_NOTIFICACAO_ESPERA_RESERVA_EXPIRADA(7, new NotificacaoReservasListener(), R.drawable.ic_indicador_reserva, R.string.notificacao),
    ID_NOTIFICACAO_ESPERA_RESERVA_REMOVIDA(8, new NotificacaoReservasListener(), R.drawable.ic_indicador_reserva, R.string.notificacao),
    ID_NOTIFICACAO_CONVIDADO_RESERVA(9, new NotificacaoReservasListener(), R.drawable.ic_indicador_reserva,R.string.notificacao),


    /*
        Comunicado
     */
    ID_NOTIFICACAO_NOVO_COMUNICADO(100, new NotificacaoPostagemListener(), R.drawable.ic_indicador_comunicado,R.string.criacaoComunicado_toolbar_titulo),
    /**
     * Codes here are declared out of numeric order, with 105 to 107 following 110 below; valueOf
     * matches by value, so declaration order does not affect lookup.
     */
    ID_NOTIFICACAO_VOTACAO_PUBLICADA(102, new NotificacaoVotacaoListener(), R.mipmap.ic_notif_votacao,R.string.votacao_titulo),
    ID_NOTIFICACAO_LEMBRETE_VOTACAO(103, new NotificacaoVotacaoListener(), R.mipmap.ic_notif_votacao,R.string.votacao_titulo),
    ID_NOTIFICACAO_ALTERACAO_DATA_FIM_VOTACAO(104, new NotificacaoVotacaoListener(), R.mipmap.ic_notif_votacao,R.string.votacao_titulo),
    ID_NOTIFICACAO_CANCELAMENTO_VOTACAO(108, new NotificacaoVotacaoListener(), R.mipmap.ic_notif_votacao,R.string.votacao_titulo),
    /**
     * Assembly votes use their own listener and the assembly title, but share the voting icon with
     * the plain votes above.
     */
    ID_VOTACAO_ASSEMBLEIA_PUBLICADA(109, new NotificacaoVotacaoAssembleiaListener(), R.mipmap.ic_notif_votacao,R.string.assembleia),
    ID_CANCELAMENTO_VOTACAO_ASSEMBLEIA(110, new NotificacaoVotacaoAssembleiaListener(), R.mipmap.ic_notif_votacao,R.string.assembleia),


    ID_NOTIFICACAO_NOVO_DOCUENTO(105, new NotificacaoDocumentoListener(), R.drawable.ic_indicador_comunicado, R.string.criacaoComunicado_toolbar_titulo),

    ID_NOTIFICACAO_OCORRENCIA(106, new NotificacaoOcorrenciaListener(), R.mipmap.ic_notificacao_ocorrencia, R.string.livro_de_ocorrencia_title),

    /**
     * A known code that still goes to the not-found listener with the generic icon and title;
     * valueOf(107) returns this constant rather than NOTIFICAO_NAO_DEFINIDA.
     */
    ID_NOTIFICACAO_APP_PERSONALIZADO(107, new NotificacaoNaoEncontradaListener(), R.mipmap.ic_notificacao, R.string.notificacao),

    /*
        Postagem
     */
    ID_NOTIFICACAO_POSTAGEM_ALTERADA(200, new NotificacaoPostagemListener(), R.drawable.icon_rede_notific, R.string.criacaoPostagem_tipo_postagem),
    ID_NOTIFICACAO_POSTAGEM_EXCLUIDA(201, new NotificacaoPostagemListener(), R.drawable.icon_rede_notific, R.string.criacaoPostagem_tipo_postagem),
    ID_NOTIFICACAO_COMENTARIO_EXCLUIDO(202, new NotificacaoPostagemListener(), R.drawable.icon_rede_notific,R.string.criacaoPostagem_tipo_postagem),
    ID_NOTIFICACAO_POSTAGEM_COMENTADA(203, new NotificacaoPostagemListener(), R.drawable.icon_rede_notific, R.string.criacaoPostagem_tipo_postagem),
    ID_NOTIFICACAO_POSTAGEM_CURTIDA(204, new NotificacaoPostagemListener(), R.drawable.icon_rede_notific, R.string.criacaoPostagem_tipo_postagem),

    /*
        Mensagem
     */

    ID_NOTIFICACAO_NOVA_MENSAGEM(300, new NotificacaoMensagemListener(), R.mipmap.ic_mensagem,R.string.atendimento_mensagens_title),
    /**
     * All four message codes share one listener type, icon and title, so only codigo tells them
     * apart.
     */
    ID_NOTIFICACAO_NOVO_FALE_COM_SINDICO(301, new NotificacaoMensagemListener(), R.mipmap.ic_mensagem,R.string.atendimento_mensagens_title),
    ID_NOTIFICACAO_NOVO_FALE_COM_PORTEIRO(302, new NotificacaoMensagemListener(), R.mipmap.ic_mensagem,R.string.atendimento_mensagens_title),
    ID_NOTIFICACAO_NOVO_FALE_COM_ZELADOR(303, new NotificacaoMensagemListener(), R.mipmap.ic_mensagem,R.string.atendimento_mensagens_title),



    /*
        Campanha
     */
    ID_NOTIFICACAO_CAMPANHA(399, new NotificacaoNaoEncontradaListener(), R.mipmap.ic_notificacao, R.string.notificacao),


    /*
        Assembleias
     */
    ID_NOTIFICACAO_CELULAR_INDISPONIVEL(401, new NotificacaoNaoEncontradaListener(), R.mipmap.ic_notificacao, R.string.notificacao),
    /**
     * Code 401 above goes to the not-found listener, while these five go to the assembly listener;
     * removed and closed assemblies get the closed-assembly icon.
     */
    ID_NOTIFICACAO_ASSEMBLEIA_PUBLICADA(402, new NotificacaoAssembleiaListener(), R.drawable.ic_notificacao_assembleia_aberta, R.string.assembleia),
    ID_NOTIFICACAO_ASSEMBLEIA_ALTERADA(403, new NotificacaoAssembleiaListener(), R.drawable.ic_notificacao_assembleia_aberta, R.string.assembleia),
    ID_NOTIFICACAO_ASSEMBLEIA_EXCLUIDA(404, new NotificacaoAssembleiaListener(), R.drawable.ic_notificacao_assembleia_encerrada, R.string.assembleia),
    ID_NOTIFICACAO_ASSEMBLEIA_ENCERRADA(405, new NotificacaoAssembleiaListener(), R.drawable.ic_notificacao_assembleia_encerrada, R.string.assembleia),
    ID_NOTIFICACAO_ASSEMBLEIA_VOTO_LIBERADO(406, new NotificacaoAssembleiaListener(), R.drawable.ic_notificacao_assembleia_aberta, R.string.assembleia),


    /*
        Entidade de cobrança
     */

    ID_NOTIFICACAO_SEGUNDA_VIA(500, new NotificacaoCobrancaListener(), R.drawable.icon_notif_cobranca, R.string.selecao_cobranca),
    ID_NOTIFICACAO_VENCIMENTO_BOLETO(501, new NotificacaoCobrancaListener(), R.drawable.icon_notif_cobranca, R.string.selecao_cobranca),
    ID_NOTIFICACAO_SOLICITACAO_BOLETO(502, new NotificacaoCobrancaListener(), R.drawable.icon_notif_cobranca, R.string.selecao_cobranca),
    /**
     * Boleto requests coming from the phone menu and the chatbot keep the billing icon and title
     * but are handled by the not-found listener instead of the billing one.
     */
    ID_NOTIFICACAO_SOLICITACAO_BOLETO_URA(503, new NotificacaoNaoEncontradaListener(), R.drawable.icon_notif_cobranca, R.string.selecao_cobranca),
    ID_NOTIFICACAO_SOLICITACAO_BOLETO_CHATBOT(504, new NotificacaoNaoEncontradaListener(), R.drawable.icon_notif_cobranca, R.string.selecao_cobranca),

    /*
        Atendimento
     */


    ID_NOTIFICACAO_NOVO_ATENDIMENTO(600, new NotificacaoAtendimentoListener(), R.drawable.icon_notif_atendimento, R.string.nomenclatura_atendimento),

    /*
        Malote digital
     */

    ID_NOTIFICACAO_NOVO_MALOTE(610, new MaloteDigitalNotificacaoListener(), R.mipmap.ic_malote_notificacao, R.string.malote_digital),
    ID_NOTIFICACAO_MALOTE_ALTERACAO_STATUS(611, new MaloteDigitalNotificacaoListener(), R.mipmap.ic_malote_notificacao, R.string.malote_digital),

    /*
        Entrega de encomendas
     */
    ID_NOTIFICACAO_ENCOMENDA_RECEBIDA(700, new NotificacaoEncomendaListener(), R.mipmap.ic_red_encomendas, R.string.encomenda),
    ID_NOTIFICACAO_ENCOMENDA_RETIRADA(701, new NotificacaoEncomendaListener(), R.mipmap.ic_red_encomendas, R.string.encomenda),
    ID_NOTIFICACAO_ENCOMENDA_CANCELADA(702, new NotificacaoEncomendaListener(), R.mipmap.ic_red_encomendas, R.string.encomenda),

    /*
        Portaria
     */
    ID_NOTIFICACAO_NOVO_CONTRATO(800, new NotificacaoNaoEncontradaListener(), R.mipmap.ic_notificacao, R.string.notificacao),
    /**
     * Codes 800 to 804 all use the not-found listener; only 804 has its own icon and title.
     */
    ID_NOTIFICACAO_NOVO_ACESSO(801, new NotificacaoNaoEncontradaListener(), R.mipmap.ic_notificacao, R.string.notificacao),
    ID_NOTIFICACAO_CONVITE(802, new NotificacaoNaoEncontradaListener(), R.mipmap.ic_notificacao, R.string.notificacao),
    ID_NOTIFICACAO_NOVA_SAIDA(803, new NotificacaoNaoEncontradaListener(), R.mipmap.ic_notificacao, R.string.notificacao),
    ID_NOTIFICACAO_CHEGADA_SEGURA(804, new NotificacaoNaoEncontradaListener(), R.mipmap.icone_chegada_segura_notificacao, R.string.chegada_segudara),

    /*
        Empréstimo de objetos
     */

    ID_NOTIFICACAO_MATERIAL_EMPRESTADO(805, new NotificacaoMaterialEmprestimoListener(), R.mipmap.ic_material_emprestimo, R.string.materiais_de_emprestimo),
    /**
     * Loan codes 805 to 807 sit in the same 800 range as the section above, so the hundreds digit
     * alone does not identify a feature area.
     */
    ID_NOTIFICACAO_MATERIAL_DEVOLVIDO(806, new NotificacaoMaterialEmprestimoListener(), R.mipmap.ic_material_emprestimo, R.string.materiais_de_emprestimo),
    ID_NOTIFICACAO_MATERIAL_NAO_DEVOLVIDO(807, new NotificacaoMaterialEmprestimoListener(), R.mipmap.ic_material_emprestimo, R.string.materiais_de_emprestimo);



    /**
     * codigo must stay unique, because valueOf returns the first constant whose code matches and a
     * repeated code would hide every later constant.
     */
    public final int codigo;
    /**
     * Each constant creates its own listener instance when the enum class is initialised, and that
     * instance is shared by every use of the constant for the life of the process.
     */
    public final NotificacaoListener listener;
    /**
     * idIcone holds either a drawable or a mipmap resource id depending on the constant, while
     * idTitulo is a string resource id in every constant.
     */
    public final int idIcone;
    public final int idTitulo;


    TipoNotificacao(int codigo, NotificacaoListener listener, int icone, int titulo) {
        this.codigo = codigo;
        this.listener = listener;
        this.idIcone = icone;
        this.idTitulo = titulo;
    }

    /**
     * Linear search over all constants: valueOf(402) returns ID_NOTIFICACAO_ASSEMBLEIA_PUBLICADA,
     * and valueOf(900) matches nothing and returns NOTIFICAO_NAO_DEFINIDA, whose own code is
     * -1000.
     */
    public static TipoNotificacao valueOf(int codigo) {
        for (TipoNotificacao item : TipoNotificacao.values()) {
            if (item.codigo == codigo) {
                return item;
            }
        }
        return NOTIFICAO_NAO_DEFINIDA;
    }


    public static class TipoNotificacaoJsonParse extends TypeAdapter<TipoNotificacao> {

        @Override
        public void write(JsonWriter out, TipoNotificacao value) throws IOException {
            // Only a Java null writes JSON null; NOTIFICAO_NAO_DEFINIDA itself writes -1000.
            if (value == null) {
                out.nullValue();
            } else {
                out.value((value.codigo));
            }

        }

        @Override
        public TipoNotificacao read(JsonReader in) throws IOException {
            // A JSON null reads as NOTIFICAO_NAO_DEFINIDA rather than null, so writing it back
            // produces -1000 instead of null. nextNull consumes the token so the reader moves past
            // it.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return NOTIFICAO_NAO_DEFINIDA;
            }
            // A number that matches no constant maps to NOTIFICAO_NAO_DEFINIDA through valueOf.
            return TipoNotificacao.valueOf(in.nextInt());
        }
    }




}
