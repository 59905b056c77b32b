package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The sign-up rules of the backend stand-in, on top of BackendServer's users:
 *   POST /web/api/servicos/usuarios  [{email, numeroDocumento, senha, termoUsoAceito}, {nome,
 *        sobrenome, telefone}, {lang}, {identificador}]: a new user, not yet activated, who signs in
 *        with that e-mail and password; its account (201). An e-mail or document already in use
 *        answers 400 with codigo 3 or 0 (CriarContaTipoDeErro).
 *   POST /web/api/login/v3/senhasEsquecidas  {login}: 200 when a user has that e-mail or document,
 *        else 404 codigo 2 (the account does not exist).
 *   POST /web/api/trials  {nome, sobrenome, email, telefone, senha}: an active trial user and
 *        {"ticket": ...} (201); an e-mail in use answers 401.
 *   GET  /web/api/login/{ticket}  the trial user's account with a token, as a sign-in gives.
 */
final class Contas {

    private static final String REGISTRO = "/web/api/servicos/usuarios";
    private static final String SENHA_ESQUECIDA = "/web/api/login/v3/senhasEsquecidas";
    private static final String TRIAL = "/web/api/trials";
    private static final String LOGIN_TICKET = "/web/api/login/";

    private Contas() {
    }

    @SuppressWarnings("unchecked")
    static BackendServer.Reply answer(List<Map<String, Object>> users, Map<String, Map<String, Object>> tokens,
                                      String method, String path, Object body) {
        if (method.equals("POST") && path.equals(REGISTRO) && body instanceof List<?> partes && partes.size() > 1) {
            Map<String, Object> conta = (Map<String, Object>) partes.get(0);
            Map<String, Object> dados = (Map<String, Object>) partes.get(1);
            if (usuario(users, conta.get("email")) != null) {
                return new BackendServer.Reply(400, erro(3, "E-mail já cadastrado"));
            }
            if (usuario(users, conta.get("numeroDocumento")) != null) {
                return new BackendServer.Reply(400, erro(0, "Documento já cadastrado"));
            }
            return new BackendServer.Reply(201, novo(users, conta.get("email"), conta.get("numeroDocumento"), conta.get("senha"), dados, false).get("conta"));
        }
        if (method.equals("POST") && path.equals(SENHA_ESQUECIDA) && body instanceof Map<?, ?> pedido) {
            return usuario(users, pedido.get("login")) != null
                    ? new BackendServer.Reply(200, Map.of("login", pedido.get("login")))
                    : new BackendServer.Reply(404, erro(2, "Conta não encontrada"));
        }
        if (method.equals("POST") && path.equals(TRIAL) && body instanceof Map<?, ?> pedido) {
            if (usuario(users, pedido.get("email")) != null) {
                return new BackendServer.Reply(401, erro(1, "E-mail já cadastrado"));
            }
            Map<String, Object> user = novo(users, pedido.get("email"), null, pedido.get("senha"), (Map<String, Object>) pedido, true);
            String ticket = UUID.randomUUID().toString();
            user.put("ticket", ticket);
            return new BackendServer.Reply(201, Map.of("ticket", ticket));
        }
        if (method.equals("GET") && path.startsWith(LOGIN_TICKET)) {
            String ticket = path.substring(LOGIN_TICKET.length());
            for (Map<String, Object> user : users) {
                if (ticket.equals(user.get("ticket"))) {
                    Map<String, Object> conta = new LinkedHashMap<>((Map<String, Object>) user.get("conta"));
                    String token = UUID.randomUUID().toString();
                    conta.put("token", token);
                    tokens.put(token, user);
                    return new BackendServer.Reply(200, conta);
                }
            }
            return new BackendServer.Reply(404, erro(404, "Ticket não encontrado"));
        }
        return null;
    }

    private static Map<String, Object> usuario(List<Map<String, Object>> users, Object login) {
        for (Map<String, Object> user : users) {
            Object documento = ((Map<?, ?>) user.getOrDefault("dados", Map.of())).get("/web/api/rest/usuarios/minhaConta");
            if (String.valueOf(login).equalsIgnoreCase(String.valueOf(user.get("login")))
                    || (documento instanceof Map<?, ?> conta && String.valueOf(login).equals(String.valueOf(conta.get("numeroDocumento"))))) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> novo(List<Map<String, Object>> users, Object email, Object documento, Object senha,
                                            Map<String, Object> dados, boolean ativo) {
        long id = 1000L + users.size();
        Map<String, Object> conta = new LinkedHashMap<>();
        conta.put("id", String.valueOf(id));
        conta.put("emailValidado", ativo);
        conta.put("exibeTermoUso", false);
        conta.put("idTermoUso", 1);
        conta.put("ignorarValidacaoEmail", ativo);
        conta.put("nome", dados.get("nome"));
        conta.put("sobrenome", dados.get("sobrenome"));
        conta.put("idClienteGroup", "1");
        Map<String, Object> minhaConta = new LinkedHashMap<>();
        minhaConta.put("idUsuario", id);
        minhaConta.put("email", email);
        minhaConta.put("numeroDocumento", documento);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("login", email);
        user.put("senha", senha);
        user.put("ativo", ativo);
        user.put("identificador", "USR-" + id);
        user.put("conta", conta);
        user.put("dados", new LinkedHashMap<>(Map.of("/web/api/rest/usuarios/minhaConta", minhaConta)));
        users.add(user);
        return user;
    }

    private static Map<String, Object> erro(int codigo, String mensagem) {
        Map<String, Object> erro = new LinkedHashMap<>();
        erro.put("erro", true);
        erro.put("codigo", codigo);
        erro.put("mensagem", mensagem);
        return erro;
    }
}
