package br.com.galvodor;

import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.naTela;

import br.com.galvodor.activities.ContainerActivity;

import backend.BackendServer;

import java.nio.file.Path;

/**
 * Test helpers of the "Nosso condomínio" screens: sign in as the manager (who picks his profile
 * and condominium) and open a menu entry.
 */
public final class NossoCondominio {

    private NossoCondominio() {
    }

    public static ContainerActivity entrarComoSindico() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        return Telas.entrarComoSindico("Condomínio Residencial Jardim das Flores");
    }

    /** Opens the entry of "Nosso condomínio" and waits for a post of the seed in its feed. */
    public static void abrirEntrada(ContainerActivity principal, String entrada, String postagemSemeada) {
        Telas.noMenu(principal, "Nosso condomínio");
        clicar(principal, "Nosso condomínio");
        Telas.noMenu(principal, entrada);
        clicar(principal, entrada);
        naTela(principal, postagemSemeada);
    }

}
