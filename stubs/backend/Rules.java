/*
 * STAND-IN (part of the backend stand-in, see BackendServer): the fields the real server fills in
 * when the app creates a record, for the collections whose screens read them back.
 *   .../atendimentos   a new service request: its code is its id, it starts open (status 0) at the
 *                      current time, named after its subject (from .../atendimentos/assuntos) and
 *                      its requester, with its first message in "mensagens".
 *   .../atendimentos/{id}/mensagens  a reply joins the request's "mensagens", from the signed-in
 *                      user: "Mensagem do solicitante" from its requester, else "Mensagem do
 *                      atendente" (the subjects the app tells messages apart by).
 *   /web/api/rest/veiculos  a new vehicle gets its brand "marca" (from /web/api/rest/marcas, by
 *                      idMarca); so does one PUT at /web/api/rest/veiculos/{id}, and so the
 *                      contract's linked vehicles and the access releases naming it carry it.
 *   .../mensagens, .../faleComSindico, .../faleComPorteiro, .../faleComZelador
 *                      a new message: sent now by the signed-in user (and person), filed under the
 *                      sender's sent messages (filtro 0), no replies yet; with ?idMensagemPai=n it
 *                      is a reply, kept in the conversation stored at <path>/n (not in the list)
 *                      and counted on message n, its recipients named as message n names its author.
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
 *                      signed-in user, whose person is its notifying person unless the body names
 *                      one; its notifying and infringing units named (block, block id, unit) from
 *                      the company's contracts.
 *   .../ocorrencias/{id}/fechar  the answer closing occurrence id: it becomes closed (status 1)
 *                      now, with that answer.
 * One collection under two paths (caminho): a company's mail bag, .../clientes/{id}/empresas/{e}/malotes
 * and below, is the client group's .../clientes/{id}/malotes, whose records name their company (the
 * resident lists and sends under the client group's path and reads an entry's details under the
 * company's); a unit's occurrence book, .../clientes/{id}/empresas/{e}/contratos/{c}/ocorrencias and
 * below, is the manager's .../adm/clientes/{id}/empresas/{e}/ocorrencias, so each sees what the
 * other creates and closes (both list the whole book: the seeded .../ocorrencias/configuracao has
 * visibilidade 0, public occurrences).
 * And on an update (updated): PUT .../atendimentos/{id}/avaliacaoAtendimento or .../statusAtendimento
 * puts the body's "mensagem" with text into the request's "mensagens", as "Avaliação" (the rating's
 * comment, read by "Ver avaliação"), "Solicitação cancelada", "Solicitação fechada" or "Mensagem do
 * atendente".
 * And routes of their own (answer):
 *   GET .../contratos/{id}/chegadaSegura/statusChegadaSegura/andamento
 *                      the contract's request still waiting (status 0); with none the plain text
 *                      "CS05", with more than one "CS06" (404, as the app reads them).
 *   POST /web/api/rest/notificacoes  {idsNotificacoes: [...]}: those notifications become read
 *                      (situacao 2); no body (204).
 *   PUT .../{mensagens|faleComSindico|faleComPorteiro|faleComZelador}/{id}/lida
 *                      message id becomes read (numNaoLida 0); no body (204).
 *   GET /web/api/servicos/identificadores/{identificador}/status
 *                      an identifier a user holds (its own, or one of its people in
 *                      .../minhaConta/pessoas): {status, email: that user's login}, status 2 while
 *                      that user's e-mail is not validated, 3 once activated (AssociacaoIdentificador
 *                      EMAIL_NAO_VALIDADO, IDENTIFICADOR_EM_USO; StatusIdentificador); one of a person
 *                      of IDENTIFICADORES that nobody holds: {status: 1}; any other: nothing stored (404).
 *   POST .../minhaConta/pessoas/associacao  {identificador}: the person of that identifier joins the
 *                      signed-in user's people, with its units and their role (see associar),
 *                      {codigo: 1}; one already held answers {codigo: 3}, an unknown one {codigo: 5}
 *                      (AssociacaoIdentificador).
 *   POST /web/api/servicos/associar  {identificador, email, senha}: the same association for the user
 *                      of that e-mail or document and password, {codigo: 1}; a wrong login or
 *                      password answers 401 codigo 1, an identifier held or unknown 400 codigo 3 or 5
 *                      with its message (which the app shows).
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
    private static final String PAPEIS = "/web/api/rest/usuarios/minhaConta/papeis";
    private static final String ASSOCIAR = "/web/api/servicos/associar";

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
                primeira.putIfAbsent("idPessoaCriador", record.get("idPessoa"));
                mensagemDoAtendimento(user, primeira, record.get("nomeAtendimentoAssunto"));
                record.putIfAbsent("mensagens", new ArrayList<>(List.of(primeira)));
            }
        } else if (path.matches(".*/atendimentos/[^/]+/mensagens")) {
            Map<String, Object> atendimento = server.record(user, path.substring(0, path.lastIndexOf('/')));
            boolean solicitante = atendimento != null && BackendServer.Json.text(atendimento.get("idPessoa"))
                    .equals(BackendServer.Json.text(pessoa(user).get("idPessoa")));
            mensagemDoAtendimento(user, record, solicitante ? "Mensagem do solicitante" : "Mensagem do atendente");
        } else if (path.equals("/web/api/rest/veiculos")) {
            marca(server, user, record);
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
            record.putIfAbsent("detalhePessoa", pessoa(user));
            String contratos = path.replaceFirst("/adm/", "/").replaceFirst("(/empresas/[^/]+)/.*", "$1/contratos");
            for (String campo : List.of("contratoResponsavel", "contratoInfrator")) {
                Map<String, Object> unidade = record.get(campo) instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of();
                Map<String, Object> contrato = registro(server, user, contratos, unidade.get("idContrato"));
                for (String dado : contrato == null ? List.<String>of() : List.of("objeto", "nomeSegmento", "idSegmentoEmpresa")) {
                    unidade.putIfAbsent(dado, contrato.get(dado));
                }
            }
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
            if (BackendServer.Json.text(record.getOrDefault("idPessoaCriador", 0L)).equals("0")) {
                record.put("idPessoaCriador", pessoa(user).get("idPessoa"));
            }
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
                    for (Object destinatario : record.get("destinatarios") instanceof List<?> lista ? lista : List.of()) {
                        Map<String, Object> contato = (Map<String, Object>) destinatario;
                        if (BackendServer.Json.text(contato.get("id")).equals(BackendServer.Json.text(mensagemPai.get("idPessoaCriador")))) {
                            contato.put("nome", mensagemPai.get("nomePessoaCriador"));
                            contato.put("sobrenome", mensagemPai.get("sobrenomePessoaCriador"));
                            contato.put("objeto", mensagemPai.get("objetoCriador"));
                            contato.put("segmento", mensagemPai.get("segmentoCriador"));
                        }
                    }
                    long filhos = Long.parseLong(BackendServer.Json.text(mensagemPai.getOrDefault("numeroFilhos", 0)));
                    mensagemPai.put("numeroFilhos", filhos + 1);
                    mensagemPai.put("dataAlteracao", agora);
                }
            }
        }
    }

    /** The path whose records answer a request to path (the same path for most). */
    static String caminho(String path) {
        return path.replaceFirst("^(/web/api/rest/clientes/\\d+)/empresas/\\d+(/malotes(/.*)?)$", "$1$2")
                .replaceFirst("^/web/api/rest/(clientes/\\d+/empresas/\\d+)/contratos/\\d+(/ocorrencias(/.*)?)$", "/web/api/rest/adm/$1$2");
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
        if (method.equals("PUT") && path.matches(".*/(mensagens|faleComSindico|faleComPorteiro|faleComZelador)/[^/]+/lida")) {
            Map<String, Object> mensagem = server.record(user, path.substring(0, path.lastIndexOf('/')));
            if (mensagem != null) {
                mensagem.put("numNaoLida", 0);
                return new BackendServer.Reply(204, null);
            }
        }
        if (method.equals("GET") && path.startsWith(IDENTIFICADORES + "/") && path.endsWith("/status")) {
            String identificador = path.substring(IDENTIFICADORES.length() + 1, path.length() - "/status".length());
            Map<String, Object> titular = titular(server, identificador);
            if (titular != null) {
                return new BackendServer.Reply(200, Map.of("status", Boolean.FALSE.equals(titular.get("ativo")) ? 2 : 3, "email", titular.get("login")));
            }
            return registro(server, user, IDENTIFICADORES, identificador) != null ? new BackendServer.Reply(200, Map.of("status", 1)) : null;
        }
        if (method.equals("POST") && path.equals(PESSOAS + "/associacao") && user != null && body instanceof Map<?, ?> pedido) {
            return new BackendServer.Reply(200, Map.of("codigo", associar(server, user, BackendServer.Json.text(pedido.get("identificador")))));
        }
        if (method.equals("POST") && path.equals(ASSOCIAR) && body instanceof Map<?, ?> pedido) {
            Map<String, Object> usuario = Contas.usuario(server.users(), pedido.get("email"));
            if (usuario == null || !String.valueOf(usuario.get("senha")).equals(String.valueOf(pedido.get("senha")))) {
                return BackendServer.error(401, 1, "Login ou senha inválidos");
            }
            String identificador = BackendServer.Json.text(pedido.get("identificador"));
            Map<String, Object> titular = titular(server, identificador);
            int codigo = associar(server, usuario, identificador);
            return codigo == 1 ? new BackendServer.Reply(200, Map.of("codigo", codigo)) : new BackendServer.Reply(400, BackendServer.erro(codigo,
                    codigo == 3 ? "Este identificador já está associado à conta " + titular.get("login") + "." : "Identificador inválido"));
        }
        return null;
    }

    /** A stored record that a PUT of path changed (path/id or path/id/field). */
    @SuppressWarnings("unchecked")
    static void updated(BackendServer server, Map<String, Object> user, String path, Map<String, Object> record) {
        if (path.matches("/web/api/rest/veiculos/[^/]+")) {
            marca(server, user, record);
        } else if (path.matches(".*/atendimentos/[^/]+/(avaliacaoAtendimento|statusAtendimento)")) {
            if (record.remove("mensagem") instanceof Map<?, ?> mensagem && mensagem.get("conteudo") != null
                    && record.get("mensagens") instanceof List<?> mensagens) {
                String status = BackendServer.Json.text(record.get("statusAtendimento"));
                mensagemDoAtendimento(user, (Map<String, Object>) mensagem, path.endsWith("/avaliacaoAtendimento") ? "Avaliação"
                        : status.equals("2") ? "Solicitação cancelada" : status.equals("3") ? "Solicitação fechada" : "Mensagem do atendente");
                ((List<Object>) mensagens).add(mensagem);
            }
        } else if (path.matches(".*/emprestimos/[^/]+/dataDevolucao")) {
            String empresa = path.substring(0, path.indexOf("/emprestimos/"));
            Map<String, Object> material = registro(server, user, empresa + "/materiais", record.get("idMaterialEmprestimo"));
            if (material != null) {
                material.put("status", 1);
                material.put("emprestimos", new ArrayList<>());
                record.put("material", material);
            }
        }
    }

    /**
     * Associates the person of that identifier (from IDENTIFICADORES) with the user: the person joins
     * the user's people, and the user gets what the person's units give, each unit (the company's
     * contract, with that person and its company) among the user's units and the client group's
     * contract role (contexto 4, RESPONSAVEL_CONTRATO) among the user's roles. The AssociacaoIdentificador
     * code: 1 associated, 3 held by a user already, 5 unknown. Sign-up (Contas) associates the new
     * account's identifier so.
     */
    @SuppressWarnings("unchecked")
    static int associar(BackendServer server, Map<String, Object> usuario, String identificador) {
        Map<String, Object> pessoa = registro(server, usuario, IDENTIFICADORES, identificador);
        if (pessoa == null || titular(server, identificador) != null) {
            return pessoa == null ? 5 : 3;
        }
        Map<String, Object> dados = (Map<String, Object>) usuario.computeIfAbsent("dados", k -> new LinkedHashMap<>());
        ((List<Object>) dados.computeIfAbsent(PESSOAS, k -> new ArrayList<>())).add(new LinkedHashMap<>(pessoa));
        for (Object item : pessoa.get("contratos") instanceof List<?> contratos ? contratos : List.of()) {
            Map<String, Object> contrato = (Map<String, Object>) item;
            Map<String, Object> empresa = (Map<String, Object>) contrato.getOrDefault("empresa", Map.of());
            String cliente = "/web/api/rest/clientes/" + BackendServer.Json.text(pessoa.get("idClienteGroup"));
            Map<String, Object> daEmpresa = registro(server, usuario, cliente + "/empresas/"
                    + BackendServer.Json.text(empresa.get("idEmpresa")) + "/contratos", contrato.get("idContrato"));
            Map<String, Object> unidade = new LinkedHashMap<>(daEmpresa != null ? daEmpresa : contrato);
            unidade.remove("listaPessoas");
            unidade.put("idPessoa", pessoa.get("idPessoa"));
            Map<String, Object> dadosEmpresa = registro(server, usuario, "/web/api/rest/empresas", empresa.get("idEmpresa"));
            unidade.put("empresa", dadosEmpresa != null ? dadosEmpresa : empresa);
            List<Object> unidades = (List<Object>) dados.computeIfAbsent("/web/api/rest/condominio", k -> new ArrayList<>());
            if (BackendServer.find(unidades, "idContrato", BackendServer.Json.text(unidade.get("idContrato"))) == null) {
                unidades.add(unidade);
            }
            List<Object> papeis = (List<Object>) dados.computeIfAbsent(PAPEIS, k -> new ArrayList<>());
            Map<String, Object> papel = server.stored(usuario, cliente + "/papeis") instanceof List<?> doCliente
                    ? BackendServer.find(doCliente, "contexto", "4") : null;
            if (papel != null && BackendServer.find(papeis, "idPapel", BackendServer.Json.text(papel.get("idPapel"))) == null) {
                papeis.add(new LinkedHashMap<>(papel));
            }
        }
        return 1;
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

    /** The signed-in user's person (idPessoa, nome, sobrenome): the first of their people, else their first unit's. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> pessoa(Map<String, Object> user) {
        Map<String, Object> dados = user == null ? Map.of() : (Map<String, Object>) user.getOrDefault("dados", Map.of());
        Map<String, Object> conta = user == null ? Map.of() : (Map<String, Object>) user.getOrDefault("conta", Map.of());
        Map<String, Object> pessoa = new LinkedHashMap<>();
        for (String path : List.of("/web/api/rest/usuarios/minhaConta/pessoas", "/web/api/rest/condominio")) {
            if (!pessoa.containsKey("idPessoa") && dados.get(path) instanceof List<?> lista && !lista.isEmpty()
                    && lista.get(0) instanceof Map<?, ?> primeira && primeira.get("idPessoa") != null) {
                pessoa.put("idPessoa", primeira.get("idPessoa"));
            }
        }
        pessoa.putIfAbsent("idPessoa", 0L);
        pessoa.put("nome", conta.getOrDefault("nome", ""));
        pessoa.put("sobrenome", conta.getOrDefault("sobrenome", ""));
        return pessoa;
    }

    /** A message of a service request: its subject, sent now by the signed-in user, with its attachments. */
    private static void mensagemDoAtendimento(Map<String, Object> user, Map<String, Object> mensagem, Object assunto) {
        Map<String, Object> pessoa = pessoa(user);
        mensagem.putIfAbsent("assunto", assunto);
        mensagem.putIfAbsent("idPessoaCriador", pessoa.get("idPessoa"));
        mensagem.putIfAbsent("nomePessoaCriador", pessoa.get("nome"));
        mensagem.putIfAbsent("sobrenomePessoaCriador", pessoa.get("sobrenome"));
        mensagem.putIfAbsent("dataCriacao", System.currentTimeMillis());
        mensagem.putIfAbsent("anexos", new ArrayList<>());
    }

    /** A vehicle's brand, from /web/api/rest/marcas by its idMarca. */
    private static void marca(BackendServer server, Map<String, Object> user, Map<String, Object> veiculo) {
        Map<String, Object> marca = registro(server, user, "/web/api/rest/marcas", veiculo.get("idMarca"));
        if (marca != null) {
            veiculo.put("marca", marca);
        }
    }

    private static Map<String, Object> registro(BackendServer server, Map<String, Object> user, String path, Object id) {
        return id != null && server.stored(user, path) instanceof List<?> lista
                ? BackendServer.find(lista, server.idField(path), BackendServer.Json.text(id)) : null;
    }
}
