package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The money part's own rules in the backend stand-in (bills, second copies, bill validation,
 * consumption, clearance certificates), on top of the plain records of BackendServer:
 *   POST .../cobrancas/{id}/segundaVia  {email, novaDataBoleto, telefone}: a second copy of that
 *        bill, due on novaDataBoleto (when it is a date) or on the bill's own due date, for the
 *        bill's value; added to the bill's listaSegundaVias and, with the bill's composition as
 *        JSON text, to .../cobrancas/segundaVia (read by id). An unknown bill answers 404.
 *   POST .../codigobarra  {linhaDigitavel, idEmpresa, idContrato}: the bill of that company (and
 *        contract, when given) with that typed line, digits compared; none answers 404 (which the
 *        app reads as a validation error).
 *   GET  .../contratos/{id}/consumos/grafico?tipoConsumo=  the chart of that contract's readings
 *        of that type: their consumption newest first, the contract's average and the average of
 *        every contract's readings of that company.
 *   GET  /web/api/rest/clientes/{id}/nadaconsta/verificar?idEmpresa=&idContrato=  true when the
 *        contract has no debt past its due date (.../empresas/{e}/contratos/{c}/inadimplencias).
 *   POST /web/api/rest/clientes/{id}/nadaconsta?idEmpresa=&idContrato=  a clearance request of
 *        that contract, made now, with its document's guid.
 *   POST /web/api/v1/rest/clientes/{id}/empresas/{e}/gim/competencias/{c}/contratos/{k}/objetosFaturamento/{o}/movimentos
 *        {movimentos, totals}: a sales report's days; they replace those that the same path without
 *        "/v1" lists, and are answered as that list.
 * Every other path is answered by BackendServer's plain record rules.
 */
final class Financeiro {

    private static final String COBRANCAS = "/financeiro-web/api_cobranca/rest/cobrancas";
    private static final String SEGUNDAS_VIAS = COBRANCAS + "/segundaVia";
    private static final String CODIGO_BARRA = "/financeiro-web/api_cobranca/rest/codigobarra";
    private static final String CLIENTES = "/web/api/rest/clientes/";
    private static final String CLIENTES_V1 = "/web/api/v1/rest/clientes/";

    private Financeiro() {
    }

    /** The answer for a money rule, or null when the plain record rules apply. */
    static BackendServer.Reply answer(Map<String, Object> data, String method, String path,
                                      Map<String, String> query, Object body) {
        if (method.equals("POST") && path.startsWith(COBRANCAS + "/") && path.endsWith("/segundaVia")
                && body instanceof Map<?, ?> pedido) {
            return segundaVia(data, path.substring(COBRANCAS.length() + 1, path.length() - "/segundaVia".length()), pedido);
        }
        if (method.equals("POST") && path.equals(CODIGO_BARRA) && body instanceof Map<?, ?> pedido) {
            return validar(data, pedido);
        }
        if (method.equals("GET") && path.endsWith("/consumos/grafico")) {
            return new BackendServer.Reply(200, grafico(data, path.substring(0, path.length() - "/grafico".length()),
                    query.get("tipoConsumo")));
        }
        if (path.startsWith(CLIENTES) && path.endsWith("/nadaconsta/verificar") && method.equals("GET")) {
            String cliente = path.substring(0, path.length() - "/nadaconsta/verificar".length());
            return new BackendServer.Reply(200, semDebitoVencido(data, cliente + "/empresas/" + query.get("idEmpresa")
                    + "/contratos/" + query.get("idContrato") + "/inadimplencias"));
        }
        if (path.startsWith(CLIENTES) && path.endsWith("/nadaconsta") && method.equals("POST")) {
            Map<String, Object> pedido = new LinkedHashMap<>();
            pedido.put("idHistoricoNadaConsta", proximoId(records(data, path), "idHistoricoNadaConsta"));
            pedido.put("idEmpresa", BackendServer.numero(query.get("idEmpresa")));
            pedido.put("idContrato", BackendServer.numero(query.get("idContrato")));
            pedido.put("dataSolicitacao", System.currentTimeMillis());
            pedido.put("guidNadaConsta", UUID.randomUUID().toString());
            lista(data, path).add(pedido);
            return new BackendServer.Reply(201, pedido);
        }
        if (method.equals("POST") && path.startsWith(CLIENTES_V1) && path.endsWith("/movimentos")
                && body instanceof Map<?, ?> informe) {
            Object movimentos = informe.get("movimentos");
            List<Object> lancados = lista(data, CLIENTES + path.substring(CLIENTES_V1.length()));
            lancados.clear();
            if (movimentos instanceof List<?> dias) {
                lancados.addAll(dias);
            }
            return new BackendServer.Reply(200, lancados);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static BackendServer.Reply segundaVia(Map<String, Object> data, String idCobranca, Map<?, ?> pedido) {
        Map<String, Object> cobranca = BackendServer.find(records(data, COBRANCAS), "idCobranca", idCobranca);
        if (cobranca == null) {
            return BackendServer.error(404, 404, "Cobrança não encontrada");
        }
        long novaData = BackendServer.numero(pedido.get("novaDataBoleto"));
        Map<String, Object> segundaVia = new LinkedHashMap<>();
        segundaVia.put("idSegundaVia", proximoId(records(data, SEGUNDAS_VIAS), "idSegundaVia"));
        segundaVia.put("linhaDigitavel", cobranca.get("linhaDigitavel"));
        segundaVia.put("dataVencimento", novaData > 0 ? novaData : cobranca.get("dataVencimento"));
        segundaVia.put("valor", cobranca.get("valor"));
        Object vias = cobranca.get("listaSegundaVias");
        if (!(vias instanceof List)) {
            vias = new ArrayList<>();
            cobranca.put("listaSegundaVias", vias);
        }
        ((List<Object>) vias).add(segundaVia);

        Map<String, Object> dados = new LinkedHashMap<>(segundaVia);
        dados.put("idCobranca", cobranca.get("idCobranca"));
        dados.put("email", pedido.get("email"));
        dados.put("telefone", pedido.get("telefone"));
        Object composicao = cobranca.get("listaComposicaoArrecadacao");
        dados.put("composicaoArrecadacao", BackendServer.Json.write(composicao == null ? List.of() : composicao));
        lista(data, SEGUNDAS_VIAS).add(dados);
        return new BackendServer.Reply(201, segundaVia);
    }

    private static BackendServer.Reply validar(Map<String, Object> data, Map<?, ?> pedido) {
        String linha = digitos(pedido.get("linhaDigitavel"));
        for (Map<String, Object> cobranca : records(data, COBRANCAS)) {
            if (!linha.isEmpty() && linha.equals(digitos(cobranca.get("linhaDigitavel")))
                    && mesmo(cobranca.get("idEmpresa"), pedido.get("idEmpresa"))
                    && (pedido.get("idContrato") == null || mesmo(cobranca.get("idContrato"), pedido.get("idContrato")))) {
                return new BackendServer.Reply(200, cobranca);
            }
        }
        return BackendServer.error(404, 404, "Código de barras não encontrado");
    }

    private static Map<String, Object> grafico(Map<String, Object> data, String consumos, String tipoConsumo) {
        List<Map<String, Object>> doContrato = new ArrayList<>();
        for (Map<String, Object> leitura : records(data, consumos)) {
            if (tipoConsumo == null || mesmo(leitura.get("tipoConsumo"), tipoConsumo)) {
                doContrato.add(leitura);
            }
        }
        doContrato.sort(Comparator.comparingLong((Map<String, Object> leitura) -> BackendServer.numero(leitura.get("data"))).reversed());
        List<Object> valores = new ArrayList<>();
        double somaContrato = 0;
        for (Map<String, Object> leitura : doContrato) {
            Map<String, Object> valor = new LinkedHashMap<>();
            valor.put("valor", leitura.get("consumo"));
            valor.put("data", leitura.get("data"));
            valores.add(valor);
            somaContrato += decimal(leitura.get("consumo"));
        }
        String empresa = consumos.contains("/contratos/")
                ? consumos.substring(0, consumos.indexOf("/contratos/") + "/contratos/".length()) : consumos;
        double somaEmpresa = 0;
        int leiturasEmpresa = 0;
        for (Map.Entry<String, Object> entrada : data.entrySet()) {
            if (entrada.getKey().startsWith(empresa) && entrada.getKey().endsWith("/consumos")) {
                for (Map<String, Object> leitura : records(data, entrada.getKey())) {
                    if (tipoConsumo == null || mesmo(leitura.get("tipoConsumo"), tipoConsumo)) {
                        somaEmpresa += decimal(leitura.get("consumo"));
                        leiturasEmpresa++;
                    }
                }
            }
        }
        Map<String, Object> grafico = new LinkedHashMap<>();
        grafico.put("mediaEmpresa", leiturasEmpresa == 0 ? 0.0 : somaEmpresa / leiturasEmpresa);
        grafico.put("mediaContrato", doContrato.isEmpty() ? 0.0 : somaContrato / doContrato.size());
        grafico.put("valores", valores);
        return grafico;
    }

    private static boolean semDebitoVencido(Map<String, Object> data, String inadimplencias) {
        for (Map<String, Object> debito : records(data, inadimplencias)) {
            if (BackendServer.numero(debito.get("dataVencimento")) < System.currentTimeMillis()) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records(Map<String, Object> data, String path) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (data.get(path) instanceof List<?> list) {
            for (Object item : list) {
                if (item instanceof Map) {
                    out.add((Map<String, Object>) item);
                }
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> lista(Map<String, Object> data, String path) {
        if (!(data.get(path) instanceof List)) {
            data.put(path, new ArrayList<>());
        }
        return (List<Object>) data.get(path);
    }

    private static long proximoId(List<Map<String, Object>> registros, String campo) {
        long proximo = 1;
        for (Map<String, Object> registro : registros) {
            proximo = Math.max(proximo, BackendServer.numero(registro.get(campo)) + 1);
        }
        return proximo;
    }

    private static boolean mesmo(Object a, Object b) {
        return a != null && b != null && BackendServer.Json.text(a).equals(BackendServer.Json.text(b));
    }

    private static String digitos(Object texto) {
        return texto == null ? "" : texto.toString().replaceAll("\\D", "");
    }

    private static double decimal(Object valor) {
        return valor instanceof Number n ? n.doubleValue() : 0;
    }
}
