package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN (part of the backend stand-in, see BackendServer): the assemblies' rules, on top of
 * the plain records:
 *   POST .../empresas/{e}/assembleias/{id}/procuracoes  with no body: the assembly's proxies (the
 *        app lists them with a POST). With a request {procurado or idProcurado, procurador or
 *        idProcurador} and ?idContrato=c: a new proxy of unit c, refused (422, codigo 12) once
 *        the assembly (.../empresas/{e}/contratos/{c}/assembleias/{id}) has started. A person sent
 *        in full joins the unit's people (.../contratos/{c}/procuracoes/procuradores); one sent
 *        by id is read from there.
 *   GET  .../empresas/{e}/assembleias/{id}/votacoes?idContrato=c  the assembly's questionnaires:
 *        those of .../empresas/{e}/questionarios with that idAssembleia, as Votacao shows them to
 *        unit c.
 *   POST .../assembleias/{id}/contratos/{c}/presenca  unit c is present: its status there
 *        (.../assembleias/{id}/contratos/{c}/status) becomes presenca true, vote pending release (1).
 * Every other path is answered by BackendServer's plain record rules.
 */
final class Assembleias {

    private Assembleias() {
    }

    @SuppressWarnings("unchecked")
    static BackendServer.Reply answer(Map<String, Object> data, String method, String path,
                                      Map<String, String> query, Object body) {
        if (method.equals("POST") && path.matches(".*/empresas/\\d+/assembleias/\\d+/procuracoes")
                && body instanceof Map<?, ?> pedido) {
            return pedido.isEmpty() ? new BackendServer.Reply(200, lista(data, path))
                    : procuracao(data, path, query.get("idContrato"), pedido);
        }
        if (method.equals("GET") && path.matches(".*/empresas/\\d+/assembleias/\\d+/votacoes")) {
            String assembleia = path.substring(0, path.lastIndexOf('/'));
            Map<String, String> filtro = new LinkedHashMap<>(query);
            filtro.put("idAssembleia", assembleia.substring(assembleia.lastIndexOf('/') + 1));
            BackendServer.Reply questionarios = Votacao.answer(data, method,
                    path.substring(0, path.indexOf("/assembleias/")) + "/questionarios", filtro, body);
            return questionarios == null || questionarios.status() != 200 ? questionarios
                    : new BackendServer.Reply(200, ((Map<?, ?>) questionarios.body()).get("questionarios"));
        }
        if (method.equals("POST") && path.matches(".*/assembleias/\\d+/contratos/\\d+/presenca")
                && data.get(path.substring(0, path.lastIndexOf('/')) + "/status") instanceof Map<?, ?> status) {
            ((Map<String, Object>) status).put("presenca", true);
            ((Map<String, Object>) status).put("status", 1L);
            return new BackendServer.Reply(200, status);
        }
        return null;
    }

    private static BackendServer.Reply procuracao(Map<String, Object> data, String path,
                                                  String idContrato, Map<?, ?> pedido) {
        String empresa = path.substring(0, path.indexOf("/assembleias/"));
        String idAssembleia = path.substring(empresa.length() + "/assembleias/".length(), path.lastIndexOf('/'));
        String contrato = empresa + "/contratos/" + idContrato;
        Map<String, Object> assembleia = BackendServer.find(lista(data, contrato + "/assembleias"), "idAssembleia", idAssembleia);
        if (assembleia == null) {
            return BackendServer.error(404, 404, "Assembleia não encontrada");
        }
        if (BackendServer.numero(assembleia.get("dataInicio")) <= System.currentTimeMillis()) {
            return BackendServer.error(422, 12, "Não é possível gerar uma procuração para uma assembleia em andamento.");
        }
        String pessoas = contrato + "/procuracoes/procuradores";
        Map<String, Object> procuracao = new LinkedHashMap<>();
        procuracao.put("idProcuracao", proximoId(lista(data, path), "idProcuracao"));
        procuracao.put("idContrato", BackendServer.numero(idContrato));
        procuracao.put("idAssembleia", BackendServer.numero(idAssembleia));
        for (String papel : new String[]{"procurado", "procurador"}) {
            Object idPessoa = pedido.get("id" + Character.toUpperCase(papel.charAt(0)) + papel.substring(1));
            Map<String, Object> pessoa = idPessoa != null
                    ? BackendServer.find(lista(data, pessoas), "idProcurador", BackendServer.Json.text(idPessoa))
                    : novaPessoa(data, pessoas, pedido.get(papel));
            if (pessoa == null) {
                return BackendServer.error(404, 404, "Pessoa não encontrada");
            }
            procuracao.put(papel, pessoa);
        }
        lista(data, path).add(procuracao);
        return new BackendServer.Reply(201, procuracao);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> novaPessoa(Map<String, Object> data, String pessoas, Object enviada) {
        if (!(enviada instanceof Map)) {
            return null;
        }
        Map<String, Object> pessoa = new LinkedHashMap<>((Map<String, Object>) enviada);
        pessoa.put("idProcurador", proximoId(lista(data, pessoas), "idProcurador"));
        lista(data, pessoas).add(pessoa);
        return pessoa;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> lista(Map<String, Object> data, String path) {
        if (!(data.get(path) instanceof List)) {
            data.put(path, new ArrayList<>());
        }
        return (List<Object>) data.get(path);
    }

    private static long proximoId(List<Object> registros, String campo) {
        long proximo = 1;
        for (Object registro : registros) {
            proximo = Math.max(proximo, BackendServer.numero(((Map<?, ?>) registro).get(campo)) + 1);
        }
        return proximo;
    }
}
