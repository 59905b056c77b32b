/*
 * Loads paged Cobranca items into a RecyclerView and acts as that adapter's Delegate, opening the
 * detail screen on a tap and fetching the next page on request. The constructor works out the
 * manager profile and the group, company and contract ids from stored data before building the
 * adapter. Responses go to the callback the caller supplies, which must pass them to
 * listaCobrancas. The page number at that moment decides whether the list is replaced or appended,
 * and the item count sets the last-page flag.
 */
package br.com.galvodor.controllers;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.activities.DetalhesCobrancaActivity;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.adapters.CobrancasAdapter;
import br.com.galvodor.enums.SituacaoCobranca;
import br.com.galvodor.models.Cobranca;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.services.CobrancaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CobrancasFragmentController implements BaseAdapter.Delegate<Cobranca> {

    private SituacaoCobranca situacaoCobranca;
    private int pagina = 1;
    private final View view;
    /**
     * True once a page came back short, read by the adapter through ultimoElemento.
     */
    private boolean ultimoItem;
    private final CobrancaApi cobrancaApi;
    private Integer idContrato;
    private int idClienteGroup;
    private int idEmpresa;

    private final Long dataInicial;
    private final Long mesReferencia;
    private final Long dataFinal;
    private final RequestInterceptor<List<Cobranca>> listaCobrancasCallBack;
    private CobrancasAdapter adapter;
    private boolean perfilGestor;

    public CobrancasFragmentController(SituacaoCobranca situacaoCobranca,
                                       RequestInterceptor<List<Cobranca>> listaCobrancasCallBack,
                                       Long dataInicial,
                                       Long dataFinal,
                                       Long mesReferencia,
                                       Integer idContrato, View view) {
        this.listaCobrancasCallBack = listaCobrancasCallBack;
        this.situacaoCobranca = situacaoCobranca;
        this.dataInicial = dataInicial;
        this.dataFinal = dataFinal;
        this.mesReferencia = mesReferencia;
        this.idContrato = idContrato;
        this.view = view;
        this.cobrancaApi = new CobrancaApi(view.getContext());
        // Order matters here: the ids must be resolved before any request, and the adapter needs
        // the context that the view provides.
        getPerfilDoUsuario();
        preperaIdetificadores();
        configuraRecyclerView();
    }

    private void configuraRecyclerView() {
        Empresa empresa = Util.obterEmpresa(view.getContext());
        // Segment display is on only when a company is stored and its checkSegmento is above zero.
        boolean possuiSegmento = empresa != null && empresa.getCheckSegmento() > 0;
        adapter = new CobrancasAdapter(new ArrayList<>(), this, possuiSegmento, NomenclaturaFactory.getInstance(view.getContext()).produtoNomenclatura());
        RecyclerView recyclerView = this.view.findViewById(R.id.lista_cobrancas);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void getPerfilDoUsuario() {
        // Manager view needs both conditions: no contract stored and the charge-management
        // permission granted.
        perfilGestor = Armazenamento.obterContrato(view.getContext()) == null && Util.usuarioPossuiPermissao("O_VER_COBRANCA_GER", "F_GES_COBRANCA", view.getContext());
    }

    private void preperaIdetificadores() {
        Contrato contratoAtual = Armazenamento.obterContrato(view.getContext());
        Empresa empresaAtual = Armazenamento.obterEmpresa(view.getContext());

        // Company-level user: ids come from the company, and a contract id of 0 or less becomes
        // null, so no contract filter is sent (for example 0 becomes null).
        if (contratoAtual == null && empresaAtual != null) {
            idClienteGroup = empresaAtual.getIdClienteGroup();
            idEmpresa = empresaAtual.getIdEmpresa();

            if (idContrato != null && idContrato <= 0) {
                idContrato = null;
            }

        } else if (contratoAtual != null) {
            // Contract-level user: ids come from the contract's company, and a null or 0 contract
            // id is replaced by the stored contract's id while a negative one is kept. If neither
            // a contract nor a company is stored, both ids stay 0.
            idClienteGroup = contratoAtual.getEmpresa().getIdClienteGroup();
            idEmpresa = contratoAtual.getEmpresa().getIdEmpresa();
            if (idContrato == null || idContrato == 0) {
                idContrato = contratoAtual.getIdContrato();

            }
        }
    }

    public void requestListaDeCobranca() {
        // A new listing always starts from page 1, so the response replaces the adapter items.
        pagina = 1;
        requestLista();
    }

    private void requestLista() {
        cobrancaApi.listarCobrancas(
                idClienteGroup,
                idEmpresa,
                idContrato,
                dataInicial,
                dataFinal,
                mesReferencia,
                pagina,
                situacaoCobranca,
                listaCobrancasCallBack);
    }

    /**
     * Changes the situation filter for this and all later requests, then reloads from page 1.
     */
    public void requestListaDeCobranca(SituacaoCobranca situacaoCobranca) {
        this.situacaoCobranca = situacaoCobranca;
        requestListaDeCobranca();
    }

    @Override
    public void post(Cobranca item) {
        Intent intent = new Intent(view.getContext(), DetalhesCobrancaActivity.class);
        // The selected charge and the manager flag are passed to the detail screen as intent
        // extras under these keys.
        intent.putExtra("cobrancaSelecionada", item);
        intent.putExtra("ehGestor", perfilGestor);
        view.getContext().startActivity(intent);
    }

    @Override
    public void proximaPagina() {
        // The next page uses the same filters, and its response is appended because pagina is now
        // above 1.
        pagina++;
        requestLista();
    }

    @Override
    public boolean ultimoElemento() {
        return ultimoItem;
    }

    public boolean primeiraPagina() {
        return pagina == 1;
    }

    public void listaCobrancas(List<Cobranca> resultado) {
        // A page with fewer than 10 items is treated as the last one: 9 gives true, and an exact
        // 10 gives false, which allows one more request.
        ultimoItem = resultado.size() < 10;

        // pagina is read when the response arrives, so page 1 replaces the items and later pages
        // append.
        if (pagina > 1) {
            adapter.addItems(resultado);
        } else {
            adapter.setItems(resultado);
        }
    }

    public boolean ehPrimeiraPagina() {
        return pagina == 1;
    }
}
