/*
 * Supplies the manager side of the reservations screen: it loads reservation pages from the
 * server, fills list cells, builds the per-row context menu and sends approval and
 * cancellation-charge requests. The constructor resolves a company from storage, falling back to
 * the stored contract. That company's locale, time zone and id then drive cell formatting and
 * paging. The listing methods store the fragment and route every ReservaApi callback back into it.
 * cliqueMenuContexto must run before aprovarReserva or verificarCobrancaCancelamento, because it
 * is the only place that sets the listener those calls report to.
 */
package br.com.galvodor.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import br.com.galvodor.R;
import br.com.galvodor.enums.IdentificadorNotificacoes;
import br.com.galvodor.enums.StatusReserva;
import br.com.galvodor.enums.TipoReserva;
import br.com.galvodor.fragments.ReservasListFragment;
import br.com.galvodor.interfaces.ReservaInterface;
import br.com.galvodor.interfaces.ReservasAdapterInterface;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.GerenciamentoReserva;
import br.com.galvodor.models.ListaEspera;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.ReservaApi;
import br.com.galvodor.viewholders.ReservaViewholder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Hours;
import org.json.JSONException;
import org.json.JSONObject;

class GerenteReservaFactory implements ReservaInterface {
    /**
     * Set only when the constructor resolved a company; every start and end time shown in a cell
     * is formatted in this zone.
     */
    private DateTimeZone timezone;
    private Resources recursos;
    private ReservasListFragment fragment;
    private ReservasAdapterInterface listener;
    /**
     * Reservation the last context menu was built for or clicked on; verificarCobrancaCancelamento
     * reads it when its request is built.
     */
    private GerenciamentoReserva reservaSelecionada;
    private Empresa empresaSelecionado;
    private Activity activity;
    private Locale localeEmpresa;
    /**
     * Person id sent with approvals; it keeps its default of 0 when neither a company nor a
     * contract is stored.
     */
    private int idPessoa;
    /**
     * True when the user holds either of the two create-reservation permissions; it gates the
     * approve and cancel menu items and the floating button.
     */
    private boolean usuarioPossuiPermissaoGestor;

    /**
     * Takes the person id from the stored company, or from the stored contract when no company is
     * stored, so both always come from the same source.
     */
    GerenteReservaFactory(Activity activity){
        this.activity = activity;
        this.recursos = activity.getResources();
        this.empresaSelecionado = Armazenamento.obterEmpresa(activity);
        if(this.empresaSelecionado == null){
            Contrato contrato = Armazenamento.obterContrato(activity);
            if(contrato != null) {
                this.empresaSelecionado = contrato.getEmpresa();
                this.idPessoa = contrato.getIdPessoa();
            }
        } else {
            this.idPessoa = this.empresaSelecionado.getIdPessoa();
        }

        this.usuarioPossuiPermissaoGestor = (Util.usuarioPossuiPermissao("O_CRIAR_RESERVA", "F_RESERVA", activity) || Util.usuarioPossuiPermissao("O_CRIAR_RESERVA_GER", "F_GES_RESERVA", activity));
        // Locale and time zone depend on the company, so both stay unset when no company could be
        // found.
        if(empresaSelecionado != null){
            this.localeEmpresa = Util.obterLocaleEmpresa(empresaSelecionado.getCodigoPais());
            this.timezone = Util.obterTimeZone(empresaSelecionado.getTimeZone(), activity);
        }
    }

    @Override
    public String obterTitulo(){ return recursos.getString(R.string.gestaoReservas_toolbar_titulo); }

    /**
     * Searches with the given filters; the waiting-list category uses its own endpoint, which
     * receives no status list.
     */
    @Override
    public void listarReservasParaPesquisa(final ReservasListFragment frag, int idEmpresa, Integer idContrato, String espaco, Long dataInicial, Long dataFinal, int pagina, List<String> listaStatus, int indiceCategoria, final boolean pullRefresh){
        this.fragment = frag;
        ReservaApi api = new ReservaApi(activity);
        if(indiceCategoria == TipoReserva.LISTA_ESPERA.getCodigo()){
            // Users without the manager view permission are limited to their own contract id,
            // whatever idContrato was passed in.
            api.listarFilasEsperaParaPesquisa(idEmpresa, !Util.usuarioPossuiPermissao("O_VER_RESERVA_GER", "F_GES_RESERVA", activity) ? Integer.valueOf(Util.getIdContrato(activity)) : idContrato , espaco, dataInicial, dataFinal, pagina, new RequestInterceptor<List<ListaEspera>>(activity) {
                @Override
                public void onSuccess(List<ListaEspera> listaEspera) {
                    // Each waiting entry is unwrapped to its reservation, so the fragment receives
                    // two lists in the same order, one with entries and one with reservations.
                    List<GerenciamentoReserva> reservas = new ArrayList<>();
                    for (ListaEspera espera : listaEspera) {
                        reservas.add(espera.getReserva());
                    }
                    fragment.receberListaEspera(listaEspera, reservas, pullRefresh);
                }
                @Override
                public void onError(int resultCode, String resultado) {
                    // The waiting-list handlers call the superclass handler before showing the
                    // retry option, while the reservation handlers below only show retry.
                    super.onError(resultCode, resultado);
                    fragment.mostrarTentarNovamente();
                }
                @Override
                public void onErroConexao(String resultado) {
                    super.onErroConexao(resultado);
                    fragment.mostrarTentarNovamente();
                }
                @Override
                public void onTimeOut(String resultado) {
                    super.onTimeOut(resultado);
                    fragment.mostrarTentarNovamente();
                }
            });
        } else {
            // The loading indicator appears only when the list is still empty, so loading further
            // pages keeps the existing rows on screen.
            if(fragment.getListaReservas().isEmpty())
                frag.mostrarCarregandoLista();
            api.listarReservasParaPesquisa(idEmpresa, idContrato, espaco, dataInicial, dataFinal, pagina, listaStatus, new RequestInterceptor<List<GerenciamentoReserva>>(activity) {
                @Override
                public void onSuccess(List<GerenciamentoReserva> listaReservas) {
                    fragment.receberListaReservas(listaReservas, pullRefresh);
                }
                @Override
                public void onTimeOut(String resultado) {
                    fragment.mostrarTentarNovamente();
                }
                @Override
                public void onErroConexao(String resultado) {
                    fragment.mostrarTentarNovamente();
                }
                @Override
                public void onError(int status, String resultado) {
                    fragment.mostrarTentarNovamente();
                }
            });
        }
    }

    /**
     * Loads one page of a category tab without search filters; the waiting list asks for the
     * company id from Util, the other categories use the constructor's company.
     */
    @Override
    public void listarReservasCategoria(ReservasListFragment frag, int indiceCategoria, List<String> listaStatus, int paginaAtual, final boolean pullRefresh){
        this.fragment = frag;
        ReservaApi api = new ReservaApi(activity);
        if(indiceCategoria == TipoReserva.LISTA_ESPERA.getCodigo()){
            api.listarFilasEspera(Util.getIdEmpresa(activity), null, paginaAtual, new RequestInterceptor<List<ListaEspera>>(activity) {
                @Override
                public void onSuccess(List<ListaEspera> listaEspera) {
                    List<GerenciamentoReserva> reservas = new ArrayList<>();
                    for (ListaEspera espera : listaEspera) {
                        reservas.add(espera.getReserva());
                    }
                    fragment.receberListaEspera(listaEspera, reservas, pullRefresh);
                }
                @Override
                public void onError(int resultCode, String resultado) {
                    super.onError(resultCode, resultado);
                    fragment.mostrarTentarNovamente();
                }
                @Override
                public void onErroConexao(String resultado) {
                    super.onErroConexao(resultado);
                    fragment.mostrarTentarNovamente();
                }
                @Override
                public void onTimeOut(String resultado) {
                    super.onTimeOut(resultado);
                    fragment.mostrarTentarNovamente();
                }
            });
        } else {
            if(fragment.getListaReservas().isEmpty()) {
                frag.mostrarCarregandoLista();
            }
            api.listarReservasEmpresa(empresaSelecionado.getIdEmpresa(), listaStatus, paginaAtual, new RequestInterceptor<List<GerenciamentoReserva>>(activity) {
                @Override
                public void onSuccess(List<GerenciamentoReserva> listaReservas) {
                    fragment.receberListaReservas(listaReservas, pullRefresh);
                }
                @Override
                public void onTimeOut(String resultado) {
                    fragment.mostrarTentarNovamente();
                }
                @Override
                public void onErroConexao(String resultado) {
                    fragment.mostrarTentarNovamente();
                }
                @Override
                public void onError(int status, String resultado) {
                    fragment.mostrarTentarNovamente();
                }
            });
        }
    }

    @Override
    public void cancelarReserva(Object reserva, String justificativa, boolean geraCobranca){

    }

    /**
     * Approves as idPessoa, sending the device language; postRequest hides the loading dialog, and
     * a server error shows a toast instead of reaching the listener.
     */
    @Override
    public void aprovarReserva(Object reserva, TipoReserva categoriaReserva){
        final GerenciamentoReserva reservaGerenciamento = (GerenciamentoReserva)reserva;
        listener.mostrarCarregando(recursos.getString(R.string.reservas_dialog_dialog_aprovando));
        new ReservaApi(activity).aprovarReserva(reservaGerenciamento.getIdReserva(), idPessoa, Util.obterLinguaDispositivo(activity), new RequestInterceptor<String>(activity) {
            @Override
            public void postRequest(){listener.esconderCarregando();}

            @Override
            public void onSuccess(String resultado) {
                listener.receberAprovacaoReserva(resultado);
            }
            @Override
            public void onError(int status, String resultado){
                Toast.makeText(activity, recursos.getString(R.string.gestaoReservas_aprovar_erro), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Fills one row: unit, space name, date, time range or whole-day label, and cost; reservations
     * cancelled into the waiting list also get a tinted status badge.
     */
    @Override
    public void preencherCelula(ReservaViewholder celula, Object reserva, TipoReserva categoriaReserva) {
        GerenciamentoReserva reservaGerenciamento = (GerenciamentoReserva)reserva;
        String custo = obterCustoParaReserva(reservaGerenciamento);
        // A missing segment becomes an empty string, so retornaNomeUnidade adds no block prefix.
        String nomeSegmento = reservaGerenciamento.getNomeSegmento() == null ? "" : reservaGerenciamento.getNomeSegmento();
        celula.unidade.setText(retornaNomeUnidade(reservaGerenciamento.getNomeUnidade(), nomeSegmento));
        celula.nome.setText(reservaGerenciamento.getNomeEspaco());
        celula.data.setText(Util.dataParaString(activity, reservaGerenciamento.getDataInicioReserva(), this.timezone, recursos.getString(R.string.minhasReservas_data_mes)));

        // Initialises Joda's Android time zone data on every bind, before any DateTime is built.
        JodaTimeAndroid.init(activity);
        DateTime inicio = new DateTime(reservaGerenciamento.getDataInicioReserva());
        DateTime fim = new DateTime(reservaGerenciamento.getDataFimReserva());
        // Only spans longer than 23 whole hours count as a full day: 00:00 to 23:59 gives 23 hours
        // and shows the time range, while 00:00 to 00:00 the next day gives 24 and shows the
        // whole-day label.
        if(Hours.hoursBetween(inicio, fim).isGreaterThan(Hours.hours(23)))
            celula.horario.setText(recursos.getString(R.string.detalhesRecurso_horarios_dia_inteiro));
        else {

            String horarioInicio = JodaTimeUtil.dataParaString(inicio, this.timezone, activity.getString(R.string.formato_horas_minutos));
            String horarioFim = JodaTimeUtil.dataParaString(fim, this.timezone, activity.getString(R.string.formato_horas_minutos));
            celula.horario.setText(recursos.getString(R.string.novaReserva_adapter_separador_horarios, horarioInicio, horarioFim));
        }
        // A null cost means the status carries no charge, so the no-cost text is shown.
        if(custo != null)
            celula.valor.setText(custo);
        else
            celula.valor.setText(recursos.getString(R.string.reservas_custo_nenhum));

        // Both waiting-list cancellation statuses get the same badge colour and label.
        if(reservaGerenciamento.getSituacao() == StatusReserva.RESERVA_CANCELADA_ESPERA.getCodigo() || reservaGerenciamento.getSituacao() == StatusReserva.RESERVA_CANCELADA_ESPERA_GESTOR.getCodigo()){
            celula.statusContainer.setVisibility(View.VISIBLE);
            celula.statusDesc.getBackground().setColorFilter(activity.getResources().getColor(R.color.minhasReservas_filaespera_aguardando), PorterDuff.Mode.SRC_ATOP);
            String mensagem = recursos.getString(R.string.fila_de_espera);
            celula.statusDesc.setText(mensagem);
        }
    }


    /**
     * Keeps the text after the last comma of the unit name and puts the block plus " /" in front
     * of it; for example, "Torre A,101" with block "B" gives "B /101". A name without a comma is
     * kept whole, because lastIndexOf returns -1.
     */
    private String retornaNomeUnidade(String nome, String bloco){
        String unidade = nome.substring(nome.lastIndexOf(',') + 1);
        return (bloco.length() > 0 ? bloco + " /" : "") + unidade;
    }

    /**
     * Only charged cancellations (current or past), approved and pending reservations have a cost,
     * formatted in the company locale; any other status returns null.
     */
    @Override
    public String obterCustoParaReserva(Object reserva){
        GerenciamentoReserva reservaGerenciamento = (GerenciamentoReserva)reserva;
        if(StatusReserva.valueOf(reservaGerenciamento.getSituacao()) == StatusReserva.RESERVA_CANCELADA_COM_COBRANCA
                || StatusReserva.valueOf(reservaGerenciamento.getSituacao()) == StatusReserva.RESERVA_CANCELADA_COM_COBRANCA_PASSADO
                || StatusReserva.valueOf(reservaGerenciamento.getSituacao()) == StatusReserva.RESERVA_APROVADA
                || StatusReserva.valueOf(reservaGerenciamento.getSituacao()) == StatusReserva.RESERVA_PENDENTE) {
            return Util.numeroParaString(reservaGerenciamento.getTotalPagar(), localeEmpresa);
        }
        return null;

    }

    /**
     * Mostly switches items on; items it never touches keep whatever visibility they already had.
     */
    @Override
    public void preencharBotoesMenuContexto(PopupMenu menu, TipoReserva categoriaReserva, Object reserva){
        reservaSelecionada = (GerenciamentoReserva)reserva;
        boolean podeVerConvidados = Util.podeVerConvidados(activity);

        // The guest list appears only outside the cancelled tab, when the reservation has guests
        // and the user may see them.
        if(!categoriaReserva.equals(TipoReserva.CANCELADAS) && reservaSelecionada.temListaConvidados() && podeVerConvidados){
            menu.getMenu().findItem(R.id.menu_popup_reserva_lista_convidados).setVisible(true);
        } else {
            menu.getMenu().findItem(R.id.menu_popup_reserva_lista_convidados).setVisible(false);
        }

        // History is shown in every category; approve appears only for pending reservations, and
        // cancel for approved and pending ones, both only with create permission.
        if (categoriaReserva == TipoReserva.APROVADAS) {
            menu.getMenu().findItem(R.id.menu_popup_reserva_historico).setVisible(true);
            if(usuarioPossuiPermissaoGestor)
                menu.getMenu().findItem(R.id.menu_popup_reserva_cancelar).setVisible(true);
        } else if (categoriaReserva == TipoReserva.PENDENTES) {
            menu.getMenu().findItem(R.id.menu_popup_reserva_historico).setVisible(true);
            if(usuarioPossuiPermissaoGestor) {
                menu.getMenu().findItem(R.id.menu_popup_reserva_aprovar).setVisible(true);
                menu.getMenu().findItem(R.id.menu_popup_reserva_cancelar).setVisible(true);
            }
        } else {
            menu.getMenu().findItem(R.id.menu_popup_reserva_historico).setVisible(true);


        }

        // A user who can view manager reservations but holds neither create permission never sees
        // approve or cancel, whatever the branches above set.
        boolean usuarioPossuiPermissao = Util.usuarioPossuiPermissao("O_VER_RESERVA_GER", "F_GES_RESERVA", activity);

        if(!usuarioPossuiPermissaoGestor && usuarioPossuiPermissao) {
            menu.getMenu().findItem(R.id.menu_popup_reserva_aprovar).setVisible(false);
            menu.getMenu().findItem(R.id.menu_popup_reserva_cancelar).setVisible(false);
        }

        // The reason item appears only when the reservation has a non-empty usage reason.
        if(reservaSelecionada.getMotivoUtilizacao() != null && !reservaSelecionada.getMotivoUtilizacao().equals("")){
            menu.getMenu().findItem(R.id.menu_popup_reserva_motivo).setVisible(true);
        }
    }

    /**
     * Stores the listener and reservation before dispatching, because the asynchronous callbacks
     * of the cancel and approve paths use these fields.
     */
    @Override
    public void cliqueMenuContexto(ReservasAdapterInterface listener, MenuItem menu, Object reserva){
        this.listener = listener;
        this.reservaSelecionada = (GerenciamentoReserva)reserva;
        listener.selecionarReserva(reserva);

        int itemId = menu.getItemId();
        // Cancelling first asks the server whether it generates a charge; the answer goes to the
        // listener's cancel action.
        if (itemId == R.id.menu_popup_reserva_cancelar) {
            verificarCobrancaCancelamento();
        }  else if (itemId == R.id.menu_popup_reserva_confirmar) {
            confirmarReserva();
        } else if (itemId == R.id.menu_popup_reserva_historico) {
            NavigationService.getInstancia().irParaHistoricoReserva(activity, reservaSelecionada.getIdReserva());
        } else if (itemId == R.id.menu_popup_reserva_aprovar) {
            // Approval is handed to the listener rather than calling aprovarReserva directly from
            // here.
            listener.acaoAprovarAlerta(reserva);
        } else if (itemId == R.id.menu_popup_reserva_lista_convidados) {
            listener.listarConvidados(reservaSelecionada);
        } else if (itemId == R.id.menu_popup_reserva_motivo) {
            NavigationService.getInstancia().mostrarModalMotivoReserva(activity, reservaSelecionada.getMotivoUtilizacao());
        }
    }

    private void confirmarReserva(){

    }

    /**
     * Reads the boolean "gerarCobranca" from the JSON response and passes it, with the selected
     * reservation, to acaoCancelarActivity. If the field is missing or unparsable, the catch block
     * runs and the listener is not called. Validation errors show a toast.
     */
    @Override
    public void verificarCobrancaCancelamento(){
        listener.mostrarCarregando(recursos.getString(R.string.reservas_dialog_dialog_cancelando));
        new ReservaApi(activity).verificarCobrancaCancelamento(reservaSelecionada.getIdReserva(), new RequestInterceptor<String>(activity) {
            @Override
            public void postRequest(){listener.esconderCarregando();}

            @Override
            public void onSuccess(String resultado) {
                try {
                    JSONObject json = new JSONObject(resultado);
                    boolean gerarCobranca = json.getBoolean("gerarCobranca");
                    listener.acaoCancelarActivity(reservaSelecionada, gerarCobranca);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onValidationError(String resultado){
                Toast.makeText(activity, recursos.getString(R.string.minhasReservas_cancelamento_erro), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The floating button follows the create permission only.
     */
    @Override
    public boolean deveExibirFab(){
        return usuarioPossuiPermissaoGestor;
    }

    /**
     * Maps a notification type to a tab: creation gives 0, approval and confirmation give 1, the
     * three waiting-list types give the waiting-list code, and anything else gives 2.
     */
    @Override
    public int obterCategoriaIdentificadorNotificacao(int identificadorNotificacao){
        if(identificadorNotificacao == IdentificadorNotificacoes.CRIACAO_RESERVA.getCodigo())
            return 0;
        else if(identificadorNotificacao == IdentificadorNotificacoes.APROVACAO_RESERVA.getCodigo() || identificadorNotificacao == IdentificadorNotificacoes.CONFIRMACAO_RESERVA.getCodigo())
            return 1;
        else if(identificadorNotificacao == IdentificadorNotificacoes.LISTA_ESPERA.getCodigo() || identificadorNotificacao == IdentificadorNotificacoes.RESERVA_INSERIDA_LISTA_ESPERA.getCodigo() || identificadorNotificacao == IdentificadorNotificacoes.RESERVA_REMOVIDA_LISTA_ESPERA.getCodigo())
            return TipoReserva.LISTA_ESPERA.getCodigo();
        return 2;
    }
}
