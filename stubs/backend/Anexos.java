package backend;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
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
 * ANEXOS, each named by a new guid, and become the body's documents: in the body's list named as
 * their part ("documentos"), the item of their file name ("arquivo") gets that guid as its
 * "guidConteudo" (a file no item names gets an item {nome, arquivo} of its own).
 * Each kept file's bytes and content type (its part's Content-Type) are kept under its name too,
 * beside the seed's own files ("arquivos": {name: file path relative to the seed}), and served:
 *   GET  any path whose last segment names a kept file, outside the API ("/web/...",
 *        "/financeiro-web/..."): the file, as the storage's hosts serve an attachment at
 *        "https://pets.example/<name>", "https://images.example/<name>", ".../Mobile/Imagens/<name>"...
 *   GET  an API path ending in a kept file's name with download=true (a document's
 *        ".../documentos/{guidConteudo}?diretorio=false&download=true"): the file.
 * The FAQ page, arquivos/perguntas-frequentes.html, is seeded as "public": the app's
 * "https://app.example/frontend/public/#/<section>" (PerguntasFrequentesUrls) reaches the server as
 * "/frontend/public/", its section left to the page; its links are those the app's
 * PerguntasFrequentesActivity opens as its own screens.
 * Multipart bodies reach this class decoded as ISO-8859-1, one char a byte, so that a file's bytes
 * come back whole; its text fields are read as UTF-8.
 */
final class Anexos {

    static final String STORAGE = "https://cdn.example/";
    static final String ANEXOS = "/anexos";

    /** A kept file: its content type and bytes. */
    record Arquivo(String tipo, byte[] bytes) {
    }

    private Anexos() {
    }

    /** The seed's files, read from their paths relative to the seed's folder. */
    static void carregar(Map<String, Arquivo> arquivos, Path pasta, Map<String, Object> nomes) {
        for (Map.Entry<String, Object> nome : nomes.entrySet()) {
            Path arquivo = pasta.resolve(String.valueOf(nome.getValue()));
            try {
                arquivos.put(nome.getKey(), new Arquivo(URLConnection.guessContentTypeFromName(arquivo.toString()), Files.readAllBytes(arquivo)));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read seed file " + arquivo, e);
            }
        }
    }

    /** The kept file that a GET of path names, or null. */
    static BackendServer.Reply servir(Map<String, Arquivo> arquivos, String path, Map<String, String> query) {
        Arquivo arquivo = arquivos.get(path.substring(path.lastIndexOf('/') + 1));
        boolean api = path.startsWith("/web/") || path.startsWith("/financeiro-web/");
        return arquivo != null && (!api || "true".equals(query.get("download"))) ? new BackendServer.Reply(200, arquivo) : null;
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
    static BackendServer.Reply armazenar(Map<String, Object> data, Map<String, Arquivo> arquivos, String texto) {
        Map<String, Object> arquivo = new LinkedHashMap<>();
        Arquivo conteudo = null;
        Matcher campo = campos(texto);
        while (campo.find()) {
            if (campo.group(1).equals("key")) {
                arquivo.put("nomeAnexo", utf8(campo.group(4)));
            } else if (campo.group(1).equals("file")) {
                arquivo.put("nomeArquivo", utf8(campo.group(2)));
                arquivo.put("tamanho", campo.group(4).length());
                conteudo = arquivo(campo);
            }
        }
        if (arquivo.size() < 3) {
            return BackendServer.error(400, 400, "Formulário de envio inválido");
        }
        ((List<Object>) data.computeIfAbsent(ANEXOS, k -> new ArrayList<>())).add(arquivo);
        arquivos.put((String) arquivo.get("nomeAnexo"), conteudo);
        return new BackendServer.Reply(204, null);
    }

    /**
     * The JSON part of a multipart form, its files kept in ANEXOS, each under a new guid: the
     * guidConteudo of its item (by file name, "arquivo"; else a new one) in the body's list named
     * as its part (a new mail bag entry's "documentos").
     */
    @SuppressWarnings("unchecked")
    static String corpo(Map<String, Object> data, Map<String, Arquivo> arquivos, String texto) {
        String json = "{}";
        List<String[]> documentos = new ArrayList<>();
        Matcher campo = campos(texto);
        while (campo.find()) {
            if (campo.group(2) == null) {
                json = utf8(campo.group(4));
            } else {
                Map<String, Object> arquivo = new LinkedHashMap<>();
                arquivo.put("nomeAnexo", UUID.randomUUID().toString());
                arquivo.put("nomeArquivo", utf8(campo.group(2)));
                arquivo.put("tamanho", campo.group(4).length());
                ((List<Object>) data.computeIfAbsent(ANEXOS, k -> new ArrayList<>())).add(arquivo);
                arquivos.put((String) arquivo.get("nomeAnexo"), arquivo(campo));
                documentos.add(new String[] {campo.group(1), utf8(campo.group(2)), (String) arquivo.get("nomeAnexo")});
            }
        }
        Map<String, Object> corpo = (Map<String, Object>) BackendServer.Json.parse(json);
        for (String[] documento : documentos) {
            List<Object> itens = (List<Object>) corpo.computeIfAbsent(documento[0], k -> new ArrayList<>());
            Map<String, Object> item = BackendServer.find(itens, "arquivo", documento[1]);
            if (item == null) {
                itens.add(item = new LinkedHashMap<>(Map.of("nome", documento[1], "arquivo", documento[1])));
            }
            item.put("guidConteudo", documento[2]);
        }
        return BackendServer.Json.write(corpo);
    }

    /** The form's parts: name, file name, headers and content, each ended by the form's boundary. */
    private static Matcher campos(String texto) {
        String fronteira = texto.substring(0, Math.max(0, texto.indexOf("\r\n")));
        return Pattern.compile("Content-Disposition: form-data; name=\"([^\"]+)\"(?:; filename=\"([^\"]*)\")?\r\n"
                + "((?:[^\r\n]+\r\n)*)\r\n(.*?)\r\n" + Pattern.quote(fronteira), Pattern.DOTALL).matcher(texto);
    }

    /** The file of a part, typed by the part's Content-Type. */
    private static Arquivo arquivo(Matcher campo) {
        Matcher tipo = Pattern.compile("(?i)Content-Type: ([^\r\n]+)").matcher(campo.group(3));
        return new Arquivo(tipo.find() ? tipo.group(1) : "application/octet-stream", campo.group(4).getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
