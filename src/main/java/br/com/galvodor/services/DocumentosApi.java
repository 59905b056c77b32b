/*
 * Wraps the documents endpoints. It lists a company's documents (paged or filtered), fetches one
 * document by GUID, and lists the client group's document types. Every call builds the address
 * from baseUrl and hands an optional Bundle to the inherited getRequest.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

public class DocumentosApi extends Api {

    private String baseUrl = "https://app.example/web/api/rest/clientes/";

    public DocumentosApi (Context context) {
        super(context);
    }

    public void listarDocumentos(int idClienteGroup, int idEmpresa, int page, int resultsPerPage, String guidDirectoryParent, RequestInterceptor callback) {
        Bundle bundle = new Bundle();
        bundle.putInt("pagina", page);
        bundle.putInt("registrosPorPagina", resultsPerPage);
        // A null parent directory GUID leaves the key out.
        if (guidDirectoryParent != null) {
            bundle.putString("guidDiretorioPai", guidDirectoryParent);
        }
        getRequest(baseUrl + idClienteGroup + "/empresas/" + idEmpresa + "/documentos", bundle, callback);
    }

    public void listarDocumentosFiltrado(int idClienteGroup, int idEmpresa, String fileName, String guidTipoDocumento, String guidDiretorio, boolean ordenarPorNome, String tags, RequestInterceptor callback) {
        Bundle bundle = new Bundle();
        // All four string filters must be non-null, because isEmpty is called on each. An empty
        // string means "don't filter" and the key is omitted.
        if (!fileName.isEmpty()) {
            bundle.putString("nome", fileName);
        }
        if (!guidTipoDocumento.isEmpty()) {
            bundle.putString("guidTipoDocumento", guidTipoDocumento);
        }
        if (!guidDiretorio.isEmpty()) {
            bundle.putString("guidDiretorioPai", guidDiretorio);
        }
        // The sort flag is always sent, whether true or false.
        bundle.putBoolean("ordenarPorNome", ordenarPorNome);
        if (!tags.isEmpty()) {
            bundle.putString("tags", tags);
        }
        // This uses the same address as listarDocumentos, but with no page or page-size keys.
        getRequest(baseUrl + idClienteGroup + "/empresas/" + idEmpresa + "/documentos", bundle, callback);
    }

    public void obterDocuemtno(int idClienteGroup, int idEmpresa, String guidDocument, RequestInterceptor callback) {
        // The document GUID is appended as the final path segment, and the call uses the
        // getRequest overload without a Bundle.
        getRequest(baseUrl + idClienteGroup + "/empresas/" + idEmpresa + "/documentos/" + guidDocument, callback);
    }

    public void listarTiposDocumento(int idClienteGroup, boolean ordenarPorNome, int page, RequestInterceptor callback) {
        Bundle bundle = new Bundle();
        bundle.putInt("pagina", page);
        bundle.putBoolean("ordenarPorNome", ordenarPorNome);
        // Document types belong to the client group, with no company segment. Only the page and
        // sort flag are sent.
        getRequest(baseUrl + idClienteGroup + "/documentos/tiposDocumento", bundle, callback);
    }

}
