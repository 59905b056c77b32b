/*
 * Routes appointment requests by method and path onto a shared map that holds each record list
 * under its full path, and gives back null so that the caller's plain record rules handle anything
 * else. Bookings are appended to that map and cancellations edit records in place, so later agenda
 * and listing calls see them. A slot counts as taken only while a matching appointment has status
 * 0. Listings are filtered first and then cut into pages from pagina and registrosPorPagina,
 * defaulting to page 1 of 10. The query map that answer reads comes from query, which keeps every
 * repeated value of a name.
 */
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The appointments module's own rules in the backend stand-in (paths under /web/api/rest/consultas/),
 * on top of the plain records of BackendServer:
 *   GET    profissionais?idEspecialidade=&nomeProfissional=  professionals of that specialty
 *          (in their "especialidadesProfissional"), paged.
 *   GET    profissionais/{id}/agenda  the time slots of the next seven days at the daily hours stored
 *          under that path ([{"hora": "09:00"}, ...]), from now on; status 0 free, 2 booked.
 *   POST   agendamentos  {dataHoraAgendamento, idEspecialidade, idProfissional, observacao}: books
 *          the slot, with the professional, the specialty, status 0 and a video meeting; an unknown
 *          professional answers codigo 9, an unknown specialty 6, a slot already booked 2 (all 400).
 *   DELETE agendamentos/{id}  cancels: status 2 (cancelled in time) and dataCancelamentoAgendamento.
 *   GET    agendamentos?statusAgendamento=..(repeated)&dataInicialFimAgendamento=  the appointments
 *          with one of those statuses, from that time on, paged.
 * Every other path under it is answered by BackendServer's plain record rules.
 */
final class Consultas {

    static final String BASE = "/web/api/rest/consultas/";
    private static final String PROFISSIONAIS = BASE + "profissionais";
    private static final String ESPECIALIDADES = BASE + "especialidades";
    private static final String AGENDAMENTOS = BASE + "agendamentos";
    private static final int DIAS_AGENDA = 7;

    private Consultas() {
    }

    /** The answer for a consultas rule, or null when the plain record rules apply. */
    static BackendServer.Reply answer(Map<String, Object> data, String method, String path,
                                      Map<String, List<String>> query, Object body) {
        if (method.equals("GET") && path.equals(PROFISSIONAIS)) {
            return new BackendServer.Reply(200, profissionais(data, query));
        }
        if (method.equals("GET") && path.startsWith(PROFISSIONAIS + "/") && path.endsWith("/agenda")) {
            return agenda(data, path);
        }
        if (method.equals("GET") && path.equals(AGENDAMENTOS)) {
            return new BackendServer.Reply(200, agendamentos(data, query));
        }
        if (method.equals("POST") && path.equals(AGENDAMENTOS) && body instanceof Map<?, ?> dto) {
            return agendar(data, dto);
        }
        if (method.equals("DELETE") && path.startsWith(AGENDAMENTOS + "/")) {
            return cancelar(data, path.substring(AGENDAMENTOS.length() + 1));
        }
        return null;
    }

    private static List<Object> profissionais(Map<String, Object> data, Map<String, List<String>> query) {
        String idEspecialidade = first(query, "idEspecialidade");
        String nome = first(query, "nomeProfissional");
        List<Object> out = new ArrayList<>();
        for (Map<?, ?> profissional : records(data, PROFISSIONAIS)) {
            boolean daEspecialidade = idEspecialidade == null;
            for (Map<?, ?> especialidade : list(profissional.get("especialidadesProfissional"))) {
                daEspecialidade |= idEspecialidade.equals(BackendServer.Json.text(especialidade.get("idEspecialidade")));
            }
            String nomeCompleto = profissional.get("nomeProfissional") + " " + profissional.get("sobrenomeProfissional");
            if (daEspecialidade && (nome == null || nomeCompleto.toLowerCase().contains(nome.toLowerCase()))) {
                out.add(profissional);
            }
        }
        return page(out, query);
    }

    private static BackendServer.Reply agenda(Map<String, Object> data, String path) {
        String idProfissional = path.substring(PROFISSIONAIS.length() + 1, path.length() - "/agenda".length());
        if (find(data, PROFISSIONAIS, "idProfissional", idProfissional) == null) {
            return BackendServer.error(404, "9", "Profissional não encontrado");
        }
        ZoneId zona = ZoneId.systemDefault();
        long agora = System.currentTimeMillis();
        List<Object> horarios = new ArrayList<>();
        for (int dia = 0; dia < DIAS_AGENDA; dia++) {
            LocalDate diaAgenda = LocalDate.now(zona).plusDays(dia);
            for (Map<?, ?> hora : records(data, path)) {
                long inicio = diaAgenda.atTime(LocalTime.parse(String.valueOf(hora.get("hora")))).atZone(zona).toInstant().toEpochMilli();
                if (inicio > agora) {
                    Map<String, Object> horario = new LinkedHashMap<>();
                    horario.put("dataHoraAtendimento", inicio);
                    horario.put("status", agendado(data, idProfissional, inicio) ? 2L : 0L);
                    horarios.add(horario);
                }
            }
        }
        return new BackendServer.Reply(200, horarios);
    }

    private static List<Object> agendamentos(Map<String, Object> data, Map<String, List<String>> query) {
        List<String> status = query.getOrDefault("statusAgendamento", List.of());
        String desde = first(query, "dataInicialFimAgendamento");
        List<Object> out = new ArrayList<>();
        for (Map<?, ?> agendamento : records(data, AGENDAMENTOS)) {
            boolean doStatus = status.isEmpty() || status.contains(BackendServer.Json.text(agendamento.get("statusAgendamento")));
            boolean doPeriodo = desde == null || ((Number) agendamento.get("dataHoraAgendamento")).longValue() >= Long.parseLong(desde);
            if (doStatus && doPeriodo) {
                out.add(agendamento);
            }
        }
        return page(out, query);
    }

    @SuppressWarnings("unchecked")
    private static BackendServer.Reply agendar(Map<String, Object> data, Map<?, ?> dto) {
        String idProfissional = BackendServer.Json.text(dto.get("idProfissional"));
        Map<?, ?> profissional = find(data, PROFISSIONAIS, "idProfissional", idProfissional);
        if (profissional == null) {
            return BackendServer.error(400, "9", "Profissional não encontrado");
        }
        Map<?, ?> especialidade = find(data, ESPECIALIDADES, "idEspecialidade", BackendServer.Json.text(dto.get("idEspecialidade")));
        if (especialidade == null) {
            return BackendServer.error(400, "6", "Especialidade não encontrada");
        }
        long dataHora = ((Number) dto.get("dataHoraAgendamento")).longValue();
        if (agendado(data, idProfissional, dataHora)) {
            return BackendServer.error(400, "2", "Horário indisponível");
        }
        List<Object> agendamentos = (List<Object>) data.computeIfAbsent(AGENDAMENTOS, k -> new ArrayList<>());
        long id = 1;
        for (Map<?, ?> outro : records(data, AGENDAMENTOS)) {
            id = Math.max(id, Long.parseLong(BackendServer.Json.text(outro.get("idAgendamento"))) + 1);
        }
        Map<String, Object> videoconferencia = new LinkedHashMap<>();
        videoconferencia.put("idVideoconferencia", String.valueOf(800000000L + id));
        videoconferencia.put("senhaIniciar", String.format("%06d", new Random().nextInt(1000000)));
        videoconferencia.put("tokenEntrar", UUID.randomUUID().toString());

        Map<String, Object> agendamento = new LinkedHashMap<>();
        agendamento.put("idAgendamento", String.valueOf(id));
        agendamento.put("idProfissional", idProfissional);
        agendamento.put("dataHoraAgendamento", dataHora);
        agendamento.put("observacao", dto.get("observacao"));
        agendamento.put("statusAgendamento", 0L);
        agendamento.put("dataCriacao", System.currentTimeMillis());
        agendamento.put("especialidade", especialidade);
        agendamento.put("profissional", profissional);
        agendamento.put("idVideoconferencia", videoconferencia.get("idVideoconferencia"));
        agendamento.put("videoconferencia", videoconferencia);
        agendamentos.add(agendamento);
        return new BackendServer.Reply(201, agendamento);
    }

    @SuppressWarnings("unchecked")
    private static BackendServer.Reply cancelar(Map<String, Object> data, String idAgendamento) {
        Map<String, Object> agendamento = (Map<String, Object>) find(data, AGENDAMENTOS, "idAgendamento", idAgendamento);
        if (agendamento == null) {
            return BackendServer.error(404, "404", "Agendamento não encontrado");
        }
        agendamento.put("statusAgendamento", 2L);
        agendamento.put("dataCancelamentoAgendamento", Instant.now().toEpochMilli());
        return new BackendServer.Reply(204, null);
    }

    private static boolean agendado(Map<String, Object> data, String idProfissional, long dataHora) {
        for (Map<?, ?> agendamento : records(data, AGENDAMENTOS)) {
            if (idProfissional.equals(BackendServer.Json.text(agendamento.get("idProfissional")))
                    && ((Number) agendamento.get("dataHoraAgendamento")).longValue() == dataHora
                    && BackendServer.Json.text(agendamento.get("statusAgendamento")).equals("0")) {
                return true;
            }
        }
        return false;
    }

    private static Map<?, ?> find(Map<String, Object> data, String path, String campo, String id) {
        for (Map<?, ?> record : records(data, path)) {
            if (id.equals(BackendServer.Json.text(record.get(campo)))) {
                return record;
            }
        }
        return null;
    }

    private static List<Map<?, ?>> records(Map<String, Object> data, String path) {
        return list(data.get(path));
    }

    private static List<Map<?, ?>> list(Object value) {
        List<Map<?, ?>> out = new ArrayList<>();
        if (value instanceof List<?> items) {
            for (Object item : items) {
                if (item instanceof Map<?, ?> record) {
                    out.add(record);
                }
            }
        }
        return out;
    }

    private static List<Object> page(List<Object> list, Map<String, List<String>> query) {
        String pagina = first(query, "pagina");
        String porPagina = first(query, "registrosPorPagina");
        int size = porPagina == null ? 10 : Math.max(1, Integer.parseInt(porPagina));
        int page = pagina == null ? 1 : Math.max(1, Integer.parseInt(pagina));
        int from = (int) Math.min(list.size(), (long) (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The query string, each name with all its values (statusAgendamento comes repeated). */
    static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String value = URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8);
                    query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
                }
            }
        }
        return query;
    }
}
