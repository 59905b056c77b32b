package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusMensagem;
import br.com.galvodor.enums.TipoMensagem;
import br.com.galvodor.fragments.FaleComFragment;
import br.com.galvodor.util.Util;

/**
 * Searches the messages of the type passed in TIPO_MENSAGEM by the typed text. The results show
 * in the three lists of FaleComFragment in search mode, opened on the tab of STATUS_MENSAGEM.
 */
public class FaleComPesquisarActivity extends AppCompatActivity {

    private TipoMensagem tipoMensagem;
    private StatusMensagem statusMensagem;
    private EditText edtPesquisa;
    private View formulario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fale_com_pesquisar);

        Bundle extras = getIntent().getExtras();
        tipoMensagem = (TipoMensagem) extras.getSerializable(FaleComFragment.TIPO_MENSAGEM);
        statusMensagem = (StatusMensagem) extras.getSerializable(FaleComFragment.STATUS_MENSAGEM);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.falecom_pesquisar_mensagens));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        formulario = findViewById(R.id.fale_com_pesquisar_formulario);
        edtPesquisa = findViewById(R.id.fale_com_pesquisar_assunto);
        findViewById(R.id.fale_com_pesquisar_aplicar_filtro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pesquisar();
            }
        });
    }

    private void pesquisar() {
        Util.esconderTeclado(this);
        formulario.setVisibility(View.GONE);
        FaleComFragment fragment = FaleComFragment.newInstance(tipoMensagem, statusMensagem,
                edtPesquisa.getText().toString().trim(), true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fale_com_pesquisar_fragment_container, fragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
