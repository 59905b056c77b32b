package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The social network's own rules in the backend stand-in (paths under
 * /web/api/rest/social/clientes/{c}/), on top of the plain records of BackendServer. Posts are
 * stored per company under postagens/empresas/{e}, comunicados under empresas/{e}/comunicados,
 * comments under postagens/comentarios:
 *   GET    postagens/empresas/{e} and empresas/{e}/comunicados  ?tipo=..(repeated)&favorito=1&ativo=1
 *          &pesquisa=&minhasPostagens=true: the records of one of those types (tipoPostagem),
 *          favourite, active, whose title or text holds the search, by the token's user, newest
 *          first, paged.
 *   POST   postagens, comunicados  stores the post in each company of its listaEmpresa (postagens:
 *          the first), with the next id, the author (the token's user, role and unit), the time,
 *          ativo 1 and no likes or comments.
 *   GET, PUT, DELETE  postagens/{id}, comunicados/{id}  that post in any company; DELETE keeps it
 *          with ativo 0, the remover's role and the justificativaExclusao query value.
 *   POST, DELETE  postagens/{id}/curtir  curtida 1 and numCurtidas + 1, or back.
 *   POST, DELETE  comunicados/{id}/favorito  favorito 1 or 0 (any type of post).
 *   POST   postagens/{id}/comentario  stores the comment under postagens/comentarios with the
 *          author and the time; numComentarios + 1.
 *   DELETE postagens/comentario/{id}  the comment gets ativo 0, the remover's role and the
 *          justification.
 * Every other path under it is answered by BackendServer's plain record rules.
 */
final class Social {

    private static final Pattern BASE = Pattern.compile("^(/web/api/rest/social/clientes/[^/]+)/(.+)$");
    private static final Pattern LISTA = Pattern.compile("^(postagens/empresas/[^/]+|empresas/[^/]+/comunicados)$");
    private static final Pattern POSTAGEM = Pattern.compile("^(postagens|comunicados)/(\\d+)$");
    private static final Pattern ACAO = Pattern.compile("^(postagens|comunicados)/(\\d+)/(curtir|favorito|comentario)$");
    private static final Pattern COMENTARIO = Pattern.compile("^postagens/comentario/(\\d+)$");

    private Social() {
    }

    /** The answer for a social rule, or null when the plain record rules apply. */
    static BackendServer.Reply answer(Map<String, Object> data, Map<String, Object> user, String method, String path,
                                      Map<String, List<String>> query, Object body) {
        Matcher base = BASE.matcher(path);
        if (!base.matches()) {
            return null;
        }
        String cliente = base.group(1);
        String resto = base.group(2);
        Matcher m;
        if (method.equals("GET") && LISTA.matcher(resto).matches()) {
            return new BackendServer.Reply(200, listar(data, user, path, query));
        }
        if (method.equals("POST") && (resto.equals("postagens") || resto.equals("comunicados")) && body instanceof Map<?, ?> dto) {
            return criar(data, user, cliente, resto.equals("comunicados"), copia(dto));
        }
        if ((m = POSTAGEM.matcher(resto)).matches()) {
            Map<String, Object> postagem = postagem(data, cliente, m.group(2));
            if (postagem == null) {
                return null;
            }
            switch (method) {
                case "GET":
                    return new BackendServer.Reply(200, postagem);
                case "PUT":
                    if (body instanceof Map<?, ?> dto) {
                        Object id = postagem.get("idPostagem");
                        postagem.putAll(copia(dto));
                        postagem.put("idPostagem", id);
                        postagem.put("dataAlteracao", System.currentTimeMillis());
                    }
                    return new BackendServer.Reply(200, postagem);
                case "DELETE":
                    desativar(postagem, user, query);
                    return new BackendServer.Reply(204, null);
                default:
                    return null;
            }
        }
        if ((m = ACAO.matcher(resto)).matches()) {
            Map<String, Object> postagem = postagem(data, cliente, m.group(2));
            if (postagem == null) {
                return null;
            }
            boolean post = method.equals("POST");
            switch (m.group(3)) {
                case "curtir":
                    if (post != (numero(postagem.get("curtida")) == 1)) {
                        postagem.put("curtida", post ? 1 : 0);
                        postagem.put("numCurtidas", Math.max(0, numero(postagem.get("numCurtidas")) + (post ? 1 : -1)));
                    }
                    return new BackendServer.Reply(post ? 201 : 204, null);
                case "favorito":
                    postagem.put("favorito", post ? 1 : 0);
                    return new BackendServer.Reply(post ? 201 : 204, null);
                default:
                    if (!post || !(body instanceof Map<?, ?> dto)) {
                        return null;
                    }
                    Map<String, Object> comentario = copia(dto);
                    comentario.put("idPostagem", postagem.get("idPostagem"));
                    autor(comentario, user);
                    List<Object> comentarios = lista(data, cliente + "/postagens/comentarios");
                    comentario.put("idComentario", proximoId(comentarios, "idComentario"));
                    comentarios.add(comentario);
                    postagem.put("numComentarios", numero(postagem.get("numComentarios")) + 1);
                    return new BackendServer.Reply(201, comentario);
            }
        }
        if (method.equals("DELETE") && (m = COMENTARIO.matcher(resto)).matches()) {
            for (Object item : lista(data, cliente + "/postagens/comentarios")) {
                if (item instanceof Map<?, ?> comentario && m.group(1).equals(BackendServer.Json.text(comentario.get("idComentario")))) {
                    desativar(cast(comentario), user, query);
                    return new BackendServer.Reply(204, null);
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> listar(Map<String, Object> data, Map<String, Object> user, String path,
                                       Map<String, List<String>> query) {
        List<String> tipos = query.getOrDefault("tipo", List.of());
        String favorito = primeiro(query, "favorito");
        String ativo = primeiro(query, "ativo");
        String pesquisa = primeiro(query, "pesquisa");
        Object autor = "true".equals(primeiro(query, "minhasPostagens")) && user != null
                ? ((Map<String, Object>) user.getOrDefault("conta", Map.of())).get("id") : null;
        List<Object> out = new ArrayList<>();
        for (Object item : lista(data, path)) {
            Map<String, Object> postagem = cast(item);
            String texto = (postagem.get("titulo") + " " + postagem.get("descricao")).toLowerCase();
            if ((tipos.isEmpty() || tipos.contains(BackendServer.Json.text(postagem.get("tipoPostagem"))))
                    && (favorito == null || favorito.equals(String.valueOf(numero(postagem.get("favorito")))))
                    && (ativo == null || ativo.equals(String.valueOf(numero(postagem.get("ativo")))))
                    && (pesquisa == null || texto.contains(pesquisa.toLowerCase()))
                    && (autor == null || numero(autor) == numero(postagem.get("idUsuarioCriacao")))) {
                out.add(postagem);
            }
        }
        out.sort((a, b) -> Long.compare(numero(cast(b).get("dataCriacao")), numero(cast(a).get("dataCriacao"))));
        int tamanho = primeiro(query, "registrosPorPagina") == null ? 10 : Integer.parseInt(primeiro(query, "registrosPorPagina"));
        int pagina = primeiro(query, "pagina") == null ? 1 : Integer.parseInt(primeiro(query, "pagina"));
        int de = Math.min(out.size(), Math.max(0, pagina - 1) * tamanho);
        return new ArrayList<>(out.subList(de, Math.min(out.size(), de + tamanho)));
    }

    private static BackendServer.Reply criar(Map<String, Object> data, Map<String, Object> user, String cliente,
                                             boolean comunicado, Map<String, Object> postagem) {
        List<String> listas = new ArrayList<>();
        for (Object empresa : postagem.get("listaEmpresa") instanceof List<?> l ? l : List.of()) {
            Object id = empresa instanceof Map<?, ?> e ? e.get("idEmpresa") : null;
            if (id != null) {
                listas.add(cliente + (comunicado ? "/empresas/" + BackendServer.Json.text(id) + "/comunicados"
                        : "/postagens/empresas/" + BackendServer.Json.text(id)));
            }
        }
        if (listas.isEmpty()) {
            return BackendServer.error(400, 400, "Postagem sem empresa");
        }
        if (!comunicado) {
            listas = listas.subList(0, 1);
        }
        long id = 1;
        for (String path : data.keySet()) {
            if (path.startsWith(cliente + "/")) {
                id = Math.max(id, proximoId(lista(data, path), "idPostagem"));
            }
        }
        autor(postagem, user);
        postagem.put("idPostagem", id);
        postagem.put("dataAlteracao", postagem.get("dataCriacao"));
        postagem.put("favorito", 0);
        postagem.put("curtida", 0);
        postagem.put("numCurtidas", 0);
        postagem.put("numComentarios", 0);
        postagem.put("podeEditar", true);
        for (String path : listas) {
            lista(data, path).add(postagem);
        }
        return new BackendServer.Reply(201, postagem);
    }

    /** The token's user as author: id, name, role and unit, with the time and ativo 1. */
    @SuppressWarnings("unchecked")
    private static void autor(Map<String, Object> registro, Map<String, Object> user) {
        registro.put("dataCriacao", System.currentTimeMillis());
        registro.put("ativo", 1);
        if (user == null) {
            return;
        }
        Map<String, Object> conta = (Map<String, Object>) user.getOrDefault("conta", Map.of());
        Map<String, Object> dados = (Map<String, Object>) user.getOrDefault("dados", Map.of());
        registro.put("idUsuarioCriacao", numero(conta.get("id")));
        registro.put("nomeUsuarioCriacao", conta.get("nome"));
        registro.put("sobrenomeUsuarioCriacao", conta.get("sobrenome"));
        registro.put("papelCriacao", papel(user));
        if (dados.get("/web/api/rest/condominio") instanceof List<?> contratos && !contratos.isEmpty()
                && contratos.get(0) instanceof Map<?, ?> contrato) {
            registro.put("idContratoCriacao", contrato.get("idContrato"));
            registro.put("objetoContratoCriacao", contrato.get("objeto"));
            registro.put("nomeSegmento", contrato.get("nomeSegmento"));
            if (contrato.get("empresa") instanceof Map<?, ?> empresa) {
                registro.put("empresaContratoCriacao", empresa.get("nome"));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static int papel(Map<String, Object> user) {
        Map<String, Object> dados = user == null ? Map.of() : (Map<String, Object>) user.getOrDefault("dados", Map.of());
        if (dados.get("/web/api/rest/usuarios/minhaConta/papeis") instanceof List<?> papeis && !papeis.isEmpty()
                && papeis.get(0) instanceof Map<?, ?> papel) {
            return (int) numero(papel.get("idPapel"));
        }
        return 0;
    }

    private static void desativar(Map<String, Object> registro, Map<String, Object> user, Map<String, List<String>> query) {
        registro.put("ativo", 0);
        registro.put("papelAlteracao", papel(user));
        registro.put("dataAlteracao", System.currentTimeMillis());
        registro.put("justificativaExclusao", primeiro(query, "justificativaExclusao"));
    }

    /** The post with that id in any company's posts or comunicados of the client. */
    private static Map<String, Object> postagem(Map<String, Object> data, String cliente, String id) {
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getKey().startsWith(cliente + "/") && LISTA.matcher(entry.getKey().substring(cliente.length() + 1)).matches()) {
                for (Object item : lista(data, entry.getKey())) {
                    if (item instanceof Map<?, ?> postagem && id.equals(BackendServer.Json.text(postagem.get("idPostagem")))) {
                        return cast(postagem);
                    }
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> lista(Map<String, Object> data, String path) {
        Object value = data.get(path);
        if (!(value instanceof List)) {
            value = new ArrayList<>();
            data.put(path, value);
        }
        return (List<Object>) value;
    }

    private static long proximoId(List<Object> lista, String campo) {
        long next = 1;
        for (Object item : lista) {
            if (item instanceof Map<?, ?> registro) {
                next = Math.max(next, numero(registro.get(campo)) + 1);
            }
        }
        return next;
    }

    private static long numero(Object value) {
        try {
            return value == null ? 0 : (long) Double.parseDouble(BackendServer.Json.text(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String primeiro(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copia(Map<?, ?> dto) {
        return new LinkedHashMap<>((Map<String, Object>) dto);
    }
}
