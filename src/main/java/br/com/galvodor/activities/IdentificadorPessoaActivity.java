package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.IdentificadorPessoaAdapter;
import br.com.galvodor.controllers.MinhaContaController;
import br.com.galvodor.enums.AssociacaoIdentificador;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosMinhaConta;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.DialogUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The identifiers of the signed-in user, each with its first contract, and the field that
 * associates a new identifier to the account.
 */
public class IdentificadorPessoaActivity extends AppCompatActivity implements MinhaContaController.MinhaContaListener,
        IdentificadorPessoaAdapter.IdentificadorPessoaListener {

    private MinhaContaController minhaContaController;
    private IdentificadorPessoaAdapter adapter;
    private EditText editTextIdentificador;
    private ProgressBarUtil progressBarUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identificador_pessoa);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.identificadores);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        minhaContaController = new MinhaContaController();
        progressBarUtil = new ProgressBarUtil(this, getString(R.string.aguarde));

        boolean financeiro = Util.possuiFuncionalidadeFinanceiro(this);
        adapter = new IdentificadorPessoaAdapter(this, null, this,
                NomenclaturaFactory.getInstance(this).produtoNomenclatura(), financeiro, financeiro);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        editTextIdentificador = findViewById(R.id.editTextIdentificador);
        findViewById(R.id.associarIdentificador_botao).setOnClickListener(v -> associar());
    }

    @Override
    protected void onResume() {
        super.onResume();
        progressBarUtil.show();
        minhaContaController.obterDadosIdentificadores(this, this);
    }

    private void associar() {
        String identificador = editTextIdentificador.getText().toString().trim();
        if (identificador.isEmpty()) {
            editTextIdentificador.setError(getString(R.string.msgIdentificadorInvalido));
            return;
        }
        progressBarUtil.show();
        minhaContaController.associarNovoIdentificador(identificador, this, this);
    }

    @Override
    public void receberDadosIdentificadores(DadosPessoa[] pessoas) {
        progressBarUtil.dismiss();
        if (pessoas == null) {
            Toast.makeText(this, R.string.validacao_erro_sistema, Toast.LENGTH_SHORT).show();
        } else {
            adapter.atualizarListaObjetos(Arrays.asList(pessoas));
        }
    }

    /**
     * Associated: the field is cleared and the list read again. Already in use or waiting for the
     * e-mail's validation: the account that holds it is named. Anything else is an invalid
     * identifier.
     */
    @Override
    public void receberResultadoAssociacaoIdentificador(AssociacaoIdentificador associacaoIdentificador, String email) {
        progressBarUtil.dismiss();
        if (associacaoIdentificador == AssociacaoIdentificador.IDENTIFICADOR_ASSOCIADO) {
            editTextIdentificador.setText("");
            Toast.makeText(this, R.string.msgContaAssociadaComSucesso, Toast.LENGTH_SHORT).show();
            onResume();
        } else if (associacaoIdentificador == AssociacaoIdentificador.IDENTIFICADOR_EM_USO
                || associacaoIdentificador == AssociacaoIdentificador.EMAIL_NAO_VALIDADO) {
            new DialogUtil<>().alertIdentificadorJaUtilizado(this, email);
        } else {
            new DialogUtil<>().alertIdentificadorInvalido(this);
        }
    }

    @Override
    public void receberDadosRemocaoAssociacaoIdentificador(DadosPessoa dadosPessoa) {
        progressBarUtil.dismiss();
        if (dadosPessoa != null) {
            adapter.removerObjeto(dadosPessoa);
        }
    }

    @Override
    public void verUnidades(DadosPessoa dadosPessoa) {
        List<String> unidades = new ArrayList<>();
        for (Contrato contrato : dadosPessoa.getContratos()) {
            unidades.add(contrato.getObjeto());
        }
        new AlertDialog.Builder(this)
                .setTitle(dadosPessoa.getIdentificador())
                .setItems(unidades.toArray(new String[0]), null)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void atualizarFinanceiro(DadosPessoa dadosPessoa) {
        Intent intent = new Intent(this, InformacoesDaContaActivity.class);
        intent.putExtra(InformacoesDaContaActivity.EXTRA_DADOS_PESSOA, (Parcelable) dadosPessoa);
        startActivity(intent);
    }

    @Override
    public void excluirIdentificador(DadosPessoa dadosPessoa) {
        AlertDialogUtil.simplesDialog(this, getString(R.string.identificador_desassociar, dadosPessoa.getIdentificador()),
                getString(R.string.sim), getString(R.string.cancelar), new AlertDialogUtil.SimplesDialogListener() {
                    @Override
                    public void onOkClick() {
                        progressBarUtil.show();
                        minhaContaController.removerAssociacaoIdentificador(dadosPessoa, IdentificadorPessoaActivity.this,
                                IdentificadorPessoaActivity.this);
                    }

                    @Override
                    public void onCancelarClick() {
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void receberDadosMinhaConta(DadosMinhaConta dadosMinhaConta) {
    }

    @Override
    public void receberResultadoAtualizacaoDadosCadastrais(DadosMinhaConta dadosMinhaConta) {
    }

    @Override
    public void receberResultadoAtualizacaoDadosFinanceiros(boolean sucesso) {
    }

    @Override
    public void receberResultadoAtualizacaoEmail(boolean sucesso, String resposta) {
    }

    @Override
    public void receberResultadoAtualizacaoSenha(boolean atualizouSenha, String resposta) {
    }
}
