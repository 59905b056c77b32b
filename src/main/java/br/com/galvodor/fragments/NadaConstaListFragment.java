/*
 * Lists the document history for the contract passed in the arguments, grouped by month/year, and
 * downloads a chosen entry's PDF in the background. onCreateView fills the header, attaches the
 * adapter and calls obterHistoricoNadaConsta. That call parses the JSON array into
 * listaNadaConsta, and agruparListas turns it into listaAgrupada, which is handed to the adapter.
 * Pull-to-refresh, update() and the retry callback all reload through the same method. Downloads
 * need WRITE_EXTERNAL_STORAGE; when it is missing, the chosen id is kept in idHistoricoNadaConsta
 * and the download is retried from the permission callbacks.
 */
package br.com.galvodor.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.adapters.NadaConstaAdapter;
import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.NadaConsta;
import br.com.galvodor.services.DocumentDownloadService;
import br.com.galvodor.services.NadaConstaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AppInfo;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.Permission;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.danlew.android.joda.JodaTimeAndroid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NadaConstaListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        TabsFragmentAdapter.UpdateFragment, TentarNovamenteInterface, NadaConstaAdapter.NadaConstaItemClick,
        ContainerActivity.DocumentosListPermissionRequestResult {
    private RecyclerView recyclerView;
    /**
     * Same key text as NadaConstaFragment.PARAMETRO_CONTRATO, so one argument layout serves both
     * tabs.
     */
    public static final String PARAMETRO_CONTRATO = "contratoSelecionado";
    private ContainerActivity activity;
    private Contrato contratoSelecionado;
    private RelativeLayout carregando;
    private SwipeRefreshLayout refreshList;
    private NadaConstaApi api;
    private RelativeLayout listaVaziaContainer;
    private TextView listaVaziaDescricao;
    private NadaConstaAdapter adapter;
    /**
     * Replaced by a new list on each load, never cleared in place, so code that keeps an older
     * reference sees stale items.
     */
    private List<NadaConsta> listaNadaConsta = new ArrayList<>();
    /**
     * Also replaced wholesale by agruparListas, so the map given to the adapter at construction
     * goes stale; each load passes the new map through setItemListAgrupada.
     */
    private Map<String, List<NadaConsta>> listaAgrupada = new HashMap<>();
    /**
     * Request code matched in onRequestPermissionsResult to tell a download permission request
     * from any other.
     */
    public final static int DOWNLOAD_CODE = 4;
    /**
     * Holds the id of the download waiting on the permission prompt, so either permission callback
     * can resume it.
     */
    private int idHistoricoNadaConsta;

    public static NadaConstaListFragment newInstance(Contrato contrato) {

        Bundle args = new Bundle();
        NadaConstaListFragment fragment = new NadaConstaListFragment();
        args.putSerializable(PARAMETRO_CONTRATO, contrato);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nada_consta_list, container, false);
        activity = (ContainerActivity) getActivity();
        // Read here rather than in onCreate; it still needs arguments set by newInstance.
        contratoSelecionado = (Contrato) getArguments().getSerializable(PARAMETRO_CONTRATO);
        api = new NadaConstaApi(activity);
        // Joda-Time is initialised with the activity before any history is loaded.
        JodaTimeAndroid.init(activity);

        carregando = view.findViewById(R.id.carregando);
        TextView txtUnidade = view.findViewById(R.id.unidade);
        TextView txtNome = view.findViewById(R.id.nome);
        listaVaziaContainer = view.findViewById(R.id.nadaconsta_vazio);
        listaVaziaDescricao = view.findViewById(R.id.nadaconsta_textView_vazio);
        refreshList = view.findViewById(R.id.lista_nadaconsta_refresh);
        recyclerView =  view.findViewById(R.id.lista);

        txtNome.setText(contratoSelecionado.getEmpresa().getNomeFormatado(activity));

        txtUnidade.setText(Util.retornaBlocoUnidade(activity.getResources().getString(R.string.format_dois_parametro),
                activity.getResources().getString(R.string.format_um_parametro), contratoSelecionado.getObjeto(),
                contratoSelecionado.getNomeSegmento()));

        refreshList.setOnRefreshListener(this);
        refreshList.setRefreshing(false);
        refreshList.setColorSchemeResources(R.color.accent_color);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the empty map; the item click listener is this fragment, which
        // routes clicks to clickMenu.
        adapter = new NadaConstaAdapter(activity, this, listaAgrupada, activity);

        recyclerView.setAdapter(adapter);

        obterHistoricoNadaConsta();
        return view;

    }

    @Override
    public void update() {
        // The tabs adapter can call update before onCreateView; both checks skip the load until
        // activity and adapter exist, since obterHistoricoNadaConsta needs carregando and api.
        if (activity == null) return;

        if (adapter != null) {
            obterHistoricoNadaConsta();
        }
    }

    @Override
    public void clickMenu(int idHistoricoNadaConsta) {

        downloadNadaConsta(idHistoricoNadaConsta);
    }

    @Override
    public void onRefresh() {

        obterHistoricoNadaConsta();

    }

    @Override
    public void onResume() {
        super.onResume();
        ((ComunidadesApp) getActivity().getApplication()).sendTrackerScreenView("Lista de nada consta");
    }

    private void configListaVazia() {
        // An empty list shows the placeholder with its hint text; the non-empty branch hides it
        // and enables the RecyclerView.
        if (listaNadaConsta.isEmpty()) {
            listaVaziaContainer.setVisibility(View.VISIBLE);
            listaVaziaDescricao.setText(R.string.nadaconsta_historico_aparece_aqui);
        } else {
            listaVaziaContainer.setVisibility(View.GONE);
            recyclerView.setEnabled(true);
        }
    }

    private void obterHistoricoNadaConsta() {

        // The overlay shows on every load, including pull-to-refresh, where the spinner is also
        // visible until postRequest stops it.
        carregando.setVisibility(View.VISIBLE);

        api.listarHistoricoNadaConsta(contratoSelecionado.getEmpresa().getIdClienteGroup(),
                contratoSelecionado.getEmpresa().getIdEmpresa(),
                contratoSelecionado.getIdContrato(),
                new RequestInterceptor<String>(activity) {

                    @Override
                    public void postRequest() {
                        super.postRequest();
                        refreshList.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String resultado) {


                        // Only the exact text "[]" counts as an empty history. In that case
                        // listaNadaConsta is emptied.
                        if (!resultado.equals("[]")) {
                            try {
                                // Each element needs an int idHistoricoNadaConsta, a long
                                // dataSolicitacao in milliseconds since the epoch and a string
                                // guidNadaConsta. A missing or mistyped field throws JSONException
                                // and abandons the rest of the array.
                                JSONArray arrayJson = new JSONArray(resultado);
                                refreshList.setRefreshing(false);
                                listaNadaConsta = new ArrayList<>();
                                for (int i = 0; i < arrayJson.length(); i++) {

                                    JSONObject json = arrayJson.getJSONObject(i);
                                    NadaConsta item = new NadaConsta(json.getInt("idHistoricoNadaConsta"),
                                            new Date(json.getLong("dataSolicitacao")),
                                            json.getString("guidNadaConsta"));

                                    listaNadaConsta.add(item);

                                }
                                // Grouping comes first, then the new map goes to the adapter, then
                                // notifyDataSetChanged, so the RecyclerView never redraws from a
                                // map that has not been rebuilt.
                                agruparListas();
                                adapter.setItemListAgrupada(listaAgrupada);
                                adapter.notifyDataSetChanged();

                                configListaVazia();

                                carregando.setVisibility(View.GONE);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse failures reuse this interceptor's own onError for the
                                // overlay, toast and spinner. The adapter keeps the previous
                                // grouping, while listaNadaConsta may already hold the entries
                                // parsed before the failure.
                                onError(0, resultado);
                            }
                        } else {

                            // The same steps as the success path with an empty list, so the
                            // adapter receives an empty map and the placeholder appears.
                            listaNadaConsta = new ArrayList<>();
                            agruparListas();
                            adapter.setItemListAgrupada(listaAgrupada);
                            adapter.notifyDataSetChanged();
                            carregando.setVisibility(View.GONE);
                            configListaVazia();
                        }
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {
                        carregando.setVisibility(View.GONE);
                        Toast.makeText(activity, activity.getResources().getString(R.string.validacao_erro_sistema), Toast.LENGTH_LONG).show();
                        refreshList.setRefreshing(false);

                    }

                    @Override
                    public void onUnauthorised(String resultado) {
                        carregando.setVisibility(View.GONE);
                        super.onUnauthorised(resultado);
                    }

                    @Override
                    public void onTimeOut(String resultado) {
                        carregando.setVisibility(View.GONE);
                        super.onTimeOut(resultado);
                    }

                    @Override
                    public void onErroConexao(String resultado) {
                        carregando.setVisibility(View.GONE);
                        super.onErroConexao(resultado);
                    }
                });
    }

    /**
     * Builds a fresh map keyed by the month/year text that Util derives from each request date.
     * LinkedHashMap keeps keys in first-seen order, so groups follow server order. For example,
     * items from March, March and February give a March key with two items, then a February key
     * with one.
     */
    private void agruparListas() {

        Map<String, List<NadaConsta>> listaTodasConvertidas = new LinkedHashMap<>();

        for (NadaConsta nadaConsta : listaNadaConsta) {

            // Verifica se lista contem a key (mes/ano) caso tenha ele da add mais um item
            // senao ele cria uma nova lista
            String mesAno = Util.retornarMesAno(activity, nadaConsta.getDataSolicitacao());
            if (listaTodasConvertidas.containsKey(mesAno)) {
                listaTodasConvertidas.get(mesAno).add(nadaConsta);
            } else {

                List<NadaConsta> listaSeparada = new ArrayList<>();
                listaSeparada.add(nadaConsta);
                listaTodasConvertidas.put(mesAno, listaSeparada);
            }
        }

        // The field is reassigned rather than filled in place, so callers must hand the new map to
        // the adapter afterwards.
        listaAgrupada = listaTodasConvertidas;

    }

    @Override
    public void tentarNovamenteRequest() {
        // The activity's retry view is hidden before the reload starts.
        activity.esconderTentarNovamente();
        obterHistoricoNadaConsta();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first result is read because a single permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (requestCode == DOWNLOAD_CODE) {
                downloadNadaConsta(idHistoricoNadaConsta);
            }
        } else {

            // When a rationale should be shown, the user can still be asked again, so a short
            // toast is enough. Otherwise a dialog offers to open the app's settings.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                Toast.makeText(activity, activity.getResources().getString(R.string.alerta_app_sem_permissao2), Toast.LENGTH_SHORT).show();

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.alerta_app_sem_permissao)
                        .setPositiveButton(R.string.popup_confirmacao, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                AppInfo.showInstalledAppDetails(activity);
                            }
                        });
                builder.setNegativeButton(activity.getString(R.string.popup_rejeicao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    private void downloadNadaConsta(int idHistoricoNadaConsta) {
        // With permission granted, a download is queued right away; without it, the id is saved
        // and permission is requested.
        if (Permission.VerificaPermissao(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ((ComunidadesApp) getActivity().getApplication()).sendTrackerScreenView("Visualizar nada consta pdf");

            // The client-group id comes from Util for the current session, not from the contract;
            // the history id picks the document.
            String url = "https://api.example/web/api/rest/clientes/" + Util.getIdClienteGroup(activity)
                    + "/nadaconsta/" + idHistoricoNadaConsta + "/download";
            // The current time in milliseconds makes the name unique per request, so repeated
            // downloads of one entry do not share a file name.
            String filename = "nada_consta_" + System.currentTimeMillis() + ".pdf";
            // Inicia download em background
            Intent intent = new Intent(activity, DocumentDownloadService.class);
            intent.putExtra("file_name", filename);
            intent.putExtra("file_url", url);
            // JobIntentService runs the work in DocumentDownloadService off the main thread under
            // its fixed JOB_ID; the toast only confirms that the job was queued.
            JobIntentService.enqueueWork(activity, DocumentDownloadService.class, DocumentDownloadService.JOB_ID, intent);

            Toast.makeText(activity, R.string.nadaconsta_dialog_download, Toast.LENGTH_SHORT).show();
        } else {
            // The id is stored and this fragment registered with the activity before the request,
            // so the result can come back through onRequestPermissionsResult or
            // onPermissionRequestResult.
            this.idHistoricoNadaConsta = idHistoricoNadaConsta;
            activity.addCallback(this);
            Permission.SolicitaPermissao(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, DOWNLOAD_CODE);
        }
    }

    @Override
    public void onPermissionRequestResult() {

        downloadNadaConsta(idHistoricoNadaConsta);
    }
}
