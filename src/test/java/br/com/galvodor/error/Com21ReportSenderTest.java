/*
 * Follows an error report from ACRA to the seeded backend. The report schedules a JobScheduler
 * job, and the test checks the manifest service that job targets. It then starts that service by
 * hand with the job's id and extras, and polls the backend's email log until the message appears.
 * A second case stops the server and checks that Com21ReportSender.send fails with
 * ReportSenderException.
 */
package br.com.galvodor.error;

import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.pm.ServiceInfo;

import backend.BackendServer;

import org.acra.ACRA;
import org.acra.data.CrashReportData;
import org.acra.sender.ReportSenderException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class Com21ReportSenderTest {

    /**
     * An error the app reports, as UtilLogin does: ACRA schedules its sending job, and the system
     * runs it on the service the manifest declares for it, which hands the report to the stand-in.
     */
    @Test
    public void erroRelatadoPeloAppChegaAoServidor() throws Exception {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        Application app = RuntimeEnvironment.getApplication();
        ACRA.getErrorReporter().handleException(new IllegalStateException("falha de teste"));

        // esperar polls until the scheduler lists a pending job, and findFirst takes it once there
        // is one.
        JobInfo tarefa = esperar(() -> app.getSystemService(JobScheduler.class).getAllPendingJobs().stream().findFirst().orElse(null));
        // Resolves the component the job points at, so the checks below run against the declared
        // service.
        ServiceInfo servico = app.getPackageManager().getServiceInfo(tarefa.getService(), 0);
        // JobScheduler only binds job services that require BIND_JOB_SERVICE, so the manifest
        // entry must declare that permission.
        assertTrue(servico.isEnabled());
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, servico.permission);
        // The service is instantiated from the manifest's class name, so the test runs whatever
        // service is declared there.
        JobService envio = (JobService) Robolectric.buildService(Class.forName(servico.name).asSubclass(Service.class)).create().get();
        envio.onStartJob(new JobParameters(null, null, tarefa.getId(), tarefa.getExtras(), null, null, 0, false, false, false, null, null, null));

        // Delivery is asynchronous, so the backend log is polled until it contains the exception
        // message.
        esperar(() -> backend("GET", "https://reports.example/web/api/notificacoes/email/log", null)
                .contains("falha de teste"));
    }

    /** With the server out of reach the send fails, so ACRA keeps the report for a later try. */
    @Test
    public void envioSemServidorFalhaParaOAcraGuardarORelatorio() {
        BackendServer.stop();
        AtomicReference<Throwable> falha = new AtomicReference<>();
        // The send runs on its own thread, and any Throwable it throws is handed back through the
        // AtomicReference.
        Thread envio = new Thread(() -> {
            try {
                new Com21ReportSender().send(RuntimeEnvironment.getApplication(), new CrashReportData());
            } catch (Throwable erro) {
                falha.set(erro);
            }
        });
        envio.start();

        esperar(() -> !envio.isAlive());
        assertNotNull(falha.get());
        // The class is compared exactly, so even a subclass of ReportSenderException fails this
        // check.
        assertEquals(ReportSenderException.class, falha.get().getClass());
    }
}
