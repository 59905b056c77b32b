/*
 * Keeps a JSON-ready snapshot of the active contract for crash reports. log builds the snapshot,
 * along with its nested company, and hands the JSON to AcraDataLog under CONTRATO_REFERENCE.
 * Com21ReportSender later reads that preference back through fromJson.
 */
package br.com.galvodor.error.model;

import android.content.Context;

import br.com.galvodor.error.armazenar.AcraDataLog;
import br.com.galvodor.models.Contrato;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DadosContrato {
    private Integer idContrato;

    private String objeto;

    private String nomeSegmento;

    private Long idSegmentoEmpresa;

    private Integer idPessoa;

    private DadosEmpresa dadosEmpresa;

    public DadosContrato() {
    }

    /**
     * A null contract leaves every field null, so log with null stores "{}", and fromJson("{}")
     * then returns an object with all fields null rather than null.
     */
    public DadosContrato(Contrato contrato) {
        if (contrato != null) {
            this.idContrato = contrato.getIdContrato();
            this.idPessoa = contrato.getIdPessoa();
            this.idSegmentoEmpresa = contrato.getIDSegmentoEmpresa();
            this.nomeSegmento = contrato.getNomeSegmento();
            this.objeto = contrato.getObjeto();
            // The company is taken from the same contract, so the contract JSON carries its own
            // company copy, separate from the one stored under EMPRESA_REFERENCE.
            this.dadosEmpresa = new DadosEmpresa(contrato);
        }
    }

    /**
     * Null or empty text, as when no contract was ever logged or it was reset, gives null, and
     * that null goes into the report. Malformed text lets Gson's exception propagate to the
     * caller.
     */
    public static DadosContrato fromJson(String jsonString) {
        if (jsonString != null && !jsonString.isEmpty()) {
            Type tipo = new TypeToken<DadosContrato>() {
            }.getType();
            return new Gson().fromJson(jsonString, tipo);
        }
        return null;
    }

    /**
     * The write is queued on AcraDataLog's background thread, so a read right after this returns
     * may still see the previous snapshot.
     */
    public static void log(Context context, Contrato contrato) {
        DadosContrato dadosContrato = new DadosContrato(contrato);
        AcraDataLog.armazenar(context, new Gson().toJson(dadosContrato), AcraKey.CONTRATO_REFERENCE);
    }

    public Integer getIdContrato() {
        return idContrato;
    }

    public void setIdContrato(Integer idContrato) {
        this.idContrato = idContrato;
    }

    public String getObjeto() {
        return objeto;
    }

    public void setObjeto(String objeto) {
        this.objeto = objeto;
    }

    public String getNomeSegmento() {
        return nomeSegmento;
    }

    public void setNomeSegmento(String nomeSegmento) {
        this.nomeSegmento = nomeSegmento;
    }

    public Long getIdSegmentoEmpresa() {
        return idSegmentoEmpresa;
    }

    public void setIdSegmentoEmpresa(Long idSegmentoEmpresa) {
        this.idSegmentoEmpresa = idSegmentoEmpresa;
    }

    public Integer getIdPessoa() {
        return idPessoa;
    }

    public void setIdPessoa(Integer idPessoa) {
        this.idPessoa = idPessoa;
    }

    public DadosEmpresa getDadosEmpresa() {
        return dadosEmpresa;
    }

    public void setDadosEmpresa(DadosEmpresa dadosEmpresa) {
        this.dadosEmpresa = dadosEmpresa;
    }
}
