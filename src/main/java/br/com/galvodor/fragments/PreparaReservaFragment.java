/*
 * Shows the booking that the server prepares for the chosen contract, resource and hour intervals,
 * lets the user review it, and then submits it. onCreateView binds the views and takes the
 * reservation rule from NovaReservaActivity. onActivityCreated copies the contract, resource,
 * intervals and wait-list flag from the host. onResume posts the prepare request, which fills
 * listaReservas, the rows, the total and the queue position. The button opens the terms dialog
 * when there are terms and then calls reservar, which posts to the wait-list or the booking
 * endpoint. On success the first reservation goes to the host's InterfacePreparaReserva together
 * with the guest-list switch state, so the host must implement that interface.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import br.com.galvodor.R;
import br.com.galvodor.activities.NovaReservaActivity;
import br.com.galvodor.enums.TipoProdutoMensagem;
import br.com.galvodor.enums.ValidacaoRegraReserva;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.IntervaloHorasSelecao;
import br.com.galvodor.models.Papel;
import br.com.galvodor.models.Recurso;
import br.com.galvodor.models.RegraReserva;
import br.com.galvodor.models.Reserva;
import br.com.galvodor.models.ReservaResponse;
import br.com.galvodor.models.TipoProduto;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.ReservaApi;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.GsonUtils;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Hours;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TentarNovamenteInterface so that the host's retry screen, shown on connection errors
 * and timeouts, can call tentarNovamenteRequest to rerun the prepare request.
 */
public class PreparaReservaFragment extends BaseFragment implements TentarNovamenteInterface {

    // Layouts
    private NovaReservaActivity activity;
    /**
     * Root view inflated in onCreateView; besides finding views, it gives the context for the
     * terms dialog and the validation strings, and its height sets the terms-dialog threshold.
     */
    private View tela;
    private ProgressBarUtil progressBarUtil;
    private LinearLayout containerPrepara;
    private LinearLayout containerReservas;
    private TextView containerAprovacao;
    private TextView nomeRecurso;
    private TextView totalPagar;
    private CardView totalPagarContainer;
    private RelativeLayout botaoPreparaReserva;
    private TextView unidadeSelecionada;

    // Switch Convidados
    private SwitchCompat criarListaDeConvidadosSwitchButton;
    private View layoutCriarListaConvidados;

    // Layout Espera
    private TextView reservaEmEsperaLabel;
    private ProgressBar iconeCarregando;
    private TextView txtViewFilaEspera;

    private Resources recursos;
    private TextView txtViewObservacao;
    private EditText edtObservacao;
    private LinearLayout llObservacao;
    /**
     * Passed as the second argument of the comment counter format, next to the current length, for
     * example 37 and 150.
     */
    public static final int TAMANHO_COMENTARIO = 150;
    private TextView reservaEspacoCompartilhadoTextView;

    // Valores
    private boolean isListaEspera;
    private Recurso recursoSelecionado;
    private ReservaApi api;
    /**
     * Replaced as a whole by the prepare response; the submit body, the wait-list query, the terms
     * and the host callback all read element 0.
     */
    private List<Reserva> listaReservas = new ArrayList<>();
    private boolean temListConvidados;
    private Contrato contratoSelecionado;
    private AlertDialog.Builder builder;
    /**
     * Read by the WebView's size and scroll hooks to turn the accept button off and on, so it is
     * assigned before the dialog is shown.
     */
    private AlertDialog dialog;
    private ArrayList<IntervaloHorasSelecao> intervalosSelecionados;
    /**
     * Holds the last validation code parsed from a server error body; it is used only to choose
     * the message shown.
     */
    private ValidacaoRegraReserva codigoValidacaoReserva;
    /**
     * Set in onAttach from the host context and called after a successful submit or an OK result
     * with request code 255.
     */
    private InterfacePreparaReserva callback;
    /**
     * Zone used to format the day and hours of each row; it comes from the constructor or from the
     * saved state after recreation.
     */
    private DateTimeZone dateTimeZone;
    /**
     * Taken from the host in onCreateView or restored from the saved state; onResume reads it to
     * show the shared-space label.
     */
    private RegraReserva regraReserva;

    /**
     * The host receives the prepared reservation, with the id and confirmation message set, and
     * whether the user asked for a guest list.
     */
    public interface InterfacePreparaReserva {
        void confirmarReservar(Reserva reserva, boolean criarListaConvidados);
    }

    /**
     * Used by the system to recreate the fragment. The zone then comes back from the saved state.
     */
    public PreparaReservaFragment() {
    }

    /**
     * Normal entry point; the zone passed here is also saved in onSaveInstanceState, so the
     * no-argument constructor can get it back.
     */
    public PreparaReservaFragment(DateTimeZone dateTimeZone) {
        this.dateTimeZone = dateTimeZone;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time with a ClassCastException if the host does not implement
            // InterfacePreparaReserva, rather than later at the callback.
            callback = (InterfacePreparaReserva) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    private View.OnClickListener reservar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reservar(false);
        }
    };

    /**
     * Attached to the prepare button: when the first reservation has terms of use, the user must
     * accept them in a dialog first; otherwise the booking is submitted at once.
     */
    private View.OnClickListener showTermoDeUso = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Reserva reserva = listaReservas.get(0);
            if (reserva.getTermoUsoRecurso() != null) {
                // Anonymous subclass so that onSizeChanged can measure the loaded HTML and decide
                // whether accepting must wait for scrolling.
                final WebView webView = new WebView(activity) {
                    @Override
                    public void onSizeChanged(int l, int t, int oldl, int oldt) {
                        super.onSizeChanged(l, t, oldl, oldt);

                        // Keeps "Aceitar" off until the terms are read. If the scaled content
                        // height is more than 95.35% of the fragment's screen height, the button
                        // is disabled. Example: a screen of 1000 px gives a limit of 953 px, so
                        // 1200 px of terms disables it and 900 px does not. Below API 23 no
                        // scroll tracking enables it again, so there it is never disabled.
                        int floor = (int) Math.floor(getContentHeight() * getScale());
                        int metricsHeight = (int) (tela.getHeight() * 0.9535);

                        if ((metricsHeight - floor) < 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setActivated(false);
                        } else {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setPressed(true);
                        }
                    }
                };

                // The terms are HTML with placeholders filled in by getTermosDeUsoFormatado; a
                // null base URL means that no page address is set.
                webView.loadDataWithBaseURL(null, getTermosDeUsoFormatado(reserva), "text/html", "utf-8", null);

                // CONFIGURAÇÃO DO BOTÃO NÃO, QUE PERMITE O USUÁRIO VOLTAR PARA TELA ANTERIOR
                DialogInterface.OnClickListener cancelDialoglistener =
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        };

                // CONFIGURAÇÃO DO BOTÃO SIM, QUE PERMITE O USUÁRIO CONFIRMAR A RESERVA
                DialogInterface.OnClickListener confirmDialoglistener =
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Accepting submits without the debt override; that flag is only
                                // sent after a manager confirms in onValidationError.
                                reservar(false);
                            }
                        };

                builder = new AlertDialog.Builder(tela.getContext());
                builder.setTitle(getString(R.string.reservas_dialog_title));
                builder.setView(webView);
                builder.setPositiveButton(R.string.reservas_dialog_botao_aceitar, confirmDialoglistener);
                builder.setNegativeButton(R.string.reservas_dialog_botao_rejeitar, cancelDialoglistener);
                builder.setCancelable(true);
                // builder.create only builds the dialog, and the explicit create call that follows
                // makes its buttons exist, so getButton below and in the WebView hooks does not
                // return null before show.
                dialog = builder.create();
                dialog.create();

                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setPressed(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and up, scrolling to the end of the terms enables accept again
                    // after onSizeChanged has disabled it.
                    webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                            int contentHeight = webView.getContentHeight();
                            int scale = (int) Math.floor(contentHeight * webView.getScale());
                            int height = (int) Math.floor(webView.getMeasuredHeight() * 1.01);
                            int newHeight = scale - webView.getScrollY();
                            int webViewContentHeight = webView.getHeight();
                            int webviewHeight = webView.getScrollY() + height;

                            // Enables accept when scrollY plus 1.01 times the measured height
                            // reaches the scaled content height. Example: 2000 px of content in an
                            // 800 px view gives 808, so accept turns on once scrollY reaches 1192;
                            // the 1% covers rounding.
                            if (webviewHeight >= scale) {
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setActivated(true);
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setPressed(true);
                            }
                        }
                    });
                } else {
                    // Below API 23 there is no scroll listener, so accept is only marked pressed
                    // here and never disabled.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setPressed(true);
                }

                dialog.show();
            } else {
                reservar(false);
            }
        }
    };

    private TextWatcher edtObservacaoListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            txtViewObservacao.setText(
                    String.format(
                            recursos.getString(R.string.comentario_contador),
                            editable.length(),
                            TAMANHO_COMENTARIO
                    )
            );
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host is cast to NovaReservaActivity, so this fragment only works inside that
        // activity.
        tela = inflater.inflate(R.layout.fragment_prepara_reserva, container, false);

        activity = (NovaReservaActivity) getActivity();
        criarListaDeConvidadosSwitchButton = tela.findViewById(R.id.criarListaDeConvidadosSwitchButton);
        recursos = tela.getResources();
        containerPrepara = tela.findViewById(R.id.preparaReserva_container);
        containerReservas = tela.findViewById(R.id.preparaReserva_container_reservas);
        layoutCriarListaConvidados = tela.findViewById(R.id.layoutCriarListaConvidados);
        containerAprovacao = tela.findViewById(R.id.preparaReserva_aprovacao);
        nomeRecurso = tela.findViewById(R.id.preparaReserva_nome_recurso);
        unidadeSelecionada = tela.findViewById(R.id.preparaReserva_descricao_unidade);
        totalPagarContainer = tela.findViewById(R.id.preparaReserva_total_pagar_container);
        totalPagar = tela.findViewById(R.id.preparaReserva_total_pagar);
        botaoPreparaReserva = tela.findViewById(R.id.preparaReserva_botao);
        progressBarUtil = new ProgressBarUtil(tela.getContext());
        // The progress cannot be dismissed by the user, so the button stays unclickable until
        // esconderCarregandoBotao runs from a request callback.
        progressBarUtil.setProgressCancelavel(false);
        reservaEmEsperaLabel = tela.findViewById(R.id.preparaReserva_reservaEmEspera);
        iconeCarregando = tela.findViewById(R.id.preparaReserva_loading);
        txtViewFilaEspera = tela.findViewById(R.id.preparaReserva_posicao_fila_espera);
        // The button goes through the terms flow first, never straight to reservar.
        botaoPreparaReserva.setOnClickListener(showTermoDeUso);
        llObservacao = tela.findViewById(R.id.ll_observacao_container);
        edtObservacao = tela.findViewById(R.id.edt_observacao);
        edtObservacao.addTextChangedListener(edtObservacaoListener);
        txtViewObservacao = tela.findViewById(R.id.txtView_observacao_limite);
        reservaEspacoCompartilhadoTextView = tela.findViewById(R.id.preparaReserva_espaco_compartilhado);

        // Starts the counter at zero of 150 before any text is typed.
        txtViewObservacao.setText(
                String.format(
                        recursos.getString(R.string.comentario_contador),
                        0,
                        TAMANHO_COMENTARIO
                )
        );

        // Sets this screen's title, clears the subtitle and removes the menu items left by the
        // previous step.
        inicializarToolbar(activity.getToolbar());

        // Keeps the current rule when the host has none; onViewStateRestored runs after this and
        // replaces it with the saved value when one exists.
        if (activity != null && activity.getRegraReserva() != null) {
            regraReserva = activity.getRegraReserva();
        }

        return tela;
    }

    private static final String KEY = "REGRA_RESERVA_KEY";
    private static final String KEY_TIME_ZONE = "TIME_ZONE_KEY";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that the shared-space label in onResume and the zone of the dates survive when
        // the fragment is recreated.
        outState.putSerializable(KEY, regraReserva);
        outState.putSerializable(KEY_TIME_ZONE, dateTimeZone);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Without saved state, the values from the constructor and onCreateView are kept.
        if (savedInstanceState != null) {
            regraReserva = (RegraReserva) savedInstanceState.getSerializable(KEY);
            dateTimeZone = (DateTimeZone) savedInstanceState.getSerializable(KEY_TIME_ZONE);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads the host again because this runs after the view exists; the values copied here are
        // used by onResume and reservar.
        activity = (NovaReservaActivity) getActivity();

        if (activity != null) {
            contratoSelecionado = activity.getContratoSelecionado();
            temListConvidados = activity.temListaConvidados();
            recursoSelecionado = activity.getRecursoSelecionado();

            // A value of 0 hides the comment field; reservar requires text only when the value is
            // 1.
            if (recursoSelecionado.getDisponibilizarPreenchimentoMotivoUtilizacao() == 0) {
                llObservacao.setVisibility(View.GONE);
            }

            if (temListConvidados) {
                layoutCriarListaConvidados.setVisibility(View.VISIBLE);
            } else {
                layoutCriarListaConvidados.setVisibility(View.GONE);
            }

            // The intervals and wait-list flag are copied once here; getReservas and reservar read
            // these copies, not the host.
            intervalosSelecionados = this.activity.getIntervalosSelecionados();
            isListaEspera = this.activity.isListaEspera();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only ever made visible here; a nonzero permitirUsoCompartilhado shows the shared-space
        // label, and nothing hides it again.
        if (regraReserva != null && regraReserva.getPermitirUsoCompartilhado() != 0) {
            reservaEspacoCompartilhadoTextView.setVisibility(View.VISIBLE);
        }

        // The spinner shows and the content stays invisible until the prepare response arrives.
        iconeCarregando.setVisibility(View.VISIBLE);
        containerPrepara.setVisibility(View.INVISIBLE);

        nomeRecurso.setText(recursoSelecionado.getNome());
        // With an empty segment name only the object is shown; otherwise both, for example "Torre
        // 1 / Apto 12".
        String segmentoUnidade =
                contratoSelecionado.getNomeSegmento().equals("")
                        ? contratoSelecionado.getObjeto()
                        : contratoSelecionado.getNomeSegmento() + " / " + contratoSelecionado.getObjeto();
        unidadeSelecionada.setText(segmentoUnidade);

        // A new ReservaApi is built on each resume, and getReservas runs again, so returning to
        // this screen always asks the server for a fresh preparation.
        api = new ReservaApi(activity);

        getReservas();

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            ComunidadesApp application = (ComunidadesApp) fragmentActivity.getApplication();
            application.sendTrackerScreenView("Prepara reserva");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result with request code 255 hands the first reservation to the host in the same
        // way as a successful submit.
        if (resultCode == Activity.RESULT_OK && requestCode == 255) {
            analisarSeConfiguraListaDeConvidados();
        }
    }

    private void analisarSeConfiguraListaDeConvidados() {
        // Both branches pass the same reservation; only the guest-list flag follows the switch.
        if (criarListaDeConvidadosSwitchButton.isChecked()) {
            callback.confirmarReservar(listaReservas.get(0), true);
        } else {
            callback.confirmarReservar(listaReservas.get(0), false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Replaces the host toolbar's title and menu while this fragment is shown.
     */
    private void inicializarToolbar(Toolbar toolbar) {
        toolbar.setTitle(recursos.getString(R.string.preparaReserva_toolbar));
        toolbar.setSubtitle("");
        toolbar.getMenu().clear();
    }

    /**
     * Builds the body {idContrato, idRecurso, intervaloHorasSelecao}; a JSONException while
     * building it is only printed, and no request is sent.
     */
    private void getReservas() {

        try {
            JSONObject json = new JSONObject();
            json.put("idContrato", contratoSelecionado.getIdContrato());
            json.put("idRecurso", recursoSelecionado.getIdRecurso());

            // The TypeToken keeps the generic element type so that Gson writes each
            // IntervaloHorasSelecao with its own fields.
            Type listType = new TypeToken<ArrayList<IntervaloHorasSelecao>>() {
            }.getType();

            // The Gson output is parsed back into a JSONArray so that the intervals nest as an
            // array and not as a quoted string.
            json.put("intervaloHorasSelecao", new JSONArray(GsonUtils.getGson().toJson(intervalosSelecionados, listType)));

            api.preparaReserva(json.toString(), new RequestInterceptor<List<Reserva>>(activity) {
                @Override
                public void postRequest() {
                    // postRequest hides the spinner on failures too, not only on success.
                    iconeCarregando.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(List<Reserva> result) {
                    containerPrepara.setVisibility(View.VISIBLE);
                    iconeCarregando.setVisibility(View.GONE);
                    listaReservas = result;

                    // Mais de uma reserva no intervalo não é permitida
                    if (listaReservas.size() > 1) {
                        // Leaves the screen and shows the warning, but the rest of this callback
                        // still fills the rows.
                        activity.onBackPressed();

                        AlertDialogUtil.simplesDialog(
                                activity,
                                recursos.getString(R.string.intervaloReservaNaoPermitido));
                    }

                    // Only wait-list bookings ask the server for the queue position and show the
                    // waiting label.
                    if (isListaEspera) {
                        pegarPosicao();
                        reservaEmEsperaLabel.setVisibility(View.VISIBLE);
                    } else {
                        reservaEmEsperaLabel.setVisibility(View.GONE);
                    }

                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Money is summed as BigDecimal to avoid float rounding; for example 50.00
                    // plus 25.50 gives 75.50.
                    BigDecimal valorTotal = new BigDecimal("0");
                    // Clears rows from an earlier response so that a retry or a resume does not
                    // add them twice.
                    containerReservas.removeAllViews();
                    for (Reserva reserva : listaReservas) {
                        String dia = Util.dataParaString(activity, reserva.getDataHoraInicio(), dateTimeZone, recursos.getString(R.string.preparaReserva_data_mes));
                        View adapterReservas = inflater.inflate(R.layout.adapter_prepara_reservas, null);
                        ((TextView) adapterReservas.findViewById(R.id.adapter_prepara_data)).setText(dia);

                        DateTime dtInicial = new DateTime(reserva.getDataHoraInicio());
                        DateTime dtFinal = new DateTime(reserva.getDataHoraFim());
                        // Hours.hoursBetween counts whole hours only: 00:00 to 23:59 gives 23 and
                        // shows the times, while midnight to the next midnight gives 24 and shows
                        // the whole-day label.
                        Hours horasAte = Hours.hoursBetween(dtInicial, dtFinal);

                        if (horasAte.isGreaterThan(Hours.hours(23))) {
                            ((TextView) adapterReservas.findViewById(R.id.adapter_prepara_horario)).setText(recursos.getString(R.string.detalhesRecurso_horarios_dia_inteiro));
                        } else {
                            // Both hours are formatted in dateTimeZone, the same zone as the day
                            // label.
                            String horaInicio = JodaTimeUtil.dataParaString(dtInicial, dateTimeZone, activity.getString(R.string.formato_horas_minutos));
                            String horaFim = JodaTimeUtil.dataParaString(dtFinal, dateTimeZone, activity.getString(R.string.formato_horas_minutos));
                            ((TextView) adapterReservas.findViewById(R.id.adapter_prepara_horario)).setText(recursos.getString(R.string.novaReserva_adapter_separador_horarios, horaInicio, horaFim));
                        }

                        valorTotal = valorTotal.add(reserva.getValor());
                        containerReservas.addView(adapterReservas);
                    }

                    // compareTo ignores scale, so a total of 0.00 counts as zero and the total
                    // card stays hidden.
                    if (valorTotal.compareTo(BigDecimal.ZERO) != 0) {
                        totalPagar.setText(Util.numeroParaString(valorTotal, Util.obterLocaleEmpresa(activity)));
                        totalPagarContainer.setVisibility(View.VISIBLE);
                    }

                    // A situacao of 1 on the first reservation shows the approval notice.
                    if (listaReservas.get(0).getSituacao() == 1) {
                        containerAprovacao.setVisibility(View.VISIBLE);
                    }
                    // The button is enabled only after a successful preparation.
                    botaoPreparaReserva.setEnabled(true);
                }

                @Override
                public void onErroConexao(String message) {
                    // Connection errors and timeouts both show the host's retry screen, which
                    // calls tentarNovamenteRequest.
                    activity.mostrarTentarNovamente(PreparaReservaFragment.this);
                }

                @Override
                public void onTimeOut(String message) {
                    activity.mostrarTentarNovamente(PreparaReservaFragment.this);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the queue position by resource id and the first reservation's start in epoch
     * milliseconds, and reads an integer "posicao" from the JSON reply.
     */
    private void pegarPosicao() {
        api.checarPosicao(recursoSelecionado.getIdRecurso(), listaReservas.get(0).getDataHoraInicio().getTime(), new RequestInterceptor<String>(activity) {
            @Override
            public void onSuccess(String result) {
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    txtViewFilaEspera.setText(
                            String.format(recursos.getString(R.string.reservas_posicao_fila_espera),
                                    jsonObject.getInt("posicao")
                            )
                    );
                } catch (JSONException e) {
                    // A reply without a readable "posicao" leaves the queue label unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                // Errors go to the base interceptor with no extra handling here.
                super.onError(statusCode, message);
            }

            @Override
            public void onErroConexao(String message) {
                super.onErroConexao(message);
            }

            @Override
            public void onTimeOut(String message) {
                super.onTimeOut(message);
            }
        });
    }

    @Override
    public void tentarNovamenteRequest() {
        iconeCarregando.setVisibility(View.VISIBLE);
        containerPrepara.setVisibility(View.GONE);
        getReservas();
    }

    /**
     * The progress and the blocked button stop double submits while a request is pending.
     */
    private void mostrarCarregandoBotao() {
        progressBarUtil.show();
        botaoPreparaReserva.setClickable(false);
    }

    private void esconderCarregandoBotao() {
        progressBarUtil.dismiss();
        botaoPreparaReserva.setClickable(true);
    }

    /**
     * When the flag is true the body carries isUsuarioGestorEspaco, which is sent only after a
     * manager confirms the debt override.
     */
    private void reservar(final boolean autorizarReservaInadimplente) {
        try {

            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                ComunidadesApp application = (ComunidadesApp) fragmentActivity.getApplication();
                application.sendTrackerEvent("Prepara reserva", "Click botão", "Confirmar reserva");
            }

            // A required comment that is empty shows an error on the field and sends no request.
            if (recursoSelecionado.getDisponibilizarPreenchimentoMotivoUtilizacao() == 1 && edtObservacao.getText().toString().isEmpty()) {
                edtObservacao.setError(getString(R.string.preparaReserva_validacao_observacao));
                return;
            }

            mostrarCarregandoBotao();

            JSONObject jsonObject = new JSONObject();
            Type listType = new TypeToken<ArrayList<Reserva>>() {
            }.getType();

            // The comment is set on the first reservation before it is serialized, so it travels
            // in the body.
            Reserva reservaTemp = listaReservas.get(0);
            reservaTemp.setMotivoUtilizacao(edtObservacao.getText().toString());

            // All prepared reservations go in "reservas", serialized with Gson the same way as the
            // intervals.
            jsonObject.put("reservas", new JSONArray(GsonUtils.getGson().toJson(listaReservas, listType)));

            Papel papel = Armazenamento.obterPapel(activity);
            // A stored role id of -1 takes idPessoa from the stored contract, and any other role
            // from the stored company; if that object is missing, idPessoa is left out.
            if (papel != null && papel.getIdPapel() == -1) {

                Contrato contrato = Armazenamento.obterContrato(activity);
                if (contrato != null) {
                    jsonObject.put("idPessoa", contrato.getIdPessoa());
                }
            } else {

                Empresa empresa = Armazenamento.obterEmpresa(activity);
                if (empresa != null) {
                    jsonObject.put("idPessoa", empresa.getIdPessoa());
                }
            }

            if (autorizarReservaInadimplente) {
                jsonObject.put("isUsuarioGestorEspaco", true);
            }

            // Wait-list bookings go to entrarFilaEspera with this body, and others go to reservar
            // with "lang" added.
            if (isListaEspera) {
                api.entrarFilaEspera(jsonObject.toString(), new RequestInterceptor<String>(activity) {
                    @Override
                    public void postRequest() {
                        esconderCarregandoBotao();
                    }

                    @Override
                    public void onSuccess(String result) {

                        try {
                            final JSONObject jsonObject = new JSONObject(result);

                            // An optional "mensagem" is stored on the first reservation so that
                            // the host can show it.
                            if (jsonObject.has("mensagem")) {
                                Reserva reservaTemp = listaReservas.get(0);
                                reservaTemp.setMensagemConfirmacaoResera((String) jsonObject.get("mensagem"));
                            }
                        } catch (Exception ex) {
                            // A reply that cannot be parsed is only logged; the host is still
                            // called.
                            Log.d(PreparaReservaFragment.class.getName(), "Erro ao entrar na fila de espera!", ex);
                        }

                        analisarSeConfiguraListaDeConvidados();
                    }

                    @Override
                    public void onError(int statusCode, String message) {
                        esconderCarregandoBotao();
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // The error body must hold an integer "codigo", which is mapped to a
                            // ValidacaoRegraReserva for the message; a body that is not JSON shows
                            // the generic error.
                            codigoValidacaoReserva = ValidacaoRegraReserva.valueOf(jsonObject.getInt("codigo"));
                            AlertDialogUtil.simplesDialog(activity,
                                    getValidacaoString(codigoValidacaoReserva));
                        } catch (JSONException e) {
                            AlertDialogUtil.simplesDialog(activity, R.string.mensagem_erro_inesperado);
                        }
                    }

                    @Override
                    public void onTimeOut(String message) {
                        esconderCarregandoBotao();
                        super.onTimeOut(message);
                    }

                    @Override
                    public void onErroConexao(String message) {
                        esconderCarregandoBotao();
                        super.onErroConexao(message);
                    }
                });
            } else {
                // The device language goes only with direct bookings, not wait-list requests.
                jsonObject.put("lang", Util.obterLinguaDispositivo(activity));

                Log.e("JSON_OBJECT", jsonObject.toString());
                api.reservar(jsonObject.toString(), new RequestInterceptor<ReservaResponse>(activity) {
                    @Override
                    public void postRequest() {
                        esconderCarregandoBotao();
                    }

                    @Override
                    public void onSuccess(ReservaResponse result) {

                        Reserva reservaTemp = listaReservas.get(0);

                        // The first returned id is given to the first reservation, which is the
                        // one handed to the host.
                        reservaTemp.setIdReserva(result.getIdReservas().get(0));

                        if (result.getMensagem() != null) {
                            reservaTemp.setMensagemConfirmacaoResera(result.getMensagem());
                        }

                        analisarSeConfiguraListaDeConvidados();
                    }

                    @Override
                    public void onErroConexao(String message) {
                        super.onErroConexao(message);
                    }

                    @Override
                    public void onError(int statusCode, String message) {
                        super.onError(statusCode, message);
                    }

                    // Validation failures hide the progress here, since the booking's postRequest
                    // may not cover this path.
                    @Override
                    public void onValidationError(String message) {
                        esconderCarregandoBotao();
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            codigoValidacaoReserva = ValidacaoRegraReserva.valueOf(jsonObject.getInt("codigo"));

                            // A debt violation on a user that the server marks as space manager
                            // asks for confirmation; yes resubmits with the override, and no does
                            // nothing.
                            if ((codigoValidacaoReserva == ValidacaoRegraReserva.VIOLACAO_INADIMPLENCIA) && jsonObject.getBoolean("isUsuarioGestorEspaco")) {
                                AlertDialogUtil.simplesDialog(
                                        activity,
                                        R.string.preparaReserva_validacao_inadimplencia_titulo_autorizar,
                                        R.string.preparaReserva_validacao_inadimplencia_mensagem_autorizar,
                                        R.string.sim,
                                        R.string.nao,
                                        new AlertDialogUtil.SimplesDialogListener() {
                                            @Override
                                            public void onOkClick() {
                                                reservar(true);
                                            }

                                            @Override
                                            public void onCancelarClick() {

                                            }
                                        });
                            } else {
                                AlertDialogUtil.simplesDialog(activity,
                                        getValidacaoString(codigoValidacaoReserva));
                            }

                        } catch (JSONException e) {
                            // A body that cannot be parsed is passed to onError as a 404 with the
                            // raw message.
                            onError(404, message);
                        }

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Messages that need formatting get {tipoProduto} replaced with the product-type word of the
     * stored product type, and the condominium word when none is stored.
     */
    private String getValidacaoString(ValidacaoRegraReserva validacaoRegraReserva) {
        if (validacaoRegraReserva.deveUsarStringFormat()) {

            TipoProduto tipoProdutoSelecionado = Armazenamento.obterTipoProdutoSelecionado(tela.getContext());

            TipoProdutoMensagem tipoProdutoMensagem = TipoProdutoMensagem.CODIGO_PRODUTO_CONDOMINIO;

            if (tipoProdutoSelecionado != null) {
                tipoProdutoMensagem = TipoProdutoMensagem.valueOf(tipoProdutoSelecionado.getIdProdutoTipo().intValue());
            }

            String replace = tela.getContext().getString(tipoProdutoMensagem.getProdutoStringId());

            return tela.getContext().getString(validacaoRegraReserva.getMensagemId()).replace("{tipoProduto}", replace);

        } else {
            return tela.getContext().getString(validacaoRegraReserva.getMensagemId());
        }
    }

    /**
     * Fills the terms placeholders with the company name, the block and unit, the space name, the
     * start date, the start-end hours and the cost as BigDecimal text (for example 75.50); the
     * date and hours use the company's zone, not dateTimeZone.
     */
    private String getTermosDeUsoFormatado(Reserva reserva) {
        return reserva.getTermoUsoRecurso()
                .replace("${CARACTERISTICA.CONDOMINIO}", Util.getEmpresa(getContext()).getNome())
                .replace("${BLOCO_UNIDADE}",
                        Util.retornaBlocoUnidade(getString(R.string.format_dois_parametro_barra),
                                getString(R.string.format_um_parametro), contratoSelecionado.getObjeto(), contratoSelecionado.getNomeSegmento()))
                .replace("${ESPACO}", reserva.getRecurso().getNome())
                .replace("${DATA}", Util.dataParaString(getContext(), reserva.getDataHoraInicio(),
                        DateTimeZone.forID(Util.getEmpresa(getContext()).getTimeZone()), getString(R.string.detalhes_data_vencimento)))
                .replace("${HORARIO}", Util.horaParaString(getContext(),
                        reserva.getDataHoraInicio(), DateTimeZone.forID(Util.getEmpresa(getContext()).getTimeZone()),
                        getString(R.string.formato_horas_minutos)) + "-" + Util.horaParaString(getContext(),
                        reserva.getDataHoraFim(), DateTimeZone.forID(Util.getEmpresa(getContext()).getTimeZone()),
                        getString(R.string.formato_horas_minutos)))
                .replace("${CUSTO_RESERVA}", reserva.getValor().toString());
    }
}
