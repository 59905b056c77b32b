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
 *   .../malotes        a new mail bag entry: its code is its id, new (status 0) from now, created by
 *                      the signed-in user.
 *   .../contratos/{id}/chegadaSegura
 *                      a new safe-arrival request: waiting for the arrival (status 0) from now, not
 *                      yet seen by the doorman, by the signed-in user, with its vehicle (from
 *                      /web/api/rest/veiculos) when it names one.
 *   .../emprestimos    a new loan of a material (from .../materiais, by idMaterialEmprestimo) to a
 *                      unit (from .../contratos, by idContrato): the material is lent (status 0)
 *                      with this loan first in its "emprestimos", and the loan answers with its
 *                      material and contract. PUT .../emprestimos/{id}/dataDevolucao gives the
 *                      material back: available again (status 1), no current loan.
 *   .../ocorrencias    a new occurrence: open (status 0), its notifier shown by name, created by the
 *                      signed-in user, who is its notifying person unless the body names one.
 *   .../ocorrencias/{id}/fechar  the answer closing occurrence id: it becomes closed (status 1)
 *                      now, with that answer.
 * One collection under two paths (caminho): a company's mail bag, .../clientes/{id}/empresas/{e}/malotes
 * and below, is the client group's .../clientes/{id}/malotes, whose records name their company (the
 * resident lists and sends under the client group's path and reads an entry's details under the
 * company's).
 * And routes of their own (answer):
 *   GET .../contratos/{id}/chegadaSegura/statusChegadaSegura/andamento
 *                      the contract's request still waiting (status 0); with none the plain text
 *                      "CS05", with more than one "CS06" (404, as the app reads them).
 *   POST /web/api/rest/notificacoes  {idsNotificacoes: [...]}: those notifications become read
 *                      (situacao 2); no body (204).
 *   GET /web/api/servicos/identificadores/{identificador}/status
 *                      an identifier a user holds (its own, or one of its people in
 *                      .../minhaConta/pessoas): {status: 2, email: that user's login}; one of a person
 *                      of IDENTIFICADORES that nobody holds: {status: 1}; any other: nothing stored (404).
 *   POST .../minhaConta/pessoas/associacao  {identificador}: the person of that identifier joins the
 *                      signed-in user's people, {codigo: 1}; one already held answers {codigo: 3},
 *                      an unknown one {codigo: 5} (AssociacaoIdentificador).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Rules {

    private static final String NOTIFICACOES = "/web/api/rest/notificacoes";
    /** The people that identifiers name, keyed by identifier. */
    private static final String IDENTIFICADORES = "/web/api/servicos/identificadores";
    private static final String PESSOAS = "/web/api/rest/usuarios/minhaConta/pessoas";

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
        } else if (path.endsWith("/malotes")) {
            record.putIfAbsent("codigoMalote", record.get(server.idField(path)));
            record.putIfAbsent("status", 0);
            record.putIfAbsent("dataCriacao", agora);
            record.putIfAbsent("idusuarioCriacao", conta.get("id"));
            record.putIfAbsent("nomeUsuarioCriacao", conta.get("nome"));
            record.putIfAbsent("sobrenomeUsuarioCriacao", conta.get("sobrenome"));
        } else if (path.matches(".*/contratos/\\d+/chegadaSegura")) {
            record.putIfAbsent("statusChegadaSegura", 0);
            record.putIfAbsent("dataHorarioSolicitacao", agora);
            record.putIfAbsent("visualizado", 0);
            record.putIfAbsent("nome", conta.get("nome"));
            record.putIfAbsent("sobrenome", conta.get("sobrenome"));
            if (record.get("idVeiculo") != null && server.stored(user, "/web/api/rest/veiculos") instanceof List<?> veiculos) {
                record.putIfAbsent("veiculo", BackendServer.find(veiculos, server.idField("/web/api/rest/veiculos"),
                        BackendServer.Json.text(record.get("idVeiculo"))));
            }
        } else if (path.endsWith("/emprestimos")) {
            String empresa = path.substring(0, path.lastIndexOf('/'));
            Map<String, Object> contrato = registro(server, user, empresa + "/contratos", record.get("idContrato"));
            if (contrato != null) {
                record.putIfAbsent("contrato", contrato);
            }
            Map<String, Object> material = registro(server, user, empresa + "/materiais", record.get("idMaterialEmprestimo"));
            if (material != null) {
                material.put("status", 0);
                material.put("emprestimos", new ArrayList<>(List.of(new LinkedHashMap<>(record))));
                record.put("material", material);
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

    /** The path whose records answer a request to path (the same path for most). */
    static String caminho(String path) {
        return path.replaceFirst("^(/web/api/rest/clientes/\\d+)/empresas/\\d+(/malotes(/.*)?)$", "$1$2");
    }

    /** The routes the generic store can't answer; null for the others. */
    @SuppressWarnings("unchecked")
    static BackendServer.Reply answer(BackendServer server, Map<String, Object> user, String method, String path,
                                      Object body) {
        String andamento = "/statusChegadaSegura/andamento";
        if (method.equals("GET") && path.endsWith(andamento)) {
            List<Object> abertas = new ArrayList<>();
            if (server.stored(user, path.substring(0, path.length() - andamento.length())) instanceof List<?> lista) {
                abertas = BackendServer.filter(lista, Map.of("statusChegadaSegura", "0"));
            }
            return abertas.size() == 1 ? new BackendServer.Reply(200, abertas.get(0))
                    : new BackendServer.Reply(404, new BackendServer.Text(abertas.isEmpty() ? "CS05" : "CS06"));
        }
        if (method.equals("POST") && path.equals(NOTIFICACOES) && body instanceof Map<?, ?> pedido
                && pedido.get("idsNotificacoes") instanceof List<?> ids) {
            for (Object id : ids) {
                Map<String, Object> notificacao = registro(server, user, NOTIFICACOES, id);
                if (notificacao != null) {
                    notificacao.put("situacao", 2);
                }
            }
            return new BackendServer.Reply(204, null);
        }
        if (method.equals("GET") && path.startsWith(IDENTIFICADORES + "/") && path.endsWith("/status")) {
            String identificador = path.substring(IDENTIFICADORES.length() + 1, path.length() - "/status".length());
            Map<String, Object> titular = titular(server, identificador);
            if (titular != null) {
                return new BackendServer.Reply(200, Map.of("status", 2, "email", titular.get("login")));
            }
            return registro(server, user, IDENTIFICADORES, identificador) != null ? new BackendServer.Reply(200, Map.of("status", 1)) : null;
        }
        if (method.equals("POST") && path.equals(PESSOAS + "/associacao") && user != null && body instanceof Map<?, ?> pedido) {
            String identificador = BackendServer.Json.text(pedido.get("identificador"));
            Map<String, Object> pessoa = registro(server, user, IDENTIFICADORES, identificador);
            if (pessoa == null || titular(server, identificador) != null) {
                return new BackendServer.Reply(200, Map.of("codigo", pessoa == null ? 5 : 3));
            }
            Map<String, Object> dados = (Map<String, Object>) user.computeIfAbsent("dados", k -> new LinkedHashMap<>());
            ((List<Object>) dados.computeIfAbsent(PESSOAS, k -> new ArrayList<>())).add(new LinkedHashMap<>(pessoa));
            return new BackendServer.Reply(200, Map.of("codigo", 1));
        }
        return null;
    }

    /** A stored record that a PUT of path changed (path/id or path/id/field). */
    static void updated(BackendServer server, Map<String, Object> user, String path, Map<String, Object> record) {
        if (path.matches(".*/emprestimos/[^/]+/dataDevolucao")) {
            String empresa = path.substring(0, path.indexOf("/emprestimos/"));
            Map<String, Object> material = registro(server, user, empresa + "/materiais", record.get("idMaterialEmprestimo"));
            if (material != null) {
                material.put("status", 1);
                material.put("emprestimos", new ArrayList<>());
                record.put("material", material);
            }
        }
    }

    /** The user who holds that identifier, as its own or one of its people's, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> titular(BackendServer server, String identificador) {
        for (Map<String, Object> usuario : server.users()) {
            Object pessoas = ((Map<String, Object>) usuario.getOrDefault("dados", Map.of())).get(PESSOAS);
            if (identificador.equals(usuario.get("identificador"))
                    || pessoas instanceof List<?> lista && BackendServer.find(lista, "identificador", identificador) != null) {
                return usuario;
            }
        }
        return null;
    }

    private static Map<String, Object> registro(BackendServer server, Map<String, Object> user, String path, Object id) {
        return id != null && server.stored(user, path) instanceof List<?> lista
                ? BackendServer.find(lista, server.idField(path), BackendServer.Json.text(id)) : null;
    }
}
