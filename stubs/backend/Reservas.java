/*
 * STAND-IN: the reservation routes of the condominium portal's REST backend (spaces, their opening
 * hours and blocked dates, reservations, their history, the waiting list and the guest lists).
 *
 * BackendServer hands every request here first; a route this class does not know returns null and
 * goes on to BackendServer's generic record handling. The records live in BackendServer's data,
 * under the paths the app reads:
 *   /web/api/rest/recurso                          spaces (id field idRecursoEmpresa, with idEmpresa)
 *   /web/api/rest/recurso/{id}/detalhe             a space's rules (regraReserva), opening hours
 *                                                  (listaHorarioFuncionamento: dia 1 = Sunday,
 *                                                  horaInicio/horaFim "HH:mm"), terms, instructions
 *   /web/api/rest/recurso/listarBloqueios          blocked periods {idRecurso, dataInicio, dataFim,
 *                                                  motivo, codigoMotivo}
 *   /web/api/rest/reserva/{idEmpresa}/listarReservas  reservations (GerenciamentoReserva fields
 *                                                  plus idRecurso)
 *   /web/api/rest/reserva/historico                history entries {idReserva, idAcao, ...}
 *   /web/api/rest/reserva/espera                   waiting-list entries (ListaEspera fields; a
 *                                                  new one's idPessoa, when the request names
 *                                                  none, the signed-in user's person)
 *   /web/api/rest/reserva/{id}/convidados          guests; .../configuracao the list's settings
 * Dates are epoch milliseconds; days are counted in the company's time zone (its "timeZone" in
 * /web/api/rest/empresas). A rule broken answers 400 with the rule's code (ValidacaoRegraReserva).
 */
package backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers reservation routes from BackendServer's in-memory data map, returning null for a path
 * that route does not match. Query values are URL-decoded, stripped of square brackets and split
 * on commas once, in the constructor. Lists are read and written through lista, which stores an
 * empty list under a path that holds none, so changes persist in the shared map. New reservations,
 * waiting-list entries and guests take the largest existing id plus one. Creating, approving,
 * cancelling or confirming a reservation appends a history entry for the signed-in account. Listed
 * results are paged by registrosPorPagina (default 10) and pagina (default 1).
 */
@SuppressWarnings("unchecked")
final class Reservas {

    private static final String RESERVA = "/web/api/rest/reserva";
    private static final String RECURSO = "/web/api/rest/recurso";
    private static final String HISTORICO = RESERVA + "/historico";
    private static final String ESPERA = RESERVA + "/espera";
    private static final Pattern LISTAR = Pattern.compile(RESERVA + "/(\\d+)/listarReservas");
    private static final Pattern ESPERA_ID = Pattern.compile(ESPERA + "/(\\d+)(/confirmacao)?");
    private static final Pattern CONVIDADOS = Pattern.compile(RESERVA + "/(\\d+)/convidados(/status|/emailConvite|/configuracao)?");

    private static final int APROVADA = 0, PENDENTE = 1, CANCELADA = 2, CANCELADA_COM_COBRANCA = 3;

    private final Map<String, Object> data;
    private final Map<String, Object> user;
    private final Map<String, List<String>> query = new LinkedHashMap<>();

    private Reservas(Map<String, Object> data, Map<String, Object> user, String rawQuery) {
        this.data = data;
        this.user = user;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    String value = java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8);
                    for (String item : value.replaceAll("[\\[\\]]", "").trim().split("\\s*,\\s*")) {
                        query.computeIfAbsent(pair.substring(0, eq), k -> new ArrayList<>()).add(item);
                    }
                }
            }
        }
    }

    /** The answer to a reservation route, or null when the path is not one. */
    static BackendServer.Reply answer(Map<String, Object> data, Map<String, Object> user, String method,
                                      String path, String rawQuery, Object body) {
        return new Reservas(data, user, rawQuery).route(method, path, body instanceof Map ? (Map<String, Object>) body : Map.of());
    }

    private BackendServer.Reply route(String method, String path, Map<String, Object> body) {
        Matcher m;
        String key = method + " " + path;
        if ((m = LISTAR.matcher(path)).matches() && method.equals("GET")) {
            return ok(listarReservas(lista(path)));
        }
        switch (key) {
            case "GET " + RECURSO + "/listarBloqueios":
                return ok(bloqueios(num(param("idRecurso")), num(param("dataInicio")), num(param("dataFim"))));
            case "GET " + RECURSO + "/listarHorasDisponiveisDia":
                return ok(horarios((int) num(param("idRecurso")), num(param("dataDesejada"))));
            case "GET " + RECURSO + "/obterDetalheEspaco":
                return detalheEspaco((int) num(param("idRecurso")));
            case "POST " + RESERVA + "/preparaReserva":
                return ok(prepara(body));
            case "POST " + RESERVA + "/reservar":
                return reservar(body);
            case "GET " + RESERVA + "/verificarCobrancaCancelamento":
                return verificarCobranca((int) num(param("idReserva")));
            case "POST " + RESERVA + "/cancelar":
            case "POST " + RESERVA + "/cancelamento":
                return cancelar(body);
            case "POST " + RESERVA + "/aprovar":
                return aprovar((int) num(body.get("idReserva")));
            case "GET " + ESPERA:
                return ok(listarEspera());
            case "POST " + ESPERA:
                return entrarEspera(body);
            case "GET " + ESPERA + "/posicao":
                return ok(Map.of("posicao", posicao((int) num(param("idRecurso")), num(param("dataReserva"))) + 1));
            default:
                break;
        }
        if ((m = ESPERA_ID.matcher(path)).matches()) {
            return sairEspera(Integer.parseInt(m.group(1)), method, m.group(2) != null, body);
        }
        if ((m = CONVIDADOS.matcher(path)).matches()) {
            return convidados(Integer.parseInt(m.group(1)), m.group(2), method, body);
        }
        return null;
    }

    // ---- spaces ------------------------------------------------------------------------------

    private Map<String, Object> recurso(long idRecurso) {
        for (Object item : lista(RECURSO)) {
            Map<String, Object> recurso = (Map<String, Object>) item;
            if (num(recurso.get("idRecursoEmpresa")) == idRecurso) {
                return recurso;
            }
        }
        return Map.of();
    }

    private Map<String, Object> detalhe(long idRecurso) {
        Object detalhe = data.get(RECURSO + "/" + idRecurso + "/detalhe");
        return detalhe instanceof Map ? (Map<String, Object>) detalhe : Map.of();
    }

    private Map<String, Object> regra(long idRecurso) {
        Object regra = detalhe(idRecurso).get("regraReserva");
        return regra instanceof Map ? (Map<String, Object>) regra : Map.of();
    }

    private ZoneId zona(long idRecurso) {
        Object idEmpresa = recurso(idRecurso).get("idEmpresa");
        for (Object item : lista("/web/api/rest/empresas")) {
            Map<String, Object> empresa = (Map<String, Object>) item;
            if (idEmpresa != null && num(empresa.get("idEmpresa")) == num(idEmpresa) && empresa.get("timeZone") != null) {
                return ZoneId.of(empresa.get("timeZone").toString());
            }
        }
        return ZoneId.of("UTC");
    }

    private List<Object> bloqueios(long idRecurso, long inicio, long fim) {
        List<Object> out = new ArrayList<>();
        for (Object item : lista(RECURSO + "/listarBloqueios")) {
            Map<String, Object> bloqueio = (Map<String, Object>) item;
            if (num(bloqueio.get("idRecurso")) == idRecurso && num(bloqueio.get("dataInicio")) <= fim && num(bloqueio.get("dataFim")) >= inicio) {
                out.add(bloqueio);
            }
        }
        return out;
    }

    /** The day's slots of menorUnidadeTempo minutes (60 when unset) within the opening hours. */
    private List<Object> horarios(int idRecurso, long dataDesejada) {
        ZoneId zona = zona(idRecurso);
        LocalDate dia = Instant.ofEpochMilli(dataDesejada).atZone(zona).toLocalDate();
        long inicioDia = dia.atStartOfDay(zona).toInstant().toEpochMilli();
        long fimDia = dia.plusDays(1).atStartOfDay(zona).toInstant().toEpochMilli() - 1;
        for (Object bloqueio : bloqueios(idRecurso, inicioDia, fimDia)) {
            if (num(((Map<String, Object>) bloqueio).get("codigoMotivo")) == 0) {
                return new ArrayList<>();
            }
        }
        long unidade = num(regra(idRecurso).getOrDefault("menorUnidadeTempo", 60L));
        int diaSemana = dia.getDayOfWeek().getValue() % 7 + 1;
        List<Object> slots = new ArrayList<>();
        for (Object item : (List<Object>) detalhe(idRecurso).getOrDefault("listaHorarioFuncionamento", List.of())) {
            Map<String, Object> horario = (Map<String, Object>) item;
            if (num(horario.get("dia")) != diaSemana) {
                continue;
            }
            ZonedDateTime inicio = dia.atTime(LocalTime.parse(horario.get("horaInicio").toString())).atZone(zona);
            ZonedDateTime fim = dia.atTime(LocalTime.parse(horario.get("horaFim").toString())).atZone(zona);
            for (ZonedDateTime t = inicio; t.isBefore(fim); t = t.plusMinutes(unidade)) {
                long de = t.toInstant().toEpochMilli();
                long ate = t.plusMinutes(unidade).toInstant().toEpochMilli();
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("idRecurso", idRecurso);
                slot.put("dia", diaSemana);
                slot.put("horaInicio", t.toLocalTime().toString());
                slot.put("horaFim", t.plusMinutes(unidade).toLocalTime().toString());
                slot.put("reservado", ocupada(idRecurso, de, ate) != null);
                slot.put("intervalo", Map.of("inicioSelecao", de, "fimSelecao", ate));
                slots.add(slot);
            }
        }
        return slots;
    }

    private BackendServer.Reply detalheEspaco(int idRecurso) {
        Map<String, Object> detalhe = detalhe(idRecurso);
        if (detalhe.isEmpty()) {
            return BackendServer.error(404, 404, "Espaço não encontrado");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("termoDeUso", detalhe.getOrDefault("termoDeUso", ""));
        out.put("instrucaoReserva", detalhe.getOrDefault("instrucaoReserva", ""));
        out.put("listaDatasBloqueadas", bloqueios(idRecurso, System.currentTimeMillis(), Long.MAX_VALUE));
        out.put("listaHorarioFuncionamento", detalhe.getOrDefault("listaHorarioFuncionamento", List.of()));
        return ok(out);
    }

    // ---- reservations ------------------------------------------------------------------------

    private List<Object> listarReservas(List<Object> reservas) {
        List<String> status = query.getOrDefault("status", List.of());
        String nome = param("nomeRecurso");
        List<Object> out = new ArrayList<>();
        for (Object item : reservas) {
            Map<String, Object> reserva = (Map<String, Object>) item;
            long inicio = num(reserva.get("dataInicioReserva"));
            if ((status.isEmpty() || status.contains(String.valueOf(num(reserva.get("situacao")))))
                    && (param("idContrato") == null || num(param("idContrato")) == num(reserva.get("idContrato")))
                    && (nome == null || String.valueOf(reserva.get("nomeEspaco")).toLowerCase().contains(nome.toLowerCase()))
                    && (param("dataInicio") == null || inicio >= num(param("dataInicio")))
                    && (param("dataFim") == null || inicio <= num(param("dataFim")))) {
                out.add(reserva);
            }
        }
        out.sort(Comparator.comparingLong(r -> num(((Map<String, Object>) r).get("dataInicioReserva"))));
        return pagina(out);
    }

    /** Every reservation of every company, with the path of its list. */
    private Map<Map<String, Object>, List<Object>> todasReservas() {
        Map<Map<String, Object>, List<Object>> out = new java.util.IdentityHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (LISTAR.matcher(e.getKey()).matches() && e.getValue() instanceof List) {
                for (Object reserva : (List<Object>) e.getValue()) {
                    out.put((Map<String, Object>) reserva, (List<Object>) e.getValue());
                }
            }
        }
        return out;
    }

    private Map<String, Object> reserva(long idReserva) {
        for (Map<String, Object> reserva : todasReservas().keySet()) {
            if (num(reserva.get("idReserva")) == idReserva) {
                return reserva;
            }
        }
        return null;
    }

    /** An approved or pending reservation of the space that overlaps the period, or null. */
    private Map<String, Object> ocupada(long idRecurso, long inicio, long fim) {
        for (Map<String, Object> reserva : todasReservas().keySet()) {
            long situacao = num(reserva.get("situacao"));
            if (num(reserva.get("idRecurso")) == idRecurso && (situacao == APROVADA || situacao == PENDENTE)
                    && num(reserva.get("dataInicioReserva")) < fim && num(reserva.get("dataFimReserva")) > inicio) {
                return reserva;
            }
        }
        return null;
    }

    /** The chosen slots joined into reservations: touching slots make one. */
    private List<Object> prepara(Map<String, Object> body) {
        long idRecurso = num(body.get("idRecurso"));
        List<Map<String, Object>> intervalos = new ArrayList<>((List<Map<String, Object>>) body.getOrDefault("intervaloHorasSelecao", List.of()));
        intervalos.sort(Comparator.comparingLong(i -> num(i.get("inicioSelecao"))));
        Map<String, Object> regra = regra(idRecurso);
        Map<String, Object> detalhe = detalhe(idRecurso);
        List<Object> out = new ArrayList<>();
        Map<String, Object> atual = null;
        for (Map<String, Object> intervalo : intervalos) {
            if (atual != null && num(atual.get("dataHoraFim")) == num(intervalo.get("inicioSelecao"))) {
                atual.put("dataHoraFim", num(intervalo.get("fimSelecao")));
                continue;
            }
            atual = new LinkedHashMap<>();
            atual.put("idRecurso", idRecurso);
            atual.put("idContrato", num(body.get("idContrato")));
            atual.put("dataHoraInicio", num(intervalo.get("inicioSelecao")));
            atual.put("dataHoraFim", num(intervalo.get("fimSelecao")));
            atual.put("situacao", num(regra.get("solicitarAprovacao")) == 1 ? PENDENTE : APROVADA);
            atual.put("valor", recurso(idRecurso).getOrDefault("valor", 0L));
            Object termo = detalhe.get("termoDeUso");
            if (termo != null && !termo.toString().isEmpty() && num(regra.getOrDefault("exibeTermoUso", 1L)) == 1) {
                atual.put("termoUsoRecurso", termo);
            }
            atual.put("permitirCancelamento", num(regra.getOrDefault("permitirCancelamento", 1L)));
            atual.put("recurso", recurso(idRecurso));
            out.add(atual);
        }
        return out;
    }

    private BackendServer.Reply reservar(Map<String, Object> body) {
        List<Map<String, Object>> pedidas = (List<Map<String, Object>>) body.getOrDefault("reservas", List.of());
        if (pedidas.isEmpty()) {
            return BackendServer.error(404, 1, "Lista de reservas vazia");
        }
        for (Map<String, Object> pedida : pedidas) {
            long idRecurso = num(pedida.get("idRecurso"));
            long inicio = num(pedida.get("dataHoraInicio"));
            long fim = num(pedida.get("dataHoraFim"));
            if (inicio < System.currentTimeMillis()) {
                return BackendServer.error(404, 15, "Reserva no passado");
            }
            for (Object bloqueio : bloqueios(idRecurso, inicio, fim - 1)) {
                if (num(((Map<String, Object>) bloqueio).get("codigoMotivo")) == 0) {
                    return BackendServer.error(404, 5, "Data bloqueada");
                }
            }
            if (ocupada(idRecurso, inicio, fim) != null) {
                return BackendServer.error(404, 12, "Horário já reservado");
            }
        }
        List<Object> ids = new ArrayList<>();
        String mensagem = null;
        for (Map<String, Object> pedida : pedidas) {
            Map<String, Object> criada = criarReserva(pedida, num(pedida.get("situacao")), num(body.get("idPessoa")));
            ids.add(criada.get("idReserva"));
            Object confirmacao = detalhe(num(pedida.get("idRecurso"))).get("mensagemConfirmacao");
            mensagem = confirmacao == null ? null : confirmacao.toString();
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("idReservas", ids);
        out.put("mensagem", mensagem);
        return ok(out);
    }

    private Map<String, Object> criarReserva(Map<String, Object> pedida, long situacao, long idPessoa) {
        long idRecurso = num(pedida.get("idRecurso"));
        Map<String, Object> recurso = recurso(idRecurso);
        long idContrato = num(pedida.get("idContrato"));
        Map<String, Object> contrato = contrato(idContrato);
        long maior = 0;
        for (Map<String, Object> outra : todasReservas().keySet()) {
            maior = Math.max(maior, num(outra.get("idReserva")));
        }
        Map<String, Object> reserva = new LinkedHashMap<>();
        reserva.put("idReserva", maior + 1);
        reserva.put("idContrato", idContrato);
        reserva.put("idRecurso", idRecurso);
        reserva.put("idPessoa", idPessoa);
        reserva.put("nomeEspaco", recurso.get("nome"));
        reserva.put("dataInicioReserva", num(pedida.get("dataHoraInicio")));
        reserva.put("dataFimReserva", num(pedida.get("dataHoraFim")));
        reserva.put("totalPagar", pedida.getOrDefault("valor", 0L));
        reserva.put("nomeUnidade", contrato.getOrDefault("objeto", ""));
        reserva.put("nomeSegmento", contrato.getOrDefault("nomeSegmento", ""));
        reserva.put("situacao", situacao);
        reserva.put("temListaConvidados", false);
        reserva.put("motivoUtilizacao", pedida.getOrDefault("motivoUtilizacao", ""));
        lista(RESERVA + "/" + num(recurso.getOrDefault("idEmpresa", 1L)) + "/listarReservas").add(reserva);
        historico(num(reserva.get("idReserva")), 1, null);
        return reserva;
    }

    private Map<String, Object> contrato(long idContrato) {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (e.getKey().endsWith("/contratos") && e.getValue() instanceof List) {
                for (Object contrato : (List<Object>) e.getValue()) {
                    if (num(((Map<String, Object>) contrato).get("idContrato")) == idContrato) {
                        return (Map<String, Object>) contrato;
                    }
                }
            }
        }
        return Map.of();
    }

    private void historico(long idReserva, int idAcao, Object mensagem) {
        Map<String, Object> conta = user == null ? Map.of() : (Map<String, Object>) user.getOrDefault("conta", Map.of());
        Map<String, Object> registro = new LinkedHashMap<>();
        registro.put("idReserva", idReserva);
        registro.put("idAcao", idAcao);
        registro.put("nomeUsuario", (conta.getOrDefault("nome", "") + " " + conta.getOrDefault("sobrenome", "")).trim());
        registro.put("idUsuarioResponsavel", num(conta.getOrDefault("id", 0L)));
        registro.put("mensagem", mensagem);
        registro.put("dataAcao", System.currentTimeMillis());
        lista(HISTORICO).add(registro);
    }

    /** A charge applies when the rule asks for a minimum notice and the start is nearer than it. */
    private BackendServer.Reply verificarCobranca(int idReserva) {
        Map<String, Object> reserva = reserva(idReserva);
        if (reserva == null) {
            return BackendServer.error(404, 404, "Reserva não encontrada");
        }
        Map<String, Object> regra = regra(num(reserva.get("idRecurso")));
        long antecedencia = num(regra.getOrDefault("antecedenciaMinimaCancelamento", 0L)) * 60_000L;
        boolean cobranca = num(regra.get("verificaAntecedenciaMinimaCancelamento")) == 1
                && num(reserva.get("dataInicioReserva")) - System.currentTimeMillis() < antecedencia;
        return ok(Map.of("gerarCobranca", cobranca));
    }

    private BackendServer.Reply cancelar(Map<String, Object> body) {
        Map<String, Object> reserva = reserva(num(body.get("idReserva")));
        if (reserva == null) {
            return BackendServer.error(404, 404, "Reserva não encontrada");
        }
        boolean cobranca = Boolean.TRUE.equals(body.get("gerarCobranca"));
        reserva.put("situacao", cobranca ? CANCELADA_COM_COBRANCA : CANCELADA);
        historico(num(reserva.get("idReserva")), cobranca ? 3 : 2, body.get("mensagemJustificativa"));
        // The first in the waiting list for that period is asked to confirm.
        for (Object item : lista(ESPERA)) {
            Map<String, Object> espera = (Map<String, Object>) item;
            Map<String, Object> reservaEspera = (Map<String, Object>) espera.get("reserva");
            if (num(espera.get("status")) == 0 && num(reservaEspera.get("idRecurso")) == num(reserva.get("idRecurso"))
                    && num(reservaEspera.get("dataInicioReserva")) < num(reserva.get("dataFimReserva"))
                    && num(reservaEspera.get("dataFimReserva")) > num(reserva.get("dataInicioReserva"))) {
                espera.put("status", 1);
                break;
            }
        }
        return ok(reserva);
    }

    private BackendServer.Reply aprovar(int idReserva) {
        Map<String, Object> reserva = reserva(idReserva);
        int codigo;
        if (reserva == null) {
            codigo = 3;
        } else if (num(reserva.get("situacao")) != PENDENTE) {
            codigo = 1;
        } else if (num(reserva.get("dataFimReserva")) < System.currentTimeMillis()) {
            codigo = 2;
        } else {
            codigo = 0;
            reserva.put("situacao", APROVADA);
            historico(idReserva, 0, null);
        }
        return ok(Map.of("codigo", codigo));
    }

    // ---- waiting list ------------------------------------------------------------------------

    /** The entries that match the query's values (unit, space name, period: see BackendServer.REGRAS). */
    private List<Object> listarEspera() {
        Map<String, String> filtros = new LinkedHashMap<>();
        query.forEach((nome, valores) -> filtros.put(nome, String.join(",", valores)));
        // status -1 (the app's RESERVA_PREPARADA) names what every entry's reservation is
        filtros.remove("status");
        return pagina(BackendServer.filter(ESPERA, lista(ESPERA), filtros));
    }

    private int posicao(int idRecurso, long dataReserva) {
        int antes = 0;
        for (Object item : lista(ESPERA)) {
            Map<String, Object> reserva = (Map<String, Object>) ((Map<String, Object>) item).get("reserva");
            if (num(reserva.get("idRecurso")) == idRecurso && num(reserva.get("dataInicioReserva")) == dataReserva) {
                antes++;
            }
        }
        return antes;
    }

    private BackendServer.Reply entrarEspera(Map<String, Object> body) {
        List<Map<String, Object>> pedidas = (List<Map<String, Object>>) body.getOrDefault("reservas", List.of());
        if (pedidas.isEmpty()) {
            return BackendServer.error(404, 1, "Lista de reservas vazia");
        }
        Map<String, Object> espera = null;
        for (Map<String, Object> pedida : pedidas) {
            long idRecurso = num(pedida.get("idRecurso"));
            Map<String, Object> contrato = contrato(num(pedida.get("idContrato")));
            Map<String, Object> reserva = new LinkedHashMap<>();
            reserva.put("idContrato", num(pedida.get("idContrato")));
            reserva.put("idRecurso", idRecurso);
            reserva.put("nomeEspaco", recurso(idRecurso).get("nome"));
            reserva.put("dataInicioReserva", num(pedida.get("dataHoraInicio")));
            reserva.put("dataFimReserva", num(pedida.get("dataHoraFim")));
            reserva.put("totalPagar", pedida.getOrDefault("valor", 0L));
            reserva.put("nomeUnidade", contrato.getOrDefault("objeto", ""));
            reserva.put("nomeSegmento", contrato.getOrDefault("nomeSegmento", ""));
            reserva.put("situacao", num(pedida.get("situacao")));
            reserva.put("motivoUtilizacao", pedida.getOrDefault("motivoUtilizacao", ""));
            long maior = 0;
            for (Object outra : lista(ESPERA)) {
                maior = Math.max(maior, num(((Map<String, Object>) outra).get("idEsperaReserva")));
            }
            espera = new LinkedHashMap<>();
            espera.put("idEsperaReserva", maior + 1);
            espera.put("dataEntrada", System.currentTimeMillis());
            long idPessoa = num(body.get("idPessoa"));
            espera.put("idPessoa", idPessoa != 0 ? idPessoa : num(Rules.pessoa(user).get("idPessoa")));
            espera.put("status", 0);
            espera.put("reserva", reserva);
            lista(ESPERA).add(espera);
        }
        return ok(espera);
    }

    /** PUT leaves the list; POST .../confirmacao confirms (books the period) or leaves. */
    private BackendServer.Reply sairEspera(int idEspera, String method, boolean confirmacao, Map<String, Object> body) {
        Map<String, Object> espera = null;
        for (Object item : lista(ESPERA)) {
            if (num(((Map<String, Object>) item).get("idEsperaReserva")) == idEspera) {
                espera = (Map<String, Object>) item;
            }
        }
        if (espera == null || !(method.equals("PUT") && !confirmacao || method.equals("POST") && confirmacao)) {
            return espera == null ? BackendServer.error(404, 404, "Fila de espera não encontrada") : BackendServer.error(405, 405, "Método não suportado");
        }
        Map<String, Object> reserva = (Map<String, Object>) espera.get("reserva");
        if (confirmacao && Boolean.TRUE.equals(body.get("confirmar"))) {
            if (ocupada(num(reserva.get("idRecurso")), num(reserva.get("dataInicioReserva")), num(reserva.get("dataFimReserva"))) != null) {
                return BackendServer.error(404, 12, "Horário ainda reservado");
            }
            Map<String, Object> pedida = new LinkedHashMap<>(reserva);
            pedida.put("dataHoraInicio", reserva.get("dataInicioReserva"));
            pedida.put("dataHoraFim", reserva.get("dataFimReserva"));
            pedida.put("valor", reserva.get("totalPagar"));
            Map<String, Object> criada = criarReserva(pedida, num(reserva.get("situacao")), num(espera.get("idPessoa")));
            espera.put("reserva", criada);
            espera.put("idReserva", criada.get("idReserva"));
            historico(num(criada.get("idReserva")), 5, null);
        }
        lista(ESPERA).remove(espera);
        return ok(espera);
    }

    // ---- guests ------------------------------------------------------------------------------

    private BackendServer.Reply convidados(int idReserva, String sub, String method, Map<String, Object> body) {
        String path = RESERVA + "/" + idReserva + "/convidados";
        List<Object> convidados = lista(path);
        if ("/configuracao".equals(sub)) {
            Object config = data.get(path + "/configuracao");
            if (method.equals("GET")) {
                return config == null ? BackendServer.error(404, 404, "Lista de convidados não configurada") : ok(config);
            }
            Map<String, Object> nova = config == null ? new LinkedHashMap<>() : (Map<String, Object>) config;
            nova.putAll(body);
            nova.put("idListaConvidados", idReserva);
            nova.put("urlCriacaoConvidado", "https://app.example/convidados/" + idReserva);
            data.put(path + "/configuracao", nova);
            Map<String, Object> reserva = reserva(idReserva);
            if (reserva != null) {
                reserva.put("temListaConvidados", true);
            }
            return ok(nova);
        }
        if ("/status".equals(sub) || "/emailConvite".equals(sub)) {
            List<Object> ids = (List<Object>) body.getOrDefault("idsConvidados", List.of());
            for (Object item : convidados) {
                Map<String, Object> convidado = (Map<String, Object>) item;
                if (ids.stream().anyMatch(id -> num(id) == num(convidado.get("idConvidado")))) {
                    if ("/status".equals(sub)) {
                        convidado.put("statusConvidado", num(body.get("statusConvidado")));
                    } else {
                        convidado.put("emailEnviado", true);
                    }
                }
            }
            return ok(Map.of());
        }
        switch (method) {
            case "GET": {
                List<String> status = query.getOrDefault("status", List.of());
                List<Object> out = new ArrayList<>();
                for (Object item : convidados) {
                    Map<String, Object> convidado = (Map<String, Object>) item;
                    String nome = (convidado.getOrDefault("nome", "") + " " + convidado.getOrDefault("sobrenome", "")).toLowerCase();
                    if ((status.isEmpty() || status.contains(String.valueOf(num(convidado.get("statusConvidado")))))
                            && contem(nome, "nome") && contem(String.valueOf(convidado.get("email")), "email")
                            && contem(String.valueOf(convidado.get("documento")), "documento")) {
                        out.add(convidado);
                    }
                }
                return ok(pagina(out));
            }
            case "POST": {
                Map<String, Object> convidado = new LinkedHashMap<>(body);
                long maior = 0;
                for (Object outro : convidados) {
                    maior = Math.max(maior, num(((Map<String, Object>) outro).get("idConvidado")));
                }
                convidado.put("idConvidado", maior + 1);
                // A guest added by the reservation's holder is accepted at once.
                convidado.putIfAbsent("statusConvidado", 1L);
                convidados.add(convidado);
                return ok(convidado);
            }
            case "DELETE":
                convidados.removeIf(c -> query.getOrDefault("idsConvidados", List.of())
                        .contains(String.valueOf(num(((Map<String, Object>) c).get("idConvidado")))));
                return new BackendServer.Reply(204, null);
            default:
                return BackendServer.error(405, 405, "Método não suportado: " + method);
        }
    }

    private boolean contem(String valor, String chave) {
        String procurado = param(chave);
        return procurado == null || valor.toLowerCase().contains(procurado.toLowerCase());
    }

    // ---- helpers -----------------------------------------------------------------------------

    private List<Object> lista(String path) {
        Object value = data.get(path);
        if (!(value instanceof List)) {
            value = new ArrayList<>();
            data.put(path, value);
        }
        return (List<Object>) value;
    }

    private String param(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
    }

    private List<Object> pagina(List<Object> list) {
        int porPagina = param("registrosPorPagina") == null ? 10 : Integer.parseInt(param("registrosPorPagina"));
        int pagina = param("pagina") == null ? 1 : Math.max(1, Integer.parseInt(param("pagina")));
        int de = Math.min(list.size(), (pagina - 1) * porPagina);
        return new ArrayList<>(list.subList(de, Math.min(list.size(), de + porPagina)));
    }

    private static long num(Object value) {
        if (value instanceof Number n) {
            return n.longValue();
        }
        return value == null || value.toString().isEmpty() ? 0 : Long.parseLong(value.toString());
    }

    private static BackendServer.Reply ok(Object body) {
        return new BackendServer.Reply(200, body);
    }
}
