/*
 * Builds a search filter for lending materials and opens the results screen with it. Text fields
 * are read directly, while condition, situation, status and resident option are chosen in list
 * pickers started with the request codes below, and each picked item comes back through
 * onActivityResult into obterItemSelecionado. Blocks and units are chosen through methods and
 * callbacks of ActivityBaseBlocoUnidadeFiltro, and the segment count decides whether a block must
 * be picked before a unit. Applying the filter packs the current state into a
 * MaterialEmprestimoPesquisa parcel. The results screen can then ask this screen to close, or hand
 * back a reload flag that is passed on to this screen's caller when it finishes.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.galvodor.R;
import br.com.galvodor.enums.MaterialEmprestimoCondicaoUso;
import br.com.galvodor.enums.MaterialEmprestimoFuncionalidade;
import br.com.galvodor.enums.MaterialEmprestimoSituacao;
import br.com.galvodor.enums.MaterialEmprestimoStatus;
import br.com.galvodor.enums.OpcoesMateriaisEmprestimoMorador;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.MaterialEmprestimoPesquisa;
import br.com.galvodor.models.Segmento;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.DataUtil;
import br.com.galvodor.util.Util;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class ActivityPesquisarMaterial extends ActivityBaseBlocoUnidadeFiltro {
    /**
     * Request codes that onActivityResult and obterItemSelecionado use to tell the three enum
     * pickers, the resident option picker and the results screen apart.
     */
    public static final int SELECAO_CONDICAO_USO_CODE = 100;
    public static final int SELECAO_SITUACAO = 101;
    public static final int SELECAO_STATUS = 102;
    public static final int SELECAO_STATUS_CONDOMINO = 103;
    public static final int EFETUAR_PESQUISA = 999;
    private AutoCompleteTextView codigoEditText;
    private AutoCompleteTextView condicaoUsoEditText;
    private AutoCompleteTextView localizacaoEditText;
    private AutoCompleteTextView descricaoEditText;
    private AutoCompleteTextView blocoEditText;
    private AutoCompleteTextView unidadeEditText;
    private AutoCompleteTextView dataIncioEditText;
    private AutoCompleteTextView dataFimEditText;
    private AutoCompleteTextView statusEditText;
    private AutoCompleteTextView situacaoEditText;
    /**
     * Filter values picked from the lists, where null means no filter on that field; situacao is
     * set to ATIVO in onCreate before any view reads it.
     */
    private MaterialEmprestimoCondicaoUso condicaoUso;
    private MaterialEmprestimoSituacao situacao;
    private MaterialEmprestimoStatus status;
    private Segmento segmento;
    private Contrato contrato;
    private View limparFiltro;
    private View aplicarFiltroButton;
    private ConstraintLayout layoutFiltroPorGerencial;
    private AutoCompleteTextView statusCondominoEditText;
    private TextInputLayout unidadeLayout;
    private TextInputLayout blocoLayout;
    private OpcoesMateriaisEmprestimoMorador emprestimoMorador;
    /**
     * Set once in onCreate; true shows the manager filter panel and hides the resident option
     * picker, false does the opposite and fixes a default status.
     */
    private boolean podeGerenciarMaterial;
    private ProdutoNomenclatura produtoNomenclatura;
    /**
     * Last segment count received, kept so limparFiltro and a non-INATIVO situation choice can
     * reapply the block and unit rule without asking again.
     */
    private TotalRegistros totalRegitros;
    /**
     * Result intent from the results screen when it asked for a reload; it stays null otherwise
     * and is handed to this screen's caller in onBackPressed.
     */
    private Intent data;
    /**
     * Unit contract picked through receberContrato, which is separate from contrato, the stored
     * fallback that only obterDadosDaEmpresa fills.
     */
    private Contrato contratoSelecionado;
    private Empresa empresa;
    /**
     * Date range bounds; the pickers keep dataInicio no later than dataFinal, and either may be
     * null.
     */
    private Date dataInicio;
    private Date dataFinal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesquisar_material);
        // Needed before findViews, which takes the block and unit hints from this nomenclature.
        produtoNomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();
        situacao = MaterialEmprestimoSituacao.ATIVO;
        // Computed before findViews because findViews branches on it to show either the resident
        // picker or the manager fields.
        podeGerenciarMaterial = Util.possuiPermissoes(this, new ArrayList<>(Arrays.asList(MaterialEmprestimoFuncionalidade.GER_MATERIAL_EMPRESTIMO, MaterialEmprestimoFuncionalidade.VER_MATERIAL_EMPRESTIMO_GER)));
        obterDadosDaEmpresa();
        configuraToolbar();
        findViews();
        // layoutFiltroPorGerencial is only assigned in findViews, so this check has to follow that
        // call.
        if (podeGerenciarMaterial) {
            layoutFiltroPorGerencial.setVisibility(View.VISIBLE);
        }
        // empresa can still be null here when neither a company nor a contract has been stored.
        obterTotalDeSegmentos(empresa);
    }

    /**
     * Takes the stored company first and falls back to the company of the stored contract; if both
     * are missing, empresa stays null, and contrato is filled only on that fallback path.
     */
    private void obterDadosDaEmpresa() {
        empresa = Armazenamento.obterEmpresa(this);
        if (empresa == null) {
            contrato = Armazenamento.obterContrato(this);
            if (contrato != null) {
                empresa = contrato.getEmpresa();
            }
        }
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.pesquisar_material));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Text filters are trimmed, so a blank field gives an empty string rather than null, and dates
     * become epoch milliseconds or null. For example, with only an end date set, the last two
     * arguments are null and that date's getTime().
     */
    private MaterialEmprestimoPesquisa emprestimoPesquisa() {
        return new MaterialEmprestimoPesquisa(codigoEditText.getText().toString().trim(),
                descricaoEditText.getText().toString().trim(),
                condicaoUso, localizacaoEditText.getText().toString().trim(),
                status, situacao, contratoSelecionado, segmento,
                (dataInicio != null) ? dataInicio.getTime() : null,
                (dataFinal != null) ? dataFinal.getTime() : null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an intent are ignored. A picked item is checked
        // first, whatever the request code, and only then the two results-screen flags.
        if (resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
                obterItemSelecionado(requestCode, data);
            } else if (requestCode == EFETUAR_PESQUISA &&
                    data.hasExtra("FINALIZAR_ACTIVITY_KEY") && data.getBooleanExtra("FINALIZAR_ACTIVITY_KEY", false)) {
                // Closes this screen as well, returning the intent stored from an earlier reload
                // request (or null), not the intent that just arrived.
                onBackPressed();
            } else if (requestCode == EFETUAR_PESQUISA &&
                    data.hasExtra("RECARREGAR_LISTA") && data.getBooleanExtra("RECARREGAR_LISTA", false)) {
                this.data = data;
            }
        }
    }

    private void findViews() {
        descricaoEditText = findViewById(R.id.descricaoEditText);
        unidadeLayout = findViewById(R.id.unidadeLayout);
        unidadeLayout.setHint(getString(produtoNomenclatura.unidade()));
        statusCondominoEditText = findViewById(R.id.statusCondominoEditText);
        View statusCondominoLayout = findViewById(R.id.statusCondominoLayout);
        // Residents start with MEUS_EMPRESTIMOS, which maps to status EMPRESTADO, so their first
        // search is already limited; managers start with status null.
        if (!podeGerenciarMaterial) {
            statusCondominoLayout.setVisibility(View.VISIBLE);
            status = MaterialEmprestimoStatus.EMPRESTADO;
            emprestimoMorador = OpcoesMateriaisEmprestimoMorador.MEUS_EMPRESTIMOS;
            statusCondominoEditText.setText(emprestimoMorador.getNomeId());
        } else {
            statusCondominoLayout.setVisibility(View.GONE);
        }
        codigoEditText = findViewById(R.id.codigoEditText);
        localizacaoEditText = findViewById(R.id.localizacaoEditText);
        condicaoUsoEditText = findViewById(R.id.condicaoUsoEditText);
        layoutFiltroPorGerencial = findViewById(R.id.layoutFiltroPorGerencial);
        blocoLayout = findViewById(R.id.blocoLayout);
        blocoLayout.setHint(getString(produtoNomenclatura.bloco()));
        blocoEditText = findViewById(R.id.blocoEditText);
        unidadeEditText = findViewById(R.id.unidadeEditText);
        situacaoEditText = findViewById(R.id.situacaoEditText);
        statusEditText = findViewById(R.id.statusEditText);
        dataIncioEditText = findViewById(R.id.dataIncioEditText);
        dataFimEditText = findViewById(R.id.dataFimEditText);
        limparFiltro = findViewById(R.id.limparFiltro);
        aplicarFiltroButton = findViewById(R.id.aplicarFiltroButton);

        // Works only because onCreate assigned situacao before calling findViews.
        situacaoEditText.setText(situacao.getNomeId());

        statusCondominoEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new ListaSelecaoItemSimplesService(ActivityPesquisarMaterial.this,
                        R.string.selecionar_situacao, Arrays.asList(OpcoesMateriaisEmprestimoMorador.values())).getIntent();
                startActivityForResult(intent, ActivityPesquisarMaterial.SELECAO_STATUS_CONDOMINO);
            }
        });

        acaoSelecionarData();

        limparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                limparFiltro();
            }
        });

        aplicarFiltroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search is captured when the button is clicked, so edits made afterwards do
                // not change the screen already launched.
                Intent intent = new Intent(ActivityPesquisarMaterial.this, ActivityMaterialResultadoPesquisa.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("MATERIAL_PESQUISA_DATA", emprestimoPesquisa());
                intent.putExtras(bundle);
                startActivityForResult(intent, EFETUAR_PESQUISA);
            }
        });

        statusEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new ListaSelecaoItemSimplesService(ActivityPesquisarMaterial.this,
                        R.string.selecione_o_status, Arrays.asList(MaterialEmprestimoStatus.values())).getIntent();
                startActivityForResult(intent, SELECAO_STATUS);
            }
        });

        situacaoEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new ListaSelecaoItemSimplesService(ActivityPesquisarMaterial.this,
                        R.string.selecionar_situacao, Arrays.asList(MaterialEmprestimoSituacao.values())).getIntent();
                startActivityForResult(intent, ActivityPesquisarMaterial.SELECAO_SITUACAO);
            }
        });

        condicaoUsoEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new ListaSelecaoItemSimplesService(ActivityPesquisarMaterial.this,
                        R.string.condicao_de_uso, Arrays.asList(MaterialEmprestimoCondicaoUso.values())).getIntent();
                startActivityForResult(intent, ActivityPesquisarMaterial.SELECAO_CONDICAO_USO_CODE);
            }
        });

        blocoEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecaoDeBloco();
            }
        });

        unidadeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once a block has been chosen, the unit picker is limited to that block's
                // segment; otherwise the overload without a segment is used.
                if (segmento != null) {
                    selecaoUnidade(segmento);
                } else {
                    selecaoUnidade();
                }
            }
        });
    }

    private void acaoSelecionarData() {
        // The end date is accepted only when there is no start date or the start is on or before
        // it. For example, with a start on the 10th, picking the 5th shows a toast and dataFinal
        // keeps its old value. A null date is ignored.
        DataUtil.dataAtualDataMaxima(this, dataFimEditText, false, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date date) {
                if (date != null) {
                    if (dataInicio == null || dataInicio.before(date) || dataInicio.equals(date)) {
                        dataFinal = date;
                        dataFimEditText.setText(Util.dataFormatadaDefaultTimeZone(ActivityPesquisarMaterial.this, date.getTime()));
                    } else {
                        Toast.makeText(ActivityPesquisarMaterial.this, R.string.data_final_anterior_a_data_incial, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public long getTimestampTarget() {
                // Returns the stored end date in milliseconds, or 0 when none is set.
                return (dataFinal != null) ? dataFinal.getTime() : 0;
            }
        });

        DataUtil.dataAtualDataMaxima(this, dataIncioEditText, true, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date date) {
                if (date != null) {
                    // Mirrors the end-date rule: the start date is taken only when there is no end
                    // date or the end is on or after it, so dataInicio never passes dataFinal.
                    if (dataFinal == null || dataFinal.after(date) || dataFinal.equals(date)) {
                        dataInicio = date;
                        dataIncioEditText.setText(Util.dataFormatadaDefaultTimeZone(ActivityPesquisarMaterial.this, date.getTime()));
                    } else {
                        Toast.makeText(ActivityPesquisarMaterial.this, R.string.data_inicio_maior_data_fim, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public long getTimestampTarget() {
                return (dataInicio != null) ? dataInicio.getTime() : 0;
            }
        });
    }

    /**
     * The locals situacao and status shadow the fields, which is why the assignments below use
     * this. Each case stores the extra even when it is null, but updates the field's text only for
     * a non-null item.
     */
    private void obterItemSelecionado(int requestCode, Intent data) {
        MaterialEmprestimoCondicaoUso item;
        MaterialEmprestimoSituacao situacao;
        MaterialEmprestimoStatus status;
        OpcoesMateriaisEmprestimoMorador status_morador;

        switch (requestCode) {
            case SELECAO_CONDICAO_USO_CODE:
                item = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                condicaoUso = item;
                if (item != null) {
                    condicaoUsoEditText.setText(item.getNomeId());
                }
                break;
            case SELECAO_SITUACAO:
                situacao = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                this.situacao = situacao;
                if (situacao != null) {
                    situacaoEditText.setText(situacao.getNomeId());
                    // Choosing INATIVO clears and disables the date, status, block and unit
                    // filters; any other choice re-enables the fields that habilitarCampo covers
                    // and re-applies the unit rule from the cached segment count.
                    if (this.situacao.equals(MaterialEmprestimoSituacao.INATIVO)) {
                        efetuarPesquisarPorMateriaisInativos();
                    } else {
                        habilitarCampo(true);
                        totalDeSegmentos(totalRegitros);
                    }
                }
                break;
            case SELECAO_STATUS:
                // This overwrites any status the resident option picker set earlier, and that
                // picker likewise overwrites this one.
                status = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                this.status = status;
                if (status != null) {
                    statusEditText.setText(status.getNomeId());
                }
                break;
            // Turns the resident option into a status filter: MEUS_EMPRESTIMOS becomes EMPRESTADO
            // and any other option becomes DISPONIVEL.
            case SELECAO_STATUS_CONDOMINO:
                status_morador = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                emprestimoMorador = status_morador;
                if (status_morador != null) {
                    if (status_morador.equals(OpcoesMateriaisEmprestimoMorador.MEUS_EMPRESTIMOS)) {
                        this.status = MaterialEmprestimoStatus.EMPRESTADO;
                    } else {
                        this.status = MaterialEmprestimoStatus.DISPONIVEL;
                    }
                    statusCondominoEditText.setText(emprestimoMorador.getNomeId());
                }
                break;
        }
    }

    /**
     * Clears the date, status, block and unit filters but keeps code, description, location and
     * usage condition. The unit field is disabled here because habilitarCampo does not cover it.
     */
    private void efetuarPesquisarPorMateriaisInativos() {
        habilitarCampo(false);
        dataFimEditText.setText(null);
        dataIncioEditText.setText(null);
        dataInicio = null;
        dataFinal = null;
        statusEditText.setText(null);
        status = null;
        contratoSelecionado = null;
        segmento = null;
        blocoEditText.setText(null);
        unidadeEditText.setText(null);
        unidadeEditText.setEnabled(false);
    }

    /**
     * Resets every filter to its starting state. totalDeSegmentos runs first to restore the unit
     * field's enabled state from the cached count, which efetuarPesquisarPorMateriaisInativos may
     * have disabled.
     */
    private void limparFiltro() {
        totalDeSegmentos(totalRegitros);
        habilitarCampo(true);
        condicaoUsoEditText.setText(null);
        condicaoUso = null;
        localizacaoEditText.setText(null);
        codigoEditText.setText(null);
        descricaoEditText.setText(null);
        dataFimEditText.setText(null);
        dataIncioEditText.setText(null);
        dataInicio = null;
        dataFinal = null;
        statusEditText.setText(null);
        status = null;
        contratoSelecionado = null;
        segmento = null;
        blocoEditText.setText(null);
        unidadeEditText.setText(null);
        situacao = MaterialEmprestimoSituacao.ATIVO;
        situacaoEditText.setText(situacao.getNomeId());
        // For residents this replaces the null status set above with the default, so cleared
        // filters match the first screen state.
        if (!podeGerenciarMaterial) {
            emprestimoMorador = OpcoesMateriaisEmprestimoMorador.MEUS_EMPRESTIMOS;
            statusCondominoEditText.setText(emprestimoMorador.getNomeId());
            status = MaterialEmprestimoStatus.EMPRESTADO;
        }
    }

    /**
     * The unit field is left out; its enabled state is set by totalDeSegmentos, receberBloco and
     * efetuarPesquisarPorMateriaisInativos.
     */
    private void habilitarCampo(boolean habilitar) {
        blocoEditText.setEnabled(habilitar);
        statusEditText.setEnabled(habilitar);
        dataIncioEditText.setEnabled(habilitar);
        dataFimEditText.setEnabled(habilitar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item is reported as handled by returning true, but only the home button acts.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK, with the stored reload intent or null.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {
        totalRegitros = totalRegistros;
        if (totalRegistros != null && totalRegistros.getTotalRegistros() > 0) {
            blocoLayout.setVisibility(View.VISIBLE);
            unidadeEditText.setEnabled(false);
        } else {
            unidadeEditText.setEnabled(true);
        }
    }

    @Override
    public void receberContrato(Contrato contrato) {
        this.contratoSelecionado = contrato;
        if (contrato != null) {
            unidadeEditText.setText(contrato.getObjeto());
        }
    }

    @Override
    public void receberBloco(Segmento segmento) {
        this.segmento = segmento;
        if (segmento != null) {
            blocoEditText.setText(segmento.getNome());
            unidadeEditText.setEnabled(true);
            unidadeEditText.setText(null);
            contratoSelecionado = null;
        }
    }

    @Override
    public void receberUnidade(String unidade) {
    }
}
