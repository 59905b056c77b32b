/*
 * Fetches a resource's details and shows either its terms of use or its general booking
 * instructions. Both public methods funnel into obterDetalhes with a request type, which then
 * chooses the JSON field to read. The caller's DetalhesRecursoInterface drives the UI: a loader is
 * shown before the request and hidden in the interceptor's postRequest hook. Depending on the
 * outcome, the screen either shows an alert for empty text, opens TermoUsoRecursoActivity with the
 * text, or offers a retry on parse, connection or timeout failure.
 */
package br.com.galvodor.services;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.StringRes;

import br.com.galvodor.R;
import br.com.galvodor.activities.TermoUsoRecursoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DetalhesRecursoService {

    /**
     * Distinguishes the two request kinds inside the shared callback. Any value other than
     * REQUISICAO_TERMO is treated as instructions.
     */
    private static final int REQUISICAO_TERMO = 1;
    private static final int REQUISICAO_ORIENTACOES = 2;

    public void mostrarOrientacoesGerais(Activity activity,int idRecurso, final DetalhesRecursoInterface listener) {
        obterDetalhes(REQUISICAO_ORIENTACOES, activity, idRecurso, listener);
    }

    public void mostrarTermoDeUso(Activity activity, int idRecurso, final DetalhesRecursoInterface listener) {
        obterDetalhes(REQUISICAO_TERMO, activity, idRecurso, listener);
    }

    private void obterDetalhes(final int tipoRequisicao, final Activity activity, int idRecurso, final DetalhesRecursoInterface listener) {
        // The loader is shown before the request starts and is hidden only in postRequest.
        listener.mostarCarregando();
        RecursoApi recursoApi = new RecursoApi(activity);
        // The anonymous interceptor captures tipoRequisicao, activity and listener, which is why
        // they are final.
        recursoApi.obterDetalheEspaco(idRecurso, new RequestInterceptor<String>(activity) {

            @Override
            public void postRequest() {
                listener.esconderCarregando();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (tipoRequisicao == REQUISICAO_TERMO) {
                        // getString throws JSONException when the key is missing, which leads to
                        // the retry path. A present but empty value shows an alert instead.
                        String termoDeUso = jsonObject.getString("termoDeUso");

                        if (termoDeUso.isEmpty()) {
                            listener.mostrarAlerta(R.string.detalhesRecurso_alerta_termo);
                        }else {
                            Intent intent = new Intent(activity, TermoUsoRecursoActivity.class);
                            // The terms screen receives only the text, with no "tituloTermo"
                            // extra, unlike the instructions branch.
                            intent.putExtra("textoTermo",termoDeUso);

                            activity.startActivity(intent);
                        }

                    } else {
                        // Instructions come from the "instrucaoReserva" field.
                        String orientacao = jsonObject.getString("instrucaoReserva");

                        if (orientacao.isEmpty()) {
                            listener.mostrarAlerta(R.string.detalhesRecurso_alerta_orientacoes);
                        } else {
                            Intent intent = new Intent(activity, TermoUsoRecursoActivity.class);
                            // The title is taken from a string resource, so the shared activity
                            // labels this text as guidance.
                            intent.putExtra("tituloTermo",activity.getResources().getString(R.string.detalhesRecurso_orientacoes));
                            intent.putExtra("textoTermo",orientacao);

                            activity.startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is logged and the retry prompt is shown.
                    e.printStackTrace();
                    listener.mostrarTentarNovamente();
                }
            }

            @Override
            public void onErroConexao(String result) {
                // Connection errors and timeouts both offer a retry, as does malformed JSON.
                listener.mostrarTentarNovamente();
            }

            @Override
            public void onTimeOut(String result) {
                listener.mostrarTentarNovamente();
            }
        });
    }

    /**
     * Implemented by the screen that requests details so it can drive its own loader, alerts and
     * retry UI.
     */
    public interface DetalhesRecursoInterface {
        void esconderCarregando();
        void mostarCarregando();
        /**
         * Receives a string resource id, not text.
         */
        void mostrarAlerta(@StringRes int textoStringId);
        void mostrarTentarNovamente();
    }

}
