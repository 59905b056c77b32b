/*
 * Collects a Procurador's data in a form, validates it and returns it to the caller as
 * ARG_PROCURADOR with RESULT_OK. The required ARG_TIPO_PROCURADOR extra chooses between procurado
 * and procurador texts for the title and message. The estado civil and UF fields do not take typed
 * input through this code; tapping them opens selection lists through
 * ListaSelecaoItemSimplesService, and onActivityResult writes the choice back. The CPF field
 * re-applies a mask as digits are typed. No id is set on the returned Procurador, so the caller
 * sends it as a full object.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.enums.EstadoCivil;
import br.com.galvodor.enums.ItemSelecaoSimples;
import br.com.galvodor.enums.TipoProcurador;
import br.com.galvodor.models.Procurador;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.sdksample.R;

public class AssembleiaCadastroProcuradorActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private TextView mensagemCadastro;
    private EditText nome;
    private EditText documento;
    private EditText cpf;
    private EditText nacionalidade;
    private EditText estadoCivil;
    private EditText endereco;
    private EditText cidade;
    private EditText uf;

    private Button criar;
    private LinearLayout bottom;

    /**
     * These codes tell onActivityResult whether a returned item is a state or a marital status.
     */
    private static final int REQUEST_ESTADO_CIVIL = 889;
    private static final int REQUEST_ESTADO = 988;

    private TipoProcurador tipoProcurador;

    /**
     * Validation checks this enum, not the estadoCivil field text, so only a value chosen from the
     * list passes.
     */
    private EstadoCivil estadoCivilSelecionado;

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        mensagemCadastro = findViewById(br.com.galvodor.R.id.mensagemCadastro);
        nome = findViewById(br.com.galvodor.R.id.nome);
        documento = findViewById(br.com.galvodor.R.id.documento);
        cpf = findViewById(br.com.galvodor.R.id.cpf);
        nacionalidade = findViewById(br.com.galvodor.R.id.nacionalidade);
        estadoCivil = findViewById(br.com.galvodor.R.id.estadoCivil);
        endereco = findViewById(br.com.galvodor.R.id.endereco);
        cidade = findViewById(br.com.galvodor.R.id.cidade);
        uf = findViewById(br.com.galvodor.R.id.uf);

        bottom = findViewById(br.com.galvodor.R.id.bottom);
        criar = findViewById(br.com.galvodor.R.id.criar);

        criar.setOnClickListener(this);

        // Both fields are filled by selection lists opened from onClick.
        estadoCivil.setOnClickListener(this);
        uf.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == criar) {
            inserirProcurador();
        } else if (v == estadoCivil) {
            // The stale error is cleared before the picker opens.
            estadoCivil.setError(null);
            new ListaSelecaoItemSimplesService(this, br.com.galvodor.R.string.selecione_o_estado_civil, Arrays.asList(EstadoCivil.values())).startActivityForResult(REQUEST_ESTADO_CIVIL);
        } else if (v == uf) {
            uf.setError(null);
            List<ItemSelecaoSimples> opcoesEstados = new ArrayList<>();
            // Each state string from Util.obterEstadosPaisEmpresa is wrapped as an
            // ItemSelecaoSimples for the list screen.
            for(String uf : Util.obterEstadosPaisEmpresa(this)) {
                opcoesEstados.add(new ItemSelecaoSimples(uf));
            }
            new ListaSelecaoItemSimplesService(this, br.com.galvodor.R.string.selecione_o_estado, opcoesEstados).startActivityForResult(REQUEST_ESTADO);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(br.com.galvodor.R.layout.activity_assembleia_cadastro_procurador);

        findViews();

        // The extra is required because both the title and the message depend on it.
        if (!getIntent().hasExtra("ARG_TIPO_PROCURADOR")) {
            throw new RuntimeException("TipoProcurador não pode ser nulo");
        }
        tipoProcurador = (TipoProcurador) getIntent().getSerializableExtra("ARG_TIPO_PROCURADOR");
        toolbar.setTitle(tipoProcurador == TipoProcurador.PROCURADO ? br.com.galvodor.R.string.inserir_procurado : br.com.galvodor.R.string.inserir_procurador);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mensagemCadastro.setText(tipoProcurador == TipoProcurador.PROCURADO ? br.com.galvodor.R.string.informe_os_dados_do_procurado : br.com.galvodor.R.string.informe_os_dados_do_procurador);

        cpf.addTextChangedListener(new TextWatcher() {
            // Holds the digit count from the last reformat. setText inside afterTextChanged fires
            // the watcher again, and that nested call does nothing when the masked text keeps the
            // same digits.
            int lastSize = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String textStr = s.toString();
                // Only digits are counted, so mask characters do not change lastSize.
                textStr = textStr.replaceAll("\\D", "");

                // Typing a fourth digit changes the count from 3 to 4, so the mask is applied
                // once; the nested call sees 4 again and stops.
                if (lastSize != textStr.length()) {
                    lastSize = textStr.length();
                    // The mask is applied to the raw text, including any mask characters already
                    // in it, using the format from formato_cpf.
                    cpf.setText(Util.setMask(s.toString(), getString(br.com.galvodor.R.string.formato_cpf)));
                    // setText moves the cursor to the start, so it is put back at the end to let
                    // typing continue.
                    cpf.setSelection(cpf.getText().length());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void inserirProcurador() {
        // Every field is checked before returning, so all invalid fields show their errors at once
        // instead of only the first.
        boolean erro = false;
        if (nome.getText().toString().isEmpty()) {
            nome.setError(getString(br.com.galvodor.R.string.informe_o_nome_que_sera_apresentado_na_procuracao));
            erro = true;
        } else {
            nome.setError(null);
        }

        if (documento.getText().toString().isEmpty()) {
            documento.setError(getString(br.com.galvodor.R.string.informe_o_numero_do_documento));
            erro = true;
        } else {
            documento.setError(null);
        }

        // CPF is optional: an empty field passes, and any other value, mask included, must pass
        // Util.checkCPF.
        if (Util.checkCPF(cpf.getText().toString()) || cpf.getText().toString().isEmpty()) {
            cpf.setError(null);
        } else {
            cpf.setError(getString(br.com.galvodor.R.string.informe_um_cpf_invalido));
            erro = true;
        }

        if (nacionalidade.getText().toString().isEmpty()) {
            nacionalidade.setError(getString(br.com.galvodor.R.string.informe_a_nacionalidade));
            erro = true;
        } else {
            nacionalidade.setError(null);
        }

        if (estadoCivilSelecionado == null) {
            estadoCivil.setError(getString(br.com.galvodor.R.string.informe_o_estado_civil));
            erro = true;
        } else {
            estadoCivil.setError(null);
        }

        if (endereco.getText().toString().isEmpty()) {
            endereco.setError(getString(br.com.galvodor.R.string.informe_o_endereco));
            erro = true;
        } else {
            endereco.setError(null);
        }

        if (cidade.getText().toString().isEmpty()) {
            cidade.setError(getString(br.com.galvodor.R.string.informe_a_cidade));
            erro = true;
        } else {
            cidade.setError(null);
        }

        if (uf.getText().toString().isEmpty()) {
            uf.setError(getString(br.com.galvodor.R.string.informe_o_estado));
            erro = true;
        } else {
            uf.setError(null);
        }

        // Nothing is returned while any error is set, so the caller only ever receives a fully
        // filled Procurador.
        if(erro) {
            return;
        }

        Procurador procurador = new Procurador();
        procurador.setNome(nome.getText().toString());
        procurador.setDocumento(documento.getText().toString());
        // The CPF is stored with its mask characters, exactly as displayed.
        procurador.setCpf(cpf.getText().toString());
        procurador.setNacionalidade(nacionalidade.getText().toString());
        procurador.setEstadoCivil(estadoCivilSelecionado);
        procurador.setEndereco(endereco.getText().toString());
        procurador.setCidade(cidade.getText().toString());
        procurador.setEstado(uf.getText().toString());

        final Intent intent = new Intent();
        // The cast chooses the Parcelable putExtra overload, which matches getParcelableExtra in
        // AssembleiaCadastroProcuracaoActivity.
        intent.putExtra("ARG_PROCURADOR", (Parcelable) procurador);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called only for non-OK results or a null intent; successful results are handled
        // entirely here.
        if (resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
                if (requestCode == REQUEST_ESTADO) {
                    ItemSelecaoSimples estado = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                    if (estado != null) {
                        uf.setText(estado.getValor());
                        uf.setError(null);
                    }
                } else if (requestCode == REQUEST_ESTADO_CIVIL) {
                    // A null item clears the selection while the field keeps its old text, and the
                    // next validation then flags estado civil.
                    estadoCivilSelecionado = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                    if (estadoCivilSelecionado != null) {
                        // The field shows the enum's display name from nomeAhSerMostrado, while
                        // validation relies on estadoCivilSelecionado.
                        estadoCivil.setText(estadoCivilSelecionado.nomeAhSerMostrado(this));
                        estadoCivil.setError(null);
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
