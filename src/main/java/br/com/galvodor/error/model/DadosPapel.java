/*
 * Keeps a JSON-ready snapshot of the user's role (id, code, context and name) for crash reports.
 * log stores its JSON under PAPEL_REFERENCE through AcraDataLog, and fromJson turns the stored
 * text back into an object when a report is built.
 */
package br.com.galvodor.error.model;

import android.content.Context;

import br.com.galvodor.error.armazenar.AcraDataLog;
import br.com.galvodor.models.Papel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DadosPapel{

    private Integer idPapel;

    private String codigo;

    private Integer contexto;

    private String nome;


    /**
     * With a null role every field stays null, so the stored JSON is "{}" and the report shows an
     * empty role object.
     */
    public DadosPapel(Papel papel) {
        if (papel != null){
            this.idPapel = papel.getIdPapel();
            this.codigo = papel.getCodigo();
            this.contexto = papel.getContexto();
            this.nome = papel.getNome();
        }
    }

    /**
     * Null or empty input yields null, so a role never logged or already reset appears as absent
     * in the report.
     */
    public static DadosPapel fromJson(String jsonString) {
        if (jsonString != null && !jsonString.isEmpty()) {
            Type tipo = new TypeToken<DadosPapel>() {
            }.getType();
            return new Gson().fromJson(jsonString, tipo);
        }
        return null;
    }

    public static void log(Context context, Papel papel) {
        DadosPapel dadosPapel = new DadosPapel(papel);
        AcraDataLog.armazenar(context, new Gson().toJson(dadosPapel), AcraKey.PAPEL_REFERENCE);
    }

    public Integer getIdPapel() {
        return idPapel;
    }

    public void setIdPapel(Integer idPapel) {
        this.idPapel = idPapel;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Integer getContexto() {
        return contexto;
    }

    public void setContexto(Integer contexto) {
        this.contexto = contexto;
    }
}
