package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The sign-up rules of the backend stand-in, on top of BackendServer's users:
 *   POST /web/api/servicos/usuarios  [{email, numeroDocumento, senha, termoUsoAceito}, {nome,
 *        sobrenome, telefone}, {lang}, {identificador}]: a new user, not yet activated, who signs in
 *        with that e-mail and password; its account (201), and the e-mail with its activation link.
 *        The account holds the identifier it was made with, with its units (Rules.associar).
 *        An e-mail or document already in use answers 400 with codigo 3 or 0 (CriarContaTipoDeErro).
 *   POST /web/api/login/v3/senhasEsquecidas  {login}: 200 and the e-mail with a password link when
 *        a user has that e-mail or document, else 404 codigo 2 (the account does not exist).
 *   GET  /web/api/acaoConta/{token}  a link of those e-mails (AcaoConta): the activation link marks
 *        the user active {sucesso, emailValidado, senhaGerada 0}; the password link answers
 *        {sucesso, emailValidado, senhaGerada 1, tokenEsqueciSenha}; an unknown or used link 404.
 *        Either link proves the address, so the e-mail counts as validated from then on.
 *   PUT  /web/api/login/senhasEsquecidas/{tokenEsqueciSenha}  {novaSenha, ...}: the user's password
 *        becomes novaSenha and the link is used up (200); an unknown token 404.
 *   POST /web/api/trials  {nome, sobrenome, email, telefone, senha}: an active trial user and
 *        {"ticket": ...} (201); an e-mail in use answers 401.
 *   GET  /web/api/login/{ticket}  the trial user's account with a token, as a sign-in gives.
 *   PUT  /web/api/rest/usuarios/minhaConta/senha  {senhaAtual, novaSenha, ...}: the signed-in user's
 *        password becomes novaSenha (204); a wrong senhaAtual answers 404 "Senha atual incorreta."
 *   PUT  /web/api/rest/usuarios/minhaConta/email  {novoEmail, senhaAtual, ...}: the user signs in
 *        with novoEmail from then on; its account data with it (200), and a confirmation e-mail to
 *        it. A wrong senhaAtual answers 404 "Senha incorreta.", an e-mail in use "Email já existe!".
 *        Those refusals are plain text, the messages DadosDeAcessoActivity compares.
 * The e-mails are printed on standard output, each with its link (https://app.example/web/api/
 * acaoConta/ and a new random token for that user), as the e-mail it stands in for.
 */
final class Contas {

    private static final String REGISTRO = "/web/api/servicos/usuarios";
    private static final String SENHA_ESQUECIDA = "/web/api/login/v3/senhasEsquecidas";
    private static final String TRIAL = "/web/api/trials";
    private static final String LOGIN_TICKET = "/web/api/login/";
    private static final String ACAO_CONTA = "/web/api/acaoConta/";
    private static final String NOVA_SENHA = "/web/api/login/senhasEsquecidas/";
    private static final String MINHA_CONTA = "/web/api/rest/usuarios/minhaConta";

    private Contas() {
    }

    @SuppressWarnings("unchecked")
    static BackendServer.Reply answer(BackendServer server, Map<String, Map<String, Object>> tokens,
                                      Map<String, Object> usuarioLogado, String method, String path, Object body) {
        List<Map<String, Object>> users = server.users();
        if (method.equals("POST") && path.equals(REGISTRO) && body instanceof List<?> partes && partes.size() > 1) {
            Map<String, Object> conta = (Map<String, Object>) partes.get(0);
            Map<String, Object> dados = (Map<String, Object>) partes.get(1);
            if (usuario(users, conta.get("email")) != null) {
                return BackendServer.error(400, 3, "E-mail já cadastrado");
            }
            if (usuario(users, conta.get("numeroDocumento")) != null) {
                return BackendServer.error(400, 0, "Documento já cadastrado");
            }
            Map<String, Object> user = novo(users, conta.get("email"), conta.get("numeroDocumento"), conta.get("senha"), dados, false);
            if (partes.size() > 3 && partes.get(3) instanceof Map<?, ?> identificador && identificador.get("identificador") != null) {
                Rules.associar(server, user, BackendServer.Json.text(identificador.get("identificador")));
            }
            enviarLink(user, "tokenAtivacao", "Ative sua conta");
            return new BackendServer.Reply(201, user.get("conta"));
        }
        if (method.equals("POST") && path.equals(SENHA_ESQUECIDA) && body instanceof Map<?, ?> pedido) {
            Map<String, Object> user = usuario(users, pedido.get("login"));
            if (user == null) {
                return BackendServer.error(404, 2, "Conta não encontrada");
            }
            enviarLink(user, "tokenSenha", "Crie sua nova senha");
            return new BackendServer.Reply(200, Map.of("login", pedido.get("login")));
        }
        if (method.equals("GET") && path.startsWith(ACAO_CONTA)) {
            String token = path.substring(ACAO_CONTA.length());
            for (Map<String, Object> user : users) {
                boolean ativacao = token.equals(user.get("tokenAtivacao"));
                if (ativacao || token.equals(user.get("tokenSenha"))) {
                    user.remove("tokenAtivacao");
                    user.put("ativo", true);
                    ((Map<String, Object>) user.get("conta")).put("emailValidado", true);
                    Map<String, Object> acao = new LinkedHashMap<>();
                    acao.put("sucesso", true);
                    acao.put("emailValidado", true);
                    acao.put("senhaGerada", ativacao ? 0 : 1);
                    if (!ativacao) {
                        acao.put("tokenEsqueciSenha", token);
                    }
                    return new BackendServer.Reply(200, acao);
                }
            }
            return BackendServer.error(404, 404, "Link inválido ou já usado");
        }
        if (method.equals("PUT") && path.startsWith(NOVA_SENHA) && body instanceof Map<?, ?> pedido) {
            String token = path.substring(NOVA_SENHA.length());
            for (Map<String, Object> user : users) {
                if (token.equals(user.get("tokenSenha"))) {
                    user.put("senha", pedido.get("novaSenha"));
                    user.remove("tokenSenha");
                    return new BackendServer.Reply(200, Map.of("login", user.get("login")));
                }
            }
            return BackendServer.error(404, 404, "Link inválido ou já usado");
        }
        if (method.equals("PUT") && usuarioLogado != null && path.equals(MINHA_CONTA + "/senha") && body instanceof Map<?, ?> pedido) {
            if (!String.valueOf(usuarioLogado.get("senha")).equals(String.valueOf(pedido.get("senhaAtual")))) {
                return new BackendServer.Reply(404, new BackendServer.Text("Senha atual incorreta."));
            }
            usuarioLogado.put("senha", pedido.get("novaSenha"));
            return new BackendServer.Reply(204, null);
        }
        if (method.equals("PUT") && usuarioLogado != null && path.equals(MINHA_CONTA + "/email") && body instanceof Map<?, ?> pedido) {
            if (!String.valueOf(usuarioLogado.get("senha")).equals(String.valueOf(pedido.get("senhaAtual")))) {
                return new BackendServer.Reply(404, new BackendServer.Text("Senha incorreta."));
            }
            if (usuario(users, pedido.get("novoEmail")) != null) {
                return new BackendServer.Reply(404, new BackendServer.Text("Email já existe!"));
            }
            usuarioLogado.put("login", pedido.get("novoEmail"));
            Map<String, Object> minhaConta = (Map<String, Object>) ((Map<String, Object>) usuarioLogado.get("dados")).get(MINHA_CONTA);
            minhaConta.put("email", pedido.get("novoEmail"));
            enviarLink(usuarioLogado, "tokenAtivacao", "Confirme seu novo e-mail");
            return new BackendServer.Reply(200, minhaConta);
        }
        if (method.equals("POST") && path.equals(TRIAL) && body instanceof Map<?, ?> pedido) {
            if (usuario(users, pedido.get("email")) != null) {
                return BackendServer.error(401, 1, "E-mail já cadastrado");
            }
            Map<String, Object> user = novo(users, pedido.get("email"), null, pedido.get("senha"), (Map<String, Object>) pedido, true);
            String ticket = UUID.randomUUID().toString();
            user.put("ticket", ticket);
            return new BackendServer.Reply(201, Map.of("ticket", ticket));
        }
        if (method.equals("GET") && path.startsWith(LOGIN_TICKET) && path.indexOf('/', LOGIN_TICKET.length()) < 0) {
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
            return BackendServer.error(404, 404, "Ticket não encontrado");
        }
        return null;
    }

    /** Gives the user a new link for that action and prints it, as the e-mail it stands in for. */
    private static void enviarLink(Map<String, Object> user, String chave, String assunto) {
        String token = UUID.randomUUID().toString();
        user.put(chave, token);
        System.out.println("E-mail para " + user.get("login") + ": " + assunto + ": https://app.example" + ACAO_CONTA + token);
    }

    static Map<String, Object> usuario(List<Map<String, Object>> users, Object login) {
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
        // The user data that sign-up gave, which the sign-in reads (DadosMinhaConta.m_dadoUsuario).
        Map<String, Object> dadoUsuario = new LinkedHashMap<>();
        dadoUsuario.put("idUsuario", id);
        dadoUsuario.put("nome", dados.get("nome"));
        dadoUsuario.put("sobrenome", dados.get("sobrenome"));
        dadoUsuario.put("numeroTelefone", dados.getOrDefault("numeroTelefone", dados.get("telefone")));
        minhaConta.put("numeroTelefone", dadoUsuario.get("numeroTelefone"));
        minhaConta.put("m_dadoUsuario", dadoUsuario);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("login", email);
        user.put("senha", senha);
        user.put("ativo", ativo);
        user.put("identificador", "USR-" + id);
        user.put("conta", conta);
        // A new account has no role until an identifier is associated (Rules.associar).
        user.put("dados", new LinkedHashMap<>(Map.of("/web/api/rest/usuarios/minhaConta", minhaConta,
                "/web/api/rest/usuarios/minhaConta/papeis", new ArrayList<>())));
        users.add(user);
        return user;
    }
}
