/*
 * Adapts the reservation list screen to the signed-in user: permissions read once in the
 * constructor decide which API listing is called, how each row is filled and which context-menu
 * actions appear. Listing methods store the fragment and route API results or failures back to it,
 * and the waiting-list category is flattened to its reservations. A menu click stores the chosen
 * reservation and the adapter listener; cancellation then runs in order: a charge check, a
 * confirmation dialog or screen, then cancelarReserva. Approval and cancellation report back
 * through that same listener.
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
import br.com.galvodor.models.GerenciamentoReserva;
import br.com.galvodor.models.ListaEspera;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.ReservaApi;
import br.com.galvodor.viewholders.ReservaViewholder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Hours;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reservation behaviour for the resident (condômino) view, which also covers manager permissions
 * when the user has them.
 */
class CondominoReservaFactory implements ReservaInterface {
    /**
     * Set by cliqueMenuContexto and cancelarReserva; verificarCobrancaCancelamento and the history
     * and motivo menu actions read it, so a menu click must come first.
     */
    private GerenciamentoReserva reservaSelecionada;
    /**
     * Assigned only in cliqueMenuContexto, yet cancelarReserva, aprovarReserva and
     * verificarCobrancaCancelamento call it, so one of those menu clicks must happen before any of
     * them runs.
     */
    private ReservasAdapterInterface listener;
    /**
     * Overwritten by each listing call; the anonymous callbacks read this field rather than a
     * captured copy, so a response that arrives after a newer listing call is delivered to the
     * most recently set fragment.
     */
    private ReservasListFragment fragment;
    private Activity activity;
    private Resources recursos;
    private Locale localeEmpresa;
    /**
     * Permission flags are resolved once at construction, so later permission changes don't reach
     * this instance except where a method queries Util again.
     */
    private boolean temPermissaoDeCondominoCriar;
    private boolean temPermissaoDeGestorVer;
    private boolean temPermissaoDeGestorCriar;


    CondominoReservaFactory(Activity activity) {
        this.activity = activity;
        this.recursos = activity.getResources();
        // Manager permissions sit under the F_GES_RESERVA feature and the resident's create
        // permission under F_RESERVA; the three flags are independent and combined later for menus
        // and listings.
        this.temPermissaoDeGestorCriar = Util.usuarioPossuiPermissao("O_CRIAR_RESERVA_GER", "F_GES_RESERVA", activity);
        this.temPermissaoDeGestorVer = Util.usuarioPossuiPermissao("O_VER_RESERVA_GER", "F_GES_RESERVA", activity);
        this.temPermissaoDeCondominoCriar = Util.usuarioPossuiPermissao("O_CRIAR_RESERVA", "F_RESERVA", activity);
        // Company locale used only to format amounts in obterCustoParaReserva.
        this.localeEmpresa = Util.obterLocaleEmpresa(activity);
    }

    @Override
    public String obterTitulo() {
        return recursos.getString(R.string.minhasReservas_toolbar_titulo);
    }

    @Override
    public void listarReservasParaPesquisa(final ReservasListFragment frag, int idEmpresa, Integer idContrato, String nomeEspaco, Long dataInicio, Long dataFim, int paginaAtual, List<String> listaStatus, int indiceCategoria, final boolean pullRefresh) {
        this.fragment = frag;
        ReservaApi api = new ReservaApi(this.activity);

        if (indiceCategoria == TipoReserva.LISTA_ESPERA.getCodigo()) {

            // Re-checks the view permission through Util instead of the cached flag: a user
            // without it always searches within their own stored contract, whatever contract the
            // caller passed.
            idContrato = !Util.usuarioPossuiPermissao("O_VER_RESERVA_GER", "F_GES_RESERVA", activity) ? Integer.valueOf(Util.getIdContrato(activity)) : idContrato;

            // The waiting-list search shows no loading state first, unlike the reservation branch
            // below.
            api.listarFilasEsperaParaPesquisa(idEmpresa, idContrato, nomeEspaco, dataInicio, dataFim, paginaAtual, new RequestInterceptor<List<ListaEspera>>(activity) {
                @Override
                public void onSuccess(List<ListaEspera> listaEspera) {
                    // Each waiting-list entry is unwrapped to its reservation so the fragment gets
                    // both lists in the same order and position.
                    List<GerenciamentoReserva> listaReserva = new ArrayList<>();
                    for (ListaEspera listaEspera1 : listaEspera) {
                        listaReserva.add(listaEspera1.getReserva());
                    }

                    fragment.receberListaEspera(listaEspera, listaReserva, pullRefresh);
                }

                @Override
                public void onError(int statusCode, String resultado) {
                    // Each failure first runs the base interceptor's handling, then offers retry
                    // on the list.
                    super.onError(statusCode, resultado);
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
            //Deve mostrar o loading antes da chamada da api
            if (fragment.getListaReservas().isEmpty()) {
                fragment.mostrarCarregandoLista();
            }

            api.listarReservasParaPesquisa(idEmpresa, idContrato, nomeEspaco, dataInicio, dataFim, paginaAtual, listaStatus, new RequestInterceptor<List<GerenciamentoReserva>>(activity) {
                @Override
                public void onSuccess(List<GerenciamentoReserva> listaReservas) {
                    fragment.receberListaReservas(listaReservas, pullRefresh);
                }

                // These overrides don't call super, so the base interceptor's handling for
                // timeouts, connection errors and HTTP errors doesn't run for reservation
                // searches; the fragment only shows retry.
                @Override
                public void onTimeOut(String resultado) {
                    fragment.mostrarTentarNovamente();
                }

                @Override
                public void onErroConexao(String resultado) {
                    fragment.mostrarTentarNovamente();
                }

                @Override
                public void onError(int statusCode, String resultado) {
                    fragment.mostrarTentarNovamente();
                }
            });
        }
    }

    @Override
    public void listarReservasCategoria(ReservasListFragment frag, int indiceCategoria, List<String> listaStatus, int paginaAtual, final boolean pullRefresh) {
        this.fragment = frag;
        ReservaApi api = new ReservaApi(this.activity);

        if (indiceCategoria == TipoReserva.LISTA_ESPERA.getCodigo()) {
            // Managers with view permission pass a null contract so the waiting list isn't limited
            // to one contract; others are limited to their own.
            Integer idContrato = temPermissaoDeGestorVer? null : Util.getIdContrato(activity);
            api.listarFilasEspera(Util.getIdEmpresa(this.activity), idContrato, paginaAtual, new RequestInterceptor<List<ListaEspera>>(activity) {
                @Override
                public void onSuccess(List<ListaEspera> listaEspera) {
                    List<GerenciamentoReserva> listaReserva = new ArrayList<>();
                    for (ListaEspera listaEspera1 : listaEspera) {
                        listaReserva.add(listaEspera1.getReserva());
                    }

                    fragment.receberListaEspera(listaEspera, listaReserva, pullRefresh);
                }

                @Override
                public void onError(int statusCode, String resultado) {
                    super.onError(statusCode, resultado);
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
            // With view permission the whole company's reservations are listed; without it only
            // the user's own contract.
            if (temPermissaoDeGestorVer) {
                //Deve mostrar o loading antes da chamada da api
                if (fragment.getListaReservas().isEmpty()) {
                    fragment.mostrarCarregandoLista();
                }
                // Example: a manager opening the pending tab gets company-wide pending
                // reservations page by page through paginaAtual, with listaStatus choosing which
                // statuses the tab holds.
                api.listarReservasEmpresa(Util.getIdEmpresa(this.activity), listaStatus, paginaAtual, new RequestInterceptor<List<GerenciamentoReserva>>(activity) {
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
                    public void onError(int statusCode, String resultado) {
                        fragment.mostrarTentarNovamente();
                    }
                });
            } else {
                //Deve mostrar o loading antes da chamada da api
                if (fragment.getListaReservas().isEmpty()) {
                    fragment.mostrarCarregandoLista();
                }
                api.listarReservasParaContrato(Util.getIdContrato(activity), Util.getIdEmpresa(activity), listaStatus, paginaAtual, new RequestInterceptor<List<GerenciamentoReserva>>(activity) {
                    @Override
                    public void onSuccess(List<GerenciamentoReserva> resultado) {
                        fragment.receberListaReservas(resultado, pullRefresh);
                    }

                    @Override
                    public void onTimeOut(String resultado) {
                        fragment.mostrarTentarNovamente();
                    }

                    @Override
                    public void onErroConexao(String resultado) {
                        fragment.mostrarTentarNovamente();
                    }

                    // Unlike the other listing branches, an HTTP error here hands the server text
                    // to fragment.onError instead of showing retry; timeouts and connection errors
                    // still show retry.
                    @Override
                    public void onError(int statusCode, String resultado) {
                        fragment.onError(resultado);
                    }
                });
            }
        }
    }

    @Override
    public void cancelarReserva(Object reserva, String notificaCondomino, boolean cobranca) {
        reservaSelecionada = (GerenciamentoReserva) reserva;
        JSONObject jsonObject = new JSONObject();
        ReservaApi api = new ReservaApi(activity);

        // Shows the cancelling dialog; postRequest hides it whatever the outcome, so loading never
        // stays open after the call ends.
        listener.mostrarCarregando(recursos.getString(R.string.reservas_dialog_dialog_cancelando));


        // If a put fails, the exception is only printed and the request still goes out with
        // whatever fields were added before it.
        try {
            jsonObject.put("idReserva", reservaSelecionada.getIdReserva());
            jsonObject.put("gerarCobranca", cobranca);
            jsonObject.put("idPessoa", Util.obterIdPessoa(activity));
            // The justification text sent to the server is fixed, chosen only by whether a charge
            // applies.
            jsonObject.put("mensagemJustificativa", cobranca ? "Cancelamento com cobranca." : "Cancelamento sem cobranca.");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        api.cancelarReserva(jsonObject.toString(), new RequestInterceptor<String>(this.activity) {
            @Override
            public void postRequest() {
                listener.esconderCarregando();
            }

            @Override
            public void onSuccess(String resultado) {
                // Only validation errors show a toast; other failures rely on the base
                // interceptor.
                listener.receberCancelamentoReserva();
            }

            @Override
            public void onValidationError(String resultado) {
                Toast.makeText(activity, recursos.getString(R.string.minhasReservas_cancelamento_erro), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void aprovarReserva(Object reserva, final TipoReserva categoriaReserva) {
        // Without manager create permission the call does nothing: no dialog and no request.
        if (this.temPermissaoDeGestorCriar) {
            GerenciamentoReserva gerenciamento = (GerenciamentoReserva) reserva;
            listener.mostrarCarregando(recursos.getString(R.string.reservas_dialog_dialog_aprovando));

            ReservaApi api = new ReservaApi(this.activity);
            // Sends the acting person's id and the device language with the reservation id; the
            // raw server response is passed on to the listener on success.
            api.aprovarReserva(gerenciamento.getIdReserva(), Util.obterIdPessoa(this.activity), Util.obterLinguaDispositivo(this.activity), new RequestInterceptor<String>(activity) {

                @Override
                public void postRequest() {
                    listener.esconderCarregando();
                }

                @Override
                public void onSuccess(String resultado) {
                    listener.receberAprovacaoReserva(resultado);
                }

                @Override
                public void onError(int statusCode, String resultado) {
                    Toast.makeText(activity, recursos.getString(R.string.gestaoReservas_aprovar_erro), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void preencherCelula(ReservaViewholder celula, Object reserva, final TipoReserva tipoReserva) {
        // Joda-Time's Android time-zone data is initialised before any DateTime or Hours value is
        // built below.
        JodaTimeAndroid.init(this.activity);
        DateTimeZone timeZone = Util.obterTimeZone(this.activity);

        if (temPermissaoDeGestorVer) {
            GerenciamentoReserva gerenciamento = (GerenciamentoReserva) reserva;
            String custo = this.obterCustoParaReserva(gerenciamento);

            String bloco;
            // A missing segment becomes an empty block so the unit label can still be put
            // together.
            if (gerenciamento.getNomeSegmento() == null) {
                bloco = "";
            } else bloco = gerenciamento.getNomeSegmento();

            celula.unidade.setText(retornaNomeUnidade(gerenciamento.getNomeUnidade(), bloco));

            celula.nome.setText(gerenciamento.getNomeEspaco());
            celula.data.setText(Util.dataParaString(this.activity, gerenciamento.getDataInicioReserva(), timeZone, recursos.getString(R.string.minhasReservas_data_mes)));

            // reservas de mais de 23 horas contam como dia inteiro
            if (Hours.hoursBetween(new DateTime(gerenciamento.getDataInicioReserva()), new DateTime(gerenciamento.getDataFimReserva())).isGreaterThan(Hours.hours(23))) {
                String diaInteiro = recursos.getString(R.string.detalhesRecurso_horarios_dia_inteiro);
                celula.horario.setText(diaInteiro);
            } else {
                // Times are formatted in the company time zone from Util, with the device system
                // language as the format locale.
                SimpleDateFormat format = new SimpleDateFormat(activity.getString(R.string.formato_horas_minutos), Util.obterLinguaDispositivoSistema(activity));
                format.setTimeZone(timeZone.toTimeZone());
                String inicio = format.format(gerenciamento.getDataInicioReserva());
                String fim = format.format(gerenciamento.getDataFimReserva());
                String horarios = recursos.getString(R.string.novaReserva_adapter_separador_horarios, inicio, fim);
                celula.horario.setText(horarios);
            }

            // A null cost means the status carries no amount (see obterCustoParaReserva), so the
            // no-cost text is shown instead.
            if (custo != null) {
                celula.valor.setText(custo);
            } else {
                String custoVazio = recursos.getString(R.string.reservas_custo_nenhum);
                celula.valor.setText(custoVazio);
            }

            // Reservations cancelled into the waiting list, by the user or by the manager, get a
            // visible badge tinted with the waiting-list colour; for other statuses the badge's
            // visibility isn't changed here.
            if (gerenciamento.getSituacao() == StatusReserva.RESERVA_CANCELADA_ESPERA.getCodigo() || gerenciamento.getSituacao() == StatusReserva.RESERVA_CANCELADA_ESPERA_GESTOR.getCodigo()) {
                celula.statusContainer.setVisibility(View.VISIBLE);
                celula.statusDesc.getBackground().setColorFilter(this.activity.getResources().getColor(R.color.minhasReservas_filaespera_aguardando), PorterDuff.Mode.SRC_ATOP);
                String status =recursos.getString(R.string.fila_de_espera);
                celula.statusDesc.setText(status);
            }

        } else {
            GerenciamentoReserva gerenciamento = (GerenciamentoReserva) reserva;
            String custo = this.obterCustoParaReserva(gerenciamento);

            //Ao acessar Minhas Reservas, a informaçao nr do lote nao deve aparecer
            celula.unidade.setVisibility(View.GONE);

            celula.nome.setText(gerenciamento.getNomeEspaco());
            celula.data.setText(Util.dataParaString(this.activity, gerenciamento.getDataInicioReserva(), timeZone, recursos.getString(R.string.minhasReservas_data_mes)));

            JodaTimeAndroid.init(activity);
            // reservas de mais de 23 horas contam como dia inteiro
            if (Hours.hoursBetween(new DateTime(gerenciamento.getDataInicioReserva()), new DateTime(gerenciamento.getDataFimReserva())).isGreaterThan(Hours.hours(23))) {
                String diaInteiro = recursos.getString(R.string.detalhesRecurso_horarios_dia_inteiro);
                celula.horario.setText(diaInteiro);
            } else {
                // Unlike the manager branch, times here go through JodaTimeUtil with the same
                // company time zone and pattern.
                String inicio = JodaTimeUtil.dataParaString(gerenciamento.getDataInicioReserva(), timeZone, activity.getString(R.string.formato_horas_minutos));
                String fim = JodaTimeUtil.dataParaString(gerenciamento.getDataFimReserva(), timeZone, activity.getString(R.string.formato_horas_minutos));
                String horarios = recursos.getString(R.string.novaReserva_adapter_separador_horarios, inicio, fim);
                celula.horario.setText(horarios);
            }

            if (custo != null) {
                celula.valor.setText(custo);
            } else {
                String custoVazio = recursos.getString(R.string.reservas_custo_nenhum);
                celula.valor.setText(custoVazio);
            }

            if (gerenciamento.getSituacao() == StatusReserva.RESERVA_CANCELADA_ESPERA.getCodigo() || gerenciamento.getSituacao() == StatusReserva.RESERVA_CANCELADA_ESPERA_GESTOR.getCodigo()) {
                celula.statusContainer.setVisibility(View.VISIBLE);
                celula.statusDesc.getBackground().setColorFilter(this.activity.getResources().getColor(R.color.minhasReservas_filaespera_aguardando), PorterDuff.Mode.SRC_ATOP);
                String status =recursos.getString(R.string.fila_de_espera);
                celula.statusDesc.setText(status);
            }
        }
    }

    /**
     * Builds "house part, block / property part" from a comma-separated unit name. Example: "Casa
     * 10, Lote 5" with block "B" gives "Casa 10," + " B " + "/" + " Lote 5" = "Casa 10, B / Lote
     * 5". With no comma, the first part is empty and the whole name follows the slash.
     */
    private String retornaNomeUnidade(String nomeUnidade, String bloco) {
        int numeroCasaFim = nomeUnidade.indexOf(",");
        // Everything after the last comma, leading space included; with a single comma it's the
        // same text that follows the first.
        String nomeImovel = nomeUnidade.substring(nomeUnidade.lastIndexOf(',') + 1);
        nomeUnidade = nomeUnidade.substring(0, numeroCasaFim + 1) + " " + bloco + " " + "/" + nomeImovel;
        return nomeUnidade;
    }

    @Override
    public String obterCustoParaReserva(Object reserva) {
        GerenciamentoReserva gerenciamento = (GerenciamentoReserva) reserva;

        if ((StatusReserva.valueOf(gerenciamento.getSituacao()) == StatusReserva.RESERVA_CANCELADA_COM_COBRANCA
                || StatusReserva.valueOf(gerenciamento.getSituacao()) == StatusReserva.RESERVA_CANCELADA_COM_COBRANCA_PASSADO
                || StatusReserva.valueOf(gerenciamento.getSituacao()) == StatusReserva.RESERVA_APROVADA
                || StatusReserva.valueOf(gerenciamento.getSituacao()) == StatusReserva.RESERVA_PENDENTE)) {
            return Util.numeroParaString(gerenciamento.getTotalPagar(), this.localeEmpresa);
        } else {
            return null;
        }
    }

    @Override
    public void preencharBotoesMenuContexto(PopupMenu menu, TipoReserva categoriaReserva, Object reserva) {
        GerenciamentoReserva reservaGerenciamento = (GerenciamentoReserva) reserva;

        //Se tem lista de convidados e não está na aba de Canceladas
        if (!categoriaReserva.equals(TipoReserva.CANCELADAS) && reservaGerenciamento.temListaConvidados()) {
            menu.getMenu().findItem(R.id.menu_popup_reserva_lista_convidados).setVisible(true);
        } else {
            menu.getMenu().findItem(R.id.menu_popup_reserva_lista_convidados).setVisible(false);
        }

        if (this.temPermissaoDeGestorVer) {

            //Sem permissão de criar reservas de Gestor, só pode cancelar reservas do próprio contrato,
            //ainda não encerradas, se tiver permissão de criar reserva como condomino
            boolean podeCancelar = temPermissaoDeGestorCriar || (Armazenamento.obterContrato(this.activity) != null && reservaGerenciamento.getIdContrato() == Armazenamento.obterContrato(this.activity).getIdContrato() && temPermissaoDeCondominoCriar && !reservaGerenciamento.getDataFimReserva().before(new Date()));


            if (categoriaReserva == TipoReserva.APROVADAS) {
                menu.getMenu().findItem(R.id.menu_popup_reserva_historico).setVisible(true);
                menu.getMenu().findItem(R.id.menu_popup_reserva_cancelar).setVisible(podeCancelar);

            } else if (categoriaReserva == TipoReserva.PENDENTES) {
                menu.getMenu().findItem(R.id.menu_popup_reserva_historico).setVisible(true);
                // Since podeCancelar is always true when temPermissaoDeGestorCriar is, approval is
                // in effect shown to exactly the managers with create permission.
                menu.getMenu().findItem(R.id.menu_popup_reserva_aprovar).setVisible(temPermissaoDeGestorCriar && podeCancelar);
                menu.getMenu().findItem(R.id.menu_popup_reserva_cancelar).setVisible(podeCancelar);
            } else {
                menu.getMenu().findItem(R.id.menu_popup_reserva_historico).setVisible(true);
            }
        } else {
            if (categoriaReserva == TipoReserva.APROVADAS) {
                menu.getMenu().findItem(R.id.menu_popup_reserva_historico).setVisible(true);
                // Residents can cancel only while the reservation's end time hasn't passed, and
                // only with resident create permission; otherwise the cancel item is left as it
                // was.
                if (!reservaGerenciamento.getDataFimReserva().before(new Date())) {
                    menu.getMenu().findItem(R.id.menu_popup_reserva_cancelar).setVisible(temPermissaoDeCondominoCriar);
                }
            } else if (categoriaReserva == TipoReserva.PENDENTES) {
                menu.getMenu().findItem(R.id.menu_popup_reserva_historico).setVisible(true);
                if (!reservaGerenciamento.getDataFimReserva().before(new Date())) {
                    menu.getMenu().findItem(R.id.menu_popup_reserva_cancelar).setVisible(temPermissaoDeCondominoCriar);
                }
            } else {
                menu.getMenu().findItem(R.id.menu_popup_reserva_historico).setVisible(true);
            }

            // The reason-for-use item appears for residents only, and only when a non-empty reason
            // exists.
            if (reservaGerenciamento.getMotivoUtilizacao() != null && !reservaGerenciamento.getMotivoUtilizacao().equals("")) {
                menu.getMenu().findItem(R.id.menu_popup_reserva_motivo).setVisible(true);
            }
        }
    }

    @Override
    public void cliqueMenuContexto(ReservasAdapterInterface listener, MenuItem menuItem, Object reserva) {
        this.listener = listener;
        this.reservaSelecionada = (GerenciamentoReserva) reserva;
        listener.selecionarReserva(reserva);

        int menuItemId = menuItem.getItemId();
        if (menuItemId == R.id.menu_popup_reserva_cancelar) {
            //Verifica se o cancelamento gera cobrança antes de confirmar
            verificarCobrancaCancelamento();
        } else if (menuItemId == R.id.menu_popup_reserva_historico) {
            NavigationService.getInstancia().irParaHistoricoReserva(this.activity, this.reservaSelecionada.getIdReserva());
        } else if (menuItemId == R.id.menu_popup_reserva_aprovar) {
            // Approval is re-checked against the permission even though the item is only shown to
            // allowed managers.
            if (temPermissaoDeGestorCriar) {
                listener.acaoAprovarAlerta(reserva);
            }
        } else if (menuItemId == R.id.menu_popup_reserva_lista_convidados) {
            listener.listarConvidados(this.reservaSelecionada);
        } else if (menuItemId == R.id.menu_popup_reserva_motivo) {
            NavigationService.getInstancia().mostrarModalMotivoReserva(activity, reservaSelecionada.getMotivoUtilizacao());
        }
    }

    @Override
    public void verificarCobrancaCancelamento() {
        listener.mostrarCarregando(recursos.getString(R.string.reservas_dialog_dialog_cancelando));
        ReservaApi api = new ReservaApi(this.activity);
        api.verificarCobrancaCancelamento(this.reservaSelecionada.getIdReserva(), new RequestInterceptor<String>(this.activity) {
            @Override
            public void postRequest() {
                listener.esconderCarregando();
            }

            @Override
            public void onSuccess(String resultado) {
                try {
                    //Gestor com permissão de criar cancela reservas de outros contratos pela tela de cancelamento
                    int contratoReserva = temPermissaoDeGestorVer ? reservaSelecionada.getIdContrato() : -1;
                    boolean mesmoContrato = (Armazenamento.obterContrato(activity) != null && contratoReserva == Armazenamento.obterContrato(activity).getIdContrato());

                    // Example: a manager with view and create permission, stored contract 12. A
                    // reservation from contract 15 opens the cancellation screen; one from
                    // contract 12 shows the same alert a resident sees.
                    if (temPermissaoDeGestorCriar && !mesmoContrato) {
                        boolean gerarCobraca = new JSONObject(resultado).getBoolean("gerarCobranca");
                        listener.acaoCancelarActivity(reservaSelecionada, gerarCobraca);
                    } else {
                        boolean gerarCobraca = new JSONObject(resultado).getBoolean("gerarCobranca");
                        String mensagemConfirmacaoCancelamento = recursos.getString(R.string.mensagem_confirmacao_cancelamento);
                        // The alert text tells the user whether a charge will apply, using the
                        // gerarCobranca flag from the server response.
                        String mensagemCancelamento = gerarCobraca ? recursos.getString(R.string.mensagem_cobranca_cancelamento) : recursos.getString(R.string.mensagem_cancelamento);
                        listener.acaoCancelarAlerta(reservaSelecionada, mensagemConfirmacaoCancelamento, mensagemCancelamento, gerarCobraca);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onValidationError(String resultado) {
                Toast.makeText(activity, recursos.getString(R.string.minhasReservas_cancelamento_erro), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean deveExibirFab() {
        return this.temPermissaoDeCondominoCriar;
    }

    @Override
    public int obterCategoriaIdentificadorNotificacao(int identificadorNotificacao) {
        if (identificadorNotificacao == IdentificadorNotificacoes.CRIACAO_RESERVA.getCodigo()) {
            return 1;
        }
        if (identificadorNotificacao == IdentificadorNotificacoes.APROVACAO_RESERVA.getCodigo() || identificadorNotificacao == IdentificadorNotificacoes.CONFIRMACAO_RESERVA.getCodigo()) {
            return 0;
        }
        if (identificadorNotificacao == IdentificadorNotificacoes.LISTA_ESPERA.getCodigo() || identificadorNotificacao == IdentificadorNotificacoes.RESERVA_INSERIDA_LISTA_ESPERA.getCodigo()) {
            return TipoReserva.LISTA_ESPERA.getCodigo();
        }
        return 2;
    }
}
