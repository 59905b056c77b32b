package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Attachment uploads in the backend stand-in, in the two steps the app's ActivitySelecaoArquivos
 * takes (AnexoController, AutorizacaoApi, Api.fileUploadRequest):
 *   POST .../autoriza*  ["guid", ...] (e.g. ".../animais/autorizacaoFoto",
 *        ".../materiais/autorizacoesAnexos"), signed in: the upload authorization {url,
 *        chaveAcesso, anexos: [{nomeAnexo, politica, assinatura}]}, one attachment a guid, whose
 *        url is the storage's form address STORAGE.
 *   POST /  on the storage's host: a multipart form with the fields "key" and "file"; the file is
 *        kept as a record {nomeAnexo: key, nomeArquivo, tamanho} of ANEXOS (204, no body); a form
 *        without them answers 400.
 * The record the app saves afterwards names the uploaded file by its key.
 * A multipart POST to any other path (Api.formDataUploadRequest, e.g. a new mail bag entry with its
 * documents) is read as the JSON of its one part without a file name; its files are kept in
 * ANEXOS, named after their file names.
 */
final class Anexos {

    static final String STORAGE = "https://cdn.example/";
    static final String ANEXOS = "/anexos";

    private static final Pattern CAMPO = Pattern.compile(
            "Content-Disposition: form-data; name=\"([^\"]+)\"(?:; filename=\"([^\"]*)\")?\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);

    private Anexos() {
    }

    /** The upload authorization for the guids of the body, or null for every other request. */
    @SuppressWarnings("unchecked")
    static BackendServer.Reply autorizar(String method, String path, Object body) {
        if (!method.equals("POST") || !path.substring(path.lastIndexOf('/') + 1).startsWith("autoriza")
                || !(body instanceof List)) {
            return null;
        }
        Map<String, Object> autorizacao = new LinkedHashMap<>();
        autorizacao.put("url", STORAGE);
        autorizacao.put("chaveAcesso", "stand-in");
        List<Object> anexos = new ArrayList<>();
        for (Object guid : (List<Object>) body) {
            Map<String, Object> anexo = new LinkedHashMap<>();
            anexo.put("nomeAnexo", guid);
            anexo.put("politica", "");
            anexo.put("assinatura", "");
            anexos.add(anexo);
        }
        autorizacao.put("anexos", anexos);
        return new BackendServer.Reply(200, autorizacao);
    }

    /** Keeps the file of the storage's form (the multipart text of its POST) in ANEXOS. */
    @SuppressWarnings("unchecked")
    static BackendServer.Reply armazenar(Map<String, Object> data, String texto) {
        Map<String, Object> arquivo = new LinkedHashMap<>();
        Matcher campo = CAMPO.matcher(texto);
        while (campo.find()) {
            if (campo.group(1).equals("key")) {
                arquivo.put("nomeAnexo", campo.group(3));
            } else if (campo.group(1).equals("file")) {
                arquivo.put("nomeArquivo", campo.group(2));
                arquivo.put("tamanho", campo.group(3).length());
            }
        }
        if (arquivo.size() < 3) {
            return new BackendServer.Reply(400, Map.of("erro", true, "codigo", 400, "mensagem", "Formulário de envio inválido"));
        }
        ((List<Object>) data.computeIfAbsent(ANEXOS, k -> new ArrayList<>())).add(arquivo);
        return new BackendServer.Reply(204, null);
    }

    /** The JSON part of a multipart form, its files kept in ANEXOS. */
    @SuppressWarnings("unchecked")
    static String corpo(Map<String, Object> data, String texto) {
        String json = "";
        Matcher campo = CAMPO.matcher(texto);
        while (campo.find()) {
            if (campo.group(2) == null) {
                json = campo.group(3);
            } else {
                Map<String, Object> arquivo = new LinkedHashMap<>();
                arquivo.put("nomeAnexo", campo.group(2));
                arquivo.put("nomeArquivo", campo.group(2));
                arquivo.put("tamanho", campo.group(3).length());
                ((List<Object>) data.computeIfAbsent(ANEXOS, k -> new ArrayList<>())).add(arquivo);
            }
        }
        return json;
    }
}
