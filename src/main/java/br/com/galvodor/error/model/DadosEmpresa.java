/*
 * Keeps a JSON-ready snapshot of a company, stored under EMPRESA_REFERENCE by log and read back by
 * fromJson when a crash is sent. It is also nested inside DadosContrato, built there from the
 * contract's company. Both constructors funnel through setEmpresaDados, so the same four fields
 * are always the ones copied.
 */
package br.com.galvodor.error.model;

import android.content.Context;

import br.com.galvodor.error.armazenar.AcraDataLog;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DadosEmpresa {

    public DadosEmpresa(Empresa empresa) {
        setEmpresaDados(empresa);
    }

    /**
     * Skips the copy when the company is null, leaving all four fields null, which serializes to
     * "{}".
     */
    private void setEmpresaDados(Empresa empresa) {
        if (empresa != null) {
            this.idClienteGroup = empresa.getIdClienteGroup();
            this.idEmpresa = empresa.getIdEmpresa();
            this.idPessoa = empresa.getIdPessoa();
            this.nome = empresa.getNome();
        }
    }

    /**
     * Returns null for a null or empty string, for example after AcraDataLog.reset removed the
     * key.
     */
    public static DadosEmpresa fromJson(String jsonString) {
        if (jsonString != null && !jsonString.isEmpty()) {
            Type tipo = new TypeToken<DadosEmpresa>() {
            }.getType();
            return new Gson().fromJson(jsonString, tipo);
        }
        return null;
    }

    public static void log(Context context, Empresa empresa) {
        DadosEmpresa dadosEmpresa = new DadosEmpresa(empresa);
        AcraDataLog.armazenar(context, new Gson().toJson(dadosEmpresa), AcraKey.EMPRESA_REFERENCE);
    }

    private Integer idClienteGroup;

    private Integer idEmpresa;

    private Integer idPessoa;

    private String nome;

    /**
     * A null contract and a contract whose getEmpresa returns null both end with the same all-null
     * snapshot.
     */
    public DadosEmpresa(Contrato contrato) {
        if (contrato != null) {
            setEmpresaDados(contrato.getEmpresa());
        }
    }

    public Integer getIdClienteGroup() {
        return idClienteGroup;
    }

    public void setIdClienteGroup(Integer idClienteGroup) {
        this.idClienteGroup = idClienteGroup;
    }

    public Integer getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Integer idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public Integer getIdPessoa() {
        return idPessoa;
    }

    public void setIdPessoa(Integer idPessoa) {
        this.idPessoa = idPessoa;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
