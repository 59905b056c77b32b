/*
 * Shows a month calendar with a dot on each day touched by an event, plus the list of events for
 * the selected day. Each fetch loads one window of events, from the first day of the shown month
 * to 32 days later, into listaEventosMes. The calendar dots are drawn from that list, and the day
 * list is filtered from it. dataSelecionada, dataInicioMesAtual and dataFimMesAtual are shared by
 * the listeners, the fetch and the filter. onCreate must run before onCreateView, because the API
 * client and host activity are set there. Tapping an event fetches its full data and opens the
 * details screen, and any OK result from a child screen reloads the window.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriacaoEventoActivity;
import br.com.galvodor.activities.DetalhesEventoActivity;
import br.com.galvodor.adapters.CalendarioAdapter;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.ItemListaEvento;
import br.com.galvodor.services.EventosApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.util.RatingUtil;
import br.com.galvodor.util.Util;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Acts as the adapter's click listener, so each adapter built in verificarEventosDoDia routes item
 * taps back to onClickListener.
 */
public class CalendarioEventosFragment extends Fragment implements CalendarioAdapter.OnItemClickListener {

    /**
     * Request code for the details screen; onActivityResult accepts it even when the result intent
     * is null.
     */
    private static final int REQUEST_DETALHES = 0;
    public static final int REQUEST_CRIAR = 1;
    /**
     * Result extra that must be present before the deletion and creation flags are read in
     * onActivityResult.
     */
    public static final String ATUALIZAR_LISTA = "atualizarLista";
    public static final String ATUALIZAR_EVENTO_EXCLUIDO = "ATUALIZAR_EVENTO_EXCLUIDO";
    public static final String ATUALIZAR_EVENTO_CRIADO = "ATUALIZAR_EVENTO_CRIADO";
    /**
     * Extra sending the selected date, converted with JodaTimeUtil.toTimeZone, to the creation
     * screen.
     */
    public static final String DATA_SELECIONADA = "DATA_SELECIONADA";
    public static final String ARG_DADOS_EVENTO = "dadosEvento";

    private ContainerActivity containerActivity;
    private CompactCalendarView compactCalendarView;
    private RecyclerView recViewEventos;
    private EventosApi eventosApi;
    private ProgressBar carregando;
    private LinearLayout llContainer;
    private RelativeLayout rlContainerVazio;
    /**
     * Start and end of the fetch window; listarEventos widens them to the start and end of their
     * days in timeZone.
     */
    private Date dataInicioMesAtual;
    private Date dataFimMesAtual;
    /**
     * Null until a day is tapped, the create button is pressed or the first non-scroll fetch
     * succeeds; each of these fills it before use.
     */
    private Date dataSelecionada;
    private TextView txtViewMes;
    private TextView textViewDataSelecionada;
    /**
     * Starts empty and is replaced, not merged, by each successful fetch.
     */
    private List<ItemListaEvento> listaEventosMes;
    private View view;
    /**
     * Time zone used for all day-boundary math; set in onCreateView, so it is null before the view
     * exists.
     */
    private DateTimeZone timeZone;

    /**
     * Supplies an empty arguments bundle; the fragment reads no arguments.
     */
    public static CalendarioEventosFragment newInstance() {
        Bundle args = new Bundle();
        CalendarioEventosFragment fragment = new CalendarioEventosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a ContainerActivity.
        containerActivity = (ContainerActivity) getActivity();
        eventosApi = new EventosApi(containerActivity);
        listaEventosMes = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_calendario_eventos, container, false);
        // Joda-Time Android needs this init before any of the DateTime calls below.
        JodaTimeAndroid.init(view.getContext());
        timeZone = Util.obterTimeZone(containerActivity);
        txtViewMes = view.findViewById(R.id.calendario_txtView_mes);
        textViewDataSelecionada = view.findViewById(R.id.calendario_textView_dataSelecionada);
        carregando = view.findViewById(R.id.calendario_carregando);
        llContainer = view.findViewById(R.id.calendarios_ll_fragment);
        rlContainerVazio = view.findViewById(R.id.calendario_vazio);
        FloatingActionButton btn_criar = view.findViewById(R.id.calendario_btn_criar);
        // Without this permission, the create button is hidden and no creation flow can start.
        boolean criarEventos = Util.usuarioPossuiPermissao("O_GER_EVENTO", "F_EVENTOS", containerActivity);
        if (criarEventos) {
            btn_criar.setOnClickListener(view -> {
                // If no day has been selected yet, creation defaults to the current moment.
                if (dataSelecionada == null)
                    dataSelecionada = Calendar.getInstance().getTime();
                // Blocks creation on past days by comparing the start of today with the end of the
                // selected day. For example, selecting yesterday gives an end of yesterday 23:59,
                // which is before today 00:00, so the toast is shown; selecting today passes.
                DateTime dataFinal = JodaTimeUtil.dataHoraDoFimDoDia(dataSelecionada, timeZone);
                DateTime dataInicial = JodaTimeUtil.dataHoraDoInicioDoDia(timeZone);
                if (dataInicial.isAfter(dataFinal)) {
                    Toast.makeText(view.getContext().getApplicationContext(), R.string.calendario_criacao_data_inicial_anterior_atual, Toast.LENGTH_LONG).show();
                } else {
                    Intent it = new Intent(containerActivity, CriacaoEventoActivity.class);
                    it.putExtra(DATA_SELECIONADA, JodaTimeUtil.toTimeZone(dataSelecionada.getTime(), timeZone));
                    startActivityForResult(it, REQUEST_CRIAR);
                }
            });
        } else btn_criar.hide();

        compactCalendarView = view.findViewById(R.id.compactcalendar_view);
        // Scrolling months does not move the selection to day 1, so dataSelecionada keeps its
        // previous value.
        compactCalendarView.shouldSelectFirstDayOfMonthOnScroll(false);
        // Labels both the month and the selected-date field with today at start-up.
        setMesAtual(new Date(), true);
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                Calendar c = Calendar.getInstance();
                c.setTime(dateClicked);
                // Stores noon of the tapped day, so the instant stays within that day if it is
                // read in a zone a few hours away.
                c.set(Calendar.HOUR_OF_DAY, 12);
                dataSelecionada = c.getTime();
                // false makes the fetch rebuild the day list for the new selection.
                listarEventos(false);
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Updates only the month title; the selected-date label keeps the day that was
                // last chosen.
                setMesAtual(firstDayOfNewMonth, false);
                Calendar c = Calendar.getInstance();
                c.setTime(firstDayOfNewMonth);
                c.setTimeZone(timeZone.toTimeZone());
                // New window is the first day plus 32 days. For example, 1 March gives 2 April,
                // which covers every day of any month.
                dataInicioMesAtual = firstDayOfNewMonth;
                c.add(Calendar.DAY_OF_YEAR, 32);
                dataFimMesAtual = c.getTime();
                c.set(Calendar.HOUR_OF_DAY, 12);
                // true skips rebuilding the day list, since the selected day has not changed.
                listarEventos(true);
            }
        });
        ImageView imView_mes_anterior = view.findViewById(R.id.calendario_imView_mes_anterior);
        imView_mes_anterior.setOnClickListener(view -> compactCalendarView.showPreviousMonth());
        ImageView imView_mes_proximo = view.findViewById(R.id.calendario_imView_mes_proximo);
        imView_mes_proximo.setOnClickListener(view -> compactCalendarView.showNextMonth());
        recViewEventos = view.findViewById(R.id.calendario_lista_eventos);
        recViewEventos.setLayoutManager(new LinearLayoutManager(containerActivity));
        setHasOptionsMenu(true);
        // Initial window uses the same 32-day rule, starting from midnight of the first day shown.
        dataInicioMesAtual = compactCalendarView.getFirstDayOfCurrentMonth();
        Calendar c = Calendar.getInstance();
        c.setTime(dataInicioMesAtual);
        c.setTimeZone(timeZone.toTimeZone());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, 32);
        dataFimMesAtual = c.getTime();
        // The first load rebuilds the day list; dataSelecionada is set to now inside onSuccess if
        // it is still null.
        listarEventos(false);
        return view;
    }

    /**
     * A null date leaves the label unchanged.
     */
    private void setUpDateField(Date dataClicked) {
        if (dataClicked != null) {
            String formatadorString = getString(R.string.dataSelecionandaFormatter);
            String dataFormatada = JodaTimeUtil.dataParaString(dataClicked, formatadorString);
            textViewDataSelecionada.setText(dataFormatada);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_calendario, menu);
        Resources resources = containerActivity.getResources();
        Toolbar toolbar = containerActivity.getToolbar();
        ((LinearLayout) toolbar.getParent()).findViewById(R.id.tabs).setVisibility(View.GONE);
        toolbar.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.actionBar, null));
        toolbar.setTitle(resources.getString(R.string.title_section_calendario));
        containerActivity.getSupportActionBar().setTitle(resources.getString(R.string.title_section_calendario));
    }

    /**
     * Writes the month and year title, and optionally the selected-date label, for the given
     * date's month.
     */
    private void setMesAtual(Date dataParaMes, boolean setDataLabel) {
        Calendar c = Calendar.getInstance();
        c.setTime(dataParaMes);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        if (setDataLabel)
            setUpDateField(c.getTime());
        int mesAtual = c.get(Calendar.MONTH);
        int anoAtual = c.get(Calendar.YEAR);
        // Month name in the default locale; Calendar.MONTH is 0 to 11, matching the array index.
        // The substring step capitalizes the first letter, for example "março" becomes "Março".
        String mes = new DateFormatSymbols().getMonths()[mesAtual];
        mes = mes.substring(0, 1).toUpperCase() + mes.substring(1);

        String mesFormatoString = mes + " " + anoAtual;
        txtViewMes.setText(mesFormatoString);
    }

    /**
     * Decides whether an event touches the selected day. The event start is rounded down to
     * midnight in timeZone, while the end is kept as is.
     */
    private boolean podeAdionarEventoNaLista(ItemListaEvento item) {
        DateTime inicioDoDia = JodaTimeUtil.dataHoraDoInicioDoDia(dataSelecionada, timeZone);
        DateTime fimDoDia = JodaTimeUtil.dataHoraDoFimDoDia(dataSelecionada, timeZone);
        DateTime inicioEvento = JodaTimeUtil.dataHoraDoInicioDoDia(item.getDataInicio(), timeZone);
        DateTime fimEvento = new DateTime(item.getDataFim(), timeZone);
        boolean inicioMaiorFim = inicioEvento.isAfter(fimEvento);
        if (inicioMaiorFim) {
            // Fim anterior ao início: considera apenas o dia de início do evento
            boolean inicio = dataSelecionada.getDate() == inicioEvento.getDayOfMonth();
            boolean mes = dataSelecionada.getMonth()+1 == inicioEvento.getMonthOfYear();
            return inicio && mes;
        } else {
            // Accepts an event that starts in the day, ends in the day, or runs across it. For
            // example, an event from the 10th at 22:00 to the 12th at 02:00, with the 11th
            // selected, fails the first two tests but passes the third.
            boolean eventoIniciaNoDia = (inicioEvento.isEqual(inicioDoDia) || (inicioEvento.isAfter(inicioDoDia) && inicioEvento.isBefore(fimDoDia)));
            boolean eventoTerminaNoDia = (fimEvento.isAfter(inicioDoDia) && (fimEvento.isEqual(fimDoDia) || fimEvento.isBefore(fimDoDia)));
            boolean eventoEmUmUnicoDia = (inicioEvento.isBefore(inicioDoDia) && fimEvento.isAfter(fimDoDia));
            return eventoIniciaNoDia || eventoTerminaNoDia || eventoEmUmUnicoDia;
        }
    }

    /**
     * Filters the cached month list for the selected day and shows the list or the empty state; it
     * makes no network call.
     */
    private void verificarEventosDoDia() {
        // Refreshes the month title and the date label to the selected day.
        setMesAtual(dataSelecionada, true);
        ArrayList<ItemListaEvento> listaEventoDoDia = new ArrayList<>();
        for (ItemListaEvento item : listaEventosMes) {
            if (podeAdionarEventoNaLista(item)) {
                listaEventoDoDia.add(item);
            }
        }
        if (!listaEventoDoDia.isEmpty()) {
            rlContainerVazio.setVisibility(View.GONE);
            recViewEventos.setVisibility(View.VISIBLE);
            // A new adapter is built on each call, with this fragment as the click listener.
            recViewEventos.setAdapter(new CalendarioAdapter(this, listaEventoDoDia));
        } else {
            rlContainerVazio.setVisibility(View.VISIBLE);
            recViewEventos.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches events for the current window. monthScroll controls whether the selected-day list is
     * rebuilt after the fetch succeeds.
     */
    private void listarEventos(final boolean monthScroll) {
        carregando.setVisibility(View.VISIBLE);
        llContainer.setVisibility(View.GONE);
        Contrato contrato = Armazenamento.obterContrato(containerActivity);
        // With no stored contract, the request is sent with a null contract id.
        Integer idContrato = contrato != null ? contrato.getIdContrato() : null;
        DateTime inicio = JodaTimeUtil.dataHoraDoInicioDoDia(dataInicioMesAtual, timeZone);
        DateTime fim = JodaTimeUtil.dataHoraDoFimDoDia(dataFimMesAtual, timeZone);
        eventosApi.listarEventos(idContrato, inicio, fim, new RequestInterceptor<List<ItemListaEvento>>(containerActivity) {
            @Override
            public void onSuccess(List<ItemListaEvento> resultado) {
                carregando.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
                listaEventosMes = resultado;
                // Clears the old dots before adding the dots for the new window.
                compactCalendarView.removeAllEvents();
                List<Event> evento = new ArrayList<>();
                for (ItemListaEvento item : listaEventosMes) {
                    DateTime lastDay = new DateTime(item.getDataFim(), timeZone);
                    DateTime currentDay = new DateTime(item.getDataInicio(), timeZone);
                    // Adds one dot per calendar day, at noon, from the start day to the end day
                    // inclusive. For example, 10th 20:00 to 12th 08:00 gives dots on the 10th,
                    // 11th and 12th. Because this is a do-while, an event that ends before it
                    // starts still gets one dot on its start day.
                    do {
                        evento.add(new Event(containerActivity.getResources().getColor(R.color.textos_desativado), currentDay.withHourOfDay(12).getMillis()));
                        currentDay = new DateTime(currentDay).plusDays(1);
                    } while (!currentDay.toLocalDate().isAfter(lastDay.toLocalDate()));
                }
                compactCalendarView.shouldDrawIndicatorsBelowSelectedDays(true);
                compactCalendarView.addEvents(evento);
                if (!monthScroll) {
                    // Covers the first load, when no day has been selected yet.
                    if (dataSelecionada == null)
                        dataSelecionada = Calendar.getInstance().getTime();
                    verificarEventosDoDia();
                }
            }

            @Override
            public void onError(int error, String resultado) {
                super.onError(error, resultado);
                // Each failure path restores the content view, so the spinner never stays on
                // screen.
                carregando.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onErroConexao(String resultado) {
                super.onErroConexao(resultado);
                carregando.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTimeOut(String resultado) {
                super.onTimeOut(resultado);
                carregando.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any OK result reloads the window, whichever screen returned it.
        if (resultCode == Activity.RESULT_OK) {
            listarEventos(false);
            // A creation result needs a non-null intent before the rating dialog or toasts run;
            // details results show the rating dialog even without an intent.
            if (requestCode == REQUEST_DETALHES || (requestCode == REQUEST_CRIAR && intent != null)) {
                RatingUtil.build().exibirDialogoAvaliacao(getActivity());
                Bundle extras = intent != null ? intent.getExtras() : null;
                if (extras != null && extras.containsKey(ATUALIZAR_LISTA)) {
                    // If both flags are set, the deletion message wins over the creation message.
                    if (extras.containsKey(ATUALIZAR_EVENTO_EXCLUIDO) && extras.getBoolean(ATUALIZAR_EVENTO_EXCLUIDO))
                        Toast.makeText(getContext(), R.string.evento_cancelado_com_sucesso, Toast.LENGTH_LONG).show();
                    else if (extras.containsKey(ATUALIZAR_EVENTO_CRIADO) && extras.getBoolean(ATUALIZAR_EVENTO_CRIADO))
                        Toast.makeText(getContext(), R.string.evento_criado_com_sucesso, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Fetches the full event before opening details, showing the spinner while the request runs.
     */
    @Override
    public void onClickListener(final ItemListaEvento itemListaEvento) {
        carregando.setVisibility(View.VISIBLE);
        llContainer.setVisibility(View.GONE);
        final int idEvento = itemListaEvento.getIdEvento();
        final Contrato contrato = Armazenamento.obterContrato(view.getContext());
        final Integer idContrato = contrato != null ? contrato.getIdContrato() : null;
        eventosApi.obterEvento(idEvento, idContrato, new RequestInterceptor<ItemListaEvento>(containerActivity) {
            @Override
            public void onSuccess(ItemListaEvento resultado) {
                Intent detalhesEvento = new Intent(containerActivity, DetalhesEventoActivity.class);
                // The fetched event takes its id and creation role from the tapped list item
                // before it is passed to the details screen.
                resultado.setIdEvento(idEvento);
                resultado.setIdPapelCriacao(itemListaEvento.getIdPapelCriacao());
                detalhesEvento.putExtra(ARG_DADOS_EVENTO, resultado);
                startActivityForResult(detalhesEvento, REQUEST_DETALHES);
                // The spinner is hidden only after the details screen has been started.
                carregando.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int error, String resultado) {
                super.onError(error, resultado);
                carregando.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onErroConexao(String resultado) {
                super.onErroConexao(resultado);
                carregando.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTimeOut(String resultado) {
                super.onTimeOut(resultado);
                carregando.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
            }
        });
    }
}
