package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN (part of the backend stand-in, see BackendServer): the votes' own rules, on top of the
 * plain records of a company's questionnaires, ".../empresas/{id}/questionarios" (seeded there
 * with their questions; statuses 1 draft, 2 published, 3 finalized, 4 cancelled):
 *   GET  .../questionarios  {"questionarios": page}, filtered by idStatus (0 all, 5 open: the
 *        published), soRespondidas (those with a published vote of idContrato, or of anyone),
 *        titulo (contained, ignoring case), dataInicioDe/Ate and dataFimDe/Ate; a unit
 *        (idContrato) sees no drafts. Each carries temVotos and, given idContrato, that unit's
 *        votoParticipante.
 *   GET  .../questionarios/{guid}  the same, plus its estatisticas counted from the published
 *        votes: per question the voters that answered it, each alternative's votes (with the texts
 *        typed for an "outros" one) and the open answers.
 *   POST .../questionarios/{guid}/participantes/{idContrato}  that unit's vote, replacing its
 *        earlier one, kept in ".../questionarios/{guid}/participantes"; refused with codigo
 *        "60" when the questionnaire is cancelled, "61" when it is finalized (status 404, which the
 *        app reads as a validation error).
 *   PUT  .../questionarios/{guid}/dataEncerramento  {novaDataEncerramento, diasAlertaNotificacao,
 *        motivoAlteracao}: its new end, notice days and reason.
 * Deleting and cancelling (a PUT of the whole questionnaire) are the plain record rules.
 */
final class Votacao {

    private static final Pattern PATH = Pattern.compile(
            "(/web/api/rest/clientes/\\d+/empresas/\\d+/questionarios)(?:/([^/]+)(/participantes/(\\d+)|/dataEncerramento)?)?");

    private Votacao() {
    }

    @SuppressWarnings("unchecked")
    static BackendServer.Reply answer(Map<String, Object> data, String method, String path, Map<String, String> query,
                                      Object body) {
        Matcher m = PATH.matcher(path);
        if (!m.matches() || !(data.get(m.group(1)) instanceof List<?> questionarios)) {
            return null;
        }
        String base = m.group(1);
        String idContrato = m.group(4) != null ? m.group(4) : query.get("idContrato");
        if (m.group(2) == null) {
            if (!method.equals("GET")) {
                return null;
            }
            List<Object> lista = new ArrayList<>();
            for (Object item : questionarios) {
                Map<String, Object> questionario = (Map<String, Object>) item;
                List<Map<String, Object>> votos = votos(data, base, questionario, idContrato);
                if (aceita(questionario, query, idContrato, votos)) {
                    lista.add(visto(questionario, votos, idContrato, false));
                }
            }
            return new BackendServer.Reply(200, Map.of("questionarios", BackendServer.page(lista, query)));
        }
        Map<String, Object> questionario = BackendServer.find(questionarios, "guidQuestionario", m.group(2));
        if (questionario == null) {
            return null;
        }
        if (method.equals("GET") && m.group(3) == null) {
            return new BackendServer.Reply(200, visto(questionario, votos(data, base, questionario, idContrato), idContrato, true));
        }
        if (method.equals("PUT") && "/dataEncerramento".equals(m.group(3)) && body instanceof Map<?, ?> alteracao) {
            questionario.put("dataFim", alteracao.get("novaDataEncerramento"));
            questionario.put("diasAlertaNotificacao", alteracao.get("diasAlertaNotificacao") == null ? 0L : alteracao.get("diasAlertaNotificacao"));
            questionario.put("motivoAlteracaoData", alteracao.get("motivoAlteracao"));
            return new BackendServer.Reply(200, questionario);
        }
        if (method.equals("POST") && m.group(4) != null && body instanceof Map) {
            String status = BackendServer.Json.text(questionario.get("statusVotacao"));
            if (status.equals("4") || status.equals("3")) {
                return BackendServer.error(404, status.equals("4") ? "60" : "61",
                        status.equals("4") ? "Votação cancelada" : "Votação encerrada");
            }
            Map<String, Object> voto = (Map<String, Object>) body;
            voto.put("idContrato", Long.valueOf(idContrato));
            List<Object> participantes = (List<Object>) data.computeIfAbsent(base + "/" + m.group(2) + "/participantes",
                    k -> new ArrayList<>());
            participantes.remove(BackendServer.find(participantes, "idContrato", idContrato));
            participantes.add(voto);
            return new BackendServer.Reply(201, voto);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> votos(Map<String, Object> data, String base, Map<String, Object> questionario,
                                                   String idContrato) {
        List<Map<String, Object>> votos = new ArrayList<>();
        if (data.get(base + "/" + questionario.get("guidQuestionario") + "/participantes") instanceof List<?> lista) {
            for (Object voto : lista) {
                votos.add((Map<String, Object>) voto);
            }
        }
        return votos;
    }

    private static boolean publicado(Map<String, Object> voto) {
        return BackendServer.Json.text(voto.get("status")).equals("1");
    }

    private static boolean aceita(Map<String, Object> questionario, Map<String, String> query, String idContrato,
                                  List<Map<String, Object>> votos) {
        String status = BackendServer.Json.text(questionario.get("statusVotacao"));
        String idStatus = query.getOrDefault("idStatus", "0");
        boolean aceita = idStatus.equals("0") || status.equals(idStatus.equals("5") ? "2" : idStatus);
        aceita &= idContrato == null || !status.equals("1");
        // an assembly's questionnaires are listed with that assembly only (idAssembleia)
        aceita &= String.valueOf(query.get("idAssembleia")).equals(String.valueOf(questionario.get("idAssembleia") == null ? null
                : BackendServer.Json.text(questionario.get("idAssembleia"))));
        if ("true".equals(query.get("soRespondidas"))) {
            boolean respondida = false;
            for (Map<String, Object> voto : votos) {
                respondida |= publicado(voto) && (idContrato == null || BackendServer.Json.text(voto.get("idContrato")).equals(idContrato));
            }
            aceita &= respondida;
        }
        String titulo = query.get("titulo");
        aceita &= titulo == null || String.valueOf(questionario.get("titulo")).toLowerCase().contains(titulo.toLowerCase());
        return aceita && entre(questionario.get("dataInicio"), query.get("dataInicioDe"), query.get("dataInicioAte"))
                && entre(questionario.get("dataFim"), query.get("dataFimDe"), query.get("dataFimAte"));
    }

    private static boolean entre(Object data, String de, String ate) {
        long valor = data instanceof Number n ? n.longValue() : 0;
        return (de == null || valor >= Long.parseLong(de)) && (ate == null || valor <= Long.parseLong(ate));
    }

    /** The questionnaire as a unit (or the manager, with no idContrato) sees it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> visto(Map<String, Object> questionario, List<Map<String, Object>> votos, String idContrato,
                                             boolean estatisticas) {
        Map<String, Object> visto = new LinkedHashMap<>(questionario);
        List<Map<String, Object>> publicados = new ArrayList<>();
        visto.remove("votoParticipante");
        for (Map<String, Object> voto : votos) {
            if (publicado(voto)) {
                publicados.add(voto);
            }
            if (idContrato != null && BackendServer.Json.text(voto.get("idContrato")).equals(idContrato)) {
                visto.put("votoParticipante", voto);
            }
        }
        visto.put("temVotos", !publicados.isEmpty());
        if (!estatisticas) {
            return visto;
        }
        List<Object> porQuestao = new ArrayList<>();
        for (Object item : (List<Object>) questionario.getOrDefault("listaQuestoes", List.of())) {
            Map<String, Object> questao = (Map<String, Object>) item;
            List<Object> abertas = new ArrayList<>();
            Map<String, Map<String, Object>> escolhas = new LinkedHashMap<>();
            List<String> outros = new ArrayList<>();
            for (Object a : (List<Object>) questao.getOrDefault("alternativas", List.of())) {
                Map<String, Object> alternativa = (Map<String, Object>) a;
                Map<String, Object> escolha = new LinkedHashMap<>();
                escolha.put("guid", alternativa.get("guidAlternativa"));
                escolha.put("texto", alternativa.get("texto"));
                escolha.put("votos", 0L);
                escolha.put("respostasOutros", new ArrayList<>());
                escolhas.put(String.valueOf(alternativa.get("guidAlternativa")), escolha);
                if (Boolean.TRUE.equals(alternativa.get("outros"))) {
                    outros.add(String.valueOf(alternativa.get("guidAlternativa")));
                }
            }
            long total = 0;
            for (Map<String, Object> voto : publicados) {
                for (Object r : (List<Object>) voto.getOrDefault("respostas", List.of())) {
                    Map<String, Object> resposta = (Map<String, Object>) r;
                    if (!String.valueOf(resposta.get("guidQuestao")).equals(String.valueOf(questao.get("guidQuestao")))) {
                        continue;
                    }
                    Map<String, Object> texto = new LinkedHashMap<>();
                    texto.put("guidParticipante", voto.get("guidParticipante"));
                    texto.put("texto", resposta.get("conteudo"));
                    List<Object> escolhidas = (List<Object>) resposta.getOrDefault("guidAlternativas", List.of());
                    if (escolhas.isEmpty()) {
                        abertas.add(texto);
                        total++;
                    } else if (escolhidas != null && !escolhidas.isEmpty()) {
                        total++;
                        for (Object guid : escolhidas) {
                            Map<String, Object> escolha = escolhas.get(String.valueOf(guid));
                            if (escolha != null) {
                                escolha.put("votos", (Long) escolha.get("votos") + 1);
                                if (outros.contains(String.valueOf(guid))) {
                                    ((List<Object>) escolha.get("respostasOutros")).add(texto);
                                }
                            }
                        }
                    }
                }
            }
            Map<String, Object> estatistica = new LinkedHashMap<>();
            estatistica.put("guidQuestao", questao.get("guidQuestao"));
            estatistica.put("totalVotos", total);
            estatistica.put("listaRespostaAberta", abertas);
            estatistica.put("listaRespostaEscolha", new ArrayList<>(escolhas.values()));
            porQuestao.add(estatistica);
        }
        Map<String, Object> resumo = new LinkedHashMap<>();
        resumo.put("numeroVotosRealizados", (long) publicados.size());
        resumo.put("listaRespostaEstatisticas", porQuestao);
        visto.put("estatisticas", resumo);
        return visto;
    }
}
