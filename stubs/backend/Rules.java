/*
 * STAND-IN (part of the backend stand-in, see BackendServer): the fields the real server fills in
 * when the app creates a record, for the collections whose screens read them back.
 *   .../atendimentos   a new service request: its code is its id, it starts open (status 0) at the
 *                      current time, named after its subject (from .../atendimentos/assuntos) and
 *                      its requester, with its first message in "mensagens".
 *   .../mensagens, .../faleComSindico, .../faleComPorteiro, .../faleComZelador
 *                      a new message: sent now by the signed-in user, filed under the sender's sent
 *                      messages (filtro 0), no replies yet; with ?idMensagemPai=n it is a reply,
 *                      kept in the conversation stored at <path>/n (not in the list) and counted
 *                      on message n.
 *   .../ocorrencias    a new occurrence: open (status 0), its notifier shown by name, created by the
 *                      signed-in user, who is its notifying person unless the body names one.
 *   .../ocorrencias/{id}/fechar  the answer closing occurrence id: it becomes closed (status 1)
 *                      now, with that answer.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Rules {

    private Rules() {
    }

    @SuppressWarnings("unchecked")
    static void created(BackendServer server, Map<String, Object> user, String path, Map<String, Object> record,
                        Map<String, String> query) {
        long agora = System.currentTimeMillis();
        Map<String, Object> conta = user == null ? Map.of() : (Map<String, Object>) user.getOrDefault("conta", Map.of());
        if (path.endsWith("/atendimentos")) {
            record.putIfAbsent("codigoAtendimento", record.get(server.idField(path)));
            record.putIfAbsent("statusAtendimento", 0);
            record.putIfAbsent("dataCriacao", agora);
            record.putIfAbsent("nomePessoa", conta.get("nome"));
            record.putIfAbsent("sobrenomePessoa", conta.get("sobrenome"));
            String assuntos = path + "/assuntos";
            if (server.stored(user, assuntos) instanceof List<?> lista) {
                Map<String, Object> assunto = BackendServer.find(lista, server.idField(assuntos),
                        BackendServer.Json.text(record.get("idAtendimentoAssunto")));
                if (assunto != null) {
                    record.putIfAbsent("nomeAtendimentoAssunto", assunto.get("nome"));
                }
            }
            if (record.get("mensagem") instanceof Map<?, ?> mensagem) {
                Map<String, Object> primeira = (Map<String, Object>) mensagem;
                primeira.putIfAbsent("assunto", record.get("nomeAtendimentoAssunto"));
                primeira.putIfAbsent("idPessoaCriador", record.get("idPessoa"));
                primeira.putIfAbsent("nomePessoaCriador", conta.get("nome"));
                primeira.putIfAbsent("sobrenomePessoaCriador", conta.get("sobrenome"));
                primeira.putIfAbsent("dataCriacao", agora);
                record.putIfAbsent("mensagens", new ArrayList<>(List.of(primeira)));
            }
        } else if (path.endsWith("/ocorrencias")) {
            record.putIfAbsent("status", 0);
            record.putIfAbsent("contratoResponsavelExibicao", "VISIVEL");
            record.putIfAbsent("usuarioCriacao", Map.of("idUsuario", conta.getOrDefault("id", 0)));
            record.putIfAbsent("detalhePessoa", Map.of("nome", conta.getOrDefault("nome", ""), "sobrenome", conta.getOrDefault("sobrenome", "")));
        } else if (path.matches(".*/ocorrencias/[^/]+/fechar")) {
            Map<String, Object> ocorrencia = server.record(user, path.substring(0, path.lastIndexOf('/')));
            if (ocorrencia != null) {
                ocorrencia.put("status", 1);
                ocorrencia.put("resposta", record.get("resposta"));
                ocorrencia.put("dataFechamento", agora);
            }
        } else if (path.matches(".*/(mensagens|faleComSindico|faleComPorteiro|faleComZelador)")) {
            record.put("filtro", 0);
            record.put("dataCriacao", agora);
            record.put("dataAlteracao", agora);
            record.putIfAbsent("numeroFilhos", 0);
            record.putIfAbsent("nomePessoaCriador", conta.get("nome"));
            record.putIfAbsent("sobrenomePessoaCriador", conta.get("sobrenome"));
            String pai = query.get("idMensagemPai");
            if (pai != null) {
                if (server.stored(user, path + "/" + pai) instanceof List<?> conversa) {
                    ((List<Object>) conversa).add(record);
                }
                if (server.stored(user, path) instanceof List<?> lista) {
                    lista.remove(record);
                }
                Map<String, Object> mensagemPai = server.record(user, path + "/" + pai);
                if (mensagemPai != null) {
                    long filhos = Long.parseLong(BackendServer.Json.text(mensagemPai.getOrDefault("numeroFilhos", 0)));
                    mensagemPai.put("numeroFilhos", filhos + 1);
                    mensagemPai.put("dataAlteracao", agora);
                }
            }
        }
    }
}
