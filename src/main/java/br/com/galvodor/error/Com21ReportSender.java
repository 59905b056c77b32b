package br.com.galvodor.error;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import br.com.galvodor.error.model.AcraKey;
import br.com.galvodor.error.model.CrashReport;
import br.com.galvodor.error.model.DadosContrato;
import br.com.galvodor.error.model.DadosEmpresa;
import br.com.galvodor.error.model.DadosPapel;
import br.com.galvodor.services.Com21StringRequest;
import br.com.galvodor.services.RequestManager;
import br.com.galvodor.util.Util;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import org.acra.data.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

/**
 * Classe de ReportSender<Log> customizada para o APP.
 */
public class Com21ReportSender implements ReportSender {

    /**
     * Posts the ACRA data together with the contract, company and role stored by AcraDataLog. ACRA
     * runs this on its own thread, and it waits for the server's answer: a failure throws, so ACRA
     * keeps the report and sends it again later.
     */
    @Override
    public void send(Context context, CrashReportData errorContent) throws ReportSenderException {
        // Enviar logs para o serviço
        Log.d(Com21ReportSender.class.getSimpleName(), "Send error report to server");
        // obter informações locais

        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key, or one cleared by AcraDataLog.reset, reads as null, and fromJson turns it
        // into a null part of the report.
        String dadosPapel = preferencias.getString(AcraKey.PAPEL_REFERENCE.key(), null);
        String dadosContrato = preferencias.getString(AcraKey.CONTRATO_REFERENCE.key(), null);
        String dadosEmpresa = preferencias.getString(AcraKey.EMPRESA_REFERENCE.key(), null);
        Integer idUsuario = Util.obterIdUsuario(context);

        CrashReport crashReport = new CrashReport.Builder()
                .userName(idUsuario)
                .dadosPapel(DadosPapel.fromJson(dadosPapel))
                .dadosEmpresa(DadosEmpresa.fromJson(dadosEmpresa))
                .dadosContrato(DadosContrato.fromJson(dadosContrato))
                .errorContent(errorContent)
                .build();

        // Gson omits null fields by default, so a missing part produces no key at all.
        String crashReportJson = new Gson().toJson(crashReport);

        Log.e("ACRA_LOG_CUSTOM_DATA", crashReportJson);

        try {
            // This runs inside the try, so a failure here is logged and reported to ACRA too.
            RequestManager.initializeHeaders(context);

            final RequestFuture<String> resposta = RequestFuture.newFuture();

            String _serviceUri = "https://reports.example/web/api/notificacoes/email/log";
            Com21StringRequest com21StringRequest = new Com21StringRequest(Request.Method.POST, _serviceUri, crashReportJson, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("ACRA_LOG", Com21ReportSender.class.getName() + " error report successfully sent!");
                    resposta.onResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("ACRA_LOG", Com21ReportSender.class.getName() + " error report sent failed!");
                    resposta.onErrorResponse(error);
                }

            });

            final RequestQueue requestQueue = Volley.newRequestQueue(context);
            requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    requestQueue.stop();
                }
            });
            requestQueue.add(com21StringRequest);
            resposta.get();
        } catch(Exception error) {
            // Failures while preparing or queuing the request land here, and so do network and
            // HTTP errors, which onErrorResponse hands to the waiting get.
            Log.e("ACRA_LOG", Com21ReportSender.class.getName() + " error report sent failed!", error);
            throw new ReportSenderException("Error report not sent", error);
        }
    }

}
