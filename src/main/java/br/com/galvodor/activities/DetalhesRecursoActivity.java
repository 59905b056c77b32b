/*
 * Shows the details of a bookable resource passed in the intent. Its name, value and capacity fill
 * the collapsing header, and its image loads once in onCreate. Each onResume builds a new
 * RecursoApi and requests the resource details. The response supplies the terms text, the
 * reservation instructions, the blocked date ranges and the weekly opening hours;
 * atualizarDadosView then rebuilds the per-day hour lists and the blocked-dates card and refreshes
 * the options menu. Connection errors, timeouts and JSON errors hide the content and show a retry
 * fragment, whose callback repeats the request.
 */
package br.com.galvodor.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import br.com.galvodor.R;
import br.com.galvodor.fragments.TentarNovamenteFragment;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.BloqueioDatas;
import br.com.galvodor.models.HorarioFuncionamento;
import br.com.galvodor.models.Recurso;
import br.com.galvodor.services.RecursoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.GsonUtils;
import br.com.galvodor.util.Util;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Hours;
import org.json.JSONException;
import org.json.JSONObject;

public class DetalhesRecursoActivity extends AppCompatActivity implements TentarNovamenteInterface{

    private RecursoApi api;
    private ProgressBar iconeCarregando;
    private LinearLayout detalhesRecursoContainer;
    private LinearLayout containerDataBloqueio;
    private CardView cardBloqueioDatas;
    private Recurso recursoSelecionado;
    private Resources recursos;
    private List<HorarioFuncionamento> listaHorariosFuncionamento = new ArrayList<>();
    private List<BloqueioDatas> listaDatasBloqueadas = new ArrayList<>();
    /**
     * Keyed by the day number from HorarioFuncionamento.getDia: 1 is Sunday and 7 is Saturday, as
     * filled in onCreate.
     */
    private HashMap<Integer, RelativeLayout> horariosReservacontainers = new HashMap<>();
    /**
     * Both texts start empty, so no options menu appears until details arrive. Each successful
     * response replaces them.
     */
    private String instrucaoReserva = "";
    private String termoDeUso = "";

    /**
     * Intent key for the Recurso, read with getSerializableExtra.
     */
    public static final String RECURSO_SELECIONADO = "recurso_selecionado";
    public static final String CONTRATO_SELECIONADO = "contrato_selecionado";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_recurso);

        recursos = getResources();

        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enables the up arrow, which onOptionsItemSelected handles by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // onCreate, carregarImagem and requisicaoDetalhes all read this object, so the extra must
        // be present.
        recursoSelecionado = (Recurso) intent.getSerializableExtra(RECURSO_SELECIONADO);

        TextView nomeRecurso = findViewById(R.id.detalhesRecurso_toolbar_nome);
        TextView valorRecurso = findViewById(R.id.detalhesRecurso_toolbar_valor);
        TextView capacidadeRecurso = findViewById(R.id.detalhesRecurso_toolbar_capacidade);
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);

        collapsingToolbar.setTitle(recursoSelecionado.getNome());
        // The expanded title is made transparent so only the header's own name TextView shows
        // while expanded; the collapsed toolbar still shows the name.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

        nomeRecurso.setText(recursoSelecionado.getNome());
        // compareTo ignores scale, so a value of 0.00 also counts as zero and hides the whole
        // value row. Other values are formatted with the company locale.
        if (recursoSelecionado.getValor().compareTo(BigDecimal.ZERO) == 0) {
            ((LinearLayout)valorRecurso.getParent()).setVisibility(View.GONE);
        } else {
            valorRecurso.setText(Util.numeroParaString(recursoSelecionado.getValor(), Util.obterLocaleEmpresa(this)));
        }
        // A capacity of zero hides the grandparent layout of the text. Otherwise, for example, 30
        // becomes "30 " followed by the people string.
        if (recursoSelecionado.getCapacidadeOcupacao() == 0) {
            ((LinearLayout) capacidadeRecurso.getParent().getParent()).setVisibility(View.GONE);
        } else {
            capacidadeRecurso.setText(recursoSelecionado.getCapacidadeOcupacao() + " " + recursos.getString(R.string.detalhesRecurso_capacidade_pessoas));
        }

        cardBloqueioDatas = findViewById(R.id.detalhesRecurso_bloqueio_datas_card);
        detalhesRecursoContainer = findViewById(R.id.detalhesRecurso_container);
        iconeCarregando = findViewById(R.id.detalhesRecurso_loading);

        ((ImageButton) findViewById(R.id.detalhesRecurso_segunda_clique)).setOnClickListener(expandirContainer);
        ((ImageButton) findViewById(R.id.detalhesRecurso_terca_clique)).setOnClickListener(expandirContainer);
        ((ImageButton) findViewById(R.id.detalhesRecurso_quarta_clique)).setOnClickListener(expandirContainer);
        ((ImageButton) findViewById(R.id.detalhesRecurso_quinta_clique)).setOnClickListener(expandirContainer);
        ((ImageButton) findViewById(R.id.detalhesRecurso_sexta_clique)).setOnClickListener(expandirContainer);
        ((ImageButton) findViewById(R.id.detalhesRecurso_sabado_clique)).setOnClickListener(expandirContainer);
        ((ImageButton) findViewById(R.id.detalhesRecurso_domingo_clique)).setOnClickListener(expandirContainer);

        containerDataBloqueio = findViewById(R.id.detalhesRecurso_bloqueio_datas_container);

        // Each day's container is stored under its day number so hours from the response can be
        // routed to it.
        horariosReservacontainers.put(1, (RelativeLayout) findViewById(R.id.detalhesRecurso_domingo_container));
        horariosReservacontainers.put(2, (RelativeLayout) findViewById(R.id.detalhesRecurso_segunda_container));
        horariosReservacontainers.put(3, (RelativeLayout) findViewById(R.id.detalhesRecurso_terca_container));
        horariosReservacontainers.put(4, (RelativeLayout) findViewById(R.id.detalhesRecurso_quarta_container));
        horariosReservacontainers.put(5, (RelativeLayout) findViewById(R.id.detalhesRecurso_quinta_container));
        horariosReservacontainers.put(6, (RelativeLayout) findViewById(R.id.detalhesRecurso_sexta_container));
        horariosReservacontainers.put(7, (RelativeLayout) findViewById(R.id.detalhesRecurso_sabado_container));

        // Initializes Joda-Time's Android time zone data before atualizarDadosView builds DateTime
        // values.
        JodaTimeAndroid.init(this);
        carregarImagem();
    }

    /**
     * The details are requested on every resume, so returning from the terms screen fetches them
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        api = new RecursoApi(this);
        requisicaoDetalhes();
        ((ComunidadesApp) getApplication()).sendTrackerScreenView("Detalhes da cobrança");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when at least one text is non-empty, and the item whose text
        // is empty is removed. invalidateOptionsMenu in atualizarDadosView makes this run again
        // after each response.
        if (!termoDeUso.isEmpty() || !instrucaoReserva.isEmpty()) {
            getMenuInflater().inflate(R.menu.detalhes_espaco, menu);
            if (termoDeUso.isEmpty()) {
                menu.removeItem(R.id.menu_contexto_termo);
            }
            if (instrucaoReserva.isEmpty()) {
                menu.removeItem(R.id.menu_contexto_orientacoes);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home://ao clicar na seta para retornar
                finish();
                return true;
            case R.id.menu_contexto_orientacoes:
                if (instrucaoReserva.isEmpty()) {
                    mostrarAlerta(R.string.detalhesRecurso_alerta_orientacoes);
                } else {
                    // The instructions screen receives a title plus the text; the terms item below
                    // passes only the text.
                    Intent activityInstrucao = new Intent(this, TermoUsoRecursoActivity.class);
                    activityInstrucao.putExtra("tituloTermo",recursos.getString(R.string.detalhesRecurso_orientacoes));
                    activityInstrucao.putExtra("textoTermo", instrucaoReserva);
                    startActivity(activityInstrucao);
                }
                return true;
            case R.id.menu_contexto_termo:
                if (termoDeUso.isEmpty()) {
                    mostrarAlerta(R.string.detalhesRecurso_alerta_termo);
                } else {
                    Intent activityTermos = new Intent(this, TermoUsoRecursoActivity.class);
                    activityTermos.putExtra("textoTermo", termoDeUso);
                    startActivity(activityTermos);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loaded only in onCreate, so the image is not refreshed on resume.
     */
    private void carregarImagem(){
        ImageView imageView = findViewById(R.id.backdrop);
        new DisplayUtil().displayComLoadPadrao(null,recursoSelecionado.getUrlImagem(),imageView);
    }

    //requisição feita para trazer os dados especificos do espaço
    private void requisicaoDetalhes(){
        // Before each request the retry view is hidden and the loader is shown; postRequest hides
        // the loader again.
        esconderTentarNovamente();
        iconeCarregando.setVisibility(View.VISIBLE);
        api.obterDetalheEspaco(recursoSelecionado.getIdRecurso(), new RequestInterceptor<String>(this){
            @Override
            public void postRequest() {
                iconeCarregando.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resposta = new JSONObject(result);
                    // The TypeTokens keep the generic element type, so Gson builds collections of
                    // the model classes instead of plain maps.
                    Type tipoBloqueios = new TypeToken<Collection<BloqueioDatas>>(){}.getType();
                    Type tipoHorarios = new TypeToken<Collection<HorarioFuncionamento>>(){}.getType();
                    // getString throws when a key is missing. The whole response is then dropped,
                    // the views and menu are left unchanged and the retry option is shown.
                    termoDeUso = resposta.getString("termoDeUso");
                    instrucaoReserva = resposta.getString("instrucaoReserva");
                    // The two arrays are turned back into JSON text and parsed by Gson, replacing
                    // the previous lists.
                    listaDatasBloqueadas = GsonUtils.getGson().fromJson(resposta.get("listaDatasBloqueadas").toString(), tipoBloqueios);
                    listaHorariosFuncionamento = GsonUtils.getGson().fromJson(resposta.get("listaHorarioFuncionamento").toString(), tipoHorarios);
                    // The views are updated only after all four fields have been read.
                    atualizarDadosView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mostrarTentarNovamente();
                }
            }

            @Override
            public void onErroConexao(String result) {
                mostrarTentarNovamente();
            }
            @Override
            public void onTimeOut(String result) {
                mostrarTentarNovamente();
            }
        });
    }

    //adiciona as informações especificas do espaço selecionado nos layouts
    private void atualizarDadosView(){
        // The blocked-date rows and each day's hour list are cleared first, so repeated responses
        // on each resume do not duplicate entries.
        LayoutInflater layoutInflater =	(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        containerDataBloqueio.removeAllViews();

        //limpa os horarios pré-determinados para futuramente adc os novos horarios
        for (RelativeLayout container : horariosReservacontainers.values()){
            ((LinearLayout) ((LinearLayout) container.getChildAt(0)).getChildAt(1)).removeAllViews();
        }
        // Recreates the options menu so it reflects the new terms and instruction texts.
        invalidateOptionsMenu();

        // Each opening-hours entry adds one right-aligned TextView to its day's list, reached
        // through the container's child 0 and then that layout's child 1.
        for (HorarioFuncionamento horario: listaHorariosFuncionamento) {
            TextView text;
            try {
                text = new TextView(this);
                text.setGravity(Gravity.END);

                DateTimeZone timeZone = DateTimeZone.UTC;
                JodaTimeAndroid.init(this);
                DateTime inicio = new DateTime(new Date(horario.getIntervalo().getInicioSelecao()));
                DateTime fim = new DateTime(new Date(horario.getIntervalo().getFimSelecao()));
                // Whole hours between start and end. More than 23 counts as a full day: for
                // example, 00:00 to the next day's 00:00 gives 24, while 08:00 to 22:00 gives 14
                // and is shown as a formatted range.
                int horas = Hours.hoursBetween(inicio, fim).getHours();
                boolean boolEhDiaInteiro = horas > 23;

                if (boolEhDiaInteiro) {
                    text.setText(recursos.getString(R.string.detalhesRecurso_horarios_dia_inteiro));
                } else {
                    SimpleDateFormat formatadorInicio = new SimpleDateFormat(getString(R.string.preparaReserva_hora), Util.obterLinguaDispositivoSistema(this));
                    SimpleDateFormat formatadorTermino = new SimpleDateFormat(getString(R.string.preapraReserva_hora_fim), Util.obterLinguaDispositivoSistema(this));
                    // Both formatters use UTC, so the times are shown as UTC wall-clock times,
                    // while the blocked dates below use the zone from Util.obterTimeZone.
                    formatadorTermino.setTimeZone(timeZone.toTimeZone());
                    formatadorInicio.setTimeZone(timeZone.toTimeZone());
                    String horaInicial = formatadorInicio.format(new Date(horario.getIntervalo().getInicioSelecao()));
                    String horaFinal = formatadorTermino.format(new Date(horario.getIntervalo().getFimSelecao()));
                    text.setText(recursos.getString(R.string.novaReserva_adapter_separador_horarios, horaInicial, horaFinal));
                }
                ((LinearLayout) ((LinearLayout) horariosReservacontainers.get(horario.getDia()).getChildAt(0)).getChildAt(1)).addView(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //datas bloqueadas para reservas
        DateTimeZone timeZone = Util.obterTimeZone(this);
        // The blocked-dates card is hidden when the list is empty and shown again otherwise,
        // because its visibility may have been set by an earlier response.
        if (listaDatasBloqueadas.isEmpty()) {
            cardBloqueioDatas.setVisibility(View.GONE);
        } else {
            cardBloqueioDatas.setVisibility(View.VISIBLE);
            for (BloqueioDatas bloqueioData: listaDatasBloqueadas) {
                // One row is inflated per blocked range and filled with its reason and dates.
                View datas = layoutInflater.inflate(R.layout.adapter_bloqueio_datas, null);
                ((TextView)datas.findViewById(R.id.adapter_bloqueio_datas_motivo)).setText(bloqueioData.getMotivo());
                String dataInicio = Util.dataParaString(this, bloqueioData.getDataInicio(), timeZone, recursos.getString(R.string.detalhesRecurso_formato_data_bloqueio));
                String dataFim = Util.dataParaString(this, bloqueioData.getDataFim(), timeZone, recursos.getString(R.string.detalhesRecurso_formato_data_bloqueio));
                // When start and end format to the same text, a single date is shown; otherwise
                // both appear joined by the range separator string.
                if (dataInicio.equals(dataFim)) {
                    ((TextView)datas.findViewById(R.id.adapter_bloqueio_datas_horario)).setText(dataInicio);
                } else {
                    ((TextView)datas.findViewById(R.id.adapter_bloqueio_datas_horario)).setText(recursos.getString(R.string.novaReserva_adapter_separador_horarios, dataInicio, dataFim));
                }
                containerDataBloqueio.addView(datas);
            }
        }

        //esconde os dias da semana que nao possuem horarios
        for (RelativeLayout container : horariosReservacontainers.values()){
            LinearLayout layoutHorarios = (LinearLayout) ((LinearLayout) container.getChildAt(0)).getChildAt(1);
            int quantidade = layoutHorarios.getChildCount();
            container.setVisibility(View.VISIBLE);
            container.getChildAt(1).setVisibility(View.VISIBLE);
            // With exactly one hour line, the container's second child (the expand button) is
            // hidden. With none, the whole day is hidden. With two or more, both stay visible.
            if (quantidade == 1) {
                container.getChildAt(1).setVisibility(View.GONE);
            } else {
                if (quantidade == 0) {
                    container.setVisibility(View.GONE);
                }
            }
        }
        // The content appears only after every list has been rebuilt.
        iconeCarregando.setVisibility(View.GONE);
        detalhesRecursoContainer.setVisibility(View.VISIBLE);
    }

    //abre ou fecha o container mostrando os horarios de determinado dia
    private View.OnClickListener expandirContainer = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ImageButton botaoExpandir = (ImageButton) view;
            LinearLayout horariosDoDia = (LinearLayout) ((RelativeLayout)view.getParent()).getChildAt(0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (horariosDoDia.getTag() != null &&  (Boolean)horariosDoDia.getTag() == true){
                horariosDoDia.setTag(false);
                botaoExpandir.setImageResource(R.drawable.arrow_detalhes_recurso);
                int dp = 20;
                float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
                params.height = (int) fpixels;
            } else {
                horariosDoDia.setTag(true);
                botaoExpandir.setImageResource(R.drawable.arrow_detalhes_recurso_up);
            }
            horariosDoDia.setLayoutParams(params);
        }
    };

    /**
     * Called from the retry fragment. It hides the content and shows the loader, then requests the
     * details again.
     */
    @Override
    public void tentarNovamenteRequest() {
        iconeCarregando.setVisibility(View.VISIBLE);
        detalhesRecursoContainer.setVisibility(View.GONE);
        requisicaoDetalhes();
    }

    /**
     * INVISIBLE keeps the content's layout space while the retry fragment is shown. The fragment
     * must exist in the layout under this id.
     */
    private void mostrarTentarNovamente() {
        detalhesRecursoContainer.setVisibility(View.INVISIBLE);
        TentarNovamenteFragment fragment = (TentarNovamenteFragment) getSupportFragmentManager().findFragmentById(R.id.detalhes_tentar_novamente);
        fragment.mostrarContainer(this);
    }

    private void esconderTentarNovamente() {
        TentarNovamenteFragment fragment = (TentarNovamenteFragment) getSupportFragmentManager().findFragmentById(R.id.detalhes_tentar_novamente);
        fragment.esconderContainer();
    }

    //mostra um alerta
    private void mostrarAlerta(int recurso){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(recurso)
                .setNegativeButton(recursos.getString(R.string.detalhesRecurso_alerta_cancelar), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
