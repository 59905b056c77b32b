package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The parcels' own rules in the backend stand-in, on top of BackendServer's plain records of a
 * company's parcels, ".../clientes/{c}/empresas/{e}/encomendas" (id field idEncomenda; status 0
 * awaiting pickup, 1 collected, 2 cancelled):
 *   GET  .../empresas/{e}/encomendas and .../empresas/{e}/contratos/{id}/encomendas  the company's
 *        parcels, or that unit's (idContrato id), received between dataInicioRecebimento and
 *        dataFimRecebimento and collected between dataInicioRetirada and dataFimRetirada (each
 *        limit only when given), then the filters (REGRAS: idSegmento, the block of the parcel's
 *        unit, idSegmentoEmpresa; codigoEncomenda read as a number) and paging.
 *   POST .../empresas/{e}/encomendas  stores the parcel with the next id, which is also its
 *        protocol code (codigoEncomenda), and its unit's block (idSegmentoEmpresa, from the
 *        company's contracts) (201).
 *   PUT  .../encomendas/status  {idEncomenda, status, dataRetirada, responsavelRetirada, documento}:
 *        the pickup of a parcel; answers a list holding the parcel (200).
 *   PUT  .../encomendas/{id}/removida  {justificativa}: cancels the parcel with that reason (200).
 *   PUT  .../encomendas/{id}  an edit (the app sends codigoEncomenda 0): the plain merge, the
 *        protocol kept, as it is the service's to give.
 * As the app's error codes (EncomendaCodigoErro) read: an unknown parcel answers 404 codigo 0; a
 * pickup or cancelling of a collected parcel 422 codigo 1, a pickup of one not awaiting it 422
 * codigo 2, a cancelling of a cancelled one 422 codigo 3.
 */
final class Encomendas {

    private static final String EMPRESA = "/web/api/rest/clientes/\\d+/empresas/\\d+";
    private static final Pattern DA_UNIDADE = Pattern.compile("(" + EMPRESA + ")/contratos/(\\d+)/encomendas");
    private static final Pattern COLECAO = Pattern.compile(EMPRESA + "/encomendas");
    private static final Pattern RETIRADA = Pattern.compile("(" + EMPRESA + "/encomendas)/status");
    private static final Pattern REMOVIDA = Pattern.compile("(" + EMPRESA + "/encomendas)/(\\d+)/removida");
    private static final Pattern EDICAO = Pattern.compile(EMPRESA + "/encomendas/\\d+");

    private Encomendas() {
    }

    /** The answer for a parcel rule, or null when the plain record rules apply. */
    @SuppressWarnings("unchecked")
    static BackendServer.Reply answer(Map<String, Object> data, String method, String path,
                                      Map<String, String> query, Object body) {
        Matcher unidade = DA_UNIDADE.matcher(path);
        if (method.equals("GET") && (unidade.matches() || COLECAO.matcher(path).matches())) {
            Map<String, String> filtros = new LinkedHashMap<>(query);
            if (unidade.matches()) {
                filtros.put("idContrato", unidade.group(2));
            }
            long[] periodos = {numero(filtros.remove("dataInicioRecebimento")), numero(filtros.remove("dataFimRecebimento")),
                    numero(filtros.remove("dataInicioRetirada")), numero(filtros.remove("dataFimRetirada"))};
            List<Object> noPeriodo = new ArrayList<>();
            for (Object item : encomendas(data, unidade.matches() ? unidade.group(1) + "/encomendas" : path)) {
                Map<String, Object> encomenda = (Map<String, Object>) item;
                if (dentro(encomenda.get("dataRecebimento"), periodos[0], periodos[1])
                        && dentro(encomenda.get("dataRetirada"), periodos[2], periodos[3])) {
                    noPeriodo.add(encomenda);
                }
            }
            return new BackendServer.Reply(200, BackendServer.page(BackendServer.filter(path, noPeriodo, filtros), query));
        }
        if (method.equals("POST") && COLECAO.matcher(path).matches() && body instanceof Map) {
            Map<String, Object> nova = (Map<String, Object>) body;
            List<Object> lista = encomendas(data, path);
            long proximo = 1;
            for (Object outra : lista) {
                proximo = Math.max(proximo, numero(((Map<String, Object>) outra).get("idEncomenda")) + 1);
            }
            nova.put("idEncomenda", proximo);
            nova.put("codigoEncomenda", proximo);
            Map<String, Object> contrato = data.get(path.replaceFirst("/encomendas$", "/contratos")) instanceof List<?> contratos
                    ? BackendServer.find(contratos, "idContrato", BackendServer.Json.text(nova.get("idContrato"))) : null;
            if (contrato != null) {
                nova.put("idSegmentoEmpresa", contrato.get("idSegmentoEmpresa"));
            }
            lista.add(nova);
            return new BackendServer.Reply(201, nova);
        }
        Matcher retirada = RETIRADA.matcher(path);
        if (method.equals("PUT") && retirada.matches() && body instanceof Map) {
            Map<String, Object> dados = (Map<String, Object>) body;
            Map<String, Object> encomenda = BackendServer.find(encomendas(data, retirada.group(1)), "idEncomenda",
                    BackendServer.Json.text(dados.get("idEncomenda")));
            BackendServer.Reply recusa = recusa(encomenda, 1, 2, 0);
            if (recusa != null) {
                return recusa;
            }
            for (String campo : new String[]{"status", "dataRetirada", "responsavelRetirada", "documento"}) {
                encomenda.put(campo, dados.get(campo));
            }
            return new BackendServer.Reply(200, new ArrayList<>(List.of(encomenda)));
        }
        Matcher removida = REMOVIDA.matcher(path);
        if (method.equals("PUT") && removida.matches() && body instanceof Map) {
            Map<String, Object> encomenda = BackendServer.find(encomendas(data, removida.group(1)), "idEncomenda",
                    removida.group(2));
            BackendServer.Reply recusa = recusa(encomenda, 1, 3, 0);
            if (recusa != null) {
                return recusa;
            }
            encomenda.put("status", 2L);
            encomenda.put("justificativa", ((Map<String, Object>) body).get("justificativa"));
            return new BackendServer.Reply(200, encomenda);
        }
        if (method.equals("PUT") && EDICAO.matcher(path).matches() && body instanceof Map) {
            ((Map<String, Object>) body).remove("codigoEncomenda");
        }
        return null;
    }

    /**
     * The refusal for a parcel that is unknown or whose status forbids the change: the code for a
     * collected one, for a cancelled one, or none when the status is allowed; null when it goes on.
     */
    private static BackendServer.Reply recusa(Map<String, Object> encomenda, int seRetirada, int seCancelada,
                                              int seAguardando) {
        if (encomenda == null) {
            return BackendServer.error(404, 0, "Encomenda não encontrada");
        }
        long status = numero(encomenda.get("status"));
        int codigo = status == 1 ? seRetirada : status == 2 ? seCancelada : seAguardando;
        return codigo == 0 ? null : BackendServer.error(422, codigo, "Situação da encomenda não permite a operação");
    }

    /** Whether the date lies in the period; a limit of 0 is no limit. */
    private static boolean dentro(Object data, long inicio, long fim) {
        long valor = numero(data);
        return (inicio == 0 || valor >= inicio) && (fim == 0 || valor <= fim);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> encomendas(Map<String, Object> data, String path) {
        return (List<Object>) data.computeIfAbsent(path, vazio -> new ArrayList<>());
    }

    private static long numero(Object valor) {
        try {
            return valor == null ? 0 : Long.parseLong(BackendServer.Json.text(valor));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
