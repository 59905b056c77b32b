/*
 * Completes a login after the server response, either by opening the terms-of-use screen or by
 * replacing the app's AccountManager account and moving to the next screen. respostaLogin and
 * respostaLoginTrial choose between those paths and may send the terms acceptance. finishlogin
 * builds the result Intent, loginIntent removes old accounts and then calls addConta, which saves
 * the account and navigates. ignorarValidacaoEmail and requisicaoNovaSenha are set first and read
 * later in addConta, possibly from an account-removal callback.
 */
package br.com.galvodor.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.R;
import br.com.galvodor.activities.TermoUsoNovoActivity;
import br.com.galvodor.interfaces.FluxoLoginInterface;
import br.com.galvodor.models.LoginContaTrial;
import br.com.galvodor.services.LoginApi;
import br.com.galvodor.services.RequestInterceptor;

import org.acra.ACRA;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilLogin implements FluxoLoginInterface {
	/**
	 * Request code for TermoUsoNovoActivity; ID_TERMO_USO is both the Intent extra key and the
	 * JSON key for the accepted term.
	 */
	public static final int REQUISICAO_TERMOUSO = 3;
	public static final String ID_TERMO_USO = "idTermoUso";

	private Activity activity;
	private AccountManager gerenciadorContas;
	private boolean ignorarValidacaoEmail;
	private boolean requisicaoNovaSenha;
	private String tipoToken;
	
	
	public UtilLogin(Activity activity, String tipoToken) {
			this.activity = activity;
			this.tipoToken = tipoToken;
			gerenciadorContas = AccountManager.get(activity.getBaseContext());
	}


	/**
	 * Login and password are added only for a password-change request, where they are carried to
	 * the change-password screen. The Intent's extras become the Bundle returned to the caller.
	 */
	private Intent finishlogin(String login, String senha, String tipoConta, String token, String usuarioID, boolean emailValidado, boolean isNovaSenha) {
		// Kept in a field because addConta reads it later, after the account removals complete.
		requisicaoNovaSenha = isNovaSenha;
		Intent res = new Intent();
		res.putExtra("authAccount", login);
		res.putExtra("accountType", tipoConta);
		res.putExtra("authtoken", token);
		res.putExtra("usuario_id", usuarioID);
		res.putExtra("usuario_email_validado", emailValidado);

		if (requisicaoNovaSenha){
			res.putExtra("usuario_login", login);
			res.putExtra("usuario_senha", senha);
		} 
		loginIntent(res);

		return res;
	}

	/**
	 * Returns an empty Bundle when the terms screen opens instead; the calling activity then
	 * receives that screen's result under REQUISICAO_TERMOUSO.
	 */
	public Bundle respostaLogin(LoginContaTrial resultado, String login, String senha, boolean isNovaSenha, Integer aceiteTermoUso) {
		Intent res;
		Bundle b = new Bundle();
		
		ignorarValidacaoEmail = resultado.getIgnorarValidacaoEmail();

		boolean exibeTermoUso = resultado.getExibeTermoUso();

		// A null aceiteTermoUso means no acceptance has been given yet, so a term that must be
		// shown opens its screen and the login stops here.
		if(aceiteTermoUso == null && exibeTermoUso){ //Primeiro acesso deve fazer o aceite do termo de uso
			telaExibeTermoUso(resultado.getIDTermoUso());
		}else{
			res = finishlogin(login, senha, activity.getApplicationContext().getPackageName(), resultado.getToken(), resultado.getID(), resultado.getEmailValidado(),isNovaSenha);
			b = res.getExtras();
			
			//Segundo acesso: envia confirmação do aceite
			if (exibeTermoUso) {
			    // Reached only when an acceptance was passed in, so the server is told of it after
			    // the login has been completed.
			    enviarAceiteTermoUso(resultado.getIDTermoUso());
			}	
		}
		return b;
	}

	public Bundle respostaLoginTrial(LoginContaTrial resultado, String login, String senha) {
		Bundle b = new Bundle();
		ignorarValidacaoEmail = resultado.getIgnorarValidacaoEmail();
		
		// The trial flow has no prior acceptance: a term to show always opens its screen, and
		// otherwise the acceptance is sent right after the login.
		if(resultado.getExibeTermoUso()){
		    telaExibeTermoUso(resultado.getIDTermoUso());
		}else{
		    b = finishlogin(login, senha, activity.getApplicationContext().getPackageName(), resultado.getToken(), resultado.getID(), resultado.getEmailValidado(),false).getExtras();
		    enviarAceiteTermoUso(resultado.getIDTermoUso());
		}
		
		return b;
	}

	private void loginIntent(final Intent intent) {

		// Accounts of the app's own type, its package name, are removed first so that only the new
		// account remains after login.
		final Account contas[] = gerenciadorContas.getAccountsByType(activity.getApplicationContext().getPackageName());
		
		if(contas.length > 0){
			for(final Account staleAccount: contas){
				gerenciadorContas.removeAccount(staleAccount, new AccountManagerCallback<Boolean>() {

					@Override
					public void run(AccountManagerFuture<Boolean> future) {
						// Each removal callback checks what is left and adds the new account only
						// when none remain, so with several old accounts addConta waits for the
						// final removal.
						Account[] contasRestantes = gerenciadorContas.getAccountsByType(activity.getPackageName());
						
						if (contasRestantes.length == 0){
							addConta(intent);
						}
					}
				}, null);
			}
		}else{
			// With no existing account, the new one is added at once.
			addConta(intent);
		}
		
	}

	private void addConta(Intent res) {
		salvarDadosDeLogin(res);

		// Stores the user id and the email-validated flag, which defaults to false when the extra
		// is missing.
		Armazenamento.armazenarDadosAutenticacao(this.activity, res.getStringExtra("usuario_id"), res.getBooleanExtra("usuario_email_validado", false));

		// A password-change request goes to the change-password screen with request code 2 and
		// skips storing the ignore-email flag.
		if(requisicaoNovaSenha) {
            NavigationService.getInstancia().irParaTrocarSenha(this.activity, res, 2);
		} else {
			Armazenamento.armazenaIgnorarEmail(activity, ignorarValidacaoEmail);
			NavigationService.getInstancia().irParaProximaTela(activity);
		}

	}

	private void salvarDadosDeLogin(Intent intent) {
		try{
			String login = intent.getStringExtra("authAccount");
			Account novaConta = new Account(login, intent.getStringExtra("accountType"));
			// The value read as senha is the auth token, stored under tipoToken from the
			// constructor; the account itself is added without a password.
			String senha = intent.getStringExtra("authtoken");
			String tipoToken = this.tipoToken;

			gerenciadorContas.addAccountExplicitly(novaConta, null, null);
			gerenciadorContas.setAuthToken(novaConta, tipoToken, senha);
			gerenciadorContas.setUserData(novaConta, "usuario_id" ,intent.getStringExtra("usuario_id"));
		}catch (Exception e){
			e.printStackTrace();
			ACRA.getErrorReporter().putCustomData("UtilLogin.addConta", e.getMessage());
            ACRA.getErrorReporter().handleException(e);
		}
	}

	private void telaExibeTermoUso(int idTermoUso) {

		Intent iTermoUso = new Intent(activity, TermoUsoNovoActivity.class);

		iTermoUso.putExtra(ID_TERMO_USO, idTermoUso);
		iTermoUso.putExtra("somenteLeitura", false);

		activity.startActivityForResult(iTermoUso, REQUISICAO_TERMOUSO);
	}

	private void enviarAceiteTermoUso(int idTermoUso){

		JSONObject json;
		try {
			// Sends {"idTermoUso": id} as a string to LoginApi.enviarAceite.
			json = new JSONObject();
			json.put(ID_TERMO_USO, idTermoUso);

			LoginApi loginApi = new LoginApi(activity);
			String jsonStr = json.toString();
			Log.e("TERMOS_JOSON",jsonStr);
			loginApi.enviarAceite(jsonStr, new RequestInterceptor<String>(activity) {
				// An unauthorised reply shows the invalid-login toast; other errors and connection
				// failures show no message here.
				@Override
				public void onUnauthorised(String resposta) {
					Toast.makeText(activity, activity.getString(R.string.validacao_login_invalido), Toast.LENGTH_LONG).show();
				}

				@Override
				public void onError(int statusCode, String title) {
				}

				@Override
				public void onTimeOut(String resposta) {
					super.onTimeOut(resposta);
				}
            	
            	@Override
				public void onErroConexao(String resposta) {
	            	
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void tentarNovamenteRequest() {
		// Retrying repeats the navigation to the next screen.
		NavigationService.getInstancia().irParaProximaTela(activity);
	}

	@Override
	public void cancelarAlerta() {
	}
	
	@Override
	public void mostrarAlertaTentarNovamente(int title, int message, int tryAgain, int cancel) {
		mostrarAlerta(title, message, tryAgain, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				tentarNovamenteRequest();
			}
		}, cancel);
	}

	/**
	 * The negative button has no listener, so it only closes the dialog.
	 */
	private void mostrarAlerta(int title, int message, int tryAgain, DialogInterface.OnClickListener positiveListener, int cancel) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(tryAgain, positiveListener)
				.setNegativeButton(cancel, null)
				.create()
				.show();
	}
}
