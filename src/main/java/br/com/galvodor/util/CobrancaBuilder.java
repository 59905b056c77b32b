/*
 * Turns one charge JSON object into a Cobranca with its company, its ComposicaoArrecadacao entries
 * and its SegundaVia entries. The nested company and lists are read as strings and parsed again,
 * and each list entry is mapped field by field in array order. The top-level fields are then
 * passed positionally to the Cobranca constructor. Any missing or mistyped required key throws
 * JSONException out of newInstance; only statusSegundaVia is optional.
 */
package br.com.galvodor.util;

import br.com.galvodor.models.Cobranca;
import br.com.galvodor.models.ComposicaoArrecadacao;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.SegundaVia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CobrancaBuilder {
    public static Cobranca newInstance(JSONObject cobrancaJSON) throws JSONException{
        // Reading the value with getString and parsing it again means the key must exist; an empty
        // array yields an empty list.
        JSONArray composicaoArrecadacaoJSONArray = new JSONArray(cobrancaJSON.getString("listaComposicaoArrecadacao"));
        List<ComposicaoArrecadacao> composicaoArrecadacoes = new ArrayList<>();
        JSONArray segundaViaJSONArray = new JSONArray(cobrancaJSON.getString("listaSegundaVias"));
        List<SegundaVia> segundaVias = new ArrayList<>();
        JSONObject empresaJSONObject = new JSONObject(cobrancaJSON.getString("empresa"));
        Empresa empresa = new Empresa(empresaJSONObject.getInt("idClienteGroup"),
                empresaJSONObject.getInt("idEmpresa"),
                empresaJSONObject.getInt("prazoValidadeCobranca"),
                empresaJSONObject.getString("timeZone"));

        for (int i = 0; i < composicaoArrecadacaoJSONArray.length(); i++) {
            JSONObject jsonObject = composicaoArrecadacaoJSONArray.getJSONObject(i);
            composicaoArrecadacoes.add(new ComposicaoArrecadacao(
                    jsonObject.getInt("idComposicaoArrecadacao"),
                    jsonObject.getInt("idCobranca"),
                    jsonObject.getString("classeConta"),
                    new Date(jsonObject.getLong("dataModificacao")),
                    new BigDecimal(jsonObject.getString("valor"))
            ));
        }

        for (int i = 0; i < segundaViaJSONArray.length(); i++) {
            JSONObject jsonObject = segundaViaJSONArray.getJSONObject(i);
            segundaVias.add(new SegundaVia(
                    jsonObject.getInt("idSegundaVia"),
                    jsonObject.getString("linhaDigitavel"),
                    new Date(jsonObject.getLong("dataVencimento")),
                    new BigDecimal(jsonObject.getString("valor"))
            ));
        }

        Date dataModificacao = new Date(cobrancaJSON.getLong("dataModificacao"));
        Date dataVencimento = new Date(cobrancaJSON.getLong("dataVencimento"));
        Date mesReferencia = new Date(cobrancaJSON.getLong("mesReferencia"));
        // Falls back to 0 when the key is absent or is not an integer, because the catch swallows
        // any exception.
        int statusSegundaVia = 0;

        try { statusSegundaVia = cobrancaJSON.getInt("statusSegundaVia");} catch (Exception e) {}

        // The arguments are positional, so their order must match the Cobranca constructor
        // exactly.
        return new Cobranca(cobrancaJSON.getInt("idCobranca"),
                cobrancaJSON.getString("agencia"),
                cobrancaJSON.getString("banco"),
                cobrancaJSON.getString("codigoBarra"),
                cobrancaJSON.getString("codigoCedente"),
                cobrancaJSON.getString("contaCorrente"),
                dataModificacao, dataVencimento,
                cobrancaJSON.getInt("idContrato"),
                cobrancaJSON.getInt("idPessoa"),
                cobrancaJSON.getString("linhaDigitavel"),
                cobrancaJSON.getString("linhaDigitavelCampoLivre"),
                mesReferencia,
                cobrancaJSON.getString("nossoNumeroCnab"),
                new BigDecimal(cobrancaJSON.getString("valor")), empresa,
                cobrancaJSON.getBoolean("estaVencida"),
                composicaoArrecadacoes,
                cobrancaJSON.getString("objetoContrato"),
                statusSegundaVia, segundaVias );
    }
}
