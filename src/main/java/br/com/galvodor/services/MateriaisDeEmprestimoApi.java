/*
 * Calls the company API for loanable materials and their loans. It lists and searches materials
 * page by page, fetches, saves and deletes one material, and records, returns and notifies loans.
 * URLs are built from getEmpresaApiUrl(), and each response goes to a handler taken from the
 * MaterialEmprestimoCallback given at construction. Material list and item requests use callback
 * code 0, loan saves and returns use emprestimoCallback, and notification and deletion have their
 * own handlers.
 */
package br.com.galvodor.services;

import android.os.Bundle;
import android.util.Log;

import br.com.galvodor.callback.MaterialEmprestimoCallback;
import br.com.galvodor.enums.MaterialEmprestimoSituacao;
import br.com.galvodor.enums.MaterialEmprestimoStatus;
import br.com.galvodor.models.Emprestimo;
import br.com.galvodor.models.MaterialEmprestimo;
import br.com.galvodor.models.MaterialEmprestimoPesquisa;

import com.google.gson.Gson;

public class MateriaisDeEmprestimoApi extends BaseApi<MaterialEmprestimoCallback> {


    public MateriaisDeEmprestimoApi(MaterialEmprestimoCallback callback) {
        super(callback);
    }

    /**
     * Page size is fixed at 10, and status, situacao and idContrato go into the query only when
     * not null. For example, pagina 2 with only status set sends pagina, registrosPorPagina and
     * status.
     */
    public void listarMateriais(Integer idContrato, int pagina, MaterialEmprestimoStatus status, MaterialEmprestimoSituacao situacao) {

        String materiaisURL = this.getEmpresaApiUrl().url("materiais");
        Bundle param = new Bundle();
        param.putInt("pagina", pagina);
        param.putInt("registrosPorPagina", 10);
        if (status != null)
            param.putInt("status", status.getValor());

        if (situacao != null)
            param.putInt("situacao", situacao.getValor());

        if(idContrato != null){
            param.putInt("idContrato", idContrato);
        }
        this.getRequest(materiaisURL, param, callback.getCallbackItemList(0));
    }

    /**
     * Makes no request here; it hands both ids to the callback's totalRegistroDeBlocos.
     */
    public void obterTotalRegistrosDeSegmentos(Integer idClienteGroup, Integer idEmpresa) {
        callback.totalRegistroDeBlocos(idClienteGroup, idEmpresa);
    }

    public void pesquisarMateriais(MaterialEmprestimoPesquisa emprestimoPesquisa, int pagina) {
        String materiaisURL = this.getEmpresaApiUrl().url("materiais");

        // Search filters come first from queryParamsBuilder, and paging is added after with the
        // same page size of 10 as listarMateriais.
        Bundle param = queryParamsBuilder(emprestimoPesquisa);

        param.putInt("pagina", pagina);
        param.putInt("registrosPorPagina", 10);

        this.getRequest(materiaisURL, param, callback.getCallbackItemList(0));
    }

    public void devolverMaterial(Emprestimo emprestimo) {
        // E.g. loan contract 12 gives .../emprestimos/12/dataDevolucao, and the whole loan is sent
        // as the PUT body.
        String devolucao = this.getEmpresaApiUrl().url("emprestimos/")
                .concat(String.valueOf(emprestimo.getIDEmprestimoContrato())).concat("/dataDevolucao");
        String emprestimoJson = new Gson().toJson(emprestimo);
        this.putRequest(devolucao, emprestimoJson, callback.emprestimoCallback());
    }

    public void salvarEmprestimo(Emprestimo emprestimo) {
        String emprestimoURL = this.getEmpresaApiUrl().url("emprestimos");
        String emprestimoJson = new Gson().toJson(emprestimo);
        // Logs the full request body at error level before posting.
        Log.e("EMPRESTIMO_JSON", emprestimoJson);
        this.postRequest(emprestimoURL, emprestimoJson, callback.emprestimoCallback());
    }

    public void notificarSolicitante(Integer idEmprestimoContrato) {
        String notificacoesURL = this.getEmpresaApiUrl().url("emprestimos/").concat(String.valueOf(idEmprestimoContrato)).concat("/notificacoes");
        // POST without a body: the id in the path is all that is sent.
        this.postRequest(notificacoesURL, callback.notificarSolicitante());
    }

    public void localizarMaterial(Integer idMaterialEmprestimo) {
        // Single material GET by id, answered through callback code 0 like the list calls.
        String materialByIdURL = this.getEmpresaApiUrl().url("materiais/").concat(String.valueOf(idMaterialEmprestimo));
        this.getRequest(materialByIdURL, callback.getCallbackItem(0));
    }

    public void salvarMaterial(MaterialEmprestimo materialEmprestimo) {
        String materiaisURL = this.getEmpresaApiUrl().url("materiais");
        String material = new Gson().toJson(materialEmprestimo);
        Log.e("MATERIAL_JSON", material);

        // material com id existente é atualizado, senão é criado
        if (materialEmprestimo.getIDMaterialEmprestimo() != null) {
            // E.g. id 8 is sent as a PUT to .../materiais/8.
            this.putRequest(materiaisURL.concat("/").concat(String.valueOf(materialEmprestimo.getIDMaterialEmprestimo())),
                    material, callback.getCallbackItem(0));
        } else {
            this.postRequest(materiaisURL, material, callback.getCallbackItem(0));
        }
    }

    public void excluirMaterial(MaterialEmprestimo materialEmprestimo) {

        String materialByIdURL = this.getEmpresaApiUrl().url("materiais/").concat(String.valueOf(materialEmprestimo.getIDMaterialEmprestimo()));

        // deletarMaterial receives the material being deleted to build the response handler.
        this.deleteRequest(materialByIdURL, callback.deletarMaterial(materialEmprestimo));
    }


    /**
     * Adds only the filters that are set, so a search with nothing filled produces an empty
     * bundle.
     */
    private Bundle queryParamsBuilder(MaterialEmprestimoPesquisa emprestimoPesquisa) {
        Bundle param = new Bundle();
        if (emprestimoPesquisa.getNumeroMaterial() != null) {
            param.putString("numeroMaterial", emprestimoPesquisa.getNumeroMaterial());
        }
        if (emprestimoPesquisa.getDescricao() != null) {
            param.putString("descricaoMaterial", emprestimoPesquisa.getDescricao());
        }
        if (emprestimoPesquisa.getCondicaoUso() != null) {
            param.putInt("condicaoUso", emprestimoPesquisa.getCondicaoUso().getValor());
        }
        if (emprestimoPesquisa.getLocalizacao() != null) {
            param.putString("localizacao", emprestimoPesquisa.getLocalizacao());
        }
        if (emprestimoPesquisa.getStatus() != null) {
            param.putInt("status", emprestimoPesquisa.getStatus().getValor());
        }
        if (emprestimoPesquisa.getSituacao() != null) {
            param.putInt("situacao", emprestimoPesquisa.getSituacao().getValor());
        }
        // A contract takes precedence over a segment. With both set only idContrato is sent; with
        // only a segment, its IDSegmentoEmpresa goes as a long.
        if (emprestimoPesquisa.getSegmento() != null && emprestimoPesquisa.getContrato() == null) {
            param.putLong("idSegmento", emprestimoPesquisa.getSegmento().getIDSegmentoEmpresa());
        }
        if (emprestimoPesquisa.getContrato() != null) {
            param.putInt("idContrato", emprestimoPesquisa.getContrato().getIdContrato());
        }
        // Dates are sent as long values under dataEmprestimoFim and dataEmprestimoInicio, each
        // only when present.
        if (emprestimoPesquisa.getDataFinal() != null) {
            param.putLong("dataEmprestimoFim", emprestimoPesquisa.getDataFinal());
        }
        if (emprestimoPesquisa.getDataInicio() != null) {
            param.putLong("dataEmprestimoInicio", emprestimoPesquisa.getDataInicio());
        }
        return param;
    }
}
