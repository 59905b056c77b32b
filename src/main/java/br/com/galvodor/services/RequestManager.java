/*
 * Holds the process-wide Volley queue and the header map sent with requests. Each call to get or
 * getInstance rebuilds the headers from scratch: fixed app headers first, then, when an account of
 * the package's type exists, the auth and selection headers read from AccountManager and
 * Armazenamento. getRequestHeaders returns a copy, so callers cannot change the shared map.
 */
package br.com.galvodor.services;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import br.com.galvodor.BuildConfig;
import br.com.galvodor.R;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Papel;
import br.com.galvodor.models.TipoProduto;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class RequestManager {
    private static RequestQueue mRequestQueue;
    /**
     * Null until initializeHeaders first runs, and getRequestHeaders needs it set.
     */
    private static Map<String, String> mRequestHeaders;

    private static RequestManager mRequestManager;

    private RequestManager() {
    }

    /**
     * Runs only from initializeHeaders, on the freshly created map. Authorization and Username are
     * added together, and only when both are non-null.
     */
    private static void autenticar(Context applicationContext) {

        AccountManager manager = AccountManager.get(applicationContext);

        Account[] contas = manager.getAccountsByType(applicationContext.getPackageName());

        if (contas.length > 0) {
            String token = manager.peekAuthToken(contas[0], "admin");
            String username = manager.getUserData(contas[0], "usuario_id");
            if (token != null && username != null) {
                mRequestHeaders.put("Authorization", token);
                mRequestHeaders.put("Username", username);
            }

            Papel papel = Armazenamento.obterPapel(applicationContext);
            if (papel != null) {
                mRequestHeaders.put("Role", papel.getCodigo());
                mRequestHeaders.put("IdPapel", Integer.toString(papel.getIdPapel()));
            }

            Empresa empresa = Armazenamento.obterEmpresa(applicationContext);
            if (empresa != null) {
                mRequestHeaders.put("IdEmpresa", Integer.toString(empresa.getIdEmpresa()));
            }

            // The contract is read after the company, so when both are stored, the contract's
            // company id overwrites the IdEmpresa header.
            Contrato contrato = Armazenamento.obterContrato(applicationContext);
            if (contrato != null) {
                mRequestHeaders.put("IdEmpresa", Integer.toString(contrato.getEmpresa().getIdEmpresa()));
            }

            TipoProduto tipoProduto = Armazenamento.obterTipoProdutoSelecionado(applicationContext);
            if (tipoProduto != null) {
                mRequestHeaders.put("ProdutoTipo", Integer.toString(tipoProduto.getIdProdutoTipo()));
            }
        }
    }

    public static synchronized Map<String, String> getRequestHeaders() {
        return new HashMap<>(mRequestHeaders);
    }

    /**
     * Creates a new map each time, so headers from a previous login drop out; for example, once no
     * account exists, Authorization is no longer sent.
     */
    public static synchronized void initializeHeaders(Context ctx) {
        Log.i("initializeHeaders", "start");

        mRequestHeaders = new HashMap<>();
        mRequestHeaders.put("Application-Agent", Util.obterApplicationAgent(ctx));
        mRequestHeaders.put("Content-type", "application/json;charset=UTF-8");
        mRequestHeaders.put("IdentificadorAplicacao", String.valueOf(BuildConfig.ID_APLICACAO));
        mRequestHeaders.put("Locale", ctx.getString(R.string.idioma));

        // ClientCode is sent only when the client_code resource differs from the value compared
        // here.
        if (!ctx.getString(R.string.client_code).equals("0001")) {
            mRequestHeaders
                    .put("ClientCode", ctx.getString(R.string.client_code));
        }

        autenticar(ctx);
        Log.i("initializeHeaders", "end");

    }

    public static RequestManager get(Context applicationContext) {
        if (mRequestManager == null) {
            mRequestManager = new RequestManager();
        }
        initializeHeaders(applicationContext);
        return mRequestManager;

    }

    /**
     * The queue is created once with the first context passed in, while the headers are rebuilt on
     * every call; onUnauthorised reaches the queue through this method as well.
     */
    public static RequestQueue getInstance(Context ctx) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(ctx);
        }
        initializeHeaders(ctx);
        return mRequestQueue;
    }

}
