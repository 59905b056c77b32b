/*
 * Handles loanable materials. inicializar builds the API with a MaterialEmprestimoCallback
 * wrapping this controller, reads the stored Empresa and Contrato from the listener's activity,
 * and computes two permission flags. The other methods forward requests to
 * MateriaisDeEmprestimoApi, and their results return through that callback. Several methods send
 * nothing when no Empresa was found, so inicializar must run first.
 */
package br.com.galvodor.controllers;

import android.widget.Toast;

import br.com.galvodor.R;
import br.com.galvodor.callback.MaterialEmprestimoCallback;
import br.com.galvodor.enums.MaterialEmprestimoFuncionalidade;
import br.com.galvodor.enums.MaterialEmprestimoSituacao;
import br.com.galvodor.enums.MaterialEmprestimoStatus;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Emprestimo;
import br.com.galvodor.models.MaterialEmprestimo;
import br.com.galvodor.models.MaterialEmprestimoPesquisa;
import br.com.galvodor.services.MateriaisDeEmprestimoApi;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

public class MateriaisEmprestimoController extends BaseController<MaterialEmprestimo>{
    /**
     * Read from the singleton GER_MATERIAL_EMPRESTIMO permission list during inicializar.
     */
    private boolean podeGerenciarMaterial;
    /**
     * Checked only when the management permission is missing, so it stays false for users who can
     * manage materials.
     */
    private boolean podeVerMaterialGer;
    private MateriaisDeEmprestimoApi materiaisDeEmprestimoApi;
    private Contrato contrato;
    private Empresa empresa;

    public MateriaisEmprestimoController(UiControllerListener<MaterialEmprestimo> uiControllerListeners) {
        super(uiControllerListeners);
    }
    @Override
    public void inicializar() {
        materiaisDeEmprestimoApi = new MateriaisDeEmprestimoApi(new MaterialEmprestimoCallback(this));
        empresa = Armazenamento.obterEmpresa(uiListener.activity());
        podeGerenciarMaterial = Util.possuiPermissoes(uiListener.activity(),
                new ArrayList<>(Collections.singletonList(MaterialEmprestimoFuncionalidade.GER_MATERIAL_EMPRESTIMO)));
        if (!podeGerenciarMaterial) {
            podeVerMaterialGer = Util.possuiPermissoes(uiListener.activity(),
                    new ArrayList<>(Collections.singletonList(MaterialEmprestimoFuncionalidade.VER_MATERIAL_EMPRESTIMO_GER)));
        }
        this.contrato = Armazenamento.obterContrato(uiListener.activity());
        // When no Empresa is stored, the contract's Empresa is used. Both may be absent, which
        // leaves empresa null and turns the guarded methods into no-ops.
        if (empresa == null && contrato != null) {
            empresa = contrato.getEmpresa();
        }
    }

    public void obterTotalDeSegmentos() {
        // Without an Empresa no request is sent and nothing is reported back.
        if (empresa != null) {
            materiaisDeEmprestimoApi.obterTotalRegistrosDeSegmentos(
                    empresa.getIdClienteGroup(),
                    empresa.getIdEmpresa());
        }
    }

    /**
     * A contract id is sent only when a contract is stored and the caller passes podeGerenciar as
     * true. The field podeGerenciarMaterial is not checked here. In every other case null goes to
     * the API.
     */
    public void obterListaMateriaisDeEmprestimo(MaterialEmprestimoStatus materialEmprestimoStatus, MaterialEmprestimoSituacao
                                                       materialEmprestimoSituacao, boolean podeGerenciar, int pagina) {

        Integer contratoId;
        if (contrato != null && podeGerenciar) {
            contratoId = contrato.getIdContrato();
        } else
            contratoId = null;
        buscarLista(materialEmprestimoStatus, materialEmprestimoSituacao, pagina, contratoId);
    }

    private void buscarLista(MaterialEmprestimoStatus materialEmprestimoStatus, MaterialEmprestimoSituacao
            materialEmprestimoSituacao, int pagina, Integer idContrato) {
        materiaisDeEmprestimoApi.listarMateriais(
                idContrato,
                pagina,
                materialEmprestimoStatus,
                materialEmprestimoSituacao
        );
    }

    public void devolverMaterial(Emprestimo emprestimo) {
        materiaisDeEmprestimoApi.devolverMaterial(emprestimo);
    }

    public void notificarSolicitante(Integer idEmprestimoContrato) {
        materiaisDeEmprestimoApi.notificarSolicitante(idEmprestimoContrato);
    }

    public void salvarMaterial(MaterialEmprestimo materialEmprestimo) {
        materiaisDeEmprestimoApi.salvarMaterial(materialEmprestimo);
    }

    /**
     * For a user without management permission who searches for status EMPRESTADO, the stored
     * contract is written into the caller's search object before sending. That contract may be
     * null. A null or different status leaves the object as it is.
     */
    public void efetuarPesquisa(MaterialEmprestimoPesquisa materialEmprestimoPesquisa, int paginaAtual) {
        if (empresa != null) {
            if (!podeGerenciarMaterial &&
                    materialEmprestimoPesquisa.getStatus() != null &&
                    materialEmprestimoPesquisa.getStatus().equals(MaterialEmprestimoStatus.EMPRESTADO))
                materialEmprestimoPesquisa.setContrato(contrato);
            materiaisDeEmprestimoApi.pesquisarMateriais(
                    materialEmprestimoPesquisa,
                    paginaAtual);
        }

    }

    public void salvarEmprestimo(Emprestimo emprestimo) {
        Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        materiaisDeEmprestimoApi.salvarEmprestimo(emprestimo);
    }

    public boolean podeGerMaterial() {
        return podeGerenciarMaterial;
    }

    public boolean podeGerMaterialGer() {
        return podeVerMaterialGer;
    }

    /**
     * A confirmation dialog is shown first. The delete request runs only on OK, and cancel does
     * nothing.
     */
    public void excluirMaterial(final MaterialEmprestimo materialEmprestimo) {
        AlertDialogUtil.simplesDialog(uiListener.activity(),
                R.string.excluir_material,
                R.string.mensagem_alerta_excluir_material,
                R.string.popup_confirmacao,
                R.string.nao, new AlertDialogUtil.SimplesDialogListener() {
                    @Override
                    public void onOkClick() {
                        materiaisDeEmprestimoApi.excluirMaterial(materialEmprestimo);
                    }

                    @Override
                    public void onCancelarClick() {

                    }
                });
    }

    /**
     * Returns the stored Empresa, or else the current contract's Empresa, without changing the
     * field. It is null when neither exists or before inicializar.
     */
    public Empresa getEmpresa() {
        Empresa empresa = this.empresa;
        if (empresa == null) {
            if (this.contrato != null)
                empresa = this.contrato.getEmpresa();
        }

        return empresa;
    }

    @Override
    public void itemExcluido(MaterialEmprestimo item, int coidigoServico) {
        uiListener.itemExcluido(item, coidigoServico);
        Toast.makeText(activity(), R.string.material_excluido, Toast.LENGTH_LONG).show();
    }

    /**
     * Only idMaterial is sent, but the call is still skipped when no Empresa is known.
     */
    public void localizarMaterial(int idMaterial) {
        if (empresa != null) {
            materiaisDeEmprestimoApi.localizarMaterial(idMaterial);
        }
    }

}
