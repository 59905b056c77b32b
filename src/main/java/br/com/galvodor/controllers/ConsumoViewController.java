/*
 * Drives a consumption screen for a host ConsumoView. controlar wires the info and chart buttons,
 * picks the adapter variant from the user's consumption permission or a set unit, and attaches the
 * adapter to the RecyclerView. Later, adicionaConsumos feeds readings in, reveals chart navigation
 * and sets the reading header, while post and put open the per-unit consumption and meter-photo
 * screens for a tapped row. The unidade and segmento fields stay null unless the five-argument
 * constructor supplies them, and they switch the screen between building-wide and unit-scoped
 * behaviour. controlar must run before adicionaConsumos, atualizarPosErro or limparListaDeConsumo,
 * since it creates the adapter and the list.
 */
package br.com.galvodor.controllers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivityConsumoPorUnidade;
import br.com.galvodor.activities.ActivityGraficoConsumo;
import br.com.galvodor.activities.PostagemImagemActivity;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.adapters.ConsumoAdapter;
import br.com.galvodor.enums.TipoConsumo;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.ConfiguracaoConsumo;
import br.com.galvodor.models.Consumo;
import br.com.galvodor.models.EmpresaConfiguracaoConsumo;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import java.util.ArrayList;
import java.util.List;

public class ConsumoViewController {

    private ConsumoAdapter consumoAdapter;
    private TipoConsumo tipoConsumo;
    private ConsumoView consumoView;
    /**
     * Backing list created in controlar and handed to the adapter; limparListaDeConsumo empties it
     * and atualizarPosErro re-sets the adapter's items from it.
     */
    private List<Consumo> consumos;
    private String unidade;
    private String segmento;
    private ConfiguracaoConsumo configuracaoConsumo;

    /**
     * Leaves unidade and segmento null, so the screen is building-wide: chart navigation stays
     * hidden for individual configurations, and no contract id goes to the chart screen.
     */
    public ConsumoViewController(ConsumoView consumoView, TipoConsumo tipoConsumo, ConfiguracaoConsumo configuracaoConsumo) {
        this.consumoView = consumoView;
        this.tipoConsumo = tipoConsumo;
        this.configuracaoConsumo = configuracaoConsumo;
    }

    /**
     * Unit-scoped variant: a non-null unidade gives the full adapter whatever the permission, and
     * makes the chart button pass the host's contract id.
     */
    public ConsumoViewController(ConsumoView consumoView, TipoConsumo tipoConsumo, String unidade, String segmento,
                                 ConfiguracaoConsumo configuracaoConsumo) {
        this.consumoView = consumoView;
        this.tipoConsumo = tipoConsumo;
        this.unidade = unidade;
        this.segmento = segmento;
        this.configuracaoConsumo = configuracaoConsumo;
    }

    public void controlar() {
        dialogInformacaoDoGrafico();
        mostrarGraficoDoConsumo();
        // The permission check reads the stored feature list; a user without it still gets the
        // full adapter (the trailing true) when a specific unit is being viewed.
        FuncionalidadeRepo funcionalidadeRepo = new FuncionalidadeRepo(getContext());
        boolean temPermissao = Util.possuiPermissaoVerConsumo(funcionalidadeRepo.obterFuncionalidadesFull());
        consumos = new ArrayList<>();
        if (temPermissao || unidade != null) {
            consumoAdapter = new ConsumoAdapter(consumos, consumoView,
                    tipoConsumo, configuracaoConsumo, true);
        } else {
            consumoAdapter = new ConsumoAdapter(consumos, consumoView,
                    tipoConsumo, configuracaoConsumo);
        }
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerViewConsumo);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(consumoAdapter);
    }

    public void adicionaConsumos(List<Consumo> consumos){
        // An empty batch leaves navigation as it is; a non-empty one shows it unless the
        // configuration is individual and no unit is set. For example, individual with unidade
        // "101" shows it, and individual with a null unit does not.
        if (!consumos.isEmpty()) {
            if (!configuracaoConsumo.getIndividual() || unidade != null) {
                getView().findViewById(R.id.consumoGraficoNavegacao).setVisibility(View.VISIBLE);
            }
        }
        consumoAdapter.addItems(consumos);
        // The header is refreshed after every batch, including an empty one.
        dialogDeFuncionamentoDoGrafico();
    }

    /**
     * Replaces the adapter's items with the controller's own list, so the display can be restored
     * after a failed load.
     */
    public void atualizarPosErro() {
        consumoAdapter.setItems(consumos);
    }

    public void limparListaDeConsumo() {
        consumos.clear();
    }

    /**
     * Only adjusts the reading header: individual configurations label the unit, and others show
     * the general label and hide both unit fields.
     */
    private void dialogDeFuncionamentoDoGrafico() {
        TextView leituraUnidadeConsumoGeral = getView().findViewById(R.id.leituraUnidadeConsumoGeral);
        TextView leituraUnidadeLabel = getView().findViewById(R.id.leituraUnidadeLabel);
        TextView leituraUnidade = getView().findViewById(R.id.leituraUnidade);
        if(configuracaoConsumo.getIndividual()) {
            if (unidade != null) {
                if (segmento != null) {
                    // With segment "B" and unit "101" the header reads "B-101" and the label
                    // switches to the unit-and-block string; without a segment the label keeps its
                    // layout text.
                    leituraUnidade.setText(segmento + "-" + unidade);
                    leituraUnidadeLabel.setText(getView().getContext().getString(R.string.leitura_por_unidade_bloco));
                }else{
                    leituraUnidade.setText(unidade);
                }
            }
        } else {
            leituraUnidadeConsumoGeral.setVisibility(View.VISIBLE);
            leituraUnidadeLabel.setVisibility(View.GONE);
            leituraUnidade.setVisibility(View.GONE);
        }
    }

    private void mostrarGraficoDoConsumo() {
        ImageView botaoMostrarGrafico = getView().findViewById(R.id.botaoMostrarGraficoDoConsumo);
        botaoMostrarGrafico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ActivityGraficoConsumo.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("TIPO_CONSUMO_EXTRA_KEY", tipoConsumo);
                bundle.putSerializable("CONFIGURACAO_CONSUMO_KEY", configuracaoConsumo);
                // The contract id is sent only for unit-scoped screens; building-wide charts
                // receive just the consumption type and configuration.
                if(unidade != null) {
                    bundle.putLong("CONTRATO_ID_EXTRA_KEY", consumoView.getIdContrato());
                }
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
    }

    private void dialogInformacaoDoGrafico() {
        ImageView botaoConsumoInformacaoDeGrafico = getView().findViewById(R.id.consumoInformacaoDeGrafico);
        botaoConsumoInformacaoDeGrafico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                // Inflated with a null parent, so the dialog supplies the layout params; the
                // confirm text and the top close icon both dismiss it.
                View v = consumoView.getLayoutInflater().inflate(R.layout.informa_grafico_dialog, null);
                TextView fecharDialogOk = v.findViewById(R.id.consumoDialogBotaoConfirmacao);
                ImageView imagemFecharDialogOk = v.findViewById(R.id.buttonFecharDialogoTop);
                builder.setView(v);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                finalizarDialog(fecharDialogOk, alertDialog);
                finalizarDialog(imagemFecharDialogOk, alertDialog);
            }
        });
    }

    private void finalizarDialog(View view, final AlertDialog alertDialog){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    private View getView() {
        return consumoView.getView();
    }

    private Context getContext() {
        return consumoView.getContext();
    }

    /**
     * Host contract: supplies the root view, context and inflater this controller reads on each
     * use, plus the contract id used when opening the chart and per-unit screens.
     */
    public interface ConsumoView extends BaseAdapter.Delegate<Consumo> {

        View getView();

        long getIdContrato();

        void put(Consumo objeto);

        Context getContext();

        LayoutInflater getLayoutInflater();
    }

    /**
     * Opens the per-unit consumption screen for a tapped row; the row's contract id is written
     * first and is then overwritten by the host's id whenever that id is non-zero.
     */
    public void post(Consumo objeto) {
        Intent intent = new Intent(getContext(), ActivityConsumoPorUnidade.class);
        Bundle bundle = new Bundle();
        bundle.putLong("CONTRATO_ID_EXTRA_KEY", objeto.getIdContrato());
        bundle.putSerializable("TIPO_CONSUMO_EXTRA_KEY", tipoConsumo);
        bundle.putString("UNIDADE_EXTRA_KEY", objeto.getObjeto());
        if(consumoView.getIdContrato() != 0) {
            bundle.putLong("CONTRATO_ID_EXTRA_KEY", consumoView.getIdContrato());
        }
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
    
    public void setConfiguracaoConsumo(ConfiguracaoConsumo configuracaoConsumo) {
        this.configuracaoConsumo = configuracaoConsumo;
    }

    /**
     * Opens the photo viewer with a single jpg attachment named by the reading's image GUID, using
     * a base URL with the client group GUID substituted in; a reading whose GUID is null or empty
     * only shows a toast.
     */
    public void put(Consumo objeto, EmpresaConfiguracaoConsumo empresaConfiguracaoConsumo) {
        if (objeto.getGuidImagemMedidor() != null && !objeto.getGuidImagemMedidor().isEmpty()){
            String anexoBaseUrl = "https://files.example/medicoes/{{idClienteGroup}}/Mobile/Imagens/"
                    .replace("{{idClienteGroup}}", String.valueOf(empresaConfiguracaoConsumo.getGuidClienteGroup()));
            Anexo anexo = new Anexo();
            anexo.setGuidAnexo(objeto.getGuidImagemMedidor());
            anexo.setNomeArquivo(objeto.getGuidImagemMedidor());
            anexo.setTipoAnexo("jpg");
            ArrayList<Anexo> anexos = new ArrayList<>();
            anexos.add(anexo);
            Intent intent = new Intent(getContext(), PostagemImagemActivity.class);
            intent.putExtra("arg_id", objeto.getGuidImagemMedidor());
            intent.putExtra("anexo_base_url", anexoBaseUrl);
            intent.putExtra("arg_anexos", anexos);
            getContext().startActivity(intent);
        }else{
            Toast.makeText(getContext(), getContext().getString(R.string.leitura_nao_possui_imagem), Toast.LENGTH_LONG).show();
        }
    }
}
