/*
 * Runs the account screen's server requests. Each public method builds a fresh MinhaContaApi for
 * the Activity, passes it an anonymous RequestInterceptor, and reports the outcome through one
 * MinhaContaListener method. Outside the identifier association pair, onError and onTimeOut funnel
 * into onErroConexao, so a failure reaches the listener once, as null or false. Identifier
 * association is a chain: associarNovoIdentificador checks the status through
 * AssociarNovoIdentificadorApi and starts associarIdentificador only on status 1. No state is kept
 * between calls; the handlers capture the listener and input objects.
 */
package br.com.galvodor.controllers;

import android.app.Activity;

import br.com.galvodor.enums.AssociacaoIdentificador;
import br.com.galvodor.models.DadosMinhaConta;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.services.AssociarNovoIdentificadorApi;
import br.com.galvodor.services.MinhaContaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.JsonUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

public class MinhaContaController
{
    /**
     * Each method receives one request's outcome; for the object-valued ones, null marks a failed
     * request.
     */
    public interface MinhaContaListener
    {
        /**
         * Gets null on any failure, and also on success when Gson reads the body as null, as it
         * does for an empty body.
         */
        void receberDadosMinhaConta(DadosMinhaConta dadosMinhaConta);

        void receberDadosIdentificadores(DadosPessoa[] pessoas);

        /**
         * On success gets back the very object given to removerAssociacaoIdentificador, not server
         * data; null signals failure.
         */
        void receberDadosRemocaoAssociacaoIdentificador(DadosPessoa dadosPessoa);

        /**
         * On success gets the object that was submitted, not a parsed reply; null signals failure.
         */
        void receberResultadoAtualizacaoDadosCadastrais(DadosMinhaConta dadosMinhaConta);

        void receberResultadoAtualizacaoDadosFinanceiros(boolean sucesso);

        /**
         * resposta is the raw body on success and the error text on failure.
         */
        void receberResultadoAtualizacaoEmail(boolean sucesso, String resposta);

        /**
         * atualizouSenha is true for any success reply, whatever its body.
         */
        void receberResultadoAtualizacaoSenha(boolean atualizouSenha, String resposta);

        /**
         * associacaoIdentificador is null when associarIdentificador gets a success body without a
         * readable codigo; email is filled only for status 2.
         */
        void receberResultadoAssociacaoIdentificador(AssociacaoIdentificador associacaoIdentificador, String email);
    }

    public void obterDadosMinhaConta(Activity activity, final MinhaContaListener listener)
    {
        MinhaContaApi api = new MinhaContaApi(activity);
        api.obterDadosMinhaConta(new RequestInterceptor<String>(activity)
        {
            @Override
            public void onSuccess(String resultado)
            {
                super.onSuccess(resultado);
                // Maps the body straight onto DadosMinhaConta; a null or empty body gives null,
                // which the listener cannot tell apart from a failure.
                DadosMinhaConta dadosMinhaConta = new Gson().fromJson(resultado, DadosMinhaConta.class);

                if (listener != null)
                {
                    listener.receberDadosMinhaConta(dadosMinhaConta);
                }
            }

            @Override
            public void onError(int resultCode, String resultado)
            {
                onErroConexao(resultado);
            }

            // Like the email and password handlers, this override does not call
            // super.onErroConexao, so RequestInterceptor's own connection-error handling is
            // skipped for this request.
            @Override
            public void onErroConexao(String resposta)
            {
                if (listener != null)
                {
                    listener.receberDadosMinhaConta(null);
                }
            }

            @Override
            public void onTimeOut(String resposta)
            {
                onErroConexao(resposta);
            }
        });
    }

    public void obterDadosIdentificadores(Activity activity, final MinhaContaListener listener)
    {
        MinhaContaApi api = new MinhaContaApi(activity);
        api.obterDadosIdentificadores(new RequestInterceptor<String>(activity)
        {
            @Override
            public void onSuccess(String resultado)
            {
                super.onSuccess(resultado);
                // The body must be a JSON array; each element becomes one DadosPessoa.
                DadosPessoa[] dadosPessoas = new Gson().fromJson(resultado, DadosPessoa[].class);

                if (listener != null)
                {
                    listener.receberDadosIdentificadores(dadosPessoas);
                }
            }

            @Override
            public void onError(int resultCode, String resultado)
            {
                onErroConexao(resultado);
            }

            @Override
            public void onErroConexao(String resposta)
            {
                super.onErroConexao(resposta);

                if (listener != null)
                {
                    listener.receberDadosIdentificadores(null);
                }
            }

            @Override
            public void onTimeOut(String resposta)
            {
                onErroConexao(resposta);
            }
        });
    }

    public void removerAssociacaoIdentificador(final DadosPessoa dadosPessoa, Activity activity, final MinhaContaListener listener)
    {
        MinhaContaApi api = new MinhaContaApi(activity);
        // dadosPessoa must be non-null, because its id is read before the request starts and the
        // same instance is echoed to the listener on success.
        api.removerAssociacaoIdentificador(dadosPessoa.getIdPessoa(), new RequestInterceptor<String>(activity)
        {
            @Override
            public void onSuccess(String resultado)
            {
                super.onSuccess(resultado);

                // The reply body is ignored; success is shown by handing back the input object.
                if (listener != null)
                {
                    listener.receberDadosRemocaoAssociacaoIdentificador(dadosPessoa);
                }
            }

            @Override
            public void onError(int resultCode, String resultado)
            {
                onErroConexao(resultado);
            }

            @Override
            public void onErroConexao(String resposta)
            {
                super.onErroConexao(resposta);

                if (listener != null)
                {
                    listener.receberDadosRemocaoAssociacaoIdentificador(null);
                }
            }

            @Override
            public void onTimeOut(String resposta)
            {
                onErroConexao(resposta);
            }
        });
    }

    public void atualizarDadosCadastrais(final DadosMinhaConta dadosMinhaConta, Activity activity, final MinhaContaListener listener)
    {
        MinhaContaApi api = new MinhaContaApi(activity);
        api.atualizarDadosCadastrais(dadosMinhaConta, new RequestInterceptor<String>(activity)
        {
            @Override
            public void onSuccess(String resultado)
            {
                super.onSuccess(resultado);
                if (listener != null)
                {
                    // Reports the submitted object rather than parsing the reply, so the listener
                    // sees exactly what was sent.
                    listener.receberResultadoAtualizacaoDadosCadastrais(dadosMinhaConta);
                }
            }

            @Override
            public void onError(int resultCode, String resultado)
            {
                onErroConexao(resultado);
            }

            @Override
            public void onErroConexao(String resposta)
            {
                super.onErroConexao(resposta);
                if (listener != null)
                {
                    listener.receberResultadoAtualizacaoDadosCadastrais(null);
                }
            }

            @Override
            public void onTimeOut(String resposta)
            {
                onErroConexao(resposta);
            }
        });
    }

    public void atualizarDadosFinanceiros(final List<DadosPessoa> dadosPessoas, Activity activity, final MinhaContaListener listener)
    {
        MinhaContaApi api = new MinhaContaApi(activity);
        api.atualizarDadosFinanceiros(dadosPessoas, new RequestInterceptor<String>(activity)
        {
            @Override
            public void onSuccess(String resultado)
            {
                super.onSuccess(resultado);
                if (listener != null)
                {
                    // Any success reply counts as true; the body is not read.
                    listener.receberResultadoAtualizacaoDadosFinanceiros(true);
                }
            }

            @Override
            public void onError(int resultCode, String resultado)
            {
                onErroConexao(resultado);
            }

            @Override
            public void onErroConexao(String resposta)
            {
                super.onErroConexao(resposta);
                if (listener != null)
                {
                    listener.receberResultadoAtualizacaoDadosFinanceiros(false);
                }
            }

            @Override
            public void onTimeOut(String resposta)
            {
                onErroConexao(resposta);
            }
        });
    }

    /**
     * This is a two-step flow. The identifier's status is checked first. Status 1 continues to
     * associarIdentificador, and any other status is reported straight to the listener. If the
     * reply has no "status" key, the listener is never called; a reply that is no JSON object is
     * reported as IDENTIFICADOR_ERRO.
     */
    public void associarNovoIdentificador(final String identificador, final Activity activity, final MinhaContaListener listener)
    {
        // The status check goes through a separate API class; the association request itself goes
        // through MinhaContaApi in associarIdentificador.
        AssociarNovoIdentificadorApi api = new AssociarNovoIdentificadorApi(activity);

        api.verificarStatusIdentificador(identificador, new RequestInterceptor<String>(activity)
        {
            @Override
            public void onSuccess(String resultado)
            {
                // Unlike the other handlers, this one does not call super.onSuccess, and it uses
                // listener without a null check, so callers must pass one.
                JsonObject json = JsonUtil.lerJson(resultado);
                if (json == null)
                {
                    listener.receberResultadoAssociacaoIdentificador(AssociacaoIdentificador.IDENTIFICADOR_ERRO, null);
                    return;
                }
                if (json.has("status"))
                {
                    // status must be numeric. For example, a reply with status 2 and an email key
                    // takes the else branch and reads that email.
                    int statusIdentificador = json.get("status").getAsInt();

                    if (statusIdentificador == 1)
                    {
                        // The qualified this reaches the controller's private method from inside
                        // the anonymous handler; the second request starts only after this reply,
                        // so the two run strictly in sequence.
                        MinhaContaController.this.associarIdentificador(identificador, activity, listener);
                    }
                    else
                    {
                        String email = null;
                        if (statusIdentificador == 2)
                        {
                            // A status 2 reply must contain an email key for getAsString to have a
                            // value to read.
                            email = json.get("email").getAsString();
                        }
                        // Every status other than 1 and 2 reaches the listener with a null email.
                        listener.receberResultadoAssociacaoIdentificador(AssociacaoIdentificador.valueOf(statusIdentificador), email);
                    }
                }
            }

            @Override
            public void onError(int resultCode, String resultado)
            {
                JsonObject json = JsonUtil.lerJson(resultado);
                // An error body carrying codigo becomes an association result; anything else is
                // handed to RequestInterceptor.onError.
                if (json != null && json.has("codigo"))
                {
                    int codigo = json.get("codigo").getAsInt();
                    listener.receberResultadoAssociacaoIdentificador(AssociacaoIdentificador.valueOf(codigo), null);
                }
                else
                {
                    super.onError(resultCode, resultado);
                }
            }

            @Override
            public void onErroConexao(String resposta)
            {
                // Connection errors and timeouts are fed through onSuccess, so their text goes
                // through the same status parsing as a real reply.
                onSuccess(resposta);
            }

            @Override
            public void onTimeOut(String resposta)
            {
                onSuccess(resposta);
            }
        });
    }

    /**
     * Reached only from associarNovoIdentificador on status 1; when listener is non-null it gets
     * exactly one result per reply.
     */
    private void associarIdentificador(final String identificador, Activity activity, final MinhaContaListener listener)
    {
        MinhaContaApi api = new MinhaContaApi(activity);

        api.associarNovoIdentificador(identificador, new RequestInterceptor<String>(activity)
        {
            @Override
            public void onSuccess(String resultado)
            {
                // Connection errors and timeouts are routed here too, so super.onSuccess also runs
                // for them.
                super.onSuccess(resultado);

                if (listener != null)
                {
                    AssociacaoIdentificador associacao;
                    try
                    {
                        // A parse exception, a JSON null, or a reply without codigo all leave the
                        // association null instead of failing.
                        JsonObject json = new Gson().fromJson(resultado, JsonObject.class);
                        if (json != null && !json.isJsonNull() && json.get("codigo") != null)
                        {
                            associacao = AssociacaoIdentificador.valueOf(json.get("codigo").getAsInt());
                        }
                        else
                        {
                            associacao = null;
                        }
                    }
                    catch (Exception e)
                    {
                        associacao = null;
                    }

                    listener.receberResultadoAssociacaoIdentificador(associacao, null);
                }
            }

            @Override
            public void onError(int resultCode, String resultado)
            {
                // The body is parsed once. A null or unparseable body
                // or one without "codigo" is reported as IDENTIFICADOR_ERRO.
                JsonObject json = JsonUtil.lerJson(resultado);
                if (json != null && json.has("codigo"))
                {
                    int codigo = json.get("codigo").getAsInt();
                    listener.receberResultadoAssociacaoIdentificador(AssociacaoIdentificador.valueOf(codigo), null);
                }
                else
                {
                    listener.receberResultadoAssociacaoIdentificador(AssociacaoIdentificador.IDENTIFICADOR_ERRO, null);
                }
            }

            @Override
            public void onErroConexao(String resposta)
            {
                // Failures take the success path, so a connection error text that is not a JSON
                // object holding codigo ends as a null association.
                onSuccess(resposta);
            }

            @Override
            public void onTimeOut(String resposta)
            {
                onSuccess(resposta);
            }
        });
    }

    public void atualizarEmail(String novoEmail, String novoEmailConfirmacao, String senhaAtual, String lang, Activity activity, final MinhaContaListener listener)
    {
        MinhaContaApi api = new MinhaContaApi(activity);

        api.atualizarEmail(novoEmail, novoEmailConfirmacao, senhaAtual, lang, new RequestInterceptor<String>(activity)
        {
            @Override
            public void onSuccess(String resultado)
            {
                super.onSuccess(resultado);
                if(listener != null)
                {
                    // Success depends only on the body being non-null: an empty string still
                    // reports true, while a null body reports false.
                    listener.receberResultadoAtualizacaoEmail(resultado != null, resultado);
                }
            }

            @Override
            public void onError(int resultCode, String resultado)
            {
                onErroConexao(resultado);
            }

            @Override
            public void onErroConexao(String resposta)
            {
                // The error text goes to the listener with false; super.onErroConexao is not
                // called.
                if(listener != null)
                {
                    listener.receberResultadoAtualizacaoEmail(false, resposta);
                }
            }

            @Override
            public void onTimeOut(String resposta)
            {
                onErroConexao(resposta);
            }
        });
    }

    public void atualizarSenha(String senhaAtual, String novaSenha, String novaSenhaConfirmacao, Activity activity, final MinhaContaListener listener)
    {
        MinhaContaApi api = new MinhaContaApi(activity);

        api.atualizarSenha(senhaAtual, novaSenha, novaSenhaConfirmacao, new RequestInterceptor<String>(activity)
        {
            @Override
            public void onSuccess(String resultado)
            {
                super.onSuccess(resultado);
                if(listener != null)
                {
                    // Reports true for any success reply and passes the body along as the message.
                    listener.receberResultadoAtualizacaoSenha(true, resultado);
                }
            }

            @Override
            public void onError(int resultCode, String resultado)
            {
                onErroConexao(resultado);
            }

            @Override
            public void onErroConexao(String resposta)
            {
                if(listener != null)
                {
                    listener.receberResultadoAtualizacaoSenha(false, resposta);
                }
            }

            @Override
            public void onTimeOut(String resposta)
            {
                onErroConexao(resposta);
            }
        });
    }
}
