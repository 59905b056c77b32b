/*
 * Lists documents and folders in a RecyclerView, either fetched from the server page by page or
 * taken from a list passed in the arguments. newInstance packs an optional folder guid and an
 * optional preloaded list. onCreateView then loads page 0 or shows the given list, and
 * onCarregarMaisClickListener raises paginaAtual to fetch the next page. Item clicks open folders,
 * open links, or queue a download through DocumentDownloadService. A download first needs
 * write-storage permission, and the flow resumes in onPermissionRequestResult once the activity
 * reports the result.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.DocumentosActivity;
import br.com.galvodor.adapters.DocumentosAdapter;
import br.com.galvodor.interfaces.DocumentosListPermissionRequestCallback;
import br.com.galvodor.models.Documento;
import br.com.galvodor.services.DocumentDownloadService;
import br.com.galvodor.services.DocumentosApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.Permission;
import br.com.galvodor.util.Util;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DocumentosListFragment extends BaseFragment implements DocumentosAdapter.DocumentosItemClick, ContainerActivity.DocumentosListPermissionRequestResult {

    /**
     * Request code checked in onActivityResult to delete a file the viewer returns.
     */
    public static final int REQUEST_CODE_VIEW_DOC   = 1;
    private static final String FILE_PATH           = "file";

    public interface DocumentosListIsEmpty {
        void mostrarPesquisa(boolean visivel);
    }

    public interface DocumentosListFragmentInterface {
        void notificarDocumentosActivity(Documento documento);
    }

    /**
     * Page size; a page with exactly this many items means another page may exist.
     */
    private static final int REGISTROS_POR_PAGINA  = 10;
    /**
     * Request code passed with the storage permission request.
     */
    public static final int DOWNLOAD_CODE = 4;
    /**
     * Static, so it is shared by every instance and outlives the fragment that set it.
     */
    private static DocumentosListIsEmpty docFragListener;
    private DocumentosListFragmentInterface docActivityListener;

    private List<Documento> documentos = new ArrayList<>();
    private DocumentosAdapter adapter;
    private DocumentosApi documentosApi;
    private RelativeLayout rltvLayoutDocumentosVazio;
    private ProgressBar carregando;
    private Activity activity;
    /**
     * Holds the document whose download is waiting on the permission answer.
     */
    private Documento documento;
    private String guidDiretorioPai;
    /**
     * Zero-based page sent to the server; only raised by the load-more button.
     */
    private int paginaAtual             = 0;
    private int idClienteGroup, idEmpresa;
    private boolean isDocumentosActivity = false;

    /**
     * Cria uma nova instancia do DocumentosListFragment
     * @param listener notifica o container se a lista estiver vazia
     * @return DocumentosListFragment
     */
    public static DocumentosListFragment newInstance(DocumentosListIsEmpty listener, String parametro, ArrayList<Parcelable> listaDocumentos) {
        // A null listener leaves any previously stored one in place.
        if(listener != null) {
            docFragListener = listener;
        }

        Bundle bundle = new Bundle();
        bundle.putString(DocumentosFragment.CONST_DOCUMENTO, parametro);
        // Whether this list is present decides, in onCreateView, between server loading and
        // showing the given documents.
        bundle.putParcelableArrayList("json", listaDocumentos);
        DocumentosListFragment fragment = new DocumentosListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            /*
             * se o bundle contiver o guid de um documento (ou seja, um diretorio),
             * o fragment deve notificar a activity.
            */
            String guidDocPai = getArguments().getString(DocumentosFragment.CONST_DOCUMENTO);
            if(guidDocPai != null) {
                docActivityListener = (DocumentosListFragmentInterface) context;
            }
        } catch (ClassCastException e) {
            // não implementa a interface
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documentos_list, container, false);
        activity = getActivity();
        documentosApi = new DocumentosApi((FragmentActivity) activity);
        idClienteGroup = Util.obterIdClienteGroup(activity);
        idEmpresa = Util.getIdEmpresa(activity);

        carregando = view.findViewById(R.id.documentos_loading);

        RecyclerView recyclerView = view.findViewById(R.id.lista_documentos);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        rltvLayoutDocumentosVazio = view.findViewById(R.id.documentos_vazio);

        String guidDocumentoPai = getArguments().getString(DocumentosFragment.CONST_DOCUMENTO);
        ArrayList<Parcelable> json = getArguments().getParcelableArrayList("json");

        adapter = new DocumentosAdapter(documentos, activity, this, json != null);
        recyclerView.setAdapter(adapter);
        carregando.setVisibility(View.GONE);

        // Without a preloaded list, it loads from the server, for the folder if a guid was given
        // and otherwise for the top level.
        if (json == null) {
            guidDiretorioPai = guidDocumentoPai;

            if(guidDiretorioPai != null) {
                listarDocumentos(guidDocumentoPai);
                // Marks folder mode, so folder clicks go to the host activity's listener instead
                // of opening another DocumentosActivity.
                isDocumentosActivity = true;
            } else {
                listarDocumentos(null);
            }
        } else {
            carregando.setVisibility(View.VISIBLE);
            // The argument list itself becomes the backing list, and parseDocumento pushes it to
            // the adapter at once.
            documentos = (List) json;
            parseDocumento();
        }

        // Search starts visible; an empty first response later hides it.
        if (docFragListener != null) {
            docFragListener.mostrarPesquisa(true);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Deletes the file the viewer activity returned and logs whether the delete succeeded.
        if( requestCode == REQUEST_CODE_VIEW_DOC && resultCode == Activity.RESULT_OK ) {
            File file = (File) data.getSerializableExtra(FILE_PATH);
            Log.d("Arquivo ->"+ file.getName(), "Status delete:" + file.delete());
        }
    }

    @Override
    public void onCarregarMaisClickListener() {
        // Advances the page before fetching, e.g. after page 0 the next request asks for page 1
        // with the same folder guid.
        paginaAtual++;
        if (guidDiretorioPai != null) {
            listarDocumentos(guidDiretorioPai);
            isDocumentosActivity = true;
        } else {
            listarDocumentos(null);
        }
    }

    @Override
    public void onItemClickListener(int position) {
        Documento documento = documentos.get(position);

        // Outside folder mode a folder opens a new DocumentosActivity; inside it, the host
        // activity is notified instead. In both modes a link opens externally and anything else is
        // downloaded.
        if (!isDocumentosActivity) {
            if (documento.isDiretorio()) {
                irParaDocumentosActivity(documento);
            } else if (documento.getLink() != null && !documento.getLink().equals("null")) {
                abrirLink(documento.getLink());
            } else {
                fazerDownloadDocumento(documento);
            }
        } else {
            if (documento.isDiretorio()) {
                docActivityListener.notificarDocumentosActivity(documento);
            } else {
                if (documento.getLink() != null  && !documento.getLink().equals("null")) {
                    abrirLink(documento.getLink());
                } else {
                    fazerDownloadDocumento(documento);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ComunidadesApp app = (ComunidadesApp) getActivity().getApplication();
        app.sendTrackerScreenView("Documentos");
    }

    private void listarDocumentos(String guidDiretorioPai) {
        carregando.setVisibility(View.VISIBLE);
        documentosApi.listarDocumentos(idClienteGroup, idEmpresa, paginaAtual, REGISTROS_POR_PAGINA, guidDiretorioPai, new RequestInterceptor<List<Documento>>(activity) {
            @Override
            public void onSuccess(List<Documento> resultado) {
                // The empty state shows only when the response and the current list are both
                // empty. An empty later page takes the else branch, and since 0 is not 10 it hides
                // the load-more button.
                if(resultado.isEmpty() && documentos.isEmpty()) { // a lista não deve atualizar
                    carregando.setVisibility(View.GONE);
                    rltvLayoutDocumentosVazio.setVisibility(View.VISIBLE);
                    if (docFragListener != null) {
                        docFragListener.mostrarPesquisa(false);
                    }
                } else {
                    parseDocumento(); // para dizer que a lista já carregou e esconder progress bar
                    documentos.addAll(resultado);
                    // E.g. 10 results keep the load-more button; 7 results hide it.
                    adapter.setExibirBotaoCarregarMais(resultado.size() == REGISTROS_POR_PAGINA);
                }
            }

            @Override
            public void onErroConexao(String resposta) {
                super.onErroConexao(resposta);
                // On failure only the spinner is hidden; the current list and page number stay as
                // they are.
                carregando.setVisibility(View.GONE);
            }

            @Override
            public void onTimeOut(String resposta) {
                super.onTimeOut(resposta);
                carregando.setVisibility(View.GONE);
            }
        });
    }

    private void abrirLink(String link) {
        // Opens the link with whatever app handles ACTION_VIEW for that URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }

    /**
     * Hands the current list to the adapter and redraws it, hiding the spinner.
     */
    private void parseDocumento() {
        carregando.setVisibility(View.GONE);
        adapter.setListaDocumentos((ArrayList) documentos);
        adapter.notifyDataSetChanged();
    }

    public void fazerDownloadDocumento(final Documento documento) {
        // Without write-storage permission, the download waits for the permission flow in the else
        // branch.
        if (Permission.VerificaPermissao(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {

            String linkDownload = "https://servidor.example/web/api/rest/clientes/" + idClienteGroup + "/empresas/" + idEmpresa + "/documentos/" + documento.getGuidConteudo() + "?diretorio=false&download=true";
            String fileName = documento.getNome();
            // The extension is appended only when Util.getMimeType finds no type for the name,
            // e.g. a name with no extension plus getExtensao "pdf" gives name.pdf.
            if (Util.getMimeType(documento.getNome()) == null) {
                fileName += "." + documento.getExtensao();
            }

            Intent intent = new Intent(activity, DocumentDownloadService.class);
            intent.putExtra("file_name", fileName);
            intent.putExtra("file_url", linkDownload);

            // All downloads share job id JOB_ID, as JobIntentService expects one id per service
            // class.
            JobIntentService.enqueueWork(activity, DocumentDownloadService.class, DocumentDownloadService.JOB_ID, intent);
            // The toast only confirms that the job was queued; the download itself runs in
            // DocumentDownloadService.
            Toast.makeText(activity, R.string.nadaconsta_dialog_download, Toast.LENGTH_SHORT).show();

        } else {
            // Saved so onPermissionRequestResult can retry this document; the host activity must
            // accept the callback or a RuntimeException is thrown.
            this.documento = documento;
            if (activity instanceof DocumentosListPermissionRequestCallback) {
                ((DocumentosListPermissionRequestCallback) activity).addCallback(this);
            } else {
                throw new RuntimeException("activity must implement DocumentosListPermissionRequestResult");
            }
            // The answer reaches the activity under DOWNLOAD_CODE, which then calls
            // onPermissionRequestResult on the registered callback.
            Permission.SolicitaPermissao(activity, "android.permission.WRITE_EXTERNAL_STORAGE", DOWNLOAD_CODE);
        }
    }

    /**
     * Abre o diretório em uma nova DocumentosActivity
     * @param documento diretório selecionado
     */
    private void irParaDocumentosActivity(Documento documento) {
        Intent intent = new Intent(activity, DocumentosActivity.class);
        // Passes the folder under the shared key; the cast requires Documento to be Serializable.
        intent.putExtra(DocumentosFragment.CONST_DOCUMENTO, (Serializable) documento);
        startActivity(intent);
    }

    @Override
    public void onPermissionRequestResult() {
        // Runs the download again with the saved document, so the permission is checked anew and
        // requested again if still missing.
        fazerDownloadDocumento(documento);
    }
}
