/*
 * Runs the sign-up screen for a trial account and hands the login it produces back to the Android
 * account system. Text watchers copy the form fields into the fields `nome`, `sobrenome`, `email`,
 * `telefone` and `senha`, and enable the create button only when no field is empty. The country
 * spinner sets the phone mask, the country code and `lang`. A click then validates the form,
 * prefixes the country code to the phone and sends a create request. The ticket from that request
 * drives a login request, and the login result becomes the authenticator result bundle.
 */
package br.com.galvodor.activities;

import android.accounts.AccountAuthenticatorActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.CountryAdapter;
import br.com.galvodor.enums.Pais;
import br.com.galvodor.interfaces.FluxoLoginInterface;
import br.com.galvodor.models.LoginContaTrial;
import br.com.galvodor.models.TicketContaTrial;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.TrialApi;
import br.com.galvodor.util.MaskEditUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.UtilLogin;

public class CadastroTrialActivity extends AccountAuthenticatorActivity
		implements MaskEditUtil.OnTextChangedListener, FluxoLoginInterface {
	
	private EditText edtCadastroTrialPrimeiroNome, edtCadastroTrialSobrenome, edtCadastroTrialSenha, 
	edtCadastroTrialSenhaConfirm, edtCadastroTrialEmail, edtCadastroTrialTelefone;
	
	private Button btnCriarContaTrial;
	private ProgressBarUtil progressBarUtil;
	private TextView txtCodPais, txtMsgEmailInvalido, txtMsgTelefoneInvalido, txtMsgSenhaMinSeisChar, txtMsgSenhaConfirm;
	private Spinner spnPaises;
	
	/**
	 * These are filled only by verificaHabilitarBotaoCriarContaTrial, so they hold whatever the
	 * form had at its last run; `telefone` is then rewritten by formatarTelefone before it is
	 * sent.
	 */
	private String nome, sobrenome, email, telefone, senha, lang;
	/**
	 * Set through the mask callback onTextChanged(boolean); validaTelefone reports an invalid
	 * phone whenever this is false.
	 */
	private boolean isMascaraPreenchida;
	/**
	 * Kept so the current mask watcher can be removed before a new country's mask is added;
	 * otherwise masks would stack on the phone field.
	 */
	private TextWatcher telefoneTextChangedListener;
	
	/**
	 * Stored on login success so onActivityResult can reuse the same login after changing its
	 * terms-of-use flag.
	 */
	private LoginContaTrial loginContaTrial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cadastro_trial);
		progressBarUtil = new ProgressBarUtil(this, null);

		// Must run before anything below, since the listeners and spinner setup use the views it
		// looks up.
		findViewById();

		spnPaises = (Spinner) findViewById(R.id.spnPais);
		CountryAdapter adapter = new CountryAdapter(this);
		spnPaises.setAdapter(adapter);
		// Sets the initial country from the R.string.idioma resource (lang, mask, country code)
		// before the selection listener is attached in configuraSpinner.
		setSelecaoPadraoSpinner();

		/**
		 * Verifica quando o campo for alterar para habilitar o botao criar conta Trial.
		 */
		edtCadastroTrialPrimeiroNome.addTextChangedListener(inputListener);
		edtCadastroTrialSobrenome.addTextChangedListener(inputListener);
		edtCadastroTrialEmail.addTextChangedListener(inputListener);
		edtCadastroTrialSenha.addTextChangedListener(inputListener);
		edtCadastroTrialSenhaConfirm.addTextChangedListener(inputListener);

		configuraSpinner();

		// The progress bar is shown before validation and dismissed again only when validation
		// fails; on success, the request callbacks own dismissing it.
		btnCriarContaTrial.setOnClickListener((v) -> {
			progressBarUtil.show();
			if (verificaCamposExibeMsg()) {
				formatarTelefone();
				tricketContaTrial();
			} else progressBarUtil.dismiss();
		});
	}

	/**
	 * Configura o spinner listener
	 */
	private void configuraSpinner() {
		spnPaises.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// setSelecaoPadraoSpinner selects by pais.getCodigo(), and here the position is
				// mapped back with Pais.valueOf, so both treat the spinner position and the enum
				// code as the same index.
				Pais pais = Pais.valueOf(position);
				setCodPais(pais);

				// setCodPais has already cleared the text while the old watcher was still
				// attached; the old watcher is detached only now, just before the new mask is
				// installed.
				edtCadastroTrialTelefone.removeTextChangedListener(telefoneTextChangedListener);
				prepararTextWatcher(pais);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Instancia um {@link MaskEditUtil} {@link TextWatcher} e adiciona no edt
	 * @param pais
	 */
	private void prepararTextWatcher(Pais pais){
		lang = getString(pais.getCodigoLang());
		// The boolean tells the mask whether the country is BRASIL; the activity is passed both as
		// the fill-state listener and as the FluxoLoginInterface.
		telefoneTextChangedListener = MaskEditUtil.mask(edtCadastroTrialTelefone, getString(pais.getMascaraTelefone()),
				Pais.BRASIL.equals(pais), this, this);
		edtCadastroTrialTelefone.addTextChangedListener(telefoneTextChangedListener);
	}

	private void setCodPais(Pais pais){
 		txtCodPais.setText(pais.getCodigoPais());
		// Clears digits typed under the previous country's mask so they are not reinterpreted by
		// the new one.
		edtCadastroTrialTelefone.setText("");
	}

	private void setSelecaoPadraoSpinner() {
		Pais pais = Pais.valueOfLang(this, R.string.idioma);
		lang = getString(pais.getCodigoLang());
		spnPaises.setSelection(pais.getCodigo());

		prepararTextWatcher(pais);
		setCodPais(pais);
	}
	
	private void tricketContaTrial() {
		TrialApi api = new TrialApi(this);
		api.criarContaTrial(nome, sobrenome, email, telefone, senha, lang, true,
				true, new RequestInterceptor<TicketContaTrial>(this) {

					@Override
					public void onSuccess(TicketContaTrial resultado) {
						// The progress bar stays visible through the second request; loginTrial or
						// a login error callback dismisses it.
						loginContaTrial(resultado.getTicket());
						progressBarUtil.show();
					}

					@Override
					public void onError(int code, String resultado) {
						super.onError(code, resultado);
						progressBarUtil.dismiss();
						Log.d("onError", "onError");
					}

					@Override
					public void onTimeOut(String resultado) {
						super.onTimeOut(resultado);
						progressBarUtil.dismiss();
						Log.d("onTimeOut", "onTimeOut");
					}

					@Override
					public void onErroConexao(String resultado) {
						super.onErroConexao(resultado);
						progressBarUtil.dismiss();
						Log.d("onErroConexao", "onErroConexao");
					}

					// An unauthorised reply to the create request is shown as the
					// email-already-exists alert instead of going to the base handler.
					@Override
					public void onUnauthorised(String resultado) {
						Log.d("onUnauthorised", "onUnauthorised");
						progressBarUtil.dismiss();
						Util.exibirAlerta(null, getString(R.string.email_existente), CadastroTrialActivity.this);
					}
    	});
	}
	
	private void loginContaTrial(String ticket) {
		TrialApi api = new TrialApi(this);
		api.loginTrial(ticket, new RequestInterceptor<LoginContaTrial>(this) {
			@Override
			public void onSuccess(LoginContaTrial resultado) {
				loginContaTrial = resultado;
				loginTrial(resultado);
			}
			
			@Override
			public void onError(int code, String resultado) {
				super.onError(code, resultado);
				progressBarUtil.dismiss();
				Log.d("onError", "onError");
			}
			
			@Override
			public void onTimeOut(String resultado) {
				super.onTimeOut(resultado);
				progressBarUtil.dismiss();
				Log.d("onTimeOut", "onTimeOut");
			}
			
			@Override
			public void onErroConexao(String resultado) {
				super.onErroConexao(resultado);
				progressBarUtil.dismiss();
				Log.d("onErroConexao", "onErroConexao");
			}
			
			@Override
			public void onUnauthorised(String resultado) {
				super.onUnauthorised(resultado);
				Log.d("onUnauthorised", "onUnauthorised");
			}
		});
	}
	
	/**
	 * Builds the authenticator bundle from the login plus the typed email and password, and hands
	 * it to AccountAuthenticatorActivity, which returns it when the activity finishes.
	 */
	private void loginTrial(LoginContaTrial loginContaTrial) {
		@SuppressWarnings("unused")
		String token = loginContaTrial.getToken();
		UtilLogin login = new UtilLogin(this, "admin");
		Bundle resultado = login.respostaLoginTrial(loginContaTrial, email, senha);
		this.setAccountAuthenticatorResult(resultado);
		progressBarUtil.dismiss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		progressBarUtil.show();
		// For request code 3, RESULT_OK clears the terms-of-use flag on the stored login and
		// repeats loginTrial; any other result finishes the activity. Other request codes only
		// show and then dismiss the progress bar.
		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				loginContaTrial.setExibeTermoUso(false);
				loginTrial(loginContaTrial);
			} else {
				finish();
			}
		}
		progressBarUtil.dismiss();
	}
	
	/**
	 * Overloads Activity.findViewById(int) with a no-argument version that binds every form view.
	 */
	private void findViewById() {
		edtCadastroTrialPrimeiroNome = (EditText) findViewById(R.id.edtCcadastroTrialPrimeiroNome);
		edtCadastroTrialSobrenome = (EditText) findViewById(R.id.edtCadastroTrialSobrenome);
		edtCadastroTrialEmail = (EditText) findViewById(R.id.edtCadastroTrialEmail);
		edtCadastroTrialTelefone = (EditText) findViewById(R.id.edtCadastroTrialTelefone);
		edtCadastroTrialSenha = (EditText) findViewById(R.id.edtCadastroTrialSenha);
		edtCadastroTrialSenhaConfirm = (EditText) findViewById(R.id.edtCadastroTrialSenhaConfirm);
		
		btnCriarContaTrial = (Button) findViewById(R.id.bntCriarContaTrial);
		txtCodPais = (TextView) findViewById(R.id.txtcodPais);
		
		txtMsgEmailInvalido = (TextView) findViewById(R.id.txtMsgEmailInvalido);
		txtMsgTelefoneInvalido = (TextView) findViewById(R.id.txtMsgTelefoneInvalido);
		txtMsgSenhaMinSeisChar = (TextView) findViewById(R.id.txtMsgSenhaMinSeisChar);
		txtMsgSenhaConfirm = (TextView) findViewById(R.id.txtMsgSenhaConfirm);
	}
	
	private boolean validaEmail() {
		if (!Util.ehEmailValido(edtCadastroTrialEmail.getText().toString())) {
			txtMsgEmailInvalido.setVisibility(View.VISIBLE);
			return false;
		} else {
			txtMsgEmailInvalido.setVisibility(View.GONE);
			return true;
		}
	}

	private boolean validaTelefone() {
		if (!isMascaraPreenchida) {
			txtMsgTelefoneInvalido.setVisibility(View.VISIBLE);
			return false;
		} else {
			txtMsgTelefoneInvalido.setVisibility(View.GONE);
			return true;
		}
	}
	
	private boolean validaSenha() {
		// Example: "abc12" has length 5, so the six-character message appears and false is
		// returned.
		if (edtCadastroTrialSenha.getText().toString().length() < 6) {
			txtMsgSenhaMinSeisChar.setVisibility(View.VISIBLE);
			return false;
		} else {
			txtMsgSenhaMinSeisChar.setVisibility(View.GONE);
			return true;
		}
	}
	
	private boolean validaSenhas() {
		// Non-short-circuit & with a length check: a mismatch is reported only when the password
		// has at least 6 characters. For "abc" vs "abd" this returns true and leaves the length
		// error to validaSenha.
		if (!edtCadastroTrialSenha.getText().toString().equals(edtCadastroTrialSenhaConfirm.getText().toString())
				& edtCadastroTrialSenha.getText().toString().length() >= 6) {
			txtMsgSenhaConfirm.setVisibility(View.VISIBLE);
			return false;
		} else {
			txtMsgSenhaConfirm.setVisibility(View.GONE);
			return true;
		}
	}
	
	/**
	 * validacoes dos campos
	 */
	private boolean verificaCamposExibeMsg() {
		// Uses & rather than && so all four validators run and each error label is shown or hidden
		// on every click.
		return validaEmail() & validaSenha() & validaSenhas() & validaTelefone();
	}
	
	
	private TextWatcher inputListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			verificaHabilitarBotaoCriarContaTrial();
		}
	};
	
	
	/**
	 * Verifica se os campos foram todos preenchidos para habilitar o botao criar conta Trial
	 */
	private void verificaHabilitarBotaoCriarContaTrial() {
		nome = edtCadastroTrialPrimeiroNome.getText().toString();
		sobrenome = edtCadastroTrialSobrenome.getText().toString();

		// Each flag ORs in the previous one, so verificaSenhaConfirm is true if any of the six
		// fields is empty. Mask completeness and email format are not checked here, only
		// emptiness.
		boolean verificaNome = nome.isEmpty() || sobrenome.isEmpty();

		email = edtCadastroTrialEmail.getText().toString();
		
		boolean verificaEmail = verificaNome || email.isEmpty();
		
		telefone = edtCadastroTrialTelefone.getText().toString();
		
		boolean verificaTelefone = verificaEmail || telefone.isEmpty();


		senha = edtCadastroTrialSenha.getText().toString();
		boolean verificaSenha = verificaTelefone || senha.isEmpty();
		
		boolean verificaSenhaConfirm = verificaSenha || edtCadastroTrialSenhaConfirm.getText().toString().isEmpty();

		btnCriarContaTrial.setEnabled(!verificaSenhaConfirm);
	}

	/**
	 * Formata o telefoneTextView para enviar para o servidor 
	 */
	private void formatarTelefone(){
		// Example with a country-code text of "+55" and phone "(11) 91234-5678": the concatenation
		// gives "+55(11) 91234-5678". Removing '+', turning '(' into a space, dropping ')' and
		// turning '-' into a space leaves "55 11 91234 5678".
		telefone = txtCodPais.getText() + telefone;
		telefone = telefone.replaceAll("[+]", "").replaceAll("[(]", " ").replaceAll("[)]", "").replaceAll("[-]", " ");
	}

	/**
	 * Recebe do Listener o valor da mascara preenchida
	 */
	@Override
	public void onTextChanged(boolean mascaraPreenchida) {
		// Also re-runs the button check, since the phone field has no inputListener of its own.
		this.isMascaraPreenchida = mascaraPreenchida;
		verificaHabilitarBotaoCriarContaTrial();
	}

	/**
	 * This and the two methods below are empty bodies that satisfy FluxoLoginInterface.
	 */
	@Override
	public void mostrarAlertaTentarNovamente(int titulo, int corpoMensagem,
			int textoBotaoOk, int textoBotaoCancelar) {
	}


	@Override
	public void tentarNovamenteRequest() {
	}

	@Override
	public void cancelarAlerta() {
	}
	
}
