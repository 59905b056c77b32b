/*
 * Shows the details of one visit entry, passed as a Relatorio in the "entry" extra. onCreate sets
 * up the toolbar and views, then requests the entry's details from PortariaApi using the company,
 * client group and contract ids from Util and the entry's access id. A progress bar is shown and
 * the content hidden until the success callback fills the visitor, vehicle, visit and exit
 * sections. Missing text is shown as a placeholder string through checkEmptyText.
 */
package br.com.galvodor.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.Relatorio;
import br.com.galvodor.models.RelatorioDetalhesVisita;
import br.com.galvodor.services.PortariaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.MaskEditUtil;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RelatorioDadosVisitanteActivity extends AppCompatActivity {

    private Relatorio entry;
    private RelatorioDetalhesVisita entryData;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;

    //foto
    private ImageView photo_0;
    private ImageView photo_1;
    private ImageView photo_2;

    //SOBRE O VISITANTE
    private ImageView photo_main;

    private TextView documento_text;
    private TextView cartao_acesso_text;
    private TextView nome_text;
    private TextView cpf_text;
    private TextView celular_text;
    private TextView email_text;
    private TextView empresa_text;
    private TextView funcao_text;

    //sobre o Veículo
    private TextView placa_text;
    private TextView marca_text;
    private TextView modelo_text;
    private TextView cor_text;

    //Sobre a visita
    private TextView acesso_text;
    private TextView liberado_text;

    //Saída
    private TextView status_text;
    private TextView entrada_text;
    private TextView saida_text;

    //VISIBILITY
    private TextView cpf_label;

    /**
     * Attachment guids are appended directly to this prefix to build photo URLs, so it must end
     * with a slash.
     */
    public final String ULR_AWS_PORTARIA_HOMOL = "https://anexos-portaria.example/";
    /**
     * Values returned by getTipoAcesso and mapped by checkAccessType; any other value shows the
     * empty placeholder.
     */
    private final int VISITANTE = 0;
    private final int PRESTADOR_DE_SERVICO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relatorio_dados_visitante);
        entry = (Relatorio) getIntent().getSerializableExtra("entry");

        // With no extra, an empty Relatorio is used so the request below still has an object to
        // read the access id from.
        if (entry == null) {
            entry = new Relatorio();
        }
        configToolbar();
        configViews();
        // configViews must run before configEntryData, because the success callback writes to the
        // views it looks up.
        configEntryData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void configToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.detalhes_visita));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void configViews(){
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        linearLayout = findViewById(R.id.linearLayout);
        // Content stays hidden while loading; onSuccess hides the progress bar and shows this
        // layout.
        linearLayout.setVisibility(View.INVISIBLE);

        //FOTO
        photo_0 = findViewById(R.id.photo_1);
        photo_1 = findViewById(R.id.photo_2);
        photo_2 = findViewById(R.id.photo_3);

        //SOBRE VISITANTE
        photo_main = findViewById(R.id.photo_main);
        documento_text = findViewById(R.id.documento_text);
        cartao_acesso_text = findViewById(R.id.cartao_acesso_text);
        nome_text = findViewById(R.id.nome_text);
        cpf_text = findViewById(R.id.cpf_text);
        celular_text = findViewById(R.id.celular_text);
        email_text = findViewById(R.id.email_text);
        empresa_text = findViewById(R.id.empresa_text);
        funcao_text = findViewById(R.id.funcao_text);

        //SOBRE O VEÍCULO
        placa_text = findViewById(R.id.placa_text);
        marca_text = findViewById(R.id.marca_text);
        modelo_text = findViewById(R.id.modelo_text);
        cor_text = findViewById(R.id.cor_text);

        //SOBRE A VISITA
        acesso_text = findViewById(R.id.acesso_text);
        liberado_text = findViewById(R.id.liberado_text);

        //SAÍDA
        status_text = findViewById(R.id.status_text);
        entrada_text = findViewById(R.id.entrada_text);
        saida_text = findViewById(R.id.saida_text);

        //VISIBILITY
        cpf_label = findViewById(R.id.cpf_title);
    }

    private void configEntryData(){

        PortariaApi api = new PortariaApi(getApplicationContext());

        int idEmpresa = Util.getIdEmpresa(getApplicationContext());
        int idClienteGroup = Util.getIdClienteGroup(getApplicationContext());


        // The call is asynchronous; only success is handled here, and the fields are filled when
        // the result arrives.
        api.getEntryDetails(idClienteGroup, idEmpresa, Util.getIdContrato(getApplicationContext()),
                entry.getIdAccess(),
                new RequestInterceptor<RelatorioDetalhesVisita>(this) {
            @Override
            public void onSuccess(RelatorioDetalhesVisita result) {
                entryData = result;
                progressBar.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                setEntryDataOnFields(entryData);
            }

        });

    }

    private void setEntryDataOnFields(RelatorioDetalhesVisita relatorioDetalhesVisita){
        Log.d("debugtest", relatorioDetalhesVisita.toString() );

        setGuestData(relatorioDetalhesVisita.getVisitante(), relatorioDetalhesVisita);
        setVeihicleData(relatorioDetalhesVisita.getVeiculo());
        setVisitData(relatorioDetalhesVisita);
        setClearingData(relatorioDetalhesVisita);
    }

    private void setGuestData(RelatorioDetalhesVisita.Visitante visitor, RelatorioDetalhesVisita relatorioDetalhesVisita){

        setPhotoData(visitor.getListaAnexo());
        documento_text.setText(checkEmptyText(visitor.getNumeroDocumento()));
        cartao_acesso_text.setText(checkEmptyText(relatorioDetalhesVisita.getIdentificacao()));
        // First name and surname are checked separately, so a missing part shows the placeholder
        // in its place.
        nome_text.setText(checkEmptyText(visitor.getNome()) + " " + checkEmptyText(visitor.getSobrenome()));
        celular_text.setText(MaskEditUtil.maskPhone(checkEmptyText(visitor.getTelefone())));
        email_text.setText(checkEmptyText(visitor.getEmail()));
        empresa_text.setText(checkEmptyText(visitor.getNomeEmpresa()));
        funcao_text.setText(checkEmptyText(visitor.getCargo()));
        cpf_text.setText(MaskEditUtil.maskCPF(checkEmptyText(visitor.getCpf())));
    }

    /**
     * Builds one URL per attachment, then fills the first three into photo_0, photo_1 and photo_2.
     * The first also fills photo_main. Example: four attachments fill the three slots from the
     * first three, and the fourth is ignored. With no attachments, the image views are left as the
     * layout set them.
     */
    private void setPhotoData(List<Anexo> photoAnexos){
        //First, check if data is empty
        if (photoAnexos == null || photoAnexos.isEmpty()){ return; }
        //Lista com as URLs das imagens anexadas ao visitante
        List<String> photosPaths = new ArrayList<>();

        for (Anexo anexo: photoAnexos) {
            photosPaths.add(ULR_AWS_PORTARIA_HOMOL + anexo.getGuidAnexo());
        }
        int i = 0;
        for (String photoPath: photosPaths) {
            switch (i){
                case 0:
                    new DisplayUtil().displayComLoadBranco(null, photoPath, photo_0,null);
                    new DisplayUtil().displayComLoadBranco(null, photoPath, photo_main,null);
                    break;
                case 1:
                    new DisplayUtil().displayComLoadBranco(null, photoPath, photo_1,null);
                    break;
                case 2:
                    new DisplayUtil().displayComLoadBranco(null, photoPath, photo_2,null);
                    break;
            }
            i++;
        }
    }

    private void setVeihicleData(RelatorioDetalhesVisita.Veiculo vehicle){
        if (vehicle == null) return;

        placa_text.setText(checkEmptyText(vehicle.getPlaca()));
        // The brand text is set only when a brand object exists; otherwise the field keeps its
        // layout text.
        if (vehicle.getMarca()!= null) marca_text.setText(checkEmptyText(vehicle.getMarca().getNome()));
        modelo_text.setText(checkEmptyText(vehicle.getModelo()));
        cor_text.setText(checkEmptyText(vehicle.getCor()));
    }

    private void setVisitData(RelatorioDetalhesVisita relatorioDetalhesVisita){
        if (relatorioDetalhesVisita == null)return;

        acesso_text.setText(checkAccessType(relatorioDetalhesVisita.getTipoAcesso()));
        liberado_text.setText(checkEmptyText(relatorioDetalhesVisita.getNomePessoaAutorizacao()));
    }

    private void setClearingData(RelatorioDetalhesVisita relatorioDetalhesVisita){
        if (relatorioDetalhesVisita == null)return;

        status_text.setText(colorizeStatusText(relatorioDetalhesVisita.getDataSaida()));
        entrada_text.setText(formatDate(relatorioDetalhesVisita.getDataEntrada()));
        saida_text.setText(formatDate(relatorioDetalhesVisita.getDataSaida()));
    }

    /**
     * Null, empty, or equal to the text of R.string.string_null all map to the same placeholder,
     * so every field shows one consistent "empty" value.
     */
    private String checkEmptyText(String src){
        if (src == null) return getString(R.string.relatorio_string_vazia);

        if (src.isEmpty() ||
                src.equals(getString(R.string.string_null))){
            return getString(R.string.relatorio_string_vazia);
        }

        return src;
    }

    private String checkAccessType(int type){
        switch (type){
            case VISITANTE:
                return getString(R.string.relatorio_visitante);
            case PRESTADOR_DE_SERVICO:
                return getString(R.string.relatorio_prestador_de_servico);
            default:
                return getString(R.string.relatorio_string_vazia);

        }
    }

    /**
     * The exit counts as registered, shown in green, only when its time is nonzero and not later
     * than the device clock. Example: 0 or a future time gives red "not registered"; a past time
     * gives green "registered". The colour is set on status_text as a side effect.
     */
    private String colorizeStatusText(long millisegundos){
        Calendar c = Calendar.getInstance();
        Long agora = c.getTimeInMillis();

        if (agora >= millisegundos && millisegundos != 0){
            status_text.setTextColor(Color.GREEN);
            return getString(R.string.relatorio_registrada);
        }else{
            status_text.setTextColor(Color.RED);
            return getString(R.string.relatorio_nao_registrada);
        }

    }

    /**
     * A timestamp of 0 means no date and shows the placeholder. Otherwise the date is formatted in
     * the app's time zone with the pattern from historico_reserva_data_acao.
     */
    private String formatDate(long date){
        if (date == 0){
            return getString(R.string.relatorio_string_vazia);
        }else{
            return Util.dataParaString(getApplicationContext(), new Date(date), Util.obterTimeZone(getApplicationContext()), getString(R.string.historico_reserva_data_acao));
        }
    }
}
