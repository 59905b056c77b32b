package br.com.galvodor.error;

import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.esperar;

import backend.BackendServer;

import org.acra.ReportField;
import org.acra.data.CrashReportData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class Com21ReportSenderTest {

    @Test
    public void relatorioDeErroChegaAoServidor() throws Exception {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        CrashReportData relatorio = new CrashReportData();
        relatorio.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: falha de teste");

        new Com21SenderFactory().create(RuntimeEnvironment.getApplication(), null)
                .send(RuntimeEnvironment.getApplication(), relatorio);

        esperar(() -> backend("GET", "https://reports.example/web/api/notificacoes/email/log", null)
                .contains("falha de teste"));
    }
}
