/*
 * Lets the user create or edit a vehicle (plate, brand, model, colour) and saves it through
 * VeiculoController, which answers through the VeiculoUiListener callbacks below. onCreate picks
 * the company, sets up the controller and views, then reads any edit data from the intent. Leaving
 * the plate field runs a plate lookup whose first hit refills the form, and the brand is chosen in
 * ActivitySelecaoItens and returned through onActivityResult. Saving validates the fields and
 * sends the vehicle; on a create or edit result the vehicle is added to the passed list, which is
 * then saved before the screen finishes with RESULT_OK. Each listing or save call shows the
 * progress bar first, and postRequest dismisses it.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.callback.VeiculoCallback;
import br.com.galvodor.controllers.VeiculoController;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Marca;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.models.Veiculo;
import br.com.galvodor.services.MarcasService;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CriarVeiculoActivity extends AppCompatActivity implements VeiculoController.VeiculoUiListener {

	/**
	 * Intent extra keys: edit mode needs both the vehicle under VEICULO_KEY and the vehicle list
	 * under VEICULOS_KEY.
	 */
	public static final String VEICULO_KEY = "VEICULO_KEY";
	public static final String VEICULOS_KEY = "VEICULOS_KEY";

	private Marca marca;
	private Veiculo veiculo;
	/**
	 * Vehicle passed in for editing; unlike veiculo, it is never replaced by a plate lookup, so
	 * saving can fall back to it.
	 */
	private Veiculo veiculoEdicao;
	private AutoCompleteTextView veiculoMarca;
	private AutoCompleteTextView veiculoPlaca;
	private AutoCompleteTextView veiculoModelo;
	private AutoCompleteTextView veiculoCor;
	private ProgressBarUtil progressBarUtil;
	private VeiculoController veiculoController;
	/**
	 * List that a newly created or edited vehicle is appended to before it is saved with
	 * salvarVeiculos; never null after getVeiculoParaEdicao.
	 */
	private List<Veiculo> veiculos;
	private Empresa empresa;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_criar_veiculo);
		// The contract's company takes precedence over the stored company; this empresa feeds
		// MarcasService when choosing a brand.
		Contrato contrato = Armazenamento.obterContrato(this);
		if (contrato != null) {
			empresa = contrato.getEmpresa();
		} else {
			empresa = Armazenamento.obterEmpresa(this);
		}

		progressBarUtil = new ProgressBarUtil(this);
		progressBarUtil.setProgressCancelavel(false);
		veiculoController = new VeiculoController(this);
		veiculoController.inicializar();

		findViews();
		getVeiculoParaEdicao();

	}

	/**
	 * Pegar os dados do veículo para preencher os campos da tela, no caso de ser uma edição.
	 */
	private void getVeiculoParaEdicao() {
		Intent intent = getIntent();
		// When only one of the two extras is present, the title says create and the fields stay
		// empty, but whatever vehicle or list was passed is still kept.
		if (intent != null && (intent.hasExtra(VEICULO_KEY) || intent.hasExtra(VEICULOS_KEY))) {
			veiculo = (Veiculo) intent.getSerializableExtra(VEICULO_KEY);
			veiculos = (List<Veiculo>) intent.getSerializableExtra(VEICULOS_KEY);
			if (veiculo != null && veiculos != null) {
				veiculoEdicao = veiculo;
				preencherDados(veiculo);
				configuraToolbar(true);
			} else {
				configuraToolbar(false);
			}
		} else {
			configuraToolbar(false);
		}

		// An empty default lets resultado iterate and append without null checks.
		if (veiculos == null) {
			veiculos = new ArrayList<>();
		}
	}

	/**
	 * Configurar a toolbar
	 *
	 * @param editarVeiculo se vai editar o veículo
	 */
	private void configuraToolbar(boolean editarVeiculo) {
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(editarVeiculo ? R.string.editar_veiculo : R.string.cadastrar_veiculo);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	private void findViews() {
		veiculoMarca = findViewById(R.id.veiculoMarca);
		veiculoPlaca = findViewById(R.id.veiculoPlaca);
		// Plates are forced to upper case as typed, so lookups and saves always send upper-case
		// text.
		veiculoPlaca.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
		veiculoModelo = findViewById(R.id.veiculoModelo);
		veiculoCor = findViewById(R.id.veiculoCor);
		abilitarSelecaoMarca();
		final Button salvarVeiculoButton = findViewById(R.id.salvarVeiculo);

		veiculoPlaca.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				String numeroDaPlaca = veiculoPlaca.getText().toString().trim();
				if (!hasFocus && !numeroDaPlaca.isEmpty()
						&& (veiculo == null || !numeroDaPlaca.equalsIgnoreCase(veiculo.getPlaca()))) {
					// Searches for an existing vehicle once the plate reaches the country's
					// minimum length. This runs only on focus loss and for a plate other than the
					// loaded vehicle's, so a lookup does not refill edited fields. The minimums
					// here must match dadosDoVeiculoValidos, or a plate could pass validation
					// without being searched.
					String placaCountryCode = Util.getEmpresa(CriarVeiculoActivity.this).getCodigoPais();
					// Só pesquisa a placa quando ela tem o tamanho mínimo do país
					switch (placaCountryCode) {
						case "US":
							if (numeroDaPlaca.length() >= 1) {
								progressBarUtil.show();
								veiculoController.listarVeiculos(numeroDaPlaca);
							}
							return;
						case "CR":
						case "GI":
						case "MX":
							if (numeroDaPlaca.length() >= 4) {
								progressBarUtil.show();
								veiculoController.listarVeiculos(numeroDaPlaca);
							}
							return;
						case "CA":
							if (numeroDaPlaca.length() >= 5) {
								progressBarUtil.show();
								veiculoController.listarVeiculos(numeroDaPlaca);
							}
							return;
						case "AR":
						case "BR":
							if (numeroDaPlaca.length() >= 7) {
								progressBarUtil.show();
								veiculoController.listarVeiculos(numeroDaPlaca);
							}
							return;
						case "CL":
						case "CO":
						case "PE":
							if (numeroDaPlaca.length() >= 6) {
								progressBarUtil.show();
								veiculoController.listarVeiculos(numeroDaPlaca);
							}
							return;
					}
					// Reached only for country codes not in the switch: any non-empty plate is
					// searched, regardless of length.
					progressBarUtil.show();
					veiculoController.listarVeiculos(numeroDaPlaca);
				}
			}
		});

		salvarVeiculoButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				if (dadosDoVeiculoValidos()) {
					Util.esconderTeclado(CriarVeiculoActivity.this);
					salvarDadosDoVeiculo();
				}
			}
		});

		// The plate field gets no watcher because dadosDoVeiculoValidos clears its error at the
		// start of each validation.
		veiculoMarca.addTextChangedListener(atualizarError(veiculoMarca));
		veiculoModelo.addTextChangedListener(atualizarError(veiculoModelo));
		veiculoCor.addTextChangedListener(atualizarError(veiculoCor));
	}

	private TextWatcher atualizarError(final EditText editText) {
		return new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override public void afterTextChanged(Editable s) {
				// The error is cleared only once the field has text; emptying it again leaves the
				// field without an error until the next save.
				if (s != null && !s.toString().isEmpty()) {
					editText.setError(null);
				}
			}
		};
	}

	/**
	 * Recebendo o resultado da activity
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// CODIGO_SELECAO_ITEM is the request code used in abilitarSelecaoMarca.
			case ActivitySelecaoItens.CODIGO_SELECAO_ITEM:
				// this.marca is overwritten even when the extra is missing, so the text box can
				// still show the previous brand name.
				if (resultCode == Activity.RESULT_OK && data != null) {
					Marca marca = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
					this.marca = marca;
					if (marca != null) {
						veiculoMarca.setText(marca.getNome());
					}
				}
				break;
		}
	}

	/**
	 * Quando for edição do veículo, preencher os campos
	 */
	private void preencherDados(Veiculo veiculo) {
		if (veiculo != null) {
			this.veiculoPlaca.setText(veiculo.getPlaca());
			this.veiculoCor.setText(veiculo.getCor());
			this.veiculoModelo.setText(veiculo.getModelo());
			// The brand is taken from the vehicle even when null, replacing any brand chosen
			// earlier on this screen.
			marca = veiculo.getMarca();
			if (veiculo.getMarca() != null) {
				veiculoMarca.setText(veiculo.getMarca().getNome());
			}
		}
	}

	/**
	 * Salvar os dados informados para o veículo
	 */
	private void salvarDadosDoVeiculo() {
		// Reuses the vehicle loaded for editing or found by the current plate, so saving updates that record.
		String placa = this.veiculoPlaca.getText().toString().trim();
		// A vehicle found by lookup is kept only while the plate still matches it; otherwise the
		// edited vehicle is used again, or a new one when none was passed. Example: editing
		// ABC1234, the lookup for XYZ9876 loads vehicle X; if the plate is then changed to
		// QWE5555, X is dropped and the save goes back to the edited vehicle.
		if (veiculo != null && veiculo != veiculoEdicao && !placa.equalsIgnoreCase(veiculo.getPlaca())) {
			veiculo = veiculoEdicao;
		}
		if (veiculo == null) {
			veiculo = new Veiculo();
		}
		String modelo = this.veiculoModelo.getText().toString().trim();
		String cor = this.veiculoCor.getText().toString().trim();
		veiculo.setCor(cor);
		veiculo.setMarca(marca);
		// A brand whose ID equals MARCA_ID_APENAS_DISPLAY is sent as no brand, although its name
		// stays in the text box.
		if (this.marca != null && this.marca.getIDMarca() != null
				&& this.marca.getIDMarca().equals(Marca.MARCA_ID_APENAS_DISPLAY)) {
			veiculo.setMarca(null);
		}
		veiculo.setPlaca(placa);
		veiculo.setModelo(modelo);
		progressBarUtil.show();

		veiculoController.salvarVeiculo(veiculo);
	}

	/**
	 * Validando os dados informados para o veículo
	 */
	private boolean dadosDoVeiculoValidos() {
		boolean invalido = false;
		// All four fields are checked, not just the first one that fails, so every missing field
		// shows its error at once.
		veiculoPlaca.setError(null);
		String numeroDaPlaca = veiculoPlaca.getText().toString().trim();

		if (numeroDaPlaca.isEmpty()) {
			veiculoPlaca.setError(getString(R.string.este_campo_e_obrigatorio));
			invalido = true;
		} else {
			// Minimum plate lengths per country; for example, a five-character plate fails in BR
			// (needs 7) but passes in CA. Any other country code accepts any non-empty plate.
			switch (Util.getEmpresa(this).getCodigoPais()) {
				case "BR":
				case "AR":
					if (numeroDaPlaca.length() < 7) {
						veiculoPlaca.setError(getString(R.string.veiculo_placa_incompleta).replace("%qnt%", "7"));
						invalido = true;
					}
					break;
				case "CL":
				case "CO":
				case "PE":
					if (numeroDaPlaca.length() < 6) {
						veiculoPlaca.setError(getString(R.string.veiculo_placa_incompleta).replace("%qnt%", "6"));
						invalido = true;
					}
					break;
				case "CR":
				case "GI":
				case "MX":
					if (numeroDaPlaca.length() < 4) {
						veiculoPlaca.setError(getString(R.string.veiculo_placa_incompleta).replace("%qnt%", "4"));
						invalido = true;
					}
					break;
				case "CA":
					if (numeroDaPlaca.length() < 5) {
						veiculoPlaca.setError(getString(R.string.veiculo_placa_incompleta).replace("%qnt%", "5"));
						invalido = true;
					}
					break;
				case "US":
					if (numeroDaPlaca.length() < 1) {
						veiculoPlaca.setError(getString(R.string.veiculo_placa_incompleta).replace("%qnt%", "4"));
						invalido = true;
					}
					break;
			}
		}

		// Only the brand text is checked, not this.marca, so a name filled by a lookup is enough
		// to pass.
		String marca = veiculoMarca.getText().toString().trim();
		if (marca.isEmpty()) {
			veiculoMarca.setError(getString(R.string.este_campo_e_obrigatorio));
			invalido = true;
		}

		String modelo = veiculoModelo.getText().toString().trim();
		if (modelo.isEmpty()) {
			veiculoModelo.setError(getString(R.string.este_campo_e_obrigatorio));
			invalido = true;
		}

		String cor = veiculoCor.getText().toString().trim();
		if (cor.isEmpty()) {
			veiculoCor.setError(getString(R.string.este_campo_e_obrigatorio));
			invalido = true;
		}

		return !invalido;
	}

	/**
	 * Abre a tela de seleção para o usuário escolher a marca do veículo
	 */
	private void abilitarSelecaoMarca() {
		veiculoMarca.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				Intent intent = new Intent(CriarVeiculoActivity.this, ActivitySelecaoItens.class);
				Bundle params = new Bundle();
				params.putSerializable("ACTIVITY_ITENS_SERVICE", new MarcasService(empresa));
				params.putBoolean("HABILITAR_PESQUISA", true);
				params.putBoolean("SELECIONAR_UM_UNICO_ITEM", true);
				params.putString("ACTIVITY_TITULO", getString(R.string.liberacao_de_acesso_criar_msg_selecione_marca));
				intent.putExtras(params);
				startActivityForResult(intent, ActivitySelecaoItens.CODIGO_SELECAO_ITEM);
			}
		});
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// Any menu item is reported as handled, but only the up arrow closes the screen, with no
		// result set.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override public void listaMarcas(ArrayList<Marca> marcas) {

	}

	@Override public void veiculosSalvos() {
		Toast.makeText(this, R.string.veiculos_salvos, Toast.LENGTH_LONG).show();
		setResult(RESULT_OK);
		finish();
	}

	@Override public void totalDeSegmentos(TotalRegistros totalRegistros) {

	}

	@Override public void resultado(Veiculo resultado, int codigoServico) {
		// Only create and edit results are handled; other service codes are ignored.
		VeiculoCallback.TipoServico tipoServico = VeiculoCallback.TipoServico.valueOf(codigoServico);
		if (VeiculoCallback.TipoServico.CRIAR_VEICULO.equals(tipoServico)
				|| VeiculoCallback.TipoServico.EDITAR_VEICULO.equals(tipoServico)) {
			boolean veiculoSalvo = false;
			// Compares IDs, so a vehicle already in the list (such as an edited one) is not added
			// again; in that case the screen closes without saving the list.
			for (Veiculo v : veiculos) {
				if (v.getIDVeiculo().equals(resultado.getIDVeiculo())) {
					veiculoSalvo = true;
					break;
				}
			}
			// The progress bar is shown again because the list save is a second request after the
			// vehicle save.
			if (!veiculoSalvo) {
				progressBarUtil.show();
				veiculos.add(resultado);
				veiculoController.salvarVeiculos(veiculos);
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void resultado(List<Veiculo> resultado, boolean ehUltimaPagina, int codigo) {
		VeiculoCallback.TipoServico tipoServico = VeiculoCallback.TipoServico.valueOf(codigo);
		// Only the first match is used, and it becomes veiculo, so a following save updates that
		// record instead of creating a new one.
		if (VeiculoCallback.TipoServico.LISTAR_VEICULOS_POR_PLACA.equals(tipoServico) && !resultado.isEmpty()) {
			veiculo = resultado.get(0);
			preencherDados(veiculo);
		}
	}

	@Override public void itemExcluido(Veiculo item, int codigo) {

	}

	@Override public void postRequest() {
		progressBarUtil.dismiss();
	}

	/**
	 * Failures only show the message; the form stays as it was so the user can retry.
	 */
	@Override public void falha(ErrorResponse errorResponse, int codigo) {
		AlertDialogUtil.simplesDialog(this, errorResponse.getMensagem());
	}

	@Override public Activity activity() {
		return this;
	}
}
