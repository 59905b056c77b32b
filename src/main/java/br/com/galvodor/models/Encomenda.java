/*
 * Records a package received for a contract: receipt and pickup timestamps, recipient, sender, the
 * person who picked it up, status, notes and attachments. The class is Serializable and mapped by
 * Gson. The status is held as an EncomendaStatus enum but travels in JSON as an integer, through
 * the nested type adapter attached to that one field.
 */
package br.com.galvodor.models;

import br.com.galvodor.enums.EncomendaStatus;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * Detalhes de uma encomenda
 */
public class Encomenda implements Serializable
{
	private int codigoEncomenda;
	private int idEncomenda;
	private int idContrato;
	/**
	 * These are primitive longs, so when the JSON omits them they keep the Java default of 0
	 * rather than null.
	 */
	private long dataRecebimento;
	private long dataRetirada;
	private String destinatario;
	private String remetente;
	private String responsavelRetirada;
	@JsonAdapter(EncomendaStatusJsonParse.class)
	private EncomendaStatus status;
	private String documento;
	private String observacao;
	private String justificativa;
	private String objeto;
	private String segmento;
	/**
	 * Stays null when the JSON has no anexos entry, so callers must check before iterating.
	 */
	private List<Anexo> anexos;

	public int getCodigoEncomenda() {
		return codigoEncomenda;
	}

	public void setCodigoEncomenda(int codigoEncomenda) {
		this.codigoEncomenda = codigoEncomenda;
	}

	public int getIdEncomenda() {
		return idEncomenda;
	}

	public void setIdEncomenda(int idEncomenda) {
		this.idEncomenda = idEncomenda;
	}

	public int getIDContrato()
	{
		return idContrato;
	}

	public void setIDContrato(int value)
	{
		idContrato = value;
	}

	public long getDataRecebimento()
	{
		return dataRecebimento;
	}

	public void setDataRecebimento(long value)
	{
		dataRecebimento = value;
	}

	public long getDataRetirada()
	{
		return dataRetirada;
	}

	public void setDataRetirada(long value)
	{
		dataRetirada = value;
	}

	public String getDestinatario()
	{
		return destinatario;
	}

	public void setDestinatario(String value)
	{
		destinatario = value;
	}

	public String getRemetente()
	{
		return remetente;
	}

	public void setRemetente(String value)
	{
		remetente = value;
	}

	public String getResponsavelRetirada()
	{
		return responsavelRetirada;
	}

	public void setResponsavelRetirada(String value)
	{
		responsavelRetirada = value;
	}

	public EncomendaStatus getStatus()
	{
		return status;
	}

	public void setStatus(EncomendaStatus value)
	{
		status = value;
	}

	public String getDocumento()
	{
		return documento;
	}

	public void setDocumento(String value)
	{
		documento = value;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String value) {
		observacao = value;
	}

	public String getJustificativa()
	{
		return justificativa;
	}

	public void setJustificativa(String value)
	{
		justificativa = value;
	}

	public String getObjeto() {
		return objeto;
	}

	public void setObjeto(String objeto) {
		this.objeto = objeto;
	}

	public String getSegmento() {
		return segmento;
	}

	public void setSegmento(String segmento) {
		this.segmento = segmento;
	}

	public List<Anexo> getAnexos() {
		return anexos;
	}

	public void setAnexos(List<Anexo> anexos) {
		this.anexos = anexos;
	}

	/**
	 * Converts between EncomendaStatus and a JSON number. write uses getValor, and read maps the
	 * number back with EncomendaStatus.valueOf(int), so those two enum methods must stay inverses.
	 */
	private class EncomendaStatusJsonParse extends TypeAdapter<EncomendaStatus> {

		@Override
		public void write(JsonWriter out, EncomendaStatus enumeration) throws IOException {

			// A null status is written as JSON null, not as a number, so read can tell it apart
			// from any valor.
			if(enumeration == null)
				out.nullValue();
			else
				out.value(enumeration.getValor());
		}

		@Override
		public EncomendaStatus read(JsonReader jsonReader) throws IOException {
			// A JSON null must be consumed with nextNull before returning null. Otherwise the
			// reader would stay on that token and the next field would be misread.
			if(jsonReader.peek() == JsonToken.NULL)
			{
				jsonReader.nextNull();
				return null;
			}

			// Reads the token as an int and resolves it through EncomendaStatus.valueOf(int). What
			// happens with a number that matches no constant is decided there.
			return EncomendaStatus.valueOf(jsonReader.nextInt());
		}
	}
}
