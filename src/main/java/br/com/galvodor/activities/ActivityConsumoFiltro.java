/*
 * Collects filters for a consumption query (type, start and end dates, block, unit and contract)
 * and opens the result screen with them as intent extras. onCreate resets the state, then reads
 * the required consumption type and an optional fixed contract from the launching intent, and
 * wires the listeners. The fields are state shared by the click listeners, the date delegates, the
 * asynchronous segment-count callback and the base-class selection callbacks. The apply button
 * packs whatever that state holds when it is pressed. An idContrato of -1 means the caller fixed
 * no contract, so the unit and block fields stay editable.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.TipoConsumo;
import br.com.galvodor.models.ConfiguracaoConsumo;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.EmpresaConfiguracaoConsumo;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.models.Segmento;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ConsumoUtil;
import br.com.galvodor.util.DataUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ActivityConsumoFiltro extends ActivityBaseBlocoUnidadeFiltro {

	private boolean funcionalidadePermicaoVerGerenciar;
	private long idContrato;
	/**
	 * Sentinel for "no contract came in the intent". limparFiltro, efetuarFiltro and the
	 * segment-count callback compare idContrato against it to decide whether unit and block may be
	 * changed or cleared.
	 */
	private int valorPadraoNegacaoContrato = -1;
	private Segmento segmento;
	private String unidade;
	private String bloco;
	/**
	 * Segment count from the server, 0 until the callback succeeds. A value above 0 means a block
	 * must be picked before the unit field is enabled.
	 */
	private int totalRegistros;
	private Contrato contrato;
	private TextInputLayout consumoFiltroUnidadeLayout;
	private TextInputLayout consumoFiltroBlocoLayout;
	private EmpresaConfiguracaoConsumo empresaConfiguracaoConsumo;
	private ConfiguracaoConsumo configuracaoConsumo;
	/**
	 * Epoch milliseconds, with 0 meaning unset. efetuarFiltro sends only values above 0.
	 */
	private long dataFinal;
	private long dataIncio;

	private TipoConsumo tipoConsumo;

	private AutoCompleteTextView consumoTipoTextView;
	private AutoCompleteTextView consumoDataInicio;
	private AutoCompleteTextView consumoDataFinal;
	private AutoCompleteTextView consumoFiltroUnidade;
	private AutoCompleteTextView consumoFiltroBloco;

	private TextView consumoLimparFiltro;
	private Button consumoAplicarFiltroButton;
	private ProdutoNomenclatura produtoNomenclatura;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumo_filtro);
		// Must run before findViews, which reads produtoNomenclatura to set the block and unit
		// hints.
		produtoNomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();

		findViews();
		// The defaults are set after the views exist and before the intent is read, because
		// getTipoDeConsumoDoEscolhido may overwrite idContrato with a caller-supplied contract.
		idContrato = valorPadraoNegacaoContrato;
		totalRegistros = 0;
		dataFinal = 0;
		dataIncio = 0;
		getTipoDeConsumoDoEscolhido();
		configuraActionBar();
		configuraFormularioPorFuncionalidas();
		selecionaTipoDeConsumo();
		configuracaoDataPiker();
		limparFiltro();
		efetuarFiltro();
		// Runs last so that a non-individual configuration hides the unit and block layouts even
		// after configuraFormularioPorFuncionalidas made the unit layout visible.
		validacaoPorConfiguracaoConsumo();
	}

	/**
	 * Precondition: the intent must carry TIPO_CONSUMO_EXTRA_KEY, or this throws. If the extra is
	 * present but null, nothing else is read. A contract id locks the type and unit fields, and
	 * the block is locked only when a segment extra also came in.
	 */
	private void getTipoDeConsumoDoEscolhido() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("TIPO_CONSUMO_EXTRA_KEY")) {
			tipoConsumo = intent.getParcelableExtra("TIPO_CONSUMO_EXTRA_KEY");
			if (tipoConsumo != null) {
				consumoTipoTextView.setText(tipoConsumo.getNomeId());
				empresaConfiguracaoConsumo = (EmpresaConfiguracaoConsumo) intent.getSerializableExtra("EMPRESA_CONFIGURACAO_CONSUMO_KEY");
				configuracaoConsumo = ConsumoUtil.getConfiguracaoConsumo(empresaConfiguracaoConsumo, tipoConsumo);
				if (intent.hasExtra("CONTRATO_ID_EXTRA_KEY")) {
					idContrato = intent.getLongExtra("CONTRATO_ID_EXTRA_KEY", valorPadraoNegacaoContrato);
					unidade = intent.getStringExtra("UNIDADE_EXTRA_KEY");
					if(intent.hasExtra("SEGMENTO_EXTRA_KEY")){
						bloco = intent.getStringExtra("SEGMENTO_EXTRA_KEY");
						consumoFiltroBloco.setEnabled(false);
						consumoFiltroBloco.setText(bloco);
					}
					consumoFiltroUnidade.setText(unidade);
					consumoFiltroUnidade.setEnabled(false);
					consumoTipoTextView.setEnabled(false);
				}
			}
		} else {
			throw new NullPointerException("Você deve passar um tipo de consumo!");
		}
	}

	/**
	 * The order of the puts decides precedence. The stored contract is written first and an
	 * intent-fixed contract overwrites idContrato and unit. For example, stored contract 7 and
	 * intent id 12 send idContrato 12. A picked segment overwrites the block name, but only while
	 * the block field shows text.
	 */
	private void efetuarFiltro() {
		consumoAplicarFiltroButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("TIPO_CONSUMO_EXTRA_KEY", tipoConsumo);
				if (dataIncio > 0) {
					bundle.putLong("dataInicio", dataIncio);
				}
				if (dataFinal > 0) {
					bundle.putLong("dataFinal", dataFinal);
				}
				if(contrato != null) {
					bundle.putLong("idContrato", contrato.getIdContrato());
					bundle.putString("UNIDADE_EXTRA_KEY", contrato.getObjeto());
				}
				if (idContrato != valorPadraoNegacaoContrato) {
					bundle.putLong("idContrato", idContrato);
					if (unidade != null) {
						bundle.putString("UNIDADE_EXTRA_KEY", unidade);
					}
					if(bloco != null){
						bundle.putString("SEGMENTO_EXTRA_KEY", bloco);
					}
				}
				if(!consumoFiltroBloco.getText().toString().isEmpty()){
					if(segmento != null) {
						bundle.putString("SEGMENTO_EXTRA_KEY", segmento.getNome());
						bundle.putLong("idSegmento", segmento.getIDSegmentoEmpresa());
					}
				}
				bundle.putSerializable("TIPO_CONSUMO_EXTRA_KEY", tipoConsumo);
				bundle.putSerializable("EMPRESA_CONFIGURACAO_CONSUMO_KEY", empresaConfiguracaoConsumo);
				Intent intent = new Intent(ActivityConsumoFiltro.this, ActivityConsumoFiltroResultado.class);
				intent.putExtras(bundle);
				// The result comes back under KEY_LIMPAR_FILTRO, which onActivityResult here does
				// not handle, so only RESULT_OK with CODIGO_SELECAO_ITEM changes state.
				startActivityForResult(intent, KEY_LIMPAR_FILTRO);
			}
		});
	}

	/**
	 * Unit, contract and block are cleared only when no contract was fixed by the intent, so a
	 * caller-locked unit survives. The dates and the segment are always reset. When segments
	 * exist, the unit is disabled again because a block has to be re-picked first.
	 */
	private void limparFiltro() {
		consumoLimparFiltro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (idContrato == valorPadraoNegacaoContrato) {
					unidade = null;
					contrato = null;
					consumoFiltroUnidade.setText(null);
					if (totalRegistros > 0) {
						consumoFiltroUnidade.setEnabled(false);
					}
					consumoFiltroBloco.setText(null);
				}
				consumoDataFinal.setText(null);
				consumoDataInicio.setText(null);
				segmento = null;
				dataFinal = 0;
				dataIncio = 0;
			}
		});
	}

	private void configuracaoDataPiker() {

		// Each date field gets its own delegate, so the start and end validations can check each
		// other's stored timestamp.
		DataUtil.datePickerDialogBuilder(this, consumoDataInicio, true, getDataInicio());
		DataUtil.datePickerDialogBuilder(this, consumoDataFinal, false, getDataFinal());
	}

	private DataUtil.Delegate getDataInicio() {
		return new DataUtil.Delegate() {
			@Override
			public void dataSelecionada(Date date) {
				// Clearing before validating means a cancelled or rejected pick leaves the field
				// empty and the timestamp at 0.
				dataIncio = 0;
				consumoDataInicio.setText(null);
				if(date==null){
					return;
				}
				if (DataUtil.dataMaiorQueDataAtual(date)) {
					toastDeValidacao(getString(R.string.data_maior_data_atual));
					consumoDataInicio.setText(null);
				}
				else if (dataFinal != 0 && date.after(new Date(dataFinal))) {
					toastDeValidacao(getString(R.string.data_inicio_maior_data_fim));
					consumoDataInicio.setText(null);
				}
				else {
					dataIncio = date.getTime();
					consumoDataInicio.setText(Util.dataFormatadaString(ActivityConsumoFiltro.this, dataIncio));
				}
			}

			@Override
			public long getTimestampTarget() {
				return dataIncio;
			}
		};
	}

	private DataUtil.Delegate getDataFinal() {
		return new DataUtil.Delegate() {
			@Override public void dataSelecionada(Date date) {
				dataFinal = 0;
				consumoDataFinal.setText(null);
				if (date == null){
					return;
				}
				if (DataUtil.dataMaiorQueDataAtual(date)) {
					toastDeValidacao(getString(R.string.data_maior_data_atual));
					consumoDataFinal.setText(null);
				} else if (dataIncio != 0 && date.before(new Date(dataIncio))) {
					toastDeValidacao(getString(R.string.data_final_anterior_a_data_incial));
					consumoDataFinal.setText(null);
				} else {
					dataFinal = date.getTime();
					consumoDataFinal.setText(Util.dataFormatadaString(ActivityConsumoFiltro.this, dataFinal));
				}
			}

			@Override
			public long getTimestampTarget() {
				return dataFinal;
			}
		};
	}

	private void configuraFormularioPorFuncionalidas(){
		// The manager permission is tested first, so a user holding both permissions takes the
		// manager branch with block selection.
		List<Funcionalidade>funcionalidades =  new FuncionalidadeRepo(this).obterFuncionalidadesFull();
		funcionalidadePermicaoVerGerenciar = Util.possuiPermissaoVerGerenciarConsumo(funcionalidades);
		boolean possuiPermissaoVerConsumo = Util.possuiPermissaoVerConsumo(funcionalidades);
		CondominioApi api = new CondominioApi(this);
		// Managers load the stored condominium and contract. In the view-only branch, the segment
		// count is fetched only when a stored contract exists.
		if(funcionalidadePermicaoVerGerenciar){
			configuraSelecaoDeBloco();
			Empresa condominio = Armazenamento.obterEmpresa(this);
			contrato = Armazenamento.obterContrato(this);
			if(condominio != null) {
				api.obterTotalRegistrosDeSegmentos(condominio.getIdClienteGroup(),
						condominio.getIdEmpresa(), requestTotalRegistroDeSegmentos());
				// The unit picker is narrowed to the chosen segment when one is set, otherwise it
				// opens without a segment.
				consumoFiltroUnidade.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(segmento != null) {
							selecaoUnidade(segmento);
						}else{
							selecaoUnidade();
						}
					}
				});
			}
		}else if(possuiPermissaoVerConsumo) {
			contrato = Armazenamento.obterContrato(this);
			if (contrato != null) {
				api.obterTotalRegistrosDeSegmentos(contrato.getEmpresa().getIdClienteGroup(),
						contrato.getEmpresa().getIdEmpresa(), requestTotalRegistroDeSegmentos());
				consumoFiltroUnidade.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(segmento != null) {
							selecaoUnidade(segmento);
						}else{
							selecaoUnidade();
						}
					}
				});
			}
		}
	}

	private void configuraSelecaoDeBloco(){
		// Only the unit layout is shown here. The block layout appears only when the segment-count
		// callback reports segments.
		consumoFiltroUnidadeLayout.setVisibility(View.VISIBLE);
		consumoFiltroBloco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selecaoDeBloco();
			}
		});
	}

	private void validacaoPorConfiguracaoConsumo() {
		// A configuration that is not individual hides both layouts. It is re-run after the
		// segment count arrives to undo the visibility set there.
		if (configuracaoConsumo != null && !configuracaoConsumo.getIndividual()) {
			consumoFiltroUnidadeLayout.setVisibility(View.GONE);
			consumoFiltroBlocoLayout.setVisibility(View.GONE);
		}
	}

	private void toastDeValidacao(String validacao) {
		Toast.makeText(this, validacao, Toast.LENGTH_SHORT).show();
	}

	private void selecionaTipoDeConsumo() {
		consumoTipoTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new ListaSelecaoItemSimplesService(ActivityConsumoFiltro.this, R.string.selecione_o_consumo, Arrays.asList(TipoConsumo.values()))
						.startActivityForResult();
			}
		});
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child results leave the filter unchanged.
		if (resultCode != Activity.RESULT_OK)
		{
			return;
		}
		if (data != null)
		{
			// Only requestCode CODIGO_SELECAO_ITEM is handled here. It carries the TipoConsumo
			// picked from the list.
			if (requestCode == ActivitySelecaoItens.CODIGO_SELECAO_ITEM)
			{
				if (data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
					tipoConsumo = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
					if(tipoConsumo !=null){
						consumoTipoTextView.setText(tipoConsumo.getNomeId());
						// This local shadows the field, so the field keeps the configuration of
						// the type from the intent, and the later validacaoPorConfiguracaoConsumo
						// calls use that one.
						ConfiguracaoConsumo configuracaoConsumo =  ConsumoUtil.getConfiguracaoConsumo(empresaConfiguracaoConsumo, tipoConsumo);
						// Switching to a non-individual type wipes unit, block and contract, so
						// efetuarFiltro no longer sends them from these fields.
						if (configuracaoConsumo != null && !configuracaoConsumo.getIndividual()) {
							consumoFiltroUnidadeLayout.setVisibility(View.GONE);
							consumoFiltroBlocoLayout.setVisibility(View.GONE);
							consumoFiltroUnidade.setText(null);
							consumoFiltroBloco.setText(null);
							unidade = null;
							bloco = null;
							contrato = null;
						}else if (funcionalidadePermicaoVerGerenciar){
							if(totalRegistros > 0){
								consumoFiltroBlocoLayout.setVisibility(View.VISIBLE);
								consumoFiltroUnidade.setEnabled(false);
							}
							consumoFiltroUnidadeLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	private void findViews() {
		consumoTipoTextView = findViewById(R.id.consumoTipo);
		consumoDataInicio = findViewById(R.id.consumoDataInicio);
		consumoDataFinal = findViewById(R.id.consumoDataFinal);
		consumoFiltroUnidade = findViewById(R.id.consumoFiltroUnidade);
		consumoFiltroBloco = findViewById(R.id.consumoFiltroBloco);
		consumoFiltroBlocoLayout = findViewById(R.id.consumoFiltroBlocoLayout);
		// Hints come from the product nomenclature, so produtoNomenclatura must already be set.
		consumoFiltroBlocoLayout.setHint(getString(produtoNomenclatura.bloco()));
		consumoFiltroUnidadeLayout = findViewById(R.id.consumoUnidadeTextInputLayout);
		consumoFiltroUnidadeLayout.setHint(getString(produtoNomenclatura.unidade()));
		consumoLimparFiltro = findViewById(R.id.consumoLimparFiltro);
		consumoAplicarFiltroButton = findViewById(R.id.consumoAplicarFiltroButton);
	}

	private void configuraActionBar() {
		final Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
		setSupportActionBar(toolbar);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getString(R.string.pesquisar_consumo));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The toolbar up arrow closes the screen, and any other item is reported as unhandled.
		if (menuItem.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return false;
	}

	private RequestInterceptor<TotalRegistros> requestTotalRegistroDeSegmentos() {
		return new RequestInterceptor<TotalRegistros>(this) {
			@Override
			public void onSuccess(TotalRegistros resultado) {
				super.onSuccess(resultado);
				// For example, a count of 4 is stored and the block layout is shown. A count of 0
				// enables the unit field directly, unless an intent contract locked it.
				if(resultado.getTotalRegistros() > 0){
					totalRegistros = resultado.getTotalRegistros();
					consumoFiltroBlocoLayout.setVisibility(View.VISIBLE);
				}else{
					if(idContrato == valorPadraoNegacaoContrato){
						consumoFiltroUnidade.setEnabled(true);
					}
				}
				validacaoPorConfiguracaoConsumo();
			}

			@Override
			public void onError(int statusCode, String resultado) {
				super.onError(statusCode, resultado);
				// Errors are only logged, so totalRegistros stays 0 and the fields keep their
				// current state.
				Log.e("SEGMENTOS_ERROR_REQUEST", resultado);
			}

			@Override
			public void postRequest() {
				super.postRequest();
			}
		};
	}

	@Override public void receberUnidade(String unidade)
	{
		this.unidade = unidade;
		if (unidade != null)
		{
			consumoFiltroUnidade.setText(unidade);
		}
		else
		{
			consumoFiltroUnidade.setText(null);
		}
	}

	@Override
	public void totalDeSegmentos(TotalRegistros totalRegistros) {
	}

	@Override
	public void receberBloco(Segmento segmento) {
		this.segmento = segmento;
		if (segmento != null) {
			consumoFiltroBloco.setText(segmento.getNome());
			consumoFiltroUnidade.setText(null);
			consumoFiltroUnidade.setEnabled(true);
		} else {
			consumoFiltroBloco.setText(null);
			consumoFiltroUnidade.setText(null);
			consumoFiltroUnidade.setEnabled(false);
		}
	}

	@Override public void receberContrato(Contrato contrato)
	{
		// Only stored here. efetuarFiltro sends its id and object as idContrato and unit, unless
		// an intent-fixed contract overwrites them.
		this.contrato = contrato;
	}
}
