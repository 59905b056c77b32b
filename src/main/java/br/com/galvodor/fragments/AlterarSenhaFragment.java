/*
 * Screen for setting a new password with a recovery token. The token arrives through the fragment
 * arguments. Two text watchers check the new password's length and whether the confirmation
 * matches, and together they enable the confirm button. Pressing it sends both passwords and the
 * token to LoginApi as JSON. Success opens a dialog whose only button leads to login.
 */
package br.com.galvodor.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.AlterarSenha;
import br.com.galvodor.services.LoginApi;
import br.com.galvodor.services.RequestInterceptor;

import com.google.gson.Gson;

public class AlterarSenhaFragment extends BaseFragment {

    /**
     * Argument key under which getInstance stores the token and onViewCreated reads it back.
     */
    private static String TOKEN_RECUPERAR_SENHA_KEY = "TOKEN_RECUPERAR_SENHA_KEY";
    private Button botaoConfirmarCriacaoSenha;
    private EditText novaSenhaInputEditText, senhaValidacaoInputEditText;
    private String tokenEsqueciSenha;
    private boolean senhaValida;

    public AlterarSenhaFragment() {
    }

    /**
     * The token goes into the fragment arguments, which Android restores when it recreates the
     * fragment.
     */
    public static AlterarSenhaFragment getInstance(String tokenEsqueciSenha) {
        AlterarSenhaFragment fragment = new AlterarSenhaFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOKEN_RECUPERAR_SENHA_KEY, tokenEsqueciSenha);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alterar_senha, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        botaoConfirmarCriacaoSenha = view.findViewById(R.id.botaoConfirmarCriacaoSenha);
        novaSenhaInputEditText = view.findViewById(R.id.criarSenha);
        senhaValidacaoInputEditText = view.findViewById(R.id.criarSenhaConfirmar);
        TextView validacaoLabel = view.findViewById(R.id.validacaoLabel);
        observersDeValidacaoDeSenhas(validacaoLabel);
        Bundle bundle = getArguments();
        // If the arguments or the key are missing, the token stays null and the request is still
        // sent with null.
        if (bundle != null && bundle.containsKey(TOKEN_RECUPERAR_SENHA_KEY))
            tokenEsqueciSenha = bundle.getString(TOKEN_RECUPERAR_SENHA_KEY);
        alterarSenha();
    }

    private void alterarSenha() {
        // The button is disabled at the start of each click, which blocks repeated submissions
        // until postRequest enables it again.
        botaoConfirmarCriacaoSenha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                botaoConfirmarCriacaoSenha.setEnabled(false);

                // Values are trimmed only here. The watchers check length and equality on the
                // untrimmed text.
                String novasenha = novaSenhaInputEditText.getText().toString().trim();
                String confirmarNovaSenha = senhaValidacaoInputEditText.getText().toString().trim();

                LoginApi loginApi = new LoginApi(getContext());
                // The token goes both inside the JSON body and as a separate argument to
                // alterarSenha.
                AlterarSenha alterarSenha = new AlterarSenha(novasenha, confirmarNovaSenha, tokenEsqueciSenha );

                loginApi.alterarSenha(new Gson().toJson(alterarSenha), tokenEsqueciSenha, new RequestInterceptor<String>(getActivity()) {
                    @Override
                    public void onSuccess(String resultado) {
                        mostraDialogoDeSucesso();
                        Log.e("RESPONSE", resultado);
                    }

                    @Override
                    public void postRequest() {
                        super.postRequest();
                        // The button is re-enabled after any outcome, without re-running the
                        // validation in liberarBotaoDeAlterarSenha.
                        botaoConfirmarCriacaoSenha.setEnabled(true);
                    }
                });


            }
        });
    }

    private void mostraDialogoDeSucesso() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The dialog cannot be dismissed by cancelling, so the only way out is the OK button that
        // leads to login.
        builder.setCancelable(false);
        builder.setMessage(R.string.dados_atualizados_sucesso);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The qualified super call reaches BaseFragment's irParaLogin from inside the
                // anonymous listener.
                AlterarSenhaFragment.super.irParaLogin();
            }
        });
        builder.show();
    }

    private void observersDeValidacaoDeSenhas(final TextView validacaoLabel) {
        novaSenhaInputEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence senha, int i, int i1, int i2) {
                // Fewer than 6 characters is invalid: "abc12" fails and "abc123" passes. A valid
                // length clears the label even if the confirmation differs, and the mismatch
                // message returns only when the confirmation is edited.
                if (senha.toString().length() < 6) {
                    validacaoLabel.setText(R.string.senha_minimo_valor);
                    senhaValida = false;
                } else {
                    validacaoLabel.setText(null);
                    senhaValida = true;
                }
                liberarBotaoDeAlterarSenha();
            }
            @Override public void afterTextChanged(Editable editable) {}
        });

        senhaValidacaoInputEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence senha, int i, int i1, int i2) {
                // The confirmation is compared to the new password's current text. When they match
                // but the password is too short, the label is left as it was.
                if (!senha.toString().equals(novaSenhaInputEditText.getText().toString())) {
                    validacaoLabel.setText(R.string.senha_nao_e_igual);
                } else if (senhaValida){
                    validacaoLabel.setText(null);
                }
                liberarBotaoDeAlterarSenha();
            }
            @Override public void afterTextChanged(Editable editable) {}
        });
    }


    /**
     * The button is enabled only while the password is valid and both texts are equal, and every
     * text change re-evaluates it.
     */
    private void liberarBotaoDeAlterarSenha(){
        botaoConfirmarCriacaoSenha.setEnabled(senhaValida && novaSenhaInputEditText.getText().toString()
                .equals(senhaValidacaoInputEditText.getText().toString()));
    }

}
