/*
 * Uncaught-exception handler that logs the throwable and reports it through the app's tracker. It
 * then starts ErroActivity with the stack trace as the "PARAMETRO_DETALHE" extra, finishes the
 * given activity and kills the process.
 */
package br.com.galvodor.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import br.com.galvodor.activities.ErroActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class FiltroSistemaExceptions implements Thread.UncaughtExceptionHandler {

    private Activity activity;

    public FiltroSistemaExceptions(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.d("Exception","Exception :"+e.toString()+" and Message:"+e.getMessage(),e);
        if (activity != null) {
            ((ComunidadesApp) activity.getApplication()).sendTrackerException(null, e.toString());
        }

        Intent intent = new Intent(activity, ErroActivity.class);

        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        String stacktrace = result.toString();

        intent.putExtra("PARAMETRO_DETALHE", stacktrace);
        // NEW_TASK together with CLEAR_TASK drops the crashed back stack, so ErroActivity starts
        // as the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
