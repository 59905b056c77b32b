package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The events' own rules in the backend stand-in (calendar and history of events), on top of the
 * plain records of BackendServer:
 *   GET  .../empresas/{e}/eventos?dataInicio=&dataFim=  the events that overlap that span (epoch
 *        millis; either end may be left out); with encerrados=true|false the closed or the open
 *        ones: an event is closed once it has a dataEncerramento, or, closing by itself (tipo 0),
 *        once its dataFim has passed.
 *        Then the plain filters and paging.
 *   POST .../empresas/{e}/eventos  a new event closed by hand (tipo 1) requires closing.
 *   PUT  .../eventos/{id}/encerramento  {descricao}: closes that event now, the description kept
 *        as its observacaoEncerramento; answers the event (404 for an unknown one).
 * Every other path is answered by BackendServer's plain record rules.
 */
final class Eventos {

    private Eventos() {
    }

    /** The answer for an events rule, or null when the plain record rules apply. */
    @SuppressWarnings("unchecked")
    static BackendServer.Reply answer(BackendServer server, Map<String, Object> data, String method, String path,
                                      Map<String, String> query, Object body) {
        if (path.matches(".*/empresas/\\d+/eventos")) {
            if (method.equals("POST") && body instanceof Map) {
                Map<String, Object> evento = (Map<String, Object>) body;
                evento.put("requerEncerramento", BackendServer.numero(evento.get("tipo")) == 1);
                return null;
            }
            if (!method.equals("GET") || !(query.containsKey("dataInicio") || query.containsKey("dataFim") || query.containsKey("encerrados"))
                    || !(data.get(path) instanceof List<?> lista)) {
                return null;
            }
            long agora = System.currentTimeMillis();
            long inicio = BackendServer.numero(query.getOrDefault("dataInicio", "0"));
            long fim = BackendServer.numero(query.getOrDefault("dataFim", String.valueOf(Long.MAX_VALUE)));
            List<Object> escolhidos = new ArrayList<>();
            for (Object item : lista) {
                Map<String, Object> evento = (Map<String, Object>) item;
                boolean encerrado = evento.get("dataEncerramento") != null
                        || (BackendServer.numero(evento.get("tipo")) == 0 && BackendServer.numero(evento.get("dataFim")) < agora);
                if (BackendServer.numero(evento.get("dataInicio")) <= fim && BackendServer.numero(evento.get("dataFim")) >= inicio
                        && (!query.containsKey("encerrados") || query.get("encerrados").equals(String.valueOf(encerrado)))) {
                    escolhidos.add(evento);
                }
            }
            Map<String, String> demais = new LinkedHashMap<>(query);
            demais.keySet().removeAll(List.of("dataInicio", "dataFim", "encerrados"));
            return new BackendServer.Reply(200, BackendServer.page(BackendServer.filter(path, escolhidos, demais), query));
        }
        if (method.equals("PUT") && path.matches(".*/eventos/\\d+/encerramento") && body instanceof Map) {
            String eventos = path.substring(0, path.lastIndexOf("/eventos/") + "/eventos".length());
            String id = path.substring(eventos.length() + 1, path.lastIndexOf('/'));
            Map<String, Object> evento = data.get(eventos) instanceof List<?> lista
                    ? BackendServer.find(lista, server.idField(eventos), id) : null;
            if (evento == null) {
                return null;
            }
            evento.put("dataEncerramento", System.currentTimeMillis());
            evento.put("observacaoEncerramento", ((Map<String, Object>) body).get("descricao"));
            return new BackendServer.Reply(200, evento);
        }
        return null;
    }
}
