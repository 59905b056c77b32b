/*
 * Shows the selected resource's weekly opening hours and its blocked date ranges inside
 * NovaReservaActivity. onCreateView wires each weekday arrow to expandirContainer and maps the
 * seven day rows to keys 1 to 7, starting with the domingo row. onActivityCreated caches the
 * selected resource, which onResume needs before it builds the API and calls requisicaoDetalhes,
 * so the data reloads on every resume. A successful response replaces both lists and
 * atualizarDadosView rebuilds the rows. A parse, connection or timeout failure hides the spinner
 * and shows the activity's retry view, whose callback tentarNovamenteRequest repeats the request.
 */
package br.com.galvodor.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.activities.NovaReservaActivity;
import br.com.galvodor.adapters.HorarioFuncionamentoAdapter;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.BloqueioDatas;
import br.com.galvodor.models.HorarioFuncionamento;
import br.com.galvodor.models.Recurso;
import br.com.galvodor.services.RecursoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.GsonUtils;
import br.com.galvodor.util.Util;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TentarNovamenteInterface so the activity's retry view can call back into
 * tentarNovamenteRequest after a failed load.
 */
public class DetalhesRecursoFragment extends BaseFragment implements TentarNovamenteInterface  {

    /**
     * Lista de horarios de disponibilidade do espaço
     */
    private List<HorarioFuncionamento> listaHorariosFuncionamento = new ArrayList<>();

    /**
     * Lista de datas bloqueadas do espaço
     */
    private List<BloqueioDatas> listaDatasBloqueadas = new ArrayList<>();

    /**
     * Utilizado para formatação do texto na tela
     */
    private Resources recursos;

    /**
     * Api para requests relacionados aos espaços
     */
    private RecursoApi api;

    /**
     * Set in both onCreateView and onActivityCreated; the cast assumes the host is always a
     * NovaReservaActivity and throws ClassCastException otherwise.
     */
    private NovaReservaActivity activity;
    private ProgressBar iconeCarregando;
    private Recurso recursoSelecionado;

    /**
     * Hidden while a retry is loading and made visible only at the end of atualizarDadosView.
     */
    private LinearLayout detalhesRecursoContainer;
    private LinearLayout containerDomingoTexto;
    private LinearLayout containerSegundaTexto;
    private LinearLayout containerTercaTexto;
    private LinearLayout containerQuartaTexto;
    private LinearLayout containerQuintaTexto;
    private LinearLayout containerSextaTexto;
    private LinearLayout containerSabadoTexto;
    private LinearLayout containerDataBloqueio;
    /**
     * Key equals HorarioFuncionamento.getDia(). Each value's child 0 is a LinearLayout whose child
     * 1 holds the time TextViews, and the value's child 1 is the expand arrow; atualizarDadosView
     * depends on this layout shape.
     */
    private HashMap<Integer,RelativeLayout> horariosReservacontainers = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detalhes_recurso, container, false);

        activity = (NovaReservaActivity) getActivity();
        recursos = activity.getResources();
        // Uses the resource name as title and clears menu items left by the previous screen.
        inicializarToolbar(activity.getToolbar());

        detalhesRecursoContainer = view.findViewById(R.id.detalhesRecurso_container);
        iconeCarregando = view.findViewById(R.id.detalhesRecurso_loading);

        ImageButton cliqueSemanaSegunda = view.findViewById(R.id.detalhesRecurso_segunda_clique);
        cliqueSemanaSegunda.setOnClickListener(expandirContainer);
        ImageButton cliqueSemanaTerca = view.findViewById(R.id.detalhesRecurso_terca_clique);
        cliqueSemanaTerca.setOnClickListener(expandirContainer);
        ImageButton cliqueSemanaQuarta = view.findViewById(R.id.detalhesRecurso_quarta_clique);
        cliqueSemanaQuarta.setOnClickListener(expandirContainer);
        ImageButton cliqueSemanaQuinta = view.findViewById(R.id.detalhesRecurso_quinta_clique);
        cliqueSemanaQuinta.setOnClickListener(expandirContainer);
        ImageButton cliqueSemanaSexta = view.findViewById(R.id.detalhesRecurso_sexta_clique);
        cliqueSemanaSexta.setOnClickListener(expandirContainer);
        ImageButton cliqueSemanaSabado = view.findViewById(R.id.detalhesRecurso_sabado_clique);
        cliqueSemanaSabado.setOnClickListener(expandirContainer);
        ImageButton cliqueSemanaDomingo = view.findViewById(R.id.detalhesRecurso_domingo_clique);
        cliqueSemanaDomingo.setOnClickListener(expandirContainer);

        containerDataBloqueio = view.findViewById(R.id.detalhesRecurso_bloqueio_datas_container);
        new HorarioFuncionamentoAdapter(getActivity(), activity.getRecursoSelecionado().getExibirUnidadeReserva(), listaHorariosFuncionamento, null);

        // Keys 1 to 7 must match the getDia values the server sends; an unmapped day makes get
        // return null and that entry is skipped in atualizarDadosView.
        horariosReservacontainers.put(1, (RelativeLayout) view.findViewById(R.id.detalhesRecurso_domingo_container));
        horariosReservacontainers.put(2, (RelativeLayout) view.findViewById(R.id.detalhesRecurso_segunda_container));
        horariosReservacontainers.put(3, (RelativeLayout) view.findViewById(R.id.detalhesRecurso_terca_container));
        horariosReservacontainers.put(4, (RelativeLayout) view.findViewById(R.id.detalhesRecurso_quarta_container));
        horariosReservacontainers.put(5, (RelativeLayout) view.findViewById(R.id.detalhesRecurso_quinta_container));
        horariosReservacontainers.put(6, (RelativeLayout) view.findViewById(R.id.detalhesRecurso_sexta_container));
        horariosReservacontainers.put(7, (RelativeLayout) view.findViewById(R.id.detalhesRecurso_sabado_container));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (NovaReservaActivity) getActivity();
        // Must run before onResume, because requisicaoDetalhes reads the resource id from this
        // field.
        recursoSelecionado = activity.getRecursoSelecionado();

        // Loads Joda time zone data before atualizarDadosView uses DateTimeZone.
        JodaTimeAndroid.init(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new API object and a new request on every resume, so returning to this screen always
        // refetches.
        api = new RecursoApi(activity);
        requisicaoDetalhes();
        ComunidadesApp app = (ComunidadesApp) getActivity().getApplication();
        app.sendTrackerScreenView("Detalhes da cobrança");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void inicializarToolbar(Toolbar toolbar){
        toolbar.setTitle(activity.getRecursoSelecionado().getNome());
        toolbar.setSubtitle("");
        toolbar.getMenu().clear();
    }

    /**
     * Listener para permitir que a descricao do dia da semana se expanda ao clicar na seta
     */
    private View.OnClickListener expandirContainer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The expanded state is kept in the tag of the row's first child; a null tag counts as
            // collapsed, so the first click expands.
            ImageButton setaExpansaoTexto = (ImageButton) v;
            RelativeLayout containerTextoDiaSemana = (RelativeLayout) v.getParent();
            LinearLayout containerTextoHorario = (LinearLayout) containerTextoDiaSemana.getChildAt(0);
            RelativeLayout.LayoutParams parametrosLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (containerTextoHorario.getTag() != null && (boolean)containerTextoHorario.getTag()) {
                containerTextoHorario.setTag(false);
                setaExpansaoTexto.setImageResource(R.drawable.arrow_detalhes_recurso);
                // Collapsed height is 20dp converted to pixels, e.g. 40px at density 2.0; the
                // expanded branch keeps WRAP_CONTENT so all time lines show.
                parametrosLayout.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()); // substitui WRAP_CONTENT
            } else {
                containerTextoHorario.setTag(true);
                setaExpansaoTexto.setImageResource(R.drawable.arrow_detalhes_recurso_up);
            }
            containerTextoHorario.setLayoutParams(parametrosLayout);
        }
    };

    /**
     * Obtém informações do espaço: horários de funcionamento e datas bloqueadas
     */
    private void requisicaoDetalhes() {
        // Hides any retry view left by an earlier failure before the new request starts.
        activity.esconderTentarNovamente();
        api.obterDetalheEspaco(recursoSelecionado.getIdRecurso(), new RequestInterceptor<String>(activity) {
            @Override
            public void onSuccess(String resultado) {
                try {
                    JSONObject listaHorariosJson = new JSONObject(resultado);

                    // Gson needs these TypeToken types to build typed collections from the generic
                    // JSON arrays.
                    Type typeDatasBloqueio = new TypeToken<Collection<BloqueioDatas>>() {}.getType();
                    Type typeListaHorarios = new TypeToken<Collection<HorarioFuncionamento>>() {}.getType();

                    // Both keys must exist in the response. JSONObject.get throws JSONException
                    // for a missing key, which is caught here, so neither list is shown and the
                    // retry option is shown instead. Each call replaces the lists rather than
                    // appending to them.
                    listaDatasBloqueadas = GsonUtils.getGson().fromJson(listaHorariosJson.get("listaDatasBloqueadas").toString(), typeDatasBloqueio);
                    listaHorariosFuncionamento = GsonUtils.getGson().fromJson(listaHorariosJson.get("listaHorarioFuncionamento").toString(), typeListaHorarios);

                    // Runs only once both lists have parsed, so the view never mixes new hours
                    // with old blocked dates.
                    atualizarDadosView();

                } catch (JSONException e) {
                    e.printStackTrace();
                    iconeCarregando.setVisibility(View.GONE);
                    activity.mostrarTentarNovamente(DetalhesRecursoFragment.this);
                }
            }

            @Override
            public void onErroConexao(String resultado) {
                // Connection errors and timeouts are handled the same way: the spinner goes and
                // the retry view is offered.
                iconeCarregando.setVisibility(View.GONE);
                activity.mostrarTentarNovamente(DetalhesRecursoFragment.this);
            }

            @Override
            public void onTimeOut(String resultado) {
                iconeCarregando.setVisibility(View.GONE);
                activity.mostrarTentarNovamente(DetalhesRecursoFragment.this);

            }
        });
    }


    private void atualizarDadosView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Blocked-date rows and each day's time lines are cleared first, because every resume
        // re-runs this and would otherwise duplicate rows.
        containerDataBloqueio.removeAllViews();

        // remove views antigas e não utilizadas
        for (RelativeLayout containerDiaSemana : horariosReservacontainers.values()) {
            LinearLayout containerConteudoHorario = (LinearLayout) containerDiaSemana.getChildAt(0);
            LinearLayout containerTextoHorario = (LinearLayout) containerConteudoHorario.getChildAt(1);
            containerTextoHorario.removeAllViews();
        }

        // Opening-hour instants are formatted in UTC, while blocked dates below use the zone from
        // Util.obterTimeZone.
        DateTimeZone usuarioTimezone = DateTimeZone.UTC;

        for (HorarioFuncionamento horario : listaHorariosFuncionamento) {
            // A failure on one entry, such as a day with no mapped row, is logged and only that
            // entry is skipped.
            try {
                TextView horarioTexto = new TextView(activity);
                horarioTexto.setGravity(Gravity.END);
                // The interval bounds are taken as epoch milliseconds and formatted with the hour
                // pattern.
                String dataInicio = Util.dataParaString(activity, new Date(horario.getIntervalo().getInicioSelecao()), usuarioTimezone, recursos.getString(R.string.preparaReserva_hora));
                String dataFim = Util.dataParaString(activity, new Date(horario.getIntervalo().getFimSelecao()), usuarioTimezone, recursos.getString(R.string.preparaReserva_hora));
                horarioTexto.setText(recursos.getString(R.string.novaReserva_adapter_separador_horarios, dataInicio, dataFim));

                // Picks the day row by getDia, so entries for the same day stack as separate lines
                // in that row.
                RelativeLayout containerDiaSemana = horariosReservacontainers.get(horario.getDia());
                LinearLayout containerConteudoHorario = (LinearLayout) containerDiaSemana.getChildAt(0);
                LinearLayout containerTextoHorario = (LinearLayout) containerConteudoHorario.getChildAt(1);

                containerTextoHorario.addView(horarioTexto);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DateTimeZone usuarioTimeZone = Util.obterTimeZone(getActivity());
        // Each blocked range gets its own inflated row showing the reason and the start and end
        // dates in the date pattern.
        for (BloqueioDatas dataBloqueio : listaDatasBloqueadas) {
            View containerDataBloqueioTexto = inflater.inflate(R.layout.adapter_bloqueio_datas, null);
            ((TextView) containerDataBloqueioTexto.findViewById(R.id.adapter_bloqueio_datas_motivo)).setText(dataBloqueio.getMotivo());

            String data = recursos.getString(R.string.novaReserva_adapter_separador_horarios,
                    Util.dataParaString(activity, dataBloqueio.getDataInicio(), usuarioTimeZone, recursos.getString(R.string.detalhesRecurso_formato_data_bloqueio))
                    , Util.dataParaString(activity, dataBloqueio.getDataFim(), usuarioTimeZone, recursos.getString(R.string.detalhesRecurso_formato_data_bloqueio)));

            ((TextView) containerDataBloqueioTexto.findViewById(R.id.adapter_bloqueio_datas_horario)).setText(data);

            containerDataBloqueio.addView(containerDataBloqueioTexto);
        }

        // With two or more time lines the arrow is shown; with one the row shows but the arrow is
        // hidden; with none the whole day row is hidden.
        for (RelativeLayout containerDiaSemana : horariosReservacontainers.values()) {
            LinearLayout containerConteudoHorario = (LinearLayout) containerDiaSemana.getChildAt(0);
            LinearLayout containerTextoHorario = (LinearLayout) containerConteudoHorario.getChildAt(1);
            View setaExpansaoTexto = containerDiaSemana.getChildAt(1);
            setaExpansaoTexto.setVisibility(containerTextoHorario.getChildCount() > 1 ? View.VISIBLE : View.GONE);
            containerDiaSemana.setVisibility(containerTextoHorario.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        }

        // Content becomes visible only after every row is rebuilt.
        iconeCarregando.setVisibility(View.GONE);
        detalhesRecursoContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Quando tentar novamente e o request estiver escondido
     */
    @Override
    public void tentarNovamenteRequest() {
        // Restores the loading state that the failure handlers cleared, then repeats the request.
        iconeCarregando.setVisibility(View.VISIBLE);
        detalhesRecursoContainer.setVisibility(View.GONE);
        requisicaoDetalhes();
    }
}
