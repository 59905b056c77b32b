/*
 * Manages the local SQLite schema behind the OrmLite repositories: a fresh install builds every
 * table in onCreate, while a database at an older version is brought forward step by step in
 * onUpgrade. Both paths end in createDadosUsuarioTable, so the two account tables get one shared
 * definition. OrmLite's field-to-column mappings come from the raw config resource, not from these
 * statements, so the column names written here have to agree with that config.
 */
package br.com.galvodor.util.persistencia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.galvodor.R;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class ArmazenamentoDbHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name in the app's database directory; a different name would open a new, empty database
     * built by onCreate instead of migrating the existing one.
     */
    private static final String DATABASE_NAME = "Armazenamento.sqlite";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version on the next open,
     * so each new schema step needs a matching block there.
     */
    private static final int DATABASE_VERSION = 8;

    public ArmazenamentoDbHelper(Context context) {
        // R.raw.ormlite_config is the file generated by DatabaseConfigUtil; OrmLite loads table
        // configs from it instead of reading the model annotations at runtime.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * Fresh installs never run onUpgrade, so every column added by an upgrade step must also
     * appear in these CREATE statements.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        String sql;
        //Caso o aplicativo ja exista, este ponto nao sera executado.

        // Create all the tables you need for this version
        sql = "CREATE TABLE parametros (nome TEXT,valor TEXT,PRIMARY KEY(nome));";
        // nome is the primary key, so parametros holds at most one valor per name.
        database.execSQL(sql);

        sql = "CREATE TABLE papel (idPapel INTEGER,codigo TEXT,nome TEXT,idPapelPai INTEGER,selecionado BOOL,contexto INTEGER,PRIMARY KEY(idPapel));";
        database.execSQL(sql);

        sql = "CREATE TABLE dadosPessoa (idClienteGroup INTEGER,idPessoa INTEGER,guidPessoa TEXT,identificador TEXT,nome TEXT,sobrenome TEXT,email TEXT,endereco TEXT," +
                "bairro TEXT,cidade TEXT,estado TEXT,cep TEXT,telefone TEXT,celular TEXT,dataNascimento INTEGER,numeroDocumento TEXT,dataConvite INTEGER,idContrato INTEGER);";
        database.execSQL(sql);

        sql = "CREATE TABLE empresa (idClienteGroup INTEGER,idEmpresa INTEGER,guidEmpresa TEXT,nome TEXT,razaoSocial TEXT,idPessoa INTEGER," +
                "prazoValidadeCobranca INTEGER,exibePublicidade BOOL,timeZone TEXT,notificacoesPendentes INTEGER,prazoSolicitacaoCobranca INTEGER," +
                "tipoNomeclaturaEmpresa INTEGER,checkSegmento INTEGER,codigoPais TEXT,selecionada BOOL,PRIMARY KEY(idEmpresa));";
        database.execSQL(sql);

        sql = "CREATE TABLE contrato (idContrato INTEGER,guidContrato TEXT,objeto TEXT,idEmpresa INTEGER,identificadorPapelPessoa INTEGER,idPessoa INTEGER," +
                "notificacoesPendentes INTEGER,nomeSegmento TEXT,idSegmentoEmpresa INTEGER,logradouro TEXT,selecionado BOOL,PRIMARY KEY(idContrato));";
        database.execSQL(sql);

        sql = "CREATE TABLE dadousuariosegundavia (email TEXT,numeroTelefone TEXT,celularValidado INTEGER,PRIMARY KEY(email));";
        database.execSQL(sql);

        sql = "CREATE TABLE funcionalidade (codigoProdutoFuncionalidade TEXT,PRIMARY KEY(codigoProdutoFuncionalidade));";
        database.execSQL(sql);

        // operacao and funcionalidadeEmpresa have no primary key, so the same pair can be stored
        // more than once.
        sql = "CREATE TABLE operacao (codigoProdutoFuncionalidade TEXT,operacao TEXT);";
        database.execSQL(sql);

        sql = "CREATE TABLE funcionalidadeEmpresa (idEmpresa INTEGER,funcionalidade TEXT);";
        database.execSQL(sql);

        sql = "CREATE TABLE tipoProduto (idProdutoTipo INTEGER,nome TEXT,selecionado BOOL,PRIMARY KEY(idProdutoTipo));";
        database.execSQL(sql);

        sql = "CREATE TABLE usuariosAssociado (idUsuario INTEGER,email TEXT,numeroDocumento TEXT,senha TEXT,urlAtivacaoSucesso TEXT,urlEsqueciSenhaSucesso TEXT," +
                "identificadorAplicacao INTEGER,idMDadoUsuario INTEGER,idPessoa INTEGER);";
        database.execSQL(sql);

        sql = "CREATE TABLE mDadoUsuario (idUsuario INTEGER,nome TEXT,numeroTelefone TEXT,receberSMS INTEGER,celularValidado INTEGER,paisTelefone TEXT," +
                "sobrenome TEXT,logradouro TEXT,numero TEXT,complemento TEXT,bairro TEXT,cidade TEXT,estado TEXT,cep TEXT,celular TEXT,receberNotificacaoReserva INTEGER,pais TEXT);";
        database.execSQL(sql);

        // Shares its table definitions with the onUpgrade path, so fresh and upgraded databases
        // end up with identical account tables.
        createDadosUsuarioTable(database);
    }

    /**
     * The blocks are cumulative, not exclusive: a device at version 3 runs the steps for 3, 4, 5,
     * 6 and 8 in order, while one at 6 runs only 6 and 8. SQLiteOpenHelper calls this only when
     * oldVersion is below DATABASE_VERSION, so oldVersion is at most 7 here and the last block
     * runs on every upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (oldVersion <= 1) {
            // IF NOT EXISTS makes this step a no-op when the table is already present.
            String sqlTipoProduto = "CREATE TABLE IF NOT EXISTS tipoProduto (idProdutoTipo INTEGER,nome TEXT,selecionado BOOL,PRIMARY KEY(idProdutoTipo));";
            database.execSQL(sqlTipoProduto);
        }
        if (oldVersion <= 2) {
            String sqlDadosPessoa = "CREATE TABLE IF NOT EXISTS dadosPessoa (idClienteGroup INTEGER,idPessoa INTEGER,guidPessoa TEXT,identificador TEXT,nome TEXT,sobrenome TEXT,email TEXT,endereco TEXT,bairro TEXT,cidade TEXT,estado TEXT,cep TEXT,telefone TEXT,celular TEXT,dataNascimento INTEGER,numeroDocumento TEXT,dataConvite INTEGER,idContrato INTEGER);";
            database.execSQL(sqlDadosPessoa);
        }
        if (oldVersion <= 3) {
            String sqlUsuariosAssociado = "CREATE TABLE IF NOT EXISTS usuariosAssociado (idUsuario INTEGER,email TEXT,numeroDocumento TEXT,senha TEXT,urlAtivacaoSucesso TEXT,urlEsqueciSenhaSucesso TEXT,identificadorAplicacao INTEGER,idMDadoUsuario INTEGER,idPessoa INTEGER);";
            database.execSQL(sqlUsuariosAssociado);
            String sqlMDadoUsuario = "CREATE TABLE IF NOT EXISTS mDadoUsuario (idUsuario INTEGER,nome TEXT,numeroTelefone TEXT,receberSMS INTEGER,celularValidado INTEGER,paisTelefone TEXT,sobrenome TEXT,logradouro TEXT,numero TEXT,complemento TEXT,bairro TEXT,cidade TEXT,estado TEXT,cep TEXT,celular TEXT,receberNotificacaoReserva INTEGER,pais TEXT);";
            database.execSQL(sqlMDadoUsuario);
        }
        if (oldVersion <= 4) {
            // ALTER TABLE ADD throws when the column already exists; the empty catch lets the
            // later steps run anyway.
            try {
                String sqlPapel = "ALTER TABLE papel ADD contexto INTEGER;";
                database.execSQL(sqlPapel);
            } catch (Exception e) { }
        }
        if (oldVersion <= 5) {
            try {
                String sqlEmpresa = "ALTER TABLE empresa ADD checkSegmento INTEGER;";
                database.execSQL(sqlEmpresa);
            } catch (Exception e) { }
        }
        if (oldVersion <= 6) {
           // Both ALTERs share one try, so if the first throws, logradouro is not added in this
           // pass.
           try {
               String sqlContrato = "ALTER TABLE contrato ADD idSegmentoEmpresa INTEGER;";
               database.execSQL(sqlContrato);

               sqlContrato = "ALTER TABLE contrato ADD logradouro TEXT;";
               database.execSQL(sqlContrato);
           } catch (Exception e) { }
        }
        if (oldVersion <= 8) {
           createDadosUsuarioTable(database);
        }
    }

    /**
     * Creates the dadosMinhaConta and dadosContaUsuario tables; called from both onCreate and
     * onUpgrade.
     */
    private void createDadosUsuarioTable(SQLiteDatabase database) {
        // Plain CREATE TABLE, so SQLite throws here if dadosMinhaConta already exists; the extra
        // spaces between names and types are ignored.
        String sqlDadosMinhaConta = "CREATE TABLE dadosMinhaConta ( idUsuario              INTEGER,email                  TEXT,"
                + "numeroDocumento        TEXT,senha                  TEXT,urlAtivacaoSucesso     TEXT,"
                + "urlEsqueciSenhaSucesso TEXT,idDadosContaUsuario    INTEGER,identificadorAplicacao INTEGER);";
        database.execSQL(sqlDadosMinhaConta);
        // Unlike dadosMinhaConta, this table is created with IF NOT EXISTS, so running it again
        // does nothing.
        String sqlDadosContaUsuario = "CREATE TABLE IF NOT EXISTS dadosContaUsuario (idUsuario INTEGER, nome TEXT, numeroTelefone TEXT, "
                + "receberSms INTEGER, celularValidado INTEGER, paisTelefone TEXT, sobrenome TEXT, logradouro TEXT, numero TEXT, "
                + "complemento TEXT, bairro TEXT, cidade TEXT, estado TEXT, cep TEXT, celular TEXT, dataNascimento INTEGER, "
                + "dataNascimentoString TEXT, receberNotificacaoReserva INTEGER);";
        database.execSQL(sqlDadosContaUsuario);
    }


    /**
     * SQLiteOpenHelper's default onDowngrade throws; this empty override lets an older build open
     * a newer database and leaves its schema as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
}
