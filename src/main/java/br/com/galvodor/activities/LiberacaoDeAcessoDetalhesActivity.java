/*
 * Shows a read-only detail screen for one access authorization handed over in the launching
 * intent. onCreate inflates the layout, sets up the toolbar with an up arrow, looks up every view
 * through findViews, then reads the serialized AcessoLiberadoModel from the extras and copies its
 * visitor, vehicle, place, period, status and day-list data into those views. Part of the output
 * depends on stored app state: the company locale picks the phone mask, the selected product type
 * picks the unit and place labels, and the stored contract supplies the unit text. The only
 * interaction is the up button, which closes the screen.
 */
package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.LiberacaoDeAcessoDetalhesDiasAdapter;
import br.com.galvodor.models.AcessoLiberadoModel;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.TipoProduto;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.views.ApplicationWebView;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.jsoup.helper.StringUtil;

public class LiberacaoDeAcessoDetalhesActivity extends AppCompatActivity {

    /**
     * View references filled by findViews(); each one is written once in onCreate and not changed
     * afterwards.
     */
    private ImageView imvLiberacaoDeAcessoDetalhes;
    private TextView txtLiberacaoAcessoDetalhesCelular;
    private TextView txtLiberacaoAcessoDetalhesEmpresa;
    private TextView txtLiberacaoAcessoDetalhesDocumento;
    private TextView txtLiberacaoAcessoDetalhesNome;
    private TextView txtLiberacaoAcessoDetalhesCpf;
    private TextView txtLiberacaoAcessoDetalhesEmail;
    private TextView txtLiberacaoAcessoDetalhesFuncao;
    private LinearLayout llLiberacaoAcessoDetalhesVeiculo;
    private TextView txtLiberacaoAcessoDetalhesPlaca;
    private TextView txtLiberacaoAcessoDetalhesMarca;
    private TextView txtLiberacaoAcessoDetalhesModelo;
    private TextView txtLiberacaoAcessoDetalhesCor;
    private TextView txtLiberacaoAcessoDetalhesUnidadeOuLojaLabel;
    private TextView txtLiberacaoAcessoDetalhesUnidadeOuLoja;
    private TextView txtLiberacaoAcessoDetalhesAcessoComo;
    private TextView txtLiberacaoAcessoDetalhesLocal;
    private TextView txtLiberacaoAcessoDetalhesLiberadoPor;
    private TextView txtLiberacaoAcessoDetalhesPeriodo;
    private TextView txtLiberacaoAcessoDetalhesStatus;
    private RecyclerView rvLiberacaoAcessoDetalhes;
    private CheckBox cbLiberacaoAcessoDetalhesAnunciarChegada;
    private ApplicationWebView wvLiberacaoAcessoDetalhesObservacao;
    private LinearLayout liberacao_de_acesso_detalhes_ll_observacao;

    /**
     * Read from the intent extras; while it is null, onCreate binds nothing and the layout keeps
     * its default texts.
     */
    private AcessoLiberadoModel acessoLiberado;

    /**
     * The order is fixed: setContentView must run before findViews, or every lookup returns null,
     * and findViews must run before any field below is used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liberacao_de_acesso_detalhes);
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolbar.setTitle(getString(R.string.liberacao_de_acesso_detalhes_titulo));
        setSupportActionBar(toolbar);
        // Dereferenced without a check; it is non-null here because setSupportActionBar was just
        // given the toolbar.
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        findViews();

        // With no extras, or no value under the "acesso_liberado_detalhes" key, acessoLiberado
        // stays null and the whole binding block is skipped.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            acessoLiberado = (AcessoLiberadoModel) extras.getSerializable("acesso_liberado_detalhes");
        }

        if (acessoLiberado != null) {
            // getVisitante() and its attachment array are used without null checks, so the model
            // must carry both; only the first attachment becomes the photo, requested by appending
            // its GUID to a fixed base path together with its attachment type.
            if (acessoLiberado.getVisitante().getListaAnexo().length>0) {
                Anexo anexo = acessoLiberado.getVisitante().getListaAnexo()[0];
                new DisplayUtil().displayComLoadPadrao(anexo.getTipoAnexo(), "https://visitor-photos.example/" + anexo.getGuidAnexo(), imvLiberacaoDeAcessoDetalhes);
            }

            txtLiberacaoAcessoDetalhesDocumento.setText(acessoLiberado.getVisitante().getNumeroDocumento());

            // A null surname is replaced by an empty string so the name template never prints the
            // word null.
            txtLiberacaoAcessoDetalhesNome.setText(getString(R.string.liberacao_de_acesso_detalhes_nome_sobrenome,
                    acessoLiberado.getVisitante().getNome(),
                    acessoLiberado.getVisitante().getSobrenome() != null ? acessoLiberado.getVisitante().getSobrenome() : "")
            );

            String telefone = acessoLiberado.getVisitante().getTelefone();
            // A blank or null phone leaves the view with its layout text. With locale "us_US",
            // length 14 gets the mask without a country code and any other length the mask with
            // one; with "br_BR", length 15 gets the mobile mask and any other the landline mask,
            // so an 11-character number gets the landline mask; every other locale gets the Peru
            // mask.
            if (!StringUtil.isBlank(telefone)) {
                /* Aplica mascara para compor o formato de telefone */
                Locale locale = Util.obterLocaleEmpresa(this);
                // The length is taken from the raw, unmasked string, the same value held in
                // telefone.
                int length = acessoLiberado.getVisitante().getTelefone().length();
                if (locale.toString().equals("us_US")) {
                    if (length == 14) {
                        /* Aplica mascara ao telefone sem codigo do pais */
                        txtLiberacaoAcessoDetalhesCelular.setText(Util.setMask(telefone, getString(R.string.formato_fone_us)));
                    } else {
                        /* Aplica mascara ao telefone com codigo do pais */
                        txtLiberacaoAcessoDetalhesCelular.setText(Util.setMask(telefone, getString(R.string.formato_fone_us_cod)));
                    }
                } else if (locale.toString().equals("br_BR")) {
                    if (length == 15) {
                        /* Aplica a mascara para telefone celular */
                        txtLiberacaoAcessoDetalhesCelular.setText(Util.setMask(telefone, getString(R.string.formato_fone_br_cel)));
                    } else {
                        /* Aplica a mascara para telefone fixo */
                        txtLiberacaoAcessoDetalhesCelular.setText(Util.setMask(telefone, getString(R.string.formato_fone_br_fixo)));
                    }
                } else {
                    /* Aplica mascara ao telefone no formato do Peru */
                    txtLiberacaoAcessoDetalhesCelular.setText(Util.setMask(telefone, getString(R.string.formato_fone_peru)));
                }

            }

            // Email, CPF, company and role are each optional; a null value leaves that view with
            // its layout text, and only the CPF is reformatted, with the formato_cpf mask.
            String email = acessoLiberado.getVisitante().getEmail();
            if (email != null) txtLiberacaoAcessoDetalhesEmail.setText(email);

            String cpf = acessoLiberado.getVisitante().getCpf();
            if (cpf != null) {
                txtLiberacaoAcessoDetalhesCpf.setText(Util.setMask(cpf, getString(R.string.formato_cpf)));
            }

            String empresa = acessoLiberado.getVisitante().getNomeEmpresa();
            if (empresa != null) txtLiberacaoAcessoDetalhesEmpresa.setText(empresa);

            String funcao = acessoLiberado.getVisitante().getCargo();
            if (funcao != null) txtLiberacaoAcessoDetalhesFuncao.setText(funcao);

            // Both labels default to the unit and residence strings; a selected product type with
            // id 3 or 4 switches both to the store string. The id is unboxed, so it must be
            // non-null whenever a product type is stored.
            String unidadeOuLoja = getString(R.string.liberacao_de_acesso_detalhes_unidade);
            String residencia = getString(R.string.liberacao_de_acesso_detalhes_residencia);
            TipoProduto tipoProduto = Armazenamento.obterTipoProdutoSelecionado(this);
            if (tipoProduto != null && (tipoProduto.getIdProdutoTipo().intValue() == 4 || tipoProduto.getIdProdutoTipo().intValue() == 3)) {
                unidadeOuLoja = getString(R.string.liberacao_de_acesso_detalhes_loja);
                residencia = getString(R.string.liberacao_de_acesso_detalhes_loja);
            }

            // Status text and color both come from the status object; the color is a resource id
            // resolved against this activity's resources.
            if (acessoLiberado.getStatusAprovacao() != null) {
                txtLiberacaoAcessoDetalhesStatus.setText(acessoLiberado.getStatusAprovacao().getIdNome());
                txtLiberacaoAcessoDetalhesStatus.setTextColor(getResources().getColor(acessoLiberado.getStatusAprovacao().getColorResourceId()));
            }

            // The container is hidden first, so it only becomes visible when there is an
            // observation; the observation is rendered as HTML in the web view.
            liberacao_de_acesso_detalhes_ll_observacao.setVisibility(View.GONE);
            if (acessoLiberado.getObservacaoAprovacao() != null) {
                wvLiberacaoAcessoDetalhesObservacao.setVisibility(View.VISIBLE);
                wvLiberacaoAcessoDetalhesObservacao.setHtmlText(acessoLiberado.getObservacaoAprovacao());
                liberacao_de_acesso_detalhes_ll_observacao.setVisibility(View.VISIBLE);
            }

            txtLiberacaoAcessoDetalhesUnidadeOuLojaLabel.setText(unidadeOuLoja);
            // The unit text comes from the stored contract, not from the access model, and the
            // stored contract is dereferenced directly.
            txtLiberacaoAcessoDetalhesUnidadeOuLoja.setText(Armazenamento.obterContrato(this).getObjeto());

            // Codes 0 to 3 each map to one label string; any other code leaves the field with its
            // layout text.
            switch (acessoLiberado.getTipoAcesso()) {
                case 0:
                    txtLiberacaoAcessoDetalhesAcessoComo.setText(getString(R.string.liberacao_de_acesso_detalhes_visitante));
                    break;
                case 1:
                    txtLiberacaoAcessoDetalhesAcessoComo.setText(getString(R.string.liberacao_de_acesso_detalhes_prestador_de_servico));
                    break;
                case 2:
                    txtLiberacaoAcessoDetalhesAcessoComo.setText(getString(R.string.liberacao_de_acesso_detalhes_morador));
                    break;
                case 3:
                    txtLiberacaoAcessoDetalhesAcessoComo.setText(getString(R.string.liberacao_de_acesso_detalhes_hospede));
                    break;
            }

            // Place code 0 shows the residence label chosen above, which is the store string for
            // product types 3 and 4; any other code shows the common-area string. The code is
            // unboxed and must be non-null.
            if (acessoLiberado.getLocalAcesso().intValue() == 0) {
                txtLiberacaoAcessoDetalhesLocal.setText(residencia);
            } else {
                txtLiberacaoAcessoDetalhesLocal.setText(getString(R.string.liberacao_de_acesso_detalhes_area_comum));
            }

            // The authorizing person is used without a null check, so the model must carry one.
            txtLiberacaoAcessoDetalhesLiberadoPor.setText(acessoLiberado.getPessoaAutorizacao().getNome());

            // With a vehicle, the block is shown and the plate is always set, while brand, model
            // and color are each set only when present; without one the whole block is removed
            // from the layout.
            if (acessoLiberado.getVeiculo() != null) {
                llLiberacaoAcessoDetalhesVeiculo.setVisibility(LinearLayout.VISIBLE);

                txtLiberacaoAcessoDetalhesPlaca.setText(acessoLiberado.getVeiculo().getPlaca());

                if (acessoLiberado.getVeiculo().getMarca() != null)
                    txtLiberacaoAcessoDetalhesMarca.setText(acessoLiberado.getVeiculo().getMarca().getNome());

                if (acessoLiberado.getVeiculo().getModelo() != null)
                    txtLiberacaoAcessoDetalhesModelo.setText(acessoLiberado.getVeiculo().getModelo());

                if (acessoLiberado.getVeiculo().getCor() != null)
                    txtLiberacaoAcessoDetalhesCor.setText(acessoLiberado.getVeiculo().getCor());
            } else {
                llLiberacaoAcessoDetalhesVeiculo.setVisibility(LinearLayout.GONE);
            }

            // The start is taken as epoch milliseconds and formatted with the time zone found
            // under the id "Ect/UTC" and the shared format string; the end date below uses the
            // same zone and format.
            String dataInicio = Util.dataParaString(this,
                    new Date(acessoLiberado.getDataInicioLiberacao()),
                    DateTimeZone.forTimeZone(TimeZone.getTimeZone("Ect/UTC")),
                    getString(R.string.atendimento_data_solicitacao_formato));
            // A null end date chooses the open-ended template, which puts the fixed no-end-date
            // text where the end date would go.
            if (acessoLiberado.getDataFimLiberacao() != null) {
                String dataFim = Util.dataParaString(this,
                        new Date(acessoLiberado.getDataFimLiberacao()),
                        DateTimeZone.forTimeZone(TimeZone.getTimeZone("Ect/UTC")),
                        getString(R.string.atendimento_data_solicitacao_formato));

                txtLiberacaoAcessoDetalhesPeriodo.setText(getString(R.string.liberacao_de_acesso_detalhes_horario_periodo, dataInicio, dataFim));
            } else {
                String periodoTxt = getString(R.string.liberacao_de_acesso_detalhes_periodo_sem_data_final);
                txtLiberacaoAcessoDetalhesPeriodo.setText(getString(R.string.liberacao_de_acesso_detalhes_horario_periodo_sem_data_final, dataInicio, periodoTxt));
            }

            // Checked exactly when getTipoLiberacao() is 1; no listener is attached, so the box
            // only shows the stored choice.
            cbLiberacaoAcessoDetalhesAnunciarChegada.setChecked(acessoLiberado.getTipoLiberacao() == 1);

            // The adapter receives the model's list of allowed days, and the default
            // LinearLayoutManager stacks them vertically.
            LiberacaoDeAcessoDetalhesDiasAdapter adapter = new LiberacaoDeAcessoDetalhesDiasAdapter(acessoLiberado.getDiasLiberacaoAcessos(), this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rvLiberacaoAcessoDetalhes.setLayoutManager(layoutManager);
            rvLiberacaoAcessoDetalhes.setAdapter(adapter);

        }
    }

    /**
     * Every id must exist in activity_liberacao_de_acesso_detalhes; a missing one leaves its field
     * null, and the first setText on it in onCreate throws.
     */
    private void findViews() {
        imvLiberacaoDeAcessoDetalhes = findViewById(R.id.imvLiberacaoDeAcessoDetalhes);
        txtLiberacaoAcessoDetalhesCelular = findViewById(R.id.txtLiberacaoAcessoDetalhesCelular);
        txtLiberacaoAcessoDetalhesEmpresa = findViewById(R.id.txtLiberacaoAcessoDetalhesEmpresa);
        txtLiberacaoAcessoDetalhesDocumento = findViewById(R.id.txtLiberacaoAcessoDetalhesDocumento);
        txtLiberacaoAcessoDetalhesNome = findViewById(R.id.txtLiberacaoAcessoDetalhesNome);
        txtLiberacaoAcessoDetalhesCpf = findViewById(R.id.txtLiberacaoAcessoDetalhesCpf);
        txtLiberacaoAcessoDetalhesEmail = findViewById(R.id.txtLiberacaoAcessoDetalhesEmail);
        txtLiberacaoAcessoDetalhesFuncao = findViewById(R.id.txtLiberacaoAcessoDetalhesFuncao);
        llLiberacaoAcessoDetalhesVeiculo = findViewById(R.id.llLiberacaoAcessoDetalhesVeiculo);
        txtLiberacaoAcessoDetalhesPlaca = findViewById(R.id.txtLiberacaoAcessoDetalhesPlaca);
        txtLiberacaoAcessoDetalhesMarca = findViewById(R.id.txtLiberacaoAcessoDetalhesMarca);
        txtLiberacaoAcessoDetalhesModelo = findViewById(R.id.txtLiberacaoAcessoDetalhesModelo);
        txtLiberacaoAcessoDetalhesCor = findViewById(R.id.txtLiberacaoAcessoDetalhesCor);
        txtLiberacaoAcessoDetalhesUnidadeOuLojaLabel = findViewById(R.id.txtLiberacaoAcessoDetalhesUnidadeOuLojaLabel);
        txtLiberacaoAcessoDetalhesUnidadeOuLoja = findViewById(R.id.txtLiberacaoAcessoDetalhesUnidadeOuLoja);
        txtLiberacaoAcessoDetalhesAcessoComo = findViewById(R.id.txtLiberacaoAcessoDetalhesAcessoComo);
        txtLiberacaoAcessoDetalhesLocal = findViewById(R.id.txtLiberacaoAcessoDetalhesLocal);
        txtLiberacaoAcessoDetalhesLiberadoPor = findViewById(R.id.txtLiberacaoAcessoDetalhesLiberadoPor);
        txtLiberacaoAcessoDetalhesPeriodo = findViewById(R.id.txtLiberacaoAcessoDetalhesPeriodo);
        rvLiberacaoAcessoDetalhes = findViewById(R.id.rvLiberacaoAcessoDetalhes);
        cbLiberacaoAcessoDetalhesAnunciarChegada = findViewById(R.id.cbLiberacaoAcessoDetalhesAnunciarChegada);
        wvLiberacaoAcessoDetalhesObservacao = findViewById(R.id.wvLiberacaoAcessoDetalhesObservacao);
        liberacao_de_acesso_detalhes_ll_observacao = findViewById(R.id.liberacao_de_acesso_detalhes_ll_observacao);
        txtLiberacaoAcessoDetalhesStatus = findViewById(R.id.txtLiberacaoAcessoDetalhesStatus);
    }

    /**
     * android.R.id.home is the item sent by the up arrow enabled in onCreate; finish() closes this
     * screen, and every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
