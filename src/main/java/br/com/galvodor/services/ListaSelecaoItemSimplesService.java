/*
 * Wraps a ready-made list of selection items as the data source for ActivitySelecaoItens, with no
 * offline or online query behind it. The constructors that take a title build an Intent for that
 * screen. Its extras carry a list-only copy of this service, the single or multiple selection
 * flag, the title text and search turned off. startActivityForResult or getIntent then launches
 * it, and when the screen asks for data, requestDados hands back the whole stored list at once
 * through responseListener.
 */
package br.com.galvodor.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.galvodor.activities.ActivitySelecaoItens;

import java.util.ArrayList;
import java.util.List;

/**
 * Este service é utilizado nos casos onde não existe nenhum consulta de dados
 * seja offline ou online, simplismento a activity espera uma lista de dados para der continuidade
 * */
public class ListaSelecaoItemSimplesService extends ActivitySelecaoItensService<ActivitySelecaoItens.ItemSelecao> {

    /**
     * The items returned by requestDados, held by reference exactly as passed in.
     */
    private List<? extends ActivitySelecaoItens.ItemSelecao> valores;
    /**
     * Built only by the constructors that take a title; it stays null for the list-only
     * constructor.
     */
    private Intent intent;
    /**
     * Set by the Activity constructors, and by the Context constructor only when that context is
     * an Activity; both startActivityForResult methods launch through it.
     */
    private Activity activity;

    /**
     * List-only instance with no intent or activity, and no URL for the superclass because the
     * data never comes from a request; this is the form put into the intent extras.
     */
    public ListaSelecaoItemSimplesService(List<? extends ActivitySelecaoItens.ItemSelecao> itemSelecaoList){
        super(null, null);
        valores = itemSelecaoList;
    }

    /**
     * Para selecionar um unico item activity
     * */
    public ListaSelecaoItemSimplesService(Activity activity, int idTitulo,List<? extends ActivitySelecaoItens.ItemSelecao> itemSelecaoList){
        this((Context) activity, idTitulo, itemSelecaoList);
    }

    /**
     * Para selecionar um unico item activity Passando o contexto de chamada
     * */
    public ListaSelecaoItemSimplesService(Context context, int idTitulo, List<? extends ActivitySelecaoItens.ItemSelecao> itemSelecaoList){
        super(null, null);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.valores = itemSelecaoList;
        Intent intent = new Intent(context, ActivitySelecaoItens.class);
        Bundle extra = new Bundle();
        // Sends a fresh list-only instance rather than this one, so the extra carries the items
        // without this object's intent and activity.
        extra.putSerializable("ACTIVITY_ITENS_SERVICE", new ListaSelecaoItemSimplesService(itemSelecaoList));
        // true makes the screen pick a single item; the multi-select constructor sets false and
        // also sends the items already chosen.
        extra.putBoolean("SELECIONAR_UM_UNICO_ITEM", true);
        extra.putBoolean("HABILITAR_PESQUISA", false);
        // idTitulo must be a string resource id, since it is resolved to text here through the
        // context.
        extra.putString("ACTIVITY_TITULO", context.getString(idTitulo));
        intent.putExtras(extra);
        this.intent = intent;
    }

    /**
     * Para selecionar vários itens activity
     * */
    public ListaSelecaoItemSimplesService(Activity activity, int idTitulo,List<? extends ActivitySelecaoItens.ItemSelecao> itemSelecaoList,
                                          ArrayList<? extends ActivitySelecaoItens.ItemSelecao> itensSelecionados){
        super(null, null);
        this.activity = activity;
        this.valores = itemSelecaoList;
        Intent intent = new Intent(activity, ActivitySelecaoItens.class);
        Bundle extra = new Bundle();
        extra.putSerializable("ACTIVITY_ITENS_SERVICE", new ListaSelecaoItemSimplesService(itemSelecaoList));
        extra.putBoolean("SELECIONAR_UM_UNICO_ITEM", false);
        // The items already chosen go in under ITENS_SELECIONADOS_EXTRA_KEY alongside the full
        // list.
        extra.putParcelableArrayList("ITENS_SELECIONADOS_EXTRA_KEY", itensSelecionados);
        extra.putBoolean("HABILITAR_PESQUISA", false);
        extra.putString("ACTIVITY_TITULO", activity.getString(idTitulo));
        intent.putExtras(extra);
        this.intent = intent;
    }

    /**
     * Uses the fixed request code CODIGO_SELECAO_ITEM. The caller's onActivityResult must check for
     * that value.
     */
    public void startActivityForResult(){
        this.activity.startActivityForResult(intent, ActivitySelecaoItens.CODIGO_SELECAO_ITEM);
    }

    /**
     * Same launch, but with a request code chosen by the caller instead of CODIGO_SELECAO_ITEM.
     */
    public void startActivityForResult(int requestCode){
        this.activity.startActivityForResult(intent, requestCode);
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Ignores pagina: the whole list comes back on the first call and the request is reported as
     * successful; the cast is unchecked because the list holds subtypes of ItemSelecao.
     */
    @Override
    public void requestDados(int pagina) {
        this.responseListener.resultadoServico((List<ActivitySelecaoItens.ItemSelecao>) valores);
        this.responseListener.requestFinalizado(true);
    }

    @Override
    public void filtro(List<ActivitySelecaoItens.ItemSelecao> itensSelecao, String valorDoFiltro, int pagina) {

    }

    /**
     * No interceptor is involved, because requestDados answers from the list held in memory.
     */
    @Override
    RequestInterceptor<List<ActivitySelecaoItens.ItemSelecao>> requestCallBack() {
        return null;
    }
}
