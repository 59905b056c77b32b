/*
 * Drives Api's post, get and delete requests against an in-process backend, started once for the
 * class from a seed file, and checks which RequestInterceptor callback each kind of answer
 * reaches. Each request gets its own Registro, which only records the callback's name, its
 * argument and, for onError, the status code. Callbacks arrive asynchronously, so aguardar pumps
 * the main looper until the record fills. The success test depends on its order: it logs in,
 * creates two items, lists block B, then deletes item 1, and the listing expects the item created
 * just before it.
 */
package br.com.galvodor.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import br.com.galvodor.models.LoginContaTrial;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import backend.BackendServer;

/**
 * How Api hands each kind of answer of the backend stand-in to the interceptor. Conscrypt is off
 * so that the in-process stand-in's TLS runs on the JDK's own provider.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiTest {

    /**
     * Base address for every request here; only the connection-failure case goes elsewhere, to
     * localhost port 9.
     */
    private static final String API = "https://api.example/web/api";

    /** Records which interceptor method got the answer, and with what. */
    static class Registro<T> extends RequestInterceptor<T> {
        /**
         * Name of the callback reached; it stays null until one fires, which is what aguardar
         * polls on.
         */
        String metodo;
        Object resultado;
        /**
         * Set only by onError, so it stays 0 after any other callback.
         */
        int codigo;

        Registro() {
            // Passes null to RequestInterceptor's constructor; every callback these tests check is
            // overridden below to record instead.
            super(null);
        }

        /**
         * Each callback overwrites both fields, so a Registro shows only the latest answer, and
         * the tests use a fresh one per request.
         */
        private void registrar(String metodo, Object resultado) {
            this.metodo = metodo;
            this.resultado = resultado;
        }

        @Override
        public void onSuccess(T resultado) {
            registrar("onSuccess", resultado);
        }

        @Override
        public void onUnauthorised(String resultado) {
            registrar("onUnauthorised", resultado);
        }

        @Override
        public void erroRequestApi(String resultado) {
            registrar("erroRequestApi", resultado);
        }

        @Override
        public void onError(int codigo, String resultado) {
            this.codigo = codigo;
            registrar("onError", resultado);
        }

        @Override
        public void onErroConexao(String resultado) {
            registrar("onErroConexao", resultado);
        }
    }

    /** Api's requests are protected: the *Api classes call them. */
    static class ApiDeTeste extends Api {
        ApiDeTeste() {
            super(RuntimeEnvironment.getApplication());
        }
    }

    @BeforeClass
    public static void iniciarBackend() throws Exception {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
    }

    /**
     * Polls up to 200 rounds, each idling the main looper and sleeping 50 ms, so it waits about 10
     * seconds at most. It returns the record even if nothing arrived, leaving the caller's
     * assertEquals to fail on a null metodo.
     */
    private static <T> Registro<T> aguardar(Registro<T> registro) throws InterruptedException {
        for (int i = 0; i < 200 && registro.metodo == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return registro;
    }

    private static String login(String email, String senha) {
        JsonObject corpo = new JsonObject();
        corpo.addProperty("login", email);
        corpo.addProperty("senha", senha);
        corpo.addProperty("identificador", 3);
        return corpo.toString();
    }

    @Test
    public void sucessoChegaAoOnSuccessNoTipoDoInterceptor() throws Exception {
        ApiDeTeste api = new ApiDeTeste();

        // The anonymous subclass ({}) makes the type argument readable at run time through the
        // generic superclass; the cast below expects the answer to arrive already as
        // LoginContaTrial.
        Registro<LoginContaTrial> conta = new Registro<LoginContaTrial>() {};
        api.postRequest(API + "/login", login("morador@condominio.example", "morador123"), conta);
        assertEquals("onSuccess", aguardar(conta).metodo);
        LoginContaTrial resultado = (LoginContaTrial) conta.resultado;
        assertEquals("Maria", resultado.getNome());
        assertNotNull(resultado.getToken());

        Registro<String> criado = new Registro<String>() {};
        api.postRequest(API + "/rest/testeApi/itens", "{\"nome\":\"Ana Lima\",\"bloco\":\"A\"}", criado);
        assertEquals("onSuccess", aguardar(criado).metodo);
        assertTrue(((String) criado.resultado).contains("\"Ana Lima\""));
        Registro<String> outro = new Registro<String>() {};
        api.postRequest(API + "/rest/testeApi/itens", "{\"nome\":\"Bruno Reis\",\"bloco\":\"B\"}", outro);
        // This result is awaited but not checked, so the second item exists before the filtered
        // listing runs.
        aguardar(outro);

        // Only block B, page 1: of the two items just created, only Bruno Reis should come back.
        Bundle filtro = new Bundle();
        filtro.putString("bloco", "B");
        filtro.putInt("pagina", 1);
        Registro<List<Map<String, Object>>> lista = new Registro<List<Map<String, Object>>>() {};
        api.getRequest(API + "/rest/testeApi/itens", filtro, lista);
        assertEquals("onSuccess", aguardar(lista).metodo);
        List<?> itens = (List<?>) lista.resultado;
        assertEquals(1, itens.size());
        assertEquals("Bruno Reis", ((Map<?, ?>) itens.get(0)).get("nome"));

        Registro<Object> removido = new Registro<Object>() {};
        api.deleteRequest(API + "/rest/testeApi/itens/1", removido);
        assertEquals("onSuccess", aguardar(removido).metodo);
        // The delete answers with no body, so onSuccess receives null.
        assertNull(removido.resultado);
    }

    @Test
    public void errosVaoAoMetodoDoSeuTipo() throws Exception {
        ApiDeTeste api = new ApiDeTeste();

        Registro<LoginContaTrial> senhaErrada = new Registro<LoginContaTrial>() {};
        api.postRequest(API + "/login", login("morador@condominio.example", "errada"), senhaErrada);
        // A wrong password reaches onUnauthorised with the raw error body, which carries codigo 1.
        assertEquals("onUnauthorised", aguardar(senhaErrada).metodo);
        assertTrue(((String) senhaErrada.resultado).contains("\"codigo\":1"));

        Registro<String> invalido = new Registro<String>() {};
        api.postRequest(API + "/rest/testeApi/itens", "{nome:", invalido);
        // Malformed JSON in the body is reported through erroRequestApi, with a body flagged erro
        // true.
        assertEquals("erroRequestApi", aguardar(invalido).metodo);
        assertTrue(((String) invalido.resultado).contains("\"erro\":true"));

        Registro<String> inexistente = new Registro<String>() {};
        api.getRequest(API + "/rest/testeApi/nada/99", inexistente);
        // An unknown path goes to the generic onError with the HTTP status, here 404.
        assertEquals("onError", aguardar(inexistente).metodo);
        assertEquals(404, inexistente.codigo);

        Registro<String> semServidor = new Registro<String>() {};
        // Port 9 on localhost is expected to refuse the connection, so the failure happens before
        // any HTTP answer and onErroConexao is called.
        api.getRequest("http://localhost:9/web/api", semServidor);
        assertEquals("onErroConexao", aguardar(semServidor).metodo);
    }
}
