/*
 * Keeps the app's per-user state in local repositories and exposes it through static store
 * (armazenar*) and read (obter*) methods, each opening a fresh repository on the given Context.
 * The lists of papéis, empresas, contratos, tipos de produto and funcionalidades are guarded by
 * CARREGOU_* flags in ParamRepo. The store method sets the flag, and the list reader returns null
 * while the flag is missing or not "true". Choosing a tipo de produto or a papel deletes the lists
 * that depend on it and clears their flags, so those lists must be stored again. Storing or
 * selecting tipos de produto, contratos or empresas rebuilds NomenclaturaFactory from the current
 * selection.
 */
package br.com.galvodor.util;

import android.content.Context;
import android.util.Log;

import br.com.galvodor.error.model.DadosContrato;
import br.com.galvodor.error.model.DadosEmpresa;
import br.com.galvodor.error.model.DadosPapel;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadoUsuarioSegundaVia;
import br.com.galvodor.models.DadosContaUsuario;
import br.com.galvodor.models.DadosMinhaConta;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.models.FuncionalidadeEmpresa;
import br.com.galvodor.models.Papel;
import br.com.galvodor.models.TipoProduto;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.util.persistencia.ArmazenamentoParam;
import br.com.galvodor.util.persistencia.ContratoRepo;
import br.com.galvodor.util.persistencia.DadosContaUsuarioRepo;
import br.com.galvodor.util.persistencia.DadosMinhaContaRepo;
import br.com.galvodor.util.persistencia.DadosUsuarioRepo;
import br.com.galvodor.util.persistencia.EmpresaRepo;
import br.com.galvodor.util.persistencia.FuncionalidadeEmpresaRepo;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;
import br.com.galvodor.util.persistencia.PapelRepo;
import br.com.galvodor.util.persistencia.ParamRepo;
import br.com.galvodor.util.persistencia.TiposProdutoRepo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Armazenamento {

    /**
     * Keys of the ParamRepo rows. The CARREGOU_ rows hold "true" or "false" as written by
     * Boolean.toString and are read back with Boolean.parseBoolean.
     */
    private static final String PARAM_EMAIL_VALIDADO = "EMAIL_VALIDADO";
    private static final String PARAM_IGNORAR_EMAIL = "IGNORAR_EMAIL";
    private static final String PARAM_CARREGOU_FUNCIONALIDADES = "CARREGOU_FUNCIONALIDADES";
    private static final String PARAM_CARREGOU_FUNCIONALIDADES_EMPRESA = "PARAM_CARREGOU_FUNCIONALIDADES_EMPRESA";
    private static final String PARAM_CARREGOU_PAPEIS = "CARREGOU_PAPEIS";
    private static final String PARAM_CARREGOU_TIPOS_PRODUTO = "PARAM_CARREGOU_TIPOS_PRODUTO";
    private static final String PARAM_CARREGOU_EMPRESAS = "CARREGOU_EMPRESAS";
    private static final String PARAM_CARREGOU_CONTRATOS = "CARREGOU_CONTRATOS";
    private static final String PARAM_IDENTIFICADOR = "IDENTIFICADOR";

    /**
     * Private constructor, since every method here is static.
     */
    private Armazenamento() {
    }

    /**
     * Serializes what the readers below return into one JSON object and returns it as text. Each
     * property value is the Gson output stored as a string, so nested data appears as an escaped
     * JSON string rather than a nested object. A key is left out when its reader returns null,
     * which for list keys also happens while the matching flag is unset; for example, before
     * armazenarPapeis runs there is no "listaPapeis" key. Tipos de produto, DadosMinhaConta and
     * DadosContaUsuario are not included.
     */
    public static String obterDadosInstancia(Context context) {
        Gson gson = new Gson();
        JsonObject json = new JsonObject();

        ParamRepo paramRepo = new ParamRepo(context);
        List<ArmazenamentoParam> listaParam = paramRepo.getAll();
        if (listaParam != null) {
            // Every stored parameter goes out, including IDENTIFICADOR and the email flags.
            json.addProperty("parametros", gson.toJson(listaParam));
        }

        List<Papel> listaPapeis = obterPapeis(context);
        if (listaPapeis != null) {
            json.addProperty("listaPapeis", gson.toJson(listaPapeis));
        }
        Papel papelSelecionado = obterPapel(context);
        if (papelSelecionado != null) {
            json.addProperty("papelSelecionado", gson.toJson(papelSelecionado));
        }

        List<Empresa> listaEmpresas = obterEmpresas(context);
        if (listaEmpresas != null) {
            json.addProperty("listaEmpresas", gson.toJson(listaEmpresas));
        }
        Empresa empresaSelecionada = obterEmpresa(context);
        if (empresaSelecionada != null) {
            json.addProperty("empresaSelecionada", gson.toJson(empresaSelecionada));
        }

        List<Contrato> listaContratos = obterContratos(context);
        if (listaContratos != null) {
            json.addProperty("listaContratos", gson.toJson(listaContratos));
        }
        Contrato contratoSelecionado = obterContrato(context);
        if (contratoSelecionado != null) {
            json.addProperty("contratoSelecionado", gson.toJson(contratoSelecionado));
        }

        DadoUsuarioSegundaVia dadosUsuario = obterDadosUsuario(context);
        if (dadosUsuario != null) {
            json.addProperty("dadosUsuarioSegundaVia", gson.toJson(dadosUsuario));
        }

        List<Funcionalidade> listaFuncionalidadesPerfil = obterFuncionalidadesPerfil(context);
        if (listaFuncionalidadesPerfil != null) {
            json.addProperty("listaFuncionalidadesPerfil", gson.toJson(listaFuncionalidadesPerfil));
        }

        List<FuncionalidadeEmpresa> listaFuncionalidadesEmpresa = obterFuncionalidadesEmpresa(context);
        if (listaFuncionalidadesEmpresa != null) {
            json.addProperty("listaFuncionalidadesEmpresa", gson.toJson(listaFuncionalidadesEmpresa));
        }

        return json.toString();
    }

    /**
     * Returns true only when the row exists and its value parses as true; a missing row or any
     * other text counts as not loaded. The five checks below repeat this pattern with their own
     * keys.
     */
    private static boolean carregouFuncionalidades(Context context) {
        ParamRepo repo = new ParamRepo(context);
        ArmazenamentoParam param = repo.getById(PARAM_CARREGOU_FUNCIONALIDADES);
        return (param != null && Boolean.parseBoolean(param.getValor()));
    }

    private static boolean carregouFuncionalidadesEmpresa(Context context) {
        ParamRepo repo = new ParamRepo(context);
        ArmazenamentoParam param = repo.getById(PARAM_CARREGOU_FUNCIONALIDADES_EMPRESA);
        return (param != null && Boolean.parseBoolean(param.getValor()));
    }

    private static boolean carregouPapeis(Context context) {
        ParamRepo repo = new ParamRepo(context);
        ArmazenamentoParam param = repo.getById(PARAM_CARREGOU_PAPEIS);
        return (param != null && Boolean.parseBoolean(param.getValor()));
    }

    private static boolean carregouTiposProduto(Context context) {
        ParamRepo repo = new ParamRepo(context);
        ArmazenamentoParam param = repo.getById(PARAM_CARREGOU_TIPOS_PRODUTO);
        return (param != null && Boolean.parseBoolean(param.getValor()));
    }

    private static boolean carregouContratos(Context context) {
        ParamRepo repo = new ParamRepo(context);
        ArmazenamentoParam param = repo.getById(PARAM_CARREGOU_CONTRATOS);
        return (param != null && Boolean.parseBoolean(param.getValor()));
    }

    private static boolean carregouEmpresas(Context context) {
        ParamRepo repo = new ParamRepo(context);
        ArmazenamentoParam param = repo.getById(PARAM_CARREGOU_EMPRESAS);
        return (param != null && Boolean.parseBoolean(param.getValor()));
    }

    /**
     * Marks papéis as loaded and inserts the array. When exactly one papel arrives, it is selected
     * and logged at once; with zero or several, the selection waits for a later armazenarPapel
     * call. This method calls no deleteAll before inserting and does not rebuild the nomenclature.
     */
    public static void armazenarPapeis(Papel[] papeis, Context context) {
        ParamRepo paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_PAPEIS, Boolean.toString(true)));

        PapelRepo repo = new PapelRepo(context);
        repo.insert(papeis);

        if( papeis.length == 1 ) {
            Papel papel = papeis[0];
            repo.selecionarPapel(papel.getIdPapel());
            DadosPapel.log(context, papel);
        }
    }

    public static List<Papel> obterPapeis(Context context) {
        if ( !carregouPapeis(context) ) {
            return null;
        }

        PapelRepo repo = new PapelRepo(context);
        return repo.getAll();
    }

    /**
     * Follows the same pattern as armazenarPapeis for tipos de produto. The nomenclature is then
     * rebuilt, so a single auto-selected tipo takes effect right away.
     */
    public static void armazenarTiposProduto(TipoProduto[] tiposProduto, Context context) {
        ParamRepo paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_TIPOS_PRODUTO, Boolean.toString(true)));

        TiposProdutoRepo repo = new TiposProdutoRepo(context);
        repo.insert(tiposProduto);

        if( tiposProduto.length == 1 ) {
            TipoProduto tipoProduto = tiposProduto[0];
            repo.selecionarTipoProduto(tipoProduto.getIdProdutoTipo());
        }
        nomenclaturaBuild(context);
    }

    /**
     * Switching the tipo de produto invalidates everything chosen under the previous one. Papéis,
     * empresas, contratos and both funcionalidade lists are deleted and their flags set to false,
     * so the list readers return null until those lists are stored again. The tipos de produto
     * list and DadosUsuario are kept.
     */
    public static void selecionarTipoProduto(TipoProduto tipoProduto, Context context) {
        TiposProdutoRepo repo = new TiposProdutoRepo(context);
        repo.selecionarTipoProduto(tipoProduto.getIdProdutoTipo());

        PapelRepo papelRepo = new PapelRepo(context);
        papelRepo.deleteAll();

        EmpresaRepo empresaRepo = new EmpresaRepo(context);
        empresaRepo.deleteAll();

        ContratoRepo contratoRepo = new ContratoRepo(context);
        contratoRepo.deleteAll();

        FuncionalidadeRepo funcionalidadeRepo = new FuncionalidadeRepo(context);
        funcionalidadeRepo.deleteAll();

        FuncionalidadeEmpresaRepo funcionalidadeEmpresaRepo = new FuncionalidadeEmpresaRepo(context);
        funcionalidadeEmpresaRepo.deleteAll();

        // Writing false keeps the key present; carregou* treats false and a missing row the same
        // way.
        ParamRepo paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_PAPEIS, Boolean.toString(false)));

        paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_EMPRESAS, Boolean.toString(false)));

        paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_CONTRATOS, Boolean.toString(false)));

        paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_FUNCIONALIDADES, Boolean.toString(false)));

        paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_FUNCIONALIDADES_EMPRESA, Boolean.toString(false)));

        // Runs after the deletions, so the papel passed to NomenclaturaFactory is read from the
        // emptied papel repository.
        nomenclaturaBuild(context);
    }

    public static List<TipoProduto> obterTiposProduto(Context context) {
        if ( !carregouTiposProduto(context) ) {
            return null;
        }

        TiposProdutoRepo repo = new TiposProdutoRepo(context);
        return repo.getAll();
    }

    /**
     * Reads the selection directly, with no flag check, unlike obterTiposProduto.
     */
    public static TipoProduto obterTipoProdutoSelecionado(Context context) {
        TiposProdutoRepo repo = new TiposProdutoRepo(context);
        return repo.obterTipoProdutoSelecionado();
    }

    /**
     * Selecting a papel keeps the papel list but drops what depends on it: empresas, contratos and
     * both funcionalidade lists, with their flags set to false. Unlike selecionarTipoProduto, this
     * does not rebuild the nomenclature; in this class that happens at the next store or selection
     * of empresas or contratos.
     */
    public static void armazenarPapel(Papel papel, Context context) {
        DadosPapel.log(context, papel);

        PapelRepo papelRepo = new PapelRepo(context);
        papelRepo.selecionarPapel(papel.getIdPapel());

        EmpresaRepo empresaRepo = new EmpresaRepo(context);
        empresaRepo.deleteAll();

        ContratoRepo contratoRepo = new ContratoRepo(context);
        contratoRepo.deleteAll();

        FuncionalidadeRepo funcionalidadeRepo = new FuncionalidadeRepo(context);
        funcionalidadeRepo.deleteAll();

        FuncionalidadeEmpresaRepo funcionalidadeEmpresaRepo = new FuncionalidadeEmpresaRepo(context);
        funcionalidadeEmpresaRepo.deleteAll();

        ParamRepo paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_EMPRESAS, Boolean.toString(false)));

        paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_CONTRATOS, Boolean.toString(false)));

        paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_FUNCIONALIDADES, Boolean.toString(false)));

        paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_FUNCIONALIDADES_EMPRESA, Boolean.toString(false)));
    }

    /**
     * Returns whatever the repository marks as selected; there is no CARREGOU_PAPEIS check here.
     */
    public static Papel obterPapel(Context context) {
        PapelRepo repo = new PapelRepo(context);
        return repo.obterPapelSelecionado();
    }

    /**
     * Package-private writer paired with the public reader below. Within this class, only
     * resetaListasUsuario deletes these rows.
     */
    static void armazenaDadosUsuario(DadoUsuarioSegundaVia dadoUsuario, Context context) {
        new DadosUsuarioRepo(context).insert(dadoUsuario);
    }

    public static DadoUsuarioSegundaVia obterDadosUsuario(Context context) {
        return new DadosUsuarioRepo(context).getDados();
    }

    public static DadosMinhaConta obterDadosMinhaConta(Context context) {
        return new DadosMinhaContaRepo(context).getDados();
    }

    /**
     * resetaListasUsuario does not clear this repository, unlike the other per-user ones.
     */
    static void armazenaDadosMinhaConta(DadosMinhaConta dadosMinhaConta, Context context) {
        new DadosMinhaContaRepo(context).insertOrUpdate(dadosMinhaConta);
    }

    public static DadosContaUsuario obterDadosContaUsuario(Context context) {
        return new DadosContaUsuarioRepo(context).getDados();
    }

    static void armazenaDadosContaUsuario(DadosContaUsuario dadosContaUsuario, Context context) {
        new DadosContaUsuarioRepo(context).insertOrUpdate(dadosContaUsuario);
    }

    /**
     * Marks contratos as loaded and inserts them; a single contrato is selected and logged at
     * once. The nomenclature is rebuilt even when nothing was selected. An empty list still sets
     * the flag, so obterContratos then reads the repository instead of returning null.
     */
    public static void armazenarContratos(List<Contrato> contratos, Context context) {
        ParamRepo paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_CONTRATOS, Boolean.toString(true)));

        ContratoRepo repo = new ContratoRepo(context);
        repo.insert(contratos);

        if( contratos.size() == 1 ) {
            Contrato contrato = contratos.get(0);
            repo.selecionarContrato(contrato.getIdContrato());
            DadosContrato.log(context, contrato);
        }
        nomenclaturaBuild(context);
    }

    /**
     * Passes NomenclaturaFactory the nomenclature type from Util, the selected tipo de produto and
     * the selected papel. All three are read fresh on each call, so call this only after the
     * changed selection has been written.
     */
    private static void nomenclaturaBuild(Context context) {
        NomenclaturaFactory.rebuild(Util.obterTipoNomenclatura(context), obterTipoProdutoSelecionado(context), obterPapel(context));
    }

    /**
     * Updates a stored contrato without touching the selection or the nomenclature.
     */
    public static void atualizarDadosContrato(Contrato contrato, Context context) {
        ContratoRepo repo = new ContratoRepo(context);
        repo.update(contrato);
    }

    /**
     * Selects an already stored contrato by id, after logging it, and rebuilds the nomenclature.
     * It neither inserts the contrato nor sets CARREGOU_CONTRATOS.
     */
    public static void armazenarContrato(Contrato contrato, Context context) {
        DadosContrato.log(context, contrato);

        ContratoRepo repo = new ContratoRepo(context);
        repo.selecionarContrato(contrato.getIdContrato());
        nomenclaturaBuild(context);
    }

    /**
     * Clears only the selection; the list and its flag stay, and the nomenclature is not rebuilt.
     */
    public static void removerSelecaoContrato(Context context) {
        ContratoRepo repo = new ContratoRepo(context);
        repo.removerSelecaoContrato();
    }

    public static Contrato obterContrato(Context context) {
        ContratoRepo repo = new ContratoRepo(context);
        return repo.obterContratoSelecionado();
    }

    public static List<Contrato> obterContratos(Context context) {
        if ( !carregouContratos(context) ) {
            return null;
        }

        ContratoRepo repo = new ContratoRepo(context);
        return repo.getAll();
    }

    /**
     * Follows the same flow as armazenarContratos for empresas: flag, insert, auto-select and log
     * a single empresa, then rebuild the nomenclature. A null list fails at size() in the log
     * line, before anything is written.
     */
    public static void armazenarEmpresas(List<Empresa> listaEmpresas, Context context) {
        Log.e("ARMAZENANDO_EMPRESAS", "Salvando a lista de empresa no banco, total da lista de empresas ==> (" + listaEmpresas.size() + ")");

        ParamRepo paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_EMPRESAS, Boolean.toString(true)));

        EmpresaRepo repo = new EmpresaRepo(context);
        repo.insert(listaEmpresas);

        if( listaEmpresas.size() == 1 ) {
            Empresa empresa = listaEmpresas.get(0);
            repo.selecionarEmpresa(empresa.getIdEmpresa());
            DadosEmpresa.log(context, empresa);
        }
        nomenclaturaBuild(context);
    }

    /**
     * Returns the empresas sorted by nome, or null while CARREGOU_EMPRESAS is not true.
     */
    public static List<Empresa> obterEmpresas(Context context) {
        if ( !carregouEmpresas(context) ) {
            Log.e("ERROR_NA_BUSCA", "Não foi possivel buscar a lista de empresas, as empresas ainda não está carregadas no banco!");
            return null;
        }

        EmpresaRepo repo = new EmpresaRepo(context);
        List<Empresa> empresas =  repo.getAll();

        // String.compareTo orders by UTF-16 code, so the sort is case-sensitive and ignores
        // accents: "Zeta" comes before "alfa", and "Ágape" after "zona". Every nome must be
        // non-null, or the comparator throws NullPointerException. The list returned by getAll is
        // sorted in place.
        Collections.sort(empresas, new Comparator<Empresa>() {
            @Override
            public int compare(Empresa empresa, Empresa empresaComparator) {

                return empresa.getNome().compareTo(empresaComparator.getNome());
            }
        });

        Log.e("BUSCANDO_EMPRESAS", "Buscando a lista de empresa no banco, total da lista de empresas ==> (" + empresas.size() + ")");
        return empresas;
    }

    /**
     * Logs and selects the empresa by id, then rebuilds the nomenclature. Stored contratos and
     * funcionalidades are left in place.
     */
    public static void armazenarEmpresa(Empresa empresa, Context context) {
        DadosEmpresa.log(context, empresa);

        EmpresaRepo repo = new EmpresaRepo(context);
        repo.selecionarEmpresa(empresa.getIdEmpresa());
        nomenclaturaBuild(context);
    }

    public static void removerSelecaoEmpresa(Context context) {
        EmpresaRepo repo = new EmpresaRepo(context);
        repo.removerSelecaoEmpresa();
    }

    /**
     * Deletes the empresa rows but leaves CARREGOU_EMPRESAS as it was, so obterEmpresas keeps
     * reading the repository instead of returning null.
     */
    public static void limparListaEmpresas(Context context) {
        EmpresaRepo repo = new EmpresaRepo(context);
        repo.deleteAll();
    }

    public static Empresa obterEmpresa(Context context) {
        EmpresaRepo repo = new EmpresaRepo(context);
        return repo.obterEmpresaSelecionada();
    }

    /**
     * Writes the identifier and the email flag through one ParamRepo; resetaListasUsuario removes
     * both along with every other parameter.
     */
    static void armazenarDadosAutenticacao(Context context, String identificador, boolean emailValidado) {
        ParamRepo repo = new ParamRepo(context);
        repo.insertOrUpdate(new ArmazenamentoParam(PARAM_IDENTIFICADOR, identificador));
        repo.insertOrUpdate(new ArmazenamentoParam(PARAM_EMAIL_VALIDADO, Boolean.toString(emailValidado)));
    }

    public static void armazenaEmailValidado(Context context) {
        ParamRepo repo = new ParamRepo(context);
        repo.insertOrUpdate(new ArmazenamentoParam(PARAM_EMAIL_VALIDADO, Boolean.toString(true)));
    }

    /**
     * Defaults to true when the row is missing, the opposite of the CARREGOU_ checks. So before
     * armazenarDadosAutenticacao runs, or after resetaListasUsuario, the email counts as
     * validated.
     */
    static boolean obterEmailValidado(Context context) {
        ParamRepo repo = new ParamRepo(context);
        ArmazenamentoParam param = repo.getById(PARAM_EMAIL_VALIDADO);
        return (param == null || Boolean.parseBoolean(param.getValor()));
    }

    static void armazenaIgnorarEmail(Context context, boolean ignorarValidacaoEmail) {
        ParamRepo repo = new ParamRepo(context);
        repo.insertOrUpdate(new ArmazenamentoParam(PARAM_IGNORAR_EMAIL, Boolean.toString(ignorarValidacaoEmail)));
    }

    /**
     * Defaults to false when no row exists.
     */
    static boolean obterIgnorarEmail(Context context) {
        ParamRepo repo = new ParamRepo(context);
        ArmazenamentoParam param = repo.getById(PARAM_IGNORAR_EMAIL);
        return (param != null && Boolean.parseBoolean(param.getValor()));
    }

    /**
     * Sets the flag, then inserts; there is no selection step and no nomenclature rebuild.
     */
    public static void armazenarFuncionalidadesPerfil(Funcionalidade[] funcionalidades, Context context) {
        ParamRepo paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_FUNCIONALIDADES, Boolean.toString(true)));

        FuncionalidadeRepo repo = new FuncionalidadeRepo(context);
        repo.insert(funcionalidades);
    }

    static List<Funcionalidade> obterFuncionalidadesPerfil(Context context) {
        if ( !carregouFuncionalidades(context) ) {
            return null;
        }

        FuncionalidadeRepo repo = new FuncionalidadeRepo(context);
        return repo.getAll();
    }

    static void armazenarFuncionalidadesEmpresa(List<FuncionalidadeEmpresa> funcionalidades, Context context) {
        ParamRepo paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_FUNCIONALIDADES_EMPRESA, Boolean.toString(true)));

        FuncionalidadeEmpresaRepo repo = new FuncionalidadeEmpresaRepo(context);
        repo.insert(funcionalidades);
    }

    static List<FuncionalidadeEmpresa> obterFuncionalidadesEmpresa(Context context) {
        if ( !carregouFuncionalidadesEmpresa(context) ) {
            return null;
        }

        FuncionalidadeEmpresaRepo repo = new FuncionalidadeEmpresaRepo(context);
        return repo.getAll();
    }

    /**
     * Sets both funcionalidade flags to false and deletes both lists, so both funcionalidade
     * readers return null until new data is stored. Papéis, empresas and contratos are kept.
     */
    public static void resetarFuncionalidades(Context context) {
        ParamRepo paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_FUNCIONALIDADES, Boolean.toString(false)));

        paramRepo = new ParamRepo(context);
        paramRepo.insertOrUpdate(new ArmazenamentoParam(PARAM_CARREGOU_FUNCIONALIDADES_EMPRESA, Boolean.toString(false)));

        FuncionalidadeRepo funcionalidadeRepo = new FuncionalidadeRepo(context);
        funcionalidadeRepo.deleteAll();

        FuncionalidadeEmpresaRepo funcionalidadeEmpresaRepo = new FuncionalidadeEmpresaRepo(context);
        funcionalidadeEmpresaRepo.deleteAll();
    }

    /**
     * Wipes the per-user repositories and every ParamRepo row. The CARREGOU_ flags go with the
     * parameters, so every list reader returns null afterwards. That includes obterTiposProduto,
     * even though the tipo de produto rows are not deleted here; DadosMinhaConta is also kept.
     */
    public static void resetaListasUsuario(Context context) {
        PapelRepo papelRepo = new PapelRepo(context);
        papelRepo.deleteAll();

        EmpresaRepo empresaRepo = new EmpresaRepo(context);
        empresaRepo.deleteAll();

        ContratoRepo contratoRepo = new ContratoRepo(context);
        contratoRepo.deleteAll();

        DadosUsuarioRepo dadosUsuarioRepo = new DadosUsuarioRepo(context);
        dadosUsuarioRepo.deleteAll();

        ParamRepo paramRepo = new ParamRepo(context);
        // This also removes IDENTIFICADOR and both email flags, so obterEmailValidado falls back
        // to true and obterIgnorarEmail to false.
        paramRepo.deleteAll();

        FuncionalidadeRepo funcionalidadeRepo = new FuncionalidadeRepo(context);
        funcionalidadeRepo.deleteAll();

        FuncionalidadeEmpresaRepo funcionalidadeEmpresaRepo = new FuncionalidadeEmpresaRepo(context);
        funcionalidadeEmpresaRepo.deleteAll();

        DadosContaUsuarioRepo dadosContaUsuarioRepo = new DadosContaUsuarioRepo(context);
        dadosContaUsuarioRepo.deleteAll();
    }

    /**
     * The selected empresa takes precedence over the selected contrato: with both selected, the
     * empresa's idPessoa is returned. Returns -1 when neither is selected. Both are read even when
     * the empresa alone decides the result.
     */
    public static int obterIdPessoa(Context context) {
        Empresa empresa = obterEmpresa(context);
        Contrato contrato = obterContrato(context);

        if (empresa != null) {
            return empresa.getIdPessoa();
        }

        if (contrato != null) {
            return contrato.getIdPessoa();
        }
        return -1;
    }

}
