/*
 * Development tool run as a plain Java program, not inside the app. It writes the OrmLite table
 * configuration for the listed model classes into the raw resource that ArmazenamentoDbHelper
 * loads as R.raw.ormlite_config.
 */
package br.com.galvodor.util.persistencia;

import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadoUsuarioSegundaVia;
import br.com.galvodor.models.DadosContaUsuario;
import br.com.galvodor.models.DadosMinhaConta;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.models.FuncionalidadeEmpresa;
import br.com.galvodor.models.MDadoUsuario;
import br.com.galvodor.models.Papel;
import br.com.galvodor.models.UsuariosAssociado;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.File;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {
    /**
     * Each persisted model must be listed here; a class left out gets no entry in the generated
     * file, and main has to be rerun whenever a model's fields change.
     */
    private static final Class<?>[] classes = new Class[]{
            Papel.class,
            Empresa.class,
            Contrato.class,
            DadoUsuarioSegundaVia.class,
            ArmazenamentoParam.class,
            Funcionalidade.class,
            FuncionalidadeEmpresa.class,
            DadosPessoa.class,
            UsuariosAssociado.class,
            MDadoUsuario.class,
            DadosContaUsuario.class,
            DadosMinhaConta.class
    };

    public static void main(String[] args) throws Exception {
        String pathSeparator = File.separator;
        // Relies on being started from the project root; a root of /proj yields
        // /proj/app/src/main/res/raw/ormlite_config.txt.
        String dirProjeto = System.getProperty("user.dir");
        String pathArquivo = "/app/src/main/res/raw/ormlite_config.txt";
        // Swapping separators lets the same relative path work on Windows, where File.separator is
        // a backslash.
        pathArquivo = pathArquivo.replace("/", pathSeparator);
        dirProjeto = dirProjeto.concat(pathArquivo);

        File ormliteConfig = new File(dirProjeto);
        writeConfigFile(ormliteConfig, classes);
    }

}
