/*
 * Runs one action on a single loaned material item: lending it, taking it back, or, for any other
 * action, notifying the person who borrowed it. The item and the action come from the launching
 * intent. onCreate fills in the item and current-loan details, then findViews wires the confirm
 * button and pickers according to the action. For lending, the user picks a bloco if the company
 * has any, then a unit (contract), then a person of that unit, and each choice clears the ones
 * after it. MateriaisEmprestimoController answers through the overridden callbacks, and the chosen
 * date, hour and minute are held in fields and validated before being turned into a UTC timestamp.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.galvodor.R;
import br.com.galvodor.controllers.MateriaisEmprestimoController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.enums.ItemAcoes;
import br.com.galvodor.enums.MaterialEmprestimoAcoes;
import br.com.galvodor.enums.MaterialEmprestimoStatus;
import br.com.galvodor.fragments.TimePickerFragment;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Emprestimo;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.MaterialEmprestimo;
import br.com.galvodor.models.Segmento;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.DataUtil;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Implements UiControllerListener so the controller created in incializarAData can report results,
 * failures and loaded bloco, unit and person data back to this screen.
 */
public class ActivityAcoesMaterial extends ActivityBaseBlocoUnidadeFiltro implements UiControllerListener<MaterialEmprestimo> {
    /**
     * Intent extra key for the MaterialEmprestimoAcoes to perform; when it is absent or yields
     * null, obterDadosDaIntent falls back to lending.
     */
    public static final String TIPO_ACAO = "TIPO_ACAO";

    /**
     * Prefix the item's photo name is appended to, both for the thumbnail and for the full image
     * opened on tap.
     */
    private static final String URL_NOME_IMAGEM = "https://materiais.example/";

    private View acaoConfirmar;
    private TextView acaoTipoDeMensagem;
    private AutoCompleteTextView blocoEditTextView;
    private TextInputLayout blocoLayout;
    private TextView blocoUnidade;
    private TextView blocoUnidadeLabel;
    private View blocoUnidadeLayoutContainer;
    private ConstraintLayout dadosDoSolicitanteLayoutContainer;
    private AutoCompleteTextView dataDevolucaoEditText;
    private TextView dataDoEmprestimo;
    private AutoCompleteTextView horaDevolucaoEditText;
    private ConstraintLayout informacaoDeDevolucaoLayoutContainer;
    private View layoutCarregandoSegmentos;
    private TextView materialCodigoDetalhe;
    private TextView materialDescricaoDetalhe;
    private ImageView materialImagemDetalhe;
    private TextView nomeDoSolicitante;
    private AutoCompleteTextView nomePessoaDevolucao;
    private TextInputLayout nomePessoaDevolucaoLayout;
    private AutoCompleteTextView unidadeEditTextView;
    private TextInputLayout unidadeLayout;

    private MateriaisEmprestimoController controller;
    private MaterialEmprestimo materialEmprestimo;
    private MaterialEmprestimoAcoes materialEmprestimoAcoes;
    /**
     * Becomes true only in totalDeSegmentos when the company has at least one segment, and nothing
     * here sets it back; while true, dadosValidos refuses to lend until a bloco is chosen.
     */
    private boolean deveInformarSegmento;

    /**
     * Date part of the chosen moment; the hour and minute fields below hold the time part, and the
     * two are joined only by gerarDataComAHoraSelecionada.
     */
    private Date dataSelecionada;
    private Integer horaSelecionanda;
    private Integer minutosSelecionado;

    private ProdutoNomenclatura produtoNomenclatura;
    private ProgressBarUtil progressBarUtil;

    private Contrato contrato;
    private DadosPessoa dadosPessoa;

    /**
     * People of the chosen unit, offered by the person picker; reset to null whenever the bloco or
     * contract changes so a stale list is never offered.
     */
    private List<DadosPessoa> dadosPessoas;
    /**
     * Zone used to compare a chosen moment with now and with the loan date.
     */
    private DateTimeZone dateTimeZone;

    /**
     * Chosen bloco; while null, the unit picker is opened without a bloco filter.
     */
    private Segmento segmento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acoes_material);

        produtoNomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();

        // Joda time-zone data is initialised before any DateTimeZone is obtained on the next line.
        JodaTimeAndroid.init(this);
        dateTimeZone = Util.obterTimeZone(this);

        dadosPessoas = new ArrayList<>();
        progressBarUtil = new ProgressBarUtil(this, false);

        obterDadosDaIntent();
        // obterDadosDaIntent calls finish() when the item is missing; returning here keeps the
        // rest of setup from reading a null item or action.
        if (isFinishing()) return;

        // findViews needs materialEmprestimoAcoes for the toolbar-independent message and for
        // choosing which listeners to install; the controller is created later in incializarAData,
        // which works because the listeners only use it when clicked.
        findViews();
        configuraToolbar();

        setarInformacoesDoMaterial();
        incializarAData();

    }

    /**
     * Seeds the chosen moment with the current device time, e.g. at 14:05 the hour field gets 14
     * and 5 through the format string, and creates and starts the controller. For lending with a
     * known company it asks for the segment count and shows the loading view until
     * totalDeSegmentos arrives; the bloco field stays hidden until that count says segments exist.
     */
    private void incializarAData(){
        Calendar calendario = Calendar.getInstance(TimeZone.getDefault());
        dataSelecionada = calendario.getTime();
        horaSelecionanda = calendario.get(Calendar.HOUR_OF_DAY);

        minutosSelecionado = calendario.get(Calendar.MINUTE);


        horaDevolucaoEditText.setText(getString(R.string.formato_horas_minutos_int, horaSelecionanda, minutosSelecionado));

        dataDevolucaoEditText.setText(Util.apenasDataFormatada(this, dataSelecionada.getTime()));

        controller = new MateriaisEmprestimoController(this);
        controller.inicializar();


        blocoLayout.setVisibility(View.GONE);

        if (materialEmprestimoAcoes.equals(MaterialEmprestimoAcoes.EMPRESTAR_MATERIAL)) {
            Empresa empresa = controller.getEmpresa();

            if (empresa != null) {
                layoutCarregandoSegmentos.setVisibility(View.VISIBLE);
                obterTotalDeSegmentos(empresa);
            }
        }
    }

    /**
     * Requires the item under MATERIAL_EXTRA_KEY; without the extra, or when it reads as null, the
     * activity finishes.
     */
    private void obterDadosDaIntent() {
        Intent intent = getIntent();

        if (intent != null && intent.hasExtra("MATERIAL_EXTRA_KEY")) {
            materialEmprestimo = intent.getParcelableExtra("MATERIAL_EXTRA_KEY");

            if (materialEmprestimo == null)
                finish();

            if (intent.hasExtra(TIPO_ACAO))
                materialEmprestimoAcoes = intent.getParcelableExtra(TIPO_ACAO);

            if (materialEmprestimoAcoes == null) materialEmprestimoAcoes = MaterialEmprestimoAcoes.EMPRESTAR_MATERIAL;

        } else
            finish();
    }

    /**
     * Shows description and number, the requester block, and the photo only when the item has a
     * non-empty photo name.
     */
    private void setarInformacoesDoMaterial() {

        materialDescricaoDetalhe.setText(Util.stringBuilder(materialEmprestimo.getDescricao()));
        materialCodigoDetalhe.setText(Util.stringBuilder(materialEmprestimo.getNumeroMaterial()));

        setarDadosDoSolicitante();

        if(materialEmprestimo.getNomeFoto() != null && !materialEmprestimo.getNomeFoto().isEmpty()){
            String urlImagem = URL_NOME_IMAGEM.concat(materialEmprestimo.getNomeFoto());

            new DisplayUtil()
                    .displayComLoadPadrao(null, urlImagem, materialImagemDetalhe);

            // Tapping the thumbnail opens the image again from the photo name and the same prefix.
            materialImagemDetalhe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DisplayUtil().carregarImagem(view.getContext(), materialEmprestimo
                            .getNomeFoto(), URL_NOME_IMAGEM);
                }
            });
        }

    }

    /**
     * The requester block appears only when the item is EMPRESTADO and has at least one loan; the
     * first loan in the list is the one shown.
     */
    private void setarDadosDoSolicitante() {

        if (materialEmprestimo.getStatus().equals(MaterialEmprestimoStatus.EMPRESTADO) && emprestimoDisponivel()) {

            dadosDoSolicitanteLayoutContainer.setVisibility(View.VISIBLE);

            Emprestimo emprestimo = materialEmprestimo.getEmprestimos().get(0);

            if (emprestimo != null) {
                // A null or zero loan date leaves the date field untouched; otherwise it is
                // printed with the resource pattern in UTC, matching how
                // gerarDataComAHoraSelecionada builds stored timestamps.
                if(emprestimo.getDataEmprestimo() != null && emprestimo.getDataEmprestimo() != 0L){
                    DateTimeFormatter dtfOut = DateTimeFormat.forPattern(getString(R.string.data_com_hora)).withZone(DateTimeZone.UTC);
                    String data = dtfOut.print(emprestimo.getDataEmprestimo());

                    dataDoEmprestimo.setText(data);
                }

                nomeDoSolicitante.setText(Util.stringBuilder(emprestimo.getNomePessoaEmprestimo()));

                setarDadosDoContrato(emprestimo);
            }
        }
    }

    /**
     * Starts with the unit label and the contract object alone; when the object is non-empty and a
     * segment name exists, switches to the bloco/unit label and joins them, e.g. segment "A" and
     * object "101" show "A/101".
     */
    private void setarDadosDoContrato(Emprestimo emprestimo) {
        Contrato contrato = emprestimo.getContrato();

        if (contrato != null) {
            blocoUnidadeLabel.setText(produtoNomenclatura.unidade());
            blocoUnidade.setText(Util.stringBuilder(contrato.getObjeto()));

            if(contrato.getObjeto() != null && !contrato.getObjeto().isEmpty() && contrato.getNomeSegmento() != null ){
                blocoUnidadeLabel.setText(produtoNomenclatura.blocoUnidade(this));

                String descricaoUnidade = contrato.getNomeSegmento().concat("/").concat(contrato.getObjeto());
                blocoUnidade.setText(descricaoUnidade);
            }
        }
    }

    /**
     * True only when the item has a non-null, non-empty loan list, so get(0) is safe after it.
     */
    private boolean emprestimoDisponivel() {
        return materialEmprestimo.getEmprestimos() != null &&
                !materialEmprestimo.getEmprestimos().isEmpty();
    }

    /**
     * Toolbar title comes from the action's string id, and the up arrow is enabled so
     * onOptionsItemSelected can close the screen on it.
     */
    private void configuraToolbar() {
        setSupportActionBar((Toolbar) findViewById(us.zoom.sdksample.R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(materialEmprestimoAcoes.getNomeId());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Besides binding views, installs the date and time pickers and then the listeners for the
     * chosen action: receiving, lending, or otherwise notifying.
     */
    private void findViews() {
        materialImagemDetalhe = findViewById(R.id.materialImagemDetalhe);

        blocoLayout = findViewById(R.id.blocoLayout);
        blocoLayout.setHint(getString(produtoNomenclatura.bloco()));

        materialDescricaoDetalhe = findViewById(R.id.materialDescricaoDetalhe);
        materialCodigoDetalhe = findViewById(R.id.materialCodigoDetalhe);
        nomeDoSolicitante = findViewById(R.id.nomeDoSolicitante);
        blocoUnidadeLabel = findViewById(R.id.blocoUnidadeLabel);
        blocoUnidade = findViewById(R.id.blocoUnidade);
        dataDoEmprestimo = findViewById(R.id.dataDoEmprestimo);
        acaoTipoDeMensagem = findViewById(R.id.acaoTipoDeMensagem);
        informacaoDeDevolucaoLayoutContainer = findViewById(R.id.informacaoDeDevolucaoLayoutContainer);
        dadosDoSolicitanteLayoutContainer = findViewById(R.id.dadosDoSolicitanteLayoutContainer);
        dataDevolucaoEditText = findViewById(R.id.dataDevolucao);
        horaDevolucaoEditText = findViewById(R.id.horaDevolucao);
        nomePessoaDevolucao = findViewById(R.id.nomeSolicitante);
        acaoConfirmar = findViewById(R.id.confirmarAcao);
        blocoUnidadeLayoutContainer = findViewById(R.id.blocoUnidadeLayoutContainer);
        blocoEditTextView = findViewById(R.id.bloco);
        unidadeEditTextView = findViewById(R.id.unidade);

        unidadeLayout = findViewById(R.id.unidadeLayout);
        unidadeLayout.setHint(getString(produtoNomenclatura.unidade()));

        layoutCarregandoSegmentos = findViewById(R.id.layoutCarregandoSegmentos);
        nomePessoaDevolucaoLayout = findViewById(R.id.nomePessoaDevolucaoLayout);

        acaoTipoDeMensagem.setText(materialEmprestimoAcoes.getMensagemId());

        blocoUnidadeLayoutContainer.setVisibility(View.GONE);

        // A picked date is kept only if it passes validacaoDeDataEHora together with the hour and
        // minute already held; a rejected date leaves the previous one in place.
        DataUtil.dataAtualDataMaxima(this, dataDevolucaoEditText, true, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date data) {
                if (data != null && validacaoDeDataEHora(data, horaSelecionanda, minutosSelecionado)) {
                    dataSelecionada = data;

                    dataDevolucaoEditText.setText(Util.dataFormatadaDefaultTimeZone(ActivityAcoesMaterial.this, data.getTime()));
                    dataDevolucaoEditText.setText(Util.dataFormatadaDefaultTimeZone(ActivityAcoesMaterial.this, dataSelecionada.getTime()));
                }
            }

            @Override
            public long getTimestampTarget() {
                // Gives the picker the current selection to start from, or 0 when no date is held.
                return dataSelecionada != null ? dataSelecionada.getTime() : 0;
            }
        });

        // The time picker's result goes through selecionarHora, so a time is stored only after it
        // passes validation.
        horaDevolucaoEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment timepickerFragment = new TimePickerFragment();
                timepickerFragment.setListener(selecionarHora());

                timepickerFragment.show(getSupportFragmentManager(), "TimePicker");
            }
        });

        // Receiving: the name field is free text for whoever hands the item back, checked by
        // dadosValidosParaReceberOMaterial.
        if (materialEmprestimoAcoes.equals(MaterialEmprestimoAcoes.RECEBER_MATERIAL)) {

            nomePessoaDevolucaoLayout.setHint(getString(R.string.recebido_por));
            nomePessoaDevolucao.setEnabled(true);

            receberMaterial();
        } else if (materialEmprestimoAcoes.equals(MaterialEmprestimoAcoes.EMPRESTAR_MATERIAL)) {
            nomePessoaDevolucaoLayout.setHint(getString(R.string.morador));
            blocoUnidadeLayoutContainer.setVisibility(View.VISIBLE);

            // Lending: the name field cannot take focus, so a tap opens the person picker over
            // dadosPessoas instead of allowing typing.
            nomePessoaDevolucao.setFocusable(false);
            nomePessoaDevolucao.setClickable(true);

            // Builds the loan from the chosen person, the item id, the contract id and the UTC
            // timestamp of the chosen date, hour and minute; the progress shown here is dismissed
            // in postRequest.
            acaoConfirmar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dadosValidos()) {
                        progressBarUtil.show();

                        Emprestimo emprestimo = new Emprestimo();
                        emprestimo.setNomePessoaEmprestimo(dadosPessoa.getNome());
                        emprestimo.setIdMaterialEmprestimo(materialEmprestimo.getIDMaterialEmprestimo());
                        emprestimo.setIdContrato(contrato.getIdContrato());
                        emprestimo.setDataEmprestimo(gerarDataComAHoraSelecionada(dataSelecionada, horaSelecionanda, minutosSelecionado).getTime().getTime());
                        controller.salvarEmprestimo(emprestimo);
                    }
                }
            });

            blocoEditTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selecaoDeBloco();
                }
            });

            nomePessoaDevolucao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selecionarPessoa(dadosPessoas);
                }
            });

            // With a bloco chosen the unit picker is scoped to it; otherwise the overload without
            // a bloco is used.
            unidadeEditTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (segmento != null) {
                        ActivityAcoesMaterial.this.selecaoUnidade(segmento);
                    } else {
                        ActivityAcoesMaterial.this.selecaoUnidade();
                    }
                }
            });

        } else {
            // Any other action hides the return fields and lets confirm notify the requester.
            informacaoDeDevolucaoLayoutContainer.setVisibility(View.GONE);
            notificarSolicitante();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: time, bloco
     * when segments exist, unit, then person.
     */
    private boolean dadosValidos() {
        if (horaSelecionanda == null || minutosSelecionado == null) {
            Toast.makeText(this, R.string.informe_a_hora_do_emprestimo, Toast.LENGTH_LONG).show();
            return false;
        }

        if (deveInformarSegmento && segmento == null) {
            Toast.makeText(this, R.string.selecione_um_bloco, Toast.LENGTH_LONG).show();
            return false;
        }

        if (contrato == null) {
            Toast.makeText(this, R.string.selecione_uma_unidade, Toast.LENGTH_LONG).show();
            return false;
        }

        if (dadosPessoa == null) {
            Toast.makeText(this, R.string.selecione_uma_pessoa, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Uses the first loan's contract-loan id; with no loans it only shows the generic service
     * error.
     */
    private void notificarSolicitante() {

        acaoConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (materialEmprestimo.getEmprestimos() != null &&
                        !materialEmprestimo.getEmprestimos().isEmpty()) {
                    Emprestimo emprestimo = materialEmprestimo.getEmprestimos().get(0);

                    controller.notificarSolicitante(emprestimo
                            .getIDEmprestimoContrato());
                } else
                    Toast.makeText(ActivityAcoesMaterial.this, R.string.erro_inesperado_no_servico, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * validacaoDeDataEHora stores the hour itself when it passes, so its return value is not
     * needed here.
     */
    private TimePickerDialog.OnTimeSetListener selecionarHora() {
        return new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                validacaoDeDataEHora(dataSelecionada, hourOfDay, minute);
            }
        };
    }

    /**
     * For lending, a moment later than now is rejected, e.g. picking 11:30 at 10:00 shows the
     * future-date toast and returns false. When the first loan has a date, the decision moves to
     * validacaoDadaHoraParaReceberMaterial; otherwise the time is stored and true is returned.
     */
    public boolean validacaoDeDataEHora(Date data, int hourOfDay, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(dateTimeZone.toTimeZone());

        Calendar dataComHora = gerarDataComAHoraSelecionada(data, hourOfDay, minute);
        Date dataEHoraSelecionada = dataComHora.getTime();

        if (dataEHoraSelecionada.after(c.getTime()) && materialEmprestimoAcoes.equals(MaterialEmprestimoAcoes.EMPRESTAR_MATERIAL)) {
            Toast.makeText(this, R.string.data_hora_superior_a_data_atual, Toast.LENGTH_LONG).show();
            return false;
        }

        if (materialEmprestimo.getEmprestimos() != null &&
                !materialEmprestimo.getEmprestimos().isEmpty() &&
                materialEmprestimo.getEmprestimos().get(0).getDataEmprestimo() != null) {
            return validacaoDadaHoraParaReceberMaterial(data, hourOfDay, minute);
        } else {
            setarHoraEscolhida(hourOfDay, minute);
            return true;
        }
    }

    /**
     * Builds the candidate in dateTimeZone from the date plus hour and minute. Only for receiving,
     * it must not be before the loan date nor after now, e.g. a loan at 09:00 and a pick of 08:30
     * the same day is rejected; for other actions the time is simply stored.
     */
    public boolean validacaoDadaHoraParaReceberMaterial(Date data, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(dateTimeZone.toTimeZone());

        calendar.setTimeInMillis(materialEmprestimo.getEmprestimos().get(0).getDataEmprestimo());

        Calendar dataSelecionada = Calendar.getInstance();
        dataSelecionada.setTimeZone(dateTimeZone.toTimeZone());

        dataSelecionada.setTime(data);
        dataSelecionada.set(Calendar.HOUR_OF_DAY, hourOfDay);
        dataSelecionada.set(Calendar.MINUTE, minute);

        if (materialEmprestimoAcoes.equals(MaterialEmprestimoAcoes.RECEBER_MATERIAL)) {
            if (dataSelecionada.getTime().before(calendar.getTime())) {
                Toast.makeText(ActivityAcoesMaterial.this, R.string.data_hora_inferior_a_data_atual, Toast.LENGTH_LONG).show();
                return false;
            }

            Calendar calendario = Calendar.getInstance(Locale.getDefault());
            calendario.setTimeZone(dateTimeZone.toTimeZone());

            if (dataSelecionada.after(calendario)) {
                Toast.makeText(ActivityAcoesMaterial.this, R.string.data_hora_devolucao_superior_a_data_atual, Toast.LENGTH_LONG).show();
                return false;
            }
        }

        setarHoraEscolhida(hourOfDay, minute);
        return true;
    }

    /**
     * Shows the time, stores hour and minute, and clears any error left on the hour field.
     */
    public void setarHoraEscolhida(int hourOfDay, int minute) {
        horaDevolucaoEditText.setText(getString(R.string.formato_horas_minutos_int, hourOfDay, minute));

        horaSelecionanda = hourOfDay;
        minutosSelecionado = minute;

        horaDevolucaoEditText.setError(null);
    }

    /**
     * On confirm, writes the return timestamp and the trimmed name onto the first loan and passes
     * it to devolverMaterial; with no loans nothing is sent and no progress is shown.
     */
    private void receberMaterial() {
        acaoConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dadosValidosParaReceberOMaterial()) {
                    String nomePessoa = nomePessoaDevolucao.getText().toString().trim();

                    if (materialEmprestimo.getEmprestimos() != null &&
                            !materialEmprestimo.getEmprestimos().isEmpty()) {

                        progressBarUtil.show();

                        Emprestimo emprestimo = materialEmprestimo.getEmprestimos().get(0);
                        emprestimo.setDataDevolucao(gerarDataComAHoraSelecionada(dataSelecionada, horaSelecionanda, minutosSelecionado).getTime().getTime());
                        emprestimo.setNomePessoaDevolucao(nomePessoa);

                        controller.devolverMaterial(emprestimo);
                    }
                }
            }
        });
    }

    // Combina a data selecionada com hora e minutos informados, em UTC
    public Calendar gerarDataComAHoraSelecionada(Date data, int hourOfDay, int minute) {
        // Seconds and milliseconds are zeroed, so the same inputs always give the same timestamp.
        // The calendar day comes from the date read in UTC, e.g. 23:30 in UTC-3 is 02:30 UTC the
        // next day, so hour 10 lands on 10:00 UTC of that next day.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(DateTimeZone.UTC.toTimeZone());
        c.setTime(data);
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Requires a stored hour and a non-blank name; a blank name focuses the field and shows the
     * required-field error there instead of a toast.
     */
    private boolean dadosValidosParaReceberOMaterial() {
        boolean dadosValidos = false;

        if (horaSelecionanda == null) {
            Toast.makeText(this, R.string.informe_a_hora_da_devolucao, Toast.LENGTH_LONG).show();
            return false;
        }

        if (nomePessoaDevolucao.getText().toString().trim().isEmpty()) {
            nomePessoaDevolucao.requestFocus();
            nomePessoaDevolucao.setError(getString(R.string.este_campo_e_obrigatorio));
        } else {
            dadosValidos = true;
        }

        return dadosValidos;
    }

    /**
     * Shows the action's after-action message. For lending and receiving it returns the updated
     * item with the EDITADO marker as RESULT_OK; other actions finish without setting a result
     * here.
     */
    @Override
    public void resultado(MaterialEmprestimo materialEmprestimo, int id) {
        Toast.makeText(this, materialEmprestimoAcoes.getMensagemPosAcaoId(), Toast.LENGTH_LONG).show();

        if (materialEmprestimoAcoes.equals(MaterialEmprestimoAcoes.EMPRESTAR_MATERIAL) ||
                materialEmprestimoAcoes.equals(MaterialEmprestimoAcoes.RECEBER_MATERIAL)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            bundle.putParcelable("MATERIAL_EXTRA_KEY", materialEmprestimo);
            bundle.putParcelable("ITEM_ACOES_EXTRA", ItemAcoes.EDITADO);
            intent.putExtras(bundle);

            setResult(RESULT_OK, intent);
        }

        finish();
    }

    /**
     * Closes the progress opened by the lend and return confirms.
     */
    @Override
    public void postRequest() {
        progressBarUtil.dismiss();
    }

    /**
     * Only shows the error message in a dialog; the screen stays open so the user can try again.
     */
    @Override
    public void falha(ErrorResponse errorResponse, int id) {
        AlertDialogUtil.simplesDialog(ActivityAcoesMaterial.this, errorResponse.getMensagem());
    }

    /**
     * Hides the loader. With one or more segments the bloco field shows and the unit field stays
     * disabled until receberBloco enables it; with zero, the unit can be picked directly.
     */
    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {
        layoutCarregandoSegmentos.setVisibility(View.GONE);

        blocoLayout.setVisibility(View.GONE);
        unidadeEditTextView.setEnabled(true);

        if (totalRegistros.getTotalRegistros() > 0) {
            blocoLayout.setVisibility(View.VISIBLE);
            deveInformarSegmento = true;

            unidadeEditTextView.setEnabled(false);
        }
    }

    /**
     * Clears the person first so a person from a previous unit cannot be lent to. With a contract,
     * shows its object, stores it, enables the name field and asks for that unit's people when a
     * company is known.
     */
    @Override
    public void receberContrato(Contrato contrato) {
        nomePessoaDevolucao.setText(null);
        nomePessoaDevolucao.setEnabled(false);

        dadosPessoas = null;
        dadosPessoa = null;

        if (contrato != null) {
            unidadeEditTextView.setText(contrato.getObjeto());
            this.contrato = contrato;

            nomePessoaDevolucao.setEnabled(true);

            Empresa empresa = controller.getEmpresa();
            nomePessoaDevolucao.setText(null);
            if (empresa != null) {
                obterPessoasPorUnidade(contrato, empresa, true);
            }
        }
    }

    /**
     * Preselects the first person when the list has any; the list is stored even when null or
     * empty, and the person picker receives it as is.
     */
    @Override
    public void pessoasPorUnidade(List<DadosPessoa> dadosPessoas) {
        if (dadosPessoas != null && !dadosPessoas.isEmpty()) {
            nomePessoaDevolucao.setText(dadosPessoas.get(0).getNome());
            this.dadosPessoa = dadosPessoas.get(0);
        }

        this.dadosPessoas = dadosPessoas;
    }

    @Override
    public void resultado(List<MaterialEmprestimo> materialEmprestimos, boolean ultimaPagina, int id) {
        //NÃO UTILIZADO NESSA LISTA
    }

    @Override
    public void itemExcluido(MaterialEmprestimo item, int id) {
        //NADA A FAZER
    }

    /**
     * A new bloco invalidates unit, contract and person, so all are cleared; the unit field is
     * enabled again only for a non-null bloco.
     */
    @Override
    public void receberBloco(Segmento segmento) {
        this.segmento = segmento;

        dadosPessoas = null;
        dadosPessoa = null;
        unidadeEditTextView.setText(null);
        nomePessoaDevolucao.setText(null);
        nomePessoaDevolucao.setEnabled(false);
        unidadeEditTextView.setEnabled(false);

        dadosPessoas = null;
        contrato = null;

        if (segmento != null) {
            unidadeEditTextView.setEnabled(true);
            blocoEditTextView.setText(segmento.getNome());
        }

    }

    /**
     * Called with the person picked from dadosPessoas; it becomes the borrower sent on confirm.
     */
    @Override
    protected void obterPessoasSelecionada(DadosPessoa dadosPessoa) {
        nomePessoaDevolucao.setText(dadosPessoa.getNome());
        this.dadosPessoa = dadosPessoa;
    }

    @Override
    public Activity activity() {
        return this;
    }

    /**
     * Nothing is done with a plain unit string; this screen tracks the unit through the Contrato
     * received in receberContrato.
     */
    @Override
    public void receberUnidade(String unidade) {

    }
}
