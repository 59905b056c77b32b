/*
 * Data holder for one attendance ticket with its status, counters, dates, subject, requester
 * details and message list, filled from and written to JSON by Gson using the field names as keys.
 * Only the status needs special handling: the nested adapter turns the StatusAtendimento enum into
 * its integer code on write and back on read. All other fields map directly, and primitive fields
 * stay at 0 when a key is absent from the JSON.
 */
package br.com.galvodor.models;

import br.com.galvodor.enums.StatusAtendimento;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Atendimento implements Serializable {
    private int codigoAtendimento;
    private int idPapel;
    private long dataCriacao;
    /**
     * On the wire this is the enum's integer code (getValor), not its constant name.
     */
    @JsonAdapter(StatusAtendimentoJsonAdapter.class)
    private StatusAtendimento statusAtendimento;
    private int contadorReabertura;
    private long dataAvaliacao;
    /**
     * Boxed, unlike the other numeric fields, so a missing or JSON-null rating stays null instead
     * of turning into 0.
     */
    private Integer avaliacaoAtendimento;
    private int statusSolucao;
    /**
     * Starts as an empty list, so a new instance returns a non-null list, but setMensagens or a
     * JSON null can still replace it with null.
     */
    private List<Mensagem> mensagens = new ArrayList<>();
    private int idAtendimentoAssunto;
    private int contadorNaoLidasSolicitante;
    private int contadorNaoLidasAtendente;
    private String nomeAtendimentoAssunto;
    private String nomePessoa;
    private String nomeEmpresa;
    private String sobrenomePessoa;
    private int idPessoa;
    private String objetoContrato;
    private String nomeSegmentoEmpresa;
    private int idAtendimento;

    /**
     * Leaves every field at its Java default except mensagens, which gets its empty list from the
     * field initializer.
     */
    public Atendimento() {
    }

    public int getCodigoAtendimento() {
        return codigoAtendimento;
    }

    public void setCodigoAtendimento(int codigoAtendimento) {
        this.codigoAtendimento = codigoAtendimento;
    }

    public int getIdPapel() {
        return idPapel;
    }

    public void setIdPapel(int idPapel) {
        this.idPapel = idPapel;
    }

    public long getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(long dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public StatusAtendimento getStatusAtendimento() {
        return statusAtendimento;
    }

    public void setStatusAtendimento(StatusAtendimento statusAtendimento) {
        this.statusAtendimento = statusAtendimento;
    }

    public int getContadorReabertura() {
        return contadorReabertura;
    }

    public void setContadorReabertura(int contadorReabertura) {
        this.contadorReabertura = contadorReabertura;
    }

    public long getDataAvaliacao() {
        return dataAvaliacao;
    }

    public void setDataAvaliacao(long dataAvaliacao) {
        this.dataAvaliacao = dataAvaliacao;
    }

    public Integer getAvaliacaoAtendimento() {
        return avaliacaoAtendimento;
    }

    public void setAvaliacaoAtendimento(Integer avaliacaoAtendimento) {
        this.avaliacaoAtendimento = avaliacaoAtendimento;
    }

    public int getStatusSolucao() {
        return statusSolucao;
    }

    public void setStatusSolucao(int statusSolucao) {
        this.statusSolucao = statusSolucao;
    }

    public List<Mensagem> getMensagens() {
        // Returns the stored list itself, so changes a caller makes to it change this ticket.
        return mensagens;
    }

    public void setMensagens(List<Mensagem> mensagens) {
        this.mensagens = mensagens;
    }

    public int getIdAtendimentoAssunto() {
        return idAtendimentoAssunto;
    }

    public void setIdAtendimentoAssunto(int idAtendimentoAssunto) {
        this.idAtendimentoAssunto = idAtendimentoAssunto;
    }

    public int getContadorNaoLidasSolicitante() {
        return contadorNaoLidasSolicitante;
    }

    public void setContadorNaoLidasSolicitante(int contadorNaoLidasSolicitante) {
        this.contadorNaoLidasSolicitante = contadorNaoLidasSolicitante;
    }

    public int getContadorNaoLidasAtendente() {
        return contadorNaoLidasAtendente;
    }

    public void setContadorNaoLidasAtendente(int contadorNaoLidasAtendente) {
        this.contadorNaoLidasAtendente = contadorNaoLidasAtendente;
    }

    public String getNomeAtendimentoAssunto() {
        return nomeAtendimentoAssunto;
    }

    public void setNomeAtendimentoAssunto(String nomeAtendimentoAssunto) {
        this.nomeAtendimentoAssunto = nomeAtendimentoAssunto;
    }

    public String getNomePessoa() {
        return nomePessoa;
    }

    public void setNomePessoa(String nomePessoa) {
        this.nomePessoa = nomePessoa;
    }

    public String getNomeEmpresa() {
        return nomeEmpresa;
    }

    public void setNomeEmpresa(String nomeEmpresa) {
        this.nomeEmpresa = nomeEmpresa;
    }

    public String getSobrenomePessoa() {
        return sobrenomePessoa;
    }

    public void setSobrenomePessoa(String sobrenomePessoa) {
        this.sobrenomePessoa = sobrenomePessoa;
    }

    public int getIdPessoa() {
        return idPessoa;
    }

    public void setIdPessoa(int idPessoa) {
        this.idPessoa = idPessoa;
    }

    public String getObjetoContrato() {
        return objetoContrato;
    }

    public void setObjetoContrato(String objetoContrato) {
        this.objetoContrato = objetoContrato;
    }

    public String getNomeSegmentoEmpresa() {
        return nomeSegmentoEmpresa;
    }

    public void setNomeSegmentoEmpresa(String nomeSegmentoEmpresa) {
        this.nomeSegmentoEmpresa = nomeSegmentoEmpresa;
    }

    public int getIdAtendimento() {
        return idAtendimento;
    }

    public void setIdAtendimento(int idAtendimento) {
        this.idAtendimento = idAtendimento;
    }

    /**
     * Converts StatusAtendimento to a JSON number through getValor and back through
     * StatusAtendimento.valueOf(int); the two methods must stay inverse for a round trip to keep
     * the same status.
     */
    private class StatusAtendimentoJsonAdapter extends TypeAdapter<StatusAtendimento> {

        @Override
        public void write(JsonWriter out, StatusAtendimento value) throws IOException {
            if (value == null) {
                // A null status is written as JSON null rather than as a number.
                out.nullValue();
            } else {
                out.value(value.getValor());
            }
        }

        @Override
        public StatusAtendimento read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                // The null token has to be consumed before returning; leaving it unread would
                // leave the reader on it and break parsing of the next field.
                in.nextNull();
                return null;
            }

            // nextInt throws if the token is not a number (or a string holding one), so a
            // non-numeric status fails the whole parse.
            return StatusAtendimento.valueOf(in.nextInt());
        }
    }
}
