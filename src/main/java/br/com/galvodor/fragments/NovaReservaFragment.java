/*
 * Drives the new-booking screen for the resource held by the host NovaReservaActivity.
 * onCreateView starts two requests: one for the resource's booking rules and one for the blocked
 * dates of the visible month range. Once the blocked dates arrive, it picks a day (today on first
 * load) and requests that day's free slots. Choosing a day on the calendar or moving to another
 * month repeats part of this chain. The booking button hands the adapter's selected slots to
 * ReservarTask, which checks them off the main thread. Valid slots then go to the host callback,
 * or first to a unit-selection screen whose result comes back through onActivityResult.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import br.com.galvodor.R;
import br.com.galvodor.activities.NovaReservaActivity;
import br.com.galvodor.activities.SelecaoUnidadeReservaActivity;
import br.com.galvodor.adapters.HorarioFuncionamentoAdapter;
import br.com.galvodor.enums.BloqueioData;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.BloqueioDatas;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Day;
import br.com.galvodor.models.HorarioFuncionamento;
import br.com.galvodor.models.IntervaloHorasSelecao;
import br.com.galvodor.models.Recurso;
import br.com.galvodor.models.RecursoDetalhes;
import br.com.galvodor.models.RegraReserva;
import br.com.galvodor.models.Reserva;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.services.DetalhesRecursoService;
import br.com.galvodor.services.RecursoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.views.ExtendedCalendarView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Hours;
import org.joda.time.Minutes;

/**
 * The host must be a NovaReservaActivity, because onCreate casts getActivity() to it. This class
 * is the retry target passed to mostrarTentarNovamente, receives the resource-details dialog
 * callbacks, and reloads blocked dates when the calendar changes month.
 */
public class NovaReservaFragment extends BaseFragment implements TentarNovamenteInterface,
        DetalhesRecursoService.DetalhesRecursoInterface, ExtendedCalendarView.OnMonthClickListener {


    /**
     * Implemented by the host activity, which receives the validated slots. The two-argument form
     * is used when the user may not pick a unit. The form with a Contrato is used after
     * SelecaoUnidadeReservaActivity returns one.
     */
    public interface InterfaceNovaReserva {
        void reservar(ArrayList<IntervaloHorasSelecao> intervalos, List<HorarioFuncionamento> selecionado);
        void reservar(ArrayList<IntervaloHorasSelecao> intervalos, List<HorarioFuncionamento> selecionado, Contrato contrato);
    }

    //CALLBACK
    private InterfaceNovaReserva callback;

    private LinearLayout horariosContainer;
    private FloatingActionButton botaoReservar;
    private ExtendedCalendarView calendar;
    private ListView listaHorarios;
    private HorarioFuncionamentoAdapter horariosAdapter;
    private TextView erroContainerMotivo;
    private LinearLayout erroContainerMotivoHorario;
    private CardView erroContainer;
    private LinearLayout novaReservaContainer;
    private ProgressBarUtil progressBarUtil;

    /**
     * Starts as the empty list the adapter is built with. Each successful slot load replaces the
     * reference, and setItemList then hands the new list to the adapter.
     */
    private List<HorarioFuncionamento> listaHorariosFuncionamento = new ArrayList<>();
    /**
     * Stays null until the first blocked-dates answer or a day click. getHorarios compares against
     * it and reads it, and listarBloqueios keeps a non-null value across month changes.
     */
    private Day diaSelecionado;
    /**
     * Kept so the details answer can hide the orientations item. It is null if that answer arrives
     * before the menu is built, and in that case the item stays visible.
     */
    private Menu menuAux;

    /**
     * Formats the start and end of each date block in the configured zone for the blocked-day
     * reasons list.
     */
    private SimpleDateFormat formatarDataBloqueio;

    private NovaReservaActivity activity;
    /**
     * Replaced by the details answer. An empty value hides the orientations menu item.
     */
    private String instrucaoReserva = "";
    private RecursoApi api;
    private DetalhesRecursoService detalhesService;
    private TextView textViewIndicadorTemEspera;

    /**
     * Snapshot of the adapter's selection, taken when the booking button is clicked. ReservarTask
     * sorts it in place and reads it, and onActivityResult reads it again later.
     */
    private List<HorarioFuncionamento> itensSelecionados;
    /**
     * Set only on the unit-selection path, so onActivityResult can send the same intervals with
     * the chosen contract.
     */
    private ArrayList<IntervaloHorasSelecao> intervalos = new ArrayList<>();

    /**
     * Zone used by every date computation here. It is set in onCreate, before onCreateView needs
     * it.
     */
    private DateTimeZone timezone;

    /**
     * Both flags come from the booking rules, where the value 1 means enabled.
     */
    private boolean temEspera = false;
    private boolean temListaConvidados = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is attached to any other activity type.
        activity = (NovaReservaActivity) getActivity();
        callback = activity;
        api = new RecursoApi(activity);
        diaSelecionado = null;
        // Joda-Time is initialised before any DateTime is built in this class.
        JodaTimeAndroid.init(activity);

        timezone = Util.obterTimeZone(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nova_reserva, container, false);
        // The pattern comes from string resources, so the format can differ by locale.
        formatarDataBloqueio = new SimpleDateFormat(getString(R.string.novaReserva_formatar_bloqueio), Locale.getDefault());
        formatarDataBloqueio.setTimeZone(timezone.toTimeZone());
        Toolbar toolbar = activity.getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(activity.getRecursoSelecionado().getNome());
            toolbar.setSubtitle("");
            // Clears the toolbar's old items before this fragment adds its own through
            // setHasOptionsMenu.
            toolbar.getMenu().clear();
        }

        horariosContainer = view.findViewById(R.id.novaReserva_list_container);
        erroContainer = view.findViewById(R.id.novaReserva_erro_container);
        erroContainerMotivo = view.findViewById(R.id.novaReserva_erro_motivo_limite);
        erroContainerMotivoHorario = view.findViewById(R.id.novaReserva_erro_motivo_horario);
        calendar = view.findViewById(R.id.calendar);
        listaHorarios = view.findViewById(R.id.novaReserva_list);
        botaoReservar = view.findViewById(R.id.novaReserva_botao);
        novaReservaContainer = view.findViewById(R.id.novaReserva_container);

        calendar.setOnDayClickListener(selecaoData);

        calendar.setOnMonthClickListener(this);
        botaoReservar.setOnClickListener(reservar);
        // The adapter receives this button and is left to show it once slots are selected.
        botaoReservar.hide();

        horariosAdapter = new HorarioFuncionamentoAdapter(getActivity(), activity.getRecursoSelecionado().getExibirUnidadeReserva(), listaHorariosFuncionamento, botaoReservar);
        View header = View.inflate(activity.getApplicationContext(), R.layout.adapter_horario_funcionamento_header, null);
        textViewIndicadorTemEspera = header.findViewById(R.id.textView_indicadorTemEspera);


        // The header must be added before setAdapter. It also shifts every list position by one,
        // which scrollLista accounts for.
        listaHorarios.addHeaderView(header);
        listaHorarios.setAdapter(horariosAdapter);

        detalhesService = new DetalhesRecursoService();

        setHasOptionsMenu(true);

        TextView textoRecursoVazio = view.findViewById(R.id.novaReserva_recurso_vazio);
        textoRecursoVazio.setText(NomenclaturaFactory.getInstance(getContext()).produtoNomenclatura().condominioSemRecursoReservaMensagem());

        calendar.setTimeZone(timezone);
        horariosAdapter.setTimeZone(timezone);
        formatarDataBloqueio.setTimeZone(timezone.toTimeZone());

        // Creates the progress bar before getBloqueios calls show on it.
        inicializaProgressBar();
        // Null means the first load, which covers the current month.
        getBloqueios(null);
        // Runs alongside the blocked-dates request, so either answer may arrive first.
        requisicaoDetalhes();

        return view;
    }

    /**
     * Creates the progress bar once, and only when a context is available. onResume calls this
     * again in case creation was skipped in onCreateView.
     */
    private void inicializaProgressBar(){
        Context context = getContext();
        if (context != null && progressBarUtil == null){
            progressBarUtil = new ProgressBarUtil(context, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 15 matches the startActivityForResult calls in ReservarTask. A cancelled unit
        // selection does nothing, so the booking is dropped.
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            Contrato contratoSelecionado = (Contrato) data.getSerializableExtra("contratoSelecionado");
            // Uses the intervals and slots saved before the unit screen opened, with the contract
            // returned in the "contratoSelecionado" extra.
            callback.reservar(intervalos, itensSelecionados, contratoSelecionado);
            ComunidadesApp app = (ComunidadesApp) activity.getApplication();
            app.sendTrackerEvent("Nova reserva", "Click botão", "Confirmar reserva");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        inicializaProgressBar();
        ComunidadesApp app = (ComunidadesApp) activity.getApplication();
        app.sendTrackerScreenView("Nova reserva");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.popup_recurso, menu);
        // Kept so the details answer can hide the orientations item later.
        menuAux = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.menu_popup_recurso_informacoes:
                activity.detalhesRecurso(null);
                return true;
            case R.id.menu_contexto_orientacoes:
                // Both dialog actions use this fragment as the DetalhesRecursoInterface for
                // loading and error feedback.
                detalhesService.mostrarOrientacoesGerais(activity, activity.getRecursoSelecionado().getIdRecurso(), this);
                return true;
            case R.id.menu_contexto_termo:
                detalhesService.mostrarTermoDeUso(activity, activity.getRecursoSelecionado().getIdRecurso(), this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void OnMonthClicked(Calendar primeiroDiaDoMes) {
        // Each month change fetches blocks for that month's range, and that in turn reloads the
        // slots of the selected day.
        getBloqueios(primeiroDiaDoMes);
    }


    //*****************************
    //REQUISICOES
    //*****************************
    private void requisicaoDetalhes() {
        api.obterDetalhesRecurso(activity.getRecursoSelecionado().getIdRecurso(), new RequestInterceptor<RecursoDetalhes>(activity) {
            @Override
            public void onSuccess(RecursoDetalhes resultado) {
                try {
                    RegraReserva regrasReserva = resultado.getRegraReserva();

                    // Copies the waiting-list and guest-list rules to the header, the adapter and
                    // the host activity. When instructions are empty, it also hides the
                    // orientations menu item.
                    NovaReservaFragment.this.temEspera = regrasReserva.getTemFilaEspera() == 1;
                    NovaReservaFragment.this.temListaConvidados = regrasReserva.getTemListaConvidados() == 1;

                    instrucaoReserva = resultado.getInstrucaoReserva();

                    // The header tells the user whether occupied slots can still be chosen to join
                    // a waiting list.
                    textViewIndicadorTemEspera.setText(temEspera ? R.string.novaREserva_adapter_tem_lista_de_espera :
                            R.string.novaReserva_adapter_nao_tem_lista_de_espera);

                    textViewIndicadorTemEspera.setVisibility(View.VISIBLE);

                    horariosAdapter.setTemEspera(temEspera);
                    horariosAdapter.notifyDataSetChanged();

                    if (activity != null) {
                        activity.temListaConvidados(temListaConvidados);
                        activity.setRegraReserva(regrasReserva);
                    }

                    if (instrucaoReserva.isEmpty()) {
                        if (menuAux != null) {
                            if (menuAux.findItem(R.id.menu_contexto_orientacoes) != null)
                                menuAux.findItem(R.id.menu_contexto_orientacoes).setVisible(false);
                        }

                    }


                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErroConexao(String resultado) {
                // Connection failures and timeouts go through onError with code 404.
                onError(404, resultado);
            }

            @Override
            public void onTimeOut(String resultado) {
                onError(404, resultado);
            }

            @Override
            public void onError(int resultCode, String resultado) {
                // Only sets the header text from the current flag, which is false unless an
                // earlier answer set it. The header's visibility is left unchanged.
                textViewIndicadorTemEspera.setText(temEspera ? R.string.novaREserva_adapter_tem_lista_de_espera :
                        R.string.novaReserva_adapter_nao_tem_lista_de_espera);


            }
        });
    }

    /**
     * Picks the range of blocked dates to fetch for the month being shown. A null manager means
     * the first load. Months are compared by year and month. A month earlier than the current one
     * collapses the range to now..now.
     */
    private void getBloqueios(final Calendar manager) {
        // The progress shown here is dismissed in listarBloqueios' postRequest or in getHorarios.
        progressBarUtil.show();
        Date dataAtual = new Date();
        Calendar dataReferencia = Calendar.getInstance(timezone.toTimeZone());
        dataReferencia.setTime(dataAtual);
        Calendar maximaData = Calendar.getInstance(timezone.toTimeZone());
        if (manager == null || (manager.get(Calendar.YEAR) == dataReferencia.get(Calendar.YEAR)
                && manager.get(Calendar.MONTH) == dataReferencia.get(Calendar.MONTH))) {
            // Finds the last day of the current month: add a month, go to day 1, step back one
            // day. Example: day 10 of a 31-day month becomes day 10 of the next month, then day 1
            // of the next month, then the 31st of this month.
            maximaData.setTime(dataAtual);
            maximaData.add(Calendar.MONTH, 1);
            maximaData.set(Calendar.DAY_OF_MONTH, 1);
            maximaData.add(Calendar.DAY_OF_MONTH, -1);
            int dias = activity.getRecursoSelecionado().getDisponibilidadeFutura();
            if (dias > 0) {
                // Narrows the end to today plus the availability days when that stays before the
                // month's last day. Example: day 10 with 5 days gives day 15. Day 10 with 25 days
                // gives 35, which is not below 31, so the month end stays.
                int dia = dataReferencia.get(Calendar.DAY_OF_MONTH) + dias;
                if (dia < dataReferencia.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    maximaData.set(Calendar.DAY_OF_MONTH, dia);
                }
            }
        } else if (manager.get(Calendar.YEAR) * 12 + manager.get(Calendar.MONTH)
                > dataReferencia.get(Calendar.YEAR) * 12 + dataReferencia.get(Calendar.MONTH)) {
            int dias = activity.getRecursoSelecionado().getDisponibilidadeFutura();
            // limite de datas disponiveis para reserva
            Calendar limiteDisponibilidade = Calendar.getInstance(timezone.toTimeZone());
            limiteDisponibilidade.setTime(dataAtual);
            limiteDisponibilidade.add(Calendar.DAY_OF_MONTH, dias);
            // When even the availability limit falls before the viewed month, the range goes from
            // now to the end of the current month.
            if (limiteDisponibilidade.before(manager)) {
                maximaData.setTime(dataAtual);
                maximaData.add(Calendar.MONTH, 1);
                maximaData.set(Calendar.DAY_OF_MONTH, 1);
                maximaData.add(Calendar.DAY_OF_MONTH, -1);

            } else {
                // From here the range starts at the viewed month and ends at whichever comes
                // first: that month's last day or the availability limit.
                dataReferencia = manager;
                maximaData.setTime(dataReferencia.getTime());
                maximaData.add(Calendar.MONTH, 1);
                maximaData.set(Calendar.DAY_OF_MONTH, 1);
                maximaData.add(Calendar.DAY_OF_MONTH, -1);
                if (limiteDisponibilidade.before(maximaData)) {
                    maximaData.setTime(limiteDisponibilidade.getTime());
                }
            }
        } else {
            maximaData.setTime(dataAtual);
        }
        listarBloqueios(dataReferencia, maximaData);
    }

    private void listarBloqueios(Calendar dataAtual, Calendar ultimoDiaMes) {
        // Does nothing when there is no activity or selected resource.
        if (activity != null && activity.getRecursoSelecionado() != null)
            api.listarBloqueiosIntervalo(activity.getRecursoSelecionado().getIdRecurso(), dataAtual.getTimeInMillis(), ultimoDiaMes.getTimeInMillis(), new RequestInterceptor<List<BloqueioDatas>>(activity) {
                @Override
                public void onSuccess(List<BloqueioDatas> resultado) {

                    // Blocks go to the calendar adapter before the day is selected and its slots
                    // are requested.
                    calendar.getmAdapter().setListaBloqueio(resultado);

                    //marcar dia atual quando não tiver nenhum marcado
                    if (diaSelecionado == null) {
                        // Builds today in the configured zone. Calendar months are zero-based
                        // here.
                        Calendar call = GregorianCalendar.getInstance();
                        call.setTimeZone(DateTimeZone.forID(timezone.getID()).toTimeZone());
                        diaSelecionado = new Day(call.get(Calendar.DAY_OF_MONTH),
                                call.get(Calendar.YEAR),
                                call.get(Calendar.MONTH), DateTimeZone.forID(timezone.getID()));
                    }

                    // On month changes the previously selected day is kept, and its slots are
                    // loaded again.
                    calendar.setDiaSelecionado(diaSelecionado);
                    getHorarios(diaSelecionado.getDate());
                }

                @Override
                public void onErroConexao(String resultado) {
                    onError(404, resultado);
                }

                @Override
                public void onTimeOut(String resultado) {
                    onError(404, resultado);
                }

                @Override
                public void onError(int resultCode, String resultado) {
                    // Hides the whole booking area and lets the activity show its retry view, with
                    // this fragment as the retry target.
                    novaReservaContainer.setVisibility(View.GONE);
                    activity.mostrarTentarNovamente(NovaReservaFragment.this);

                }

                @Override
                public void postRequest() {
                    // Dismisses the progress shown by getBloqueios.
                    progressBarUtil.dismiss();
                }
            });

    }

    private void getHorarios(final Date date) {
        if (activity != null && activity.getRecursoSelecionado() != null)
            api.listarHorasDisponiveisDia(activity.getRecursoSelecionado().getIdRecurso(), date, new RequestInterceptor<List<HorarioFuncionamento>>(activity) {
                @Override
                public void postRequest() {
                    // Also dismisses the progress that onDayClicked shows before calling this.
                    progressBarUtil.dismiss();
                }

                @Override
                public void onSuccess(List<HorarioFuncionamento> resultado) {
                    // A slower answer for a day picked before (today's first load) is dropped, so
                    // the list shows the selected day's slots.
                    if (!date.equals(diaSelecionado.getDate())) {
                        return;
                    }

                    listaHorariosFuncionamento = resultado;
                    // A new list replaces any earlier selection, so the button stays hidden until
                    // the adapter shows it again.
                    botaoReservar.hide();
                    horariosAdapter.setItemList(listaHorariosFuncionamento, diaSelecionado.getDate());
                    horariosAdapter.notifyDataSetChanged();

                    // Scrolling runs before the block check, so past free slots of today are
                    // flagged even when an error panel is shown.
                    scrollLista(date);
                    // This is the adapter's own count, so the header row is not included.
                    int count = horariosAdapter.getCount();
                    // Only the first block's reason code decides whether the day is shown as
                    // blocked, with every block's reason listed.
                    if (diaSelecionado.isBlocked() && diaSelecionado.getDataBloqueada().get(0).getCodigoMotivo() == BloqueioData.DATA_MOTIVO.getCodigo()) {
                        horariosContainer.setVisibility(View.GONE);
                        erroContainer.setVisibility(View.VISIBLE);
                        motivosBloqueioData(diaSelecionado.getDataBloqueada());
                    } else if (count == 0) {
                        horariosContainer.setVisibility(View.GONE);
                        erroContainer.setVisibility(View.VISIBLE);
                        erroContainerMotivo.setVisibility(View.VISIBLE);
                        erroContainerMotivoHorario.setVisibility(View.GONE);
                        erroContainerMotivo.setText(R.string.novaReserva_listaHorarios_vazio_selecionado);
                    } else {
                        horariosContainer.setVisibility(View.VISIBLE);
                        erroContainer.setVisibility(View.GONE);
                    }

                    // Shown on every success, which undoes the hiding done by an earlier error.
                    novaReservaContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onErroConexao(String resultado) {
                    onError(404, resultado);
                }

                @Override
                public void onTimeOut(String resultado) {
                    onError(404, resultado);
                }

                @Override
                public void onError(int resultCode, String resultado) {
                    // Hides the booking area and shows the activity's retry view.
                    mostrarTentarNovamente();
                }
            });
    }

    /**
     * Only adjusts the list when the chosen day is today in the configured time zone. The scan
     * stops at the first free slot that starts after now, and the list scrolls there. Free slots
     * passed before that point, whose end is already past, are flagged setEstaNoPassado. If no
     * slot qualifies, position is clamped to the last index. An empty list leaves it at -1. The
     * header row is added to the position, so an empty list scrolls to the header.
     */
    private void scrollLista(Date dataSelecionada) {
        // The parameter named diaSelecionado hides the field, so the field is reached later
        // through NovaReservaFragment.this.
        DateTime agora = new DateTime(timezone);
        DateTime diaSelecionado = new DateTime(dataSelecionada, timezone);
        // Scrolls to the top first, so days other than today open at the top of the list.
        listaHorarios.smoothScrollToPosition(0);
        if (listaHorariosFuncionamento != null && agora.withTimeAtStartOfDay().isEqual(diaSelecionado.withTimeAtStartOfDay())) {
            int position = 0;
            // Example at 09:30 with free slots 08–09, 09–10 and 10–11: 08–09 ended already and is
            // flagged. 09–10 is neither flagged nor a stop. 10–11 starts after now and stops the
            // scan at 2, so the list scrolls to 2 + 1 header = 3. Reserved slots are never flagged
            // and never stop the scan.
            for (position = 0; position < listaHorariosFuncionamento.size(); position++) {
                HorarioFuncionamento item = listaHorariosFuncionamento.get(position);
                DateTime inicioSelecao = new DateTime(item.getIntervalo().getInicioSelecao(), timezone);
                if (inicioSelecao.isAfter(agora) && !item.getReservado())
                    break;

                DateTime fimSelecao = new DateTime(item.getIntervalo().getFimSelecao(), timezone);
                if (!item.getReservado() && fimSelecao.isBefore(agora)) {
                    item.setEstaNoPassado(true);
                }
            }
            if (position >= listaHorariosFuncionamento.size())
                position = listaHorariosFuncionamento.size() - 1;

            // Pushes the list again so the new past-slot flags are drawn.
            horariosAdapter.setItemList(listaHorariosFuncionamento, NovaReservaFragment.this.diaSelecionado.getDate());
            horariosAdapter.notifyDataSetChanged();
            listaHorarios.smoothScrollToPositionFromTop(position + listaHorarios.getHeaderViewsCount(), 0);
        }
    }

    //*****************************
    //VIEWS
    //*****************************
    private void motivosBloqueioData(List<BloqueioDatas> list) {
        // Shows the list of reasons instead of the single message. removeAllViews keeps rows from
        // piling up across repeated selections.
        erroContainerMotivo.setVisibility(View.GONE);
        erroContainerMotivoHorario.setVisibility(View.VISIBLE);
        erroContainerMotivoHorario.removeAllViews();
        for (BloqueioDatas aBloqueio : list) {
            View motivo = LayoutInflater.from(activity).inflate(R.layout.adapter_motivos_bloqueios, null, false);
            TextView txt = motivo.findViewById(R.id.novaReserva_erro_motivo);
            txt.setText(aBloqueio.getMotivo());
            TextView horario = motivo.findViewById(R.id.novaReserva_erro_horario);
            // Each row shows the block's reason and its start and end, formatted in the configured
            // zone.
            horario.setText(getString(R.string.novaReserva_adapter_separador_horarios, formatarDataBloqueio.format(aBloqueio.getDataInicio()), formatarDataBloqueio.format(aBloqueio.getDataFim())));
            erroContainerMotivoHorario.addView(motivo);
        }
    }

    private ExtendedCalendarView.OnDayClickListener selecaoData = new ExtendedCalendarView.OnDayClickListener() {
        @Override
        public void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day) {
            botaoReservar.hide();
            diaSelecionado = day;
            // Gives the clicked Day the same zone source that onCreate used for the field.
            diaSelecionado.setTimeZone(Util.obterTimeZone(activity));
            // An empty string means the day passed the range checks. Otherwise it holds the
            // message to show.
            String date = selecaoDataValida(diaSelecionado);

            horariosContainer.setVisibility(View.GONE);
            // A blocked-date reason takes priority over the past and future range messages.
            if (day.isBlocked() && day.getDataBloqueada().get(0).getCodigoMotivo() == BloqueioData.DATA_MOTIVO.getCodigo()) {
                erroContainer.setVisibility(View.VISIBLE);
                motivosBloqueioData(day.getDataBloqueada());
            } else if (!date.isEmpty()) {
                erroContainer.setVisibility(View.VISIBLE);
                erroContainerMotivo.setVisibility(View.VISIBLE);
                erroContainerMotivoHorario.setVisibility(View.GONE);
                erroContainerMotivo.setText(date);
            } else {
                // Progress is dismissed in getHorarios' postRequest.
                progressBarUtil.show();
                erroContainer.setVisibility(View.GONE);
                getHorarios(diaSelecionado.getDate());
            }
        }
    };


    private String selecaoDataValida(Day dia) {
        // The time at 23:59:59 is thrown away by withTimeAtStartOfDay, leaving midnight of the
        // chosen day in the configured zone.
        DateTime diaSelecionado = new DateTime(dia.getYear(), dia.getMonth(), dia.getDay(), 23, 59, 59, timezone).withTimeAtStartOfDay();
        DateTime hoje = new DateTime(timezone).withTimeAtStartOfDay();
        DateTime agora = new DateTime(timezone);
        Recurso recurso = activity.getRecursoSelecionado();
        // Without a resource no check is made, and the day counts as valid.
        if (recurso == null)
            return "";

        // The limit keeps the current time of day. Example at 15:00 with 2 days: midnight two days
        // ahead comes before the limit and is allowed, while midnight three days ahead comes after
        // it and is rejected.
        DateTime maximaData = agora.plusDays(recurso.getDisponibilidadeFutura());
        if (diaSelecionado.getMillis() < hoje.getMillis())
            return getString(R.string.novaReserva_data_passada);

        // The future limit applies only when the resource's check flag is 1. The past-day check
        // always applies.
        if (recurso.getVerificaDisponibilidadeFutura() == 1 && diaSelecionado.getMillis() > maximaData.getMillis()) {
            return getString(R.string.novaReserva_data_futura);
        }
        return "";
    }

    /**
     * Static, with an explicit reference to the fragment. It reads and writes the fragment's
     * fields from both its background and main-thread steps.
     */
    private static class ReservarTask extends AsyncTask<Void, Void, String> {
        private NovaReservaFragment fragment;

        ReservarTask(NovaReservaFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs the sort and the rule checks off the main thread. The result is null when the
            // selection is valid, or else a message.
            return validarSelecao(fragment.itensSelecionados);
        }

        @Override
        protected void onPostExecute(String resultado) {

            // Hides the loading shown by the booking button's click handler.
            fragment.esconderCarregando();

            if (resultado != null) {
                mostrarAlerta(resultado);
            } else if (fragment.itensSelecionados.isEmpty()) {
                Toast toast = Toast.makeText(fragment.getActivity(), fragment.getString(R.string.novaReserva_validacao_reservar), Toast.LENGTH_LONG);
                toast.show();
            } else if (!validarEspacoEntreHorarios(fragment.itensSelecionados)) {
                Toast toast = Toast.makeText(fragment.getActivity(), fragment.getString(R.string.intervaloReservaNaoPermitido), Toast.LENGTH_LONG);
                toast.show();
            } else {
                boolean isItemIntegranteListaEspera = false;

                ArrayList<IntervaloHorasSelecao> arrayList = new ArrayList<>();

                for (HorarioFuncionamento horarioFuncionamento : fragment.itensSelecionados) {
                    // Choosing a slot that is already reserved means joining its waiting list, so
                    // the user must confirm first.
                    if (horarioFuncionamento.getReservado())
                        isItemIntegranteListaEspera = true;

                    arrayList.add(horarioFuncionamento.getIntervalo());
                }


                if (isItemIntegranteListaEspera) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
                    builder.setTitle(R.string.reservas_entrar_fila_espera_title);
                    builder.setMessage(Html.fromHtml(fragment.getString(R.string.reservas_entrar_fila_espera_msg)));

                    builder.setNegativeButton(R.string.documentos_opcao_nao, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    builder.setPositiveButton(R.string.documentos_opcao_sim, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Users with this permission pick a unit first. The result returns
                            // through onActivityResult with request code 15. Other users book
                            // directly through the host callback.
                            if (Util.usuarioPossuiPermissao("O_CRIAR_RESERVA_GER", "F_GES_RESERVA", fragment.getActivity())) {
                                Intent intent = new Intent(fragment.getActivity(), SelecaoUnidadeReservaActivity.class);
                                fragment.intervalos = arrayList;
                                fragment.startActivityForResult(intent, 15);
                            } else {
                                fragment.callback.reservar(arrayList, fragment.itensSelecionados);
                                ComunidadesApp app = (ComunidadesApp) fragment.activity.getApplication();
                                app.sendTrackerEvent("Nova reserva", "Click botão", "Confirmar reserva");
                            }
                        }
                    });

                    builder.show();
                } else {
                    // Same branch as in the confirmation dialog, used when no selected slot needs
                    // the waiting list.
                    if (Util.usuarioPossuiPermissao("O_CRIAR_RESERVA_GER", "F_GES_RESERVA", fragment.getActivity())) {
                        Intent intent = new Intent(fragment.getActivity(), SelecaoUnidadeReservaActivity.class);
                        fragment.intervalos = arrayList;
                        fragment.startActivityForResult(intent, 15);
                    } else {
                        fragment.callback.reservar(arrayList, fragment.itensSelecionados);
                        ComunidadesApp app = (ComunidadesApp) fragment.activity.getApplication();
                        app.sendTrackerEvent("Nova reserva", "Click botão", "Confirmar reserva");
                    }
                }
            }
        }

        private String validarSelecao(List<HorarioFuncionamento> datas) {
            // Sorts the fragment's own list in place, so validarEspacoEntreHorarios later sees the
            // same sorted order.
            Collections.sort(datas);
            List<Reserva> listaReservas = new ArrayList<>();
            // An empty selection, or a missing resource, returns the empty-list message.
            if (datas.isEmpty() || fragment.activity == null || fragment.activity.getRecursoSelecionado() == null) {
                return fragment.getString(R.string.novaReserva_listaHorarios_vazio);
            }
            Recurso recurso = fragment.activity.getRecursoSelecionado();
            HorarioFuncionamento intervalo = datas.get(0);
            Reserva reservaAux = new Reserva(intervalo.getIntervalo().getInicioSelecao(), intervalo.getIntervalo().getFimSelecao());
            // Merges back-to-back slots into single bookings. Example with 08–09, 09–10 and 11–12:
            // at i=0 the end 09 matches the next start, so the booking grows to 08–10. At i=1, 10
            // does not match 11, so 08–10 is stored and 11–12 begins. At i=2 the last booking,
            // 11–12, is stored.
            for (int i = 0; i < datas.size(); i++) {
                if (i == datas.size() - 1) {
                    listaReservas.add(reservaAux);
                } else {
                    if (reservaAux.getDataHoraFim().compareTo(new Date(datas.get(i + 1).getIntervalo().getInicioSelecao())) == 0) {
                        reservaAux.setDataHoraFim(new Date(datas.get(i + 1).getIntervalo().getFimSelecao()));
                    } else {
                        listaReservas.add(reservaAux);
                        reservaAux = new Reserva(datas.get(i + 1).getIntervalo().getInicioSelecao(), datas.get(i + 1).getIntervalo().getFimSelecao());

                    }
                }
            }
            //Validacao tempo de reserva
            for (int i = 0; i < listaReservas.size(); i++) {
                Reserva reserva = listaReservas.get(i);
                DateTime dataHoraInicio = new DateTime(reserva.getDataHoraInicio(), fragment.timezone);
                DateTime dataHoraFim = new DateTime(reserva.getDataHoraFim(), fragment.timezone);

                Minutes minutes = Minutes.minutesBetween(dataHoraInicio, dataHoraFim);

                int duracao = minutes.getMinutes();
                // Duration limits are in minutes and apply only when the resource sets them.
                if (recurso.getMinimaDuracaoReserva() != null && duracao < recurso.getMinimaDuracaoReserva()) {
                    return String.format(fragment.getString(R.string.preparaReserva_validacao_tempoMinimoAux), Util.obterTextoHorarioMinutos(fragment.activity, recurso.getMinimaDuracaoReserva()));
                }
                if (recurso.getMaximaDuracaoReserva() != null && duracao > recurso.getMaximaDuracaoReserva()) {
                    return String.format(fragment.getString(R.string.preparaReserva_validacao_tempoMaximoAux), Util.obterTextoHorarioMinutos(fragment.activity, recurso.getMaximaDuracaoReserva()));
                }

                //Regra Antecendencia Minima Reserva
                DateTime agora = new DateTime(fragment.timezone);

                // Minimum notice is in minutes. When it is a whole number of days (a multiple of
                // 1440), the check counts days: hours until the start plus the hours left today,
                // divided by 24. Example: at 20:xx with a start 37 hours away, (37 + 4) / 24 = 1
                // day. Otherwise it compares the minutes until the start.
                if (recurso.getAntecedenciaMinima() != null) {
                    // Whole days of notice, truncated. Example: 2880 minutes gives 2 days.
                    long antecedenciaDias = TimeUnit.MINUTES.toDays((long) recurso.getAntecedenciaMinima());
                    long antecedenciaEntreDias = Hours.hoursBetween(agora, dataHoraInicio).getHours();
                    int horaAtual = agora.getHourOfDay();
                    int horaFinalDia = 24;
                    int horasRestantesDia = horaFinalDia - horaAtual;
                    antecedenciaEntreDias = (antecedenciaEntreDias + horasRestantesDia) / 24L;

                    int antecedenciaEntreMinutosHoras = Minutes.minutesBetween(agora, dataHoraInicio).getMinutes();
                    if (recurso.getAntecedenciaMinima() % 1440 == 0) {
                        if (antecedenciaEntreDias < antecedenciaDias) {
                            return String.format(fragment.getString(R.string.preparaReserva_validacao_antecedenciaMinimaAux), Util.obterTextoDias(fragment.activity, antecedenciaDias));
                        }
                    } else {
                        // Example: with a 90-minute notice rule and a start 80 minutes away, 80 <
                        // 90, so the booking is refused.
                        if (antecedenciaEntreMinutosHoras < recurso.getAntecedenciaMinima()) {
                            return String.format(fragment.getString(R.string.preparaReserva_validacao_antecedenciaMinimaAux), Util.obterTextoHorarioMinutos(fragment.activity, recurso.getAntecedenciaMinima()));
                        }
                    }
                }
            }

            return null;
        }

        /**
         * Compares each slot's start text with the previous slot's end text, in list order. Lists
         * of zero or one slot pass.
         */
        private boolean validarEspacoEntreHorarios(List<HorarioFuncionamento> datas) {
            if (datas.size() > 1) {
                int item = 0;
                String horaFimAnterior = "";
                for (HorarioFuncionamento data : datas) {

                    if (item > 0 && !data.getHoraInicio().equals(horaFimAnterior)) {
                        return false;
                    }

                    horaFimAnterior = data.getHoraFim();

                    item++;

                }
            }

            return true;
        }

        /**
         * Shows the validation message with only a cancel button.
         */
        private void mostrarAlerta(String mensagem) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
            builder.setMessage(mensagem).setNegativeButton(R.string.novaReserva_alerta_cancelar, null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private View.OnClickListener reservar = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The loading is hidden in ReservarTask's onPostExecute.
            mostarCarregando();
            itensSelecionados = horariosAdapter.getItensSelecionados();
            new ReservarTask(NovaReservaFragment.this).execute();
        }
    };


    //*****************************
    //PUBLIC
    //*****************************
    @Override
    public void tentarNovamenteRequest() {
        // Only shows progress and hides the booking area. It does not send any request itself.
        progressBarUtil.show();
        novaReservaContainer.setVisibility(View.GONE);
    }

    @Override
    public void mostarCarregando() {
        // Sets the loading message that the progress bar shows during booking.
        progressBarUtil.setMensagem(getString(R.string.novaReserva_modal_carregando));
        progressBarUtil.show();
    }

    @Override
    public void esconderCarregando() {
        progressBarUtil.dismiss();
    }

    @Override
    public void mostrarAlerta(int mensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The message resource is used as the dialog title, with a single cancel button.
        builder.setTitle(mensagem)
                .setNegativeButton(getString(R.string.detalhesRecurso_alerta_cancelar), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void mostrarTentarNovamente() {
        // Hides the booking area before the activity shows its retry view, with this fragment as
        // the target.
        novaReservaContainer.setVisibility(View.GONE);
        activity.mostrarTentarNovamente(this);
    }
}
