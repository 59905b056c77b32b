/*
 * Process-wide holder of the navigation menu. It loads the user's features, company features,
 * naming rules, companies, roles, contracts and product types, then asks each menu class in turn
 * to register itself. Menus read that state through the getters during addMenu and append
 * themselves or their groups with adicionaMenu. Screens then read the ordered list from getMenus
 * and track the selected entry and page through menuAtivo and paginaExibicaoAtualMenu.
 */
package br.com.galvodor.menu;

import android.content.Context;

import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.models.FuncionalidadeEmpresa;
import br.com.galvodor.models.Papel;
import br.com.galvodor.models.TipoProduto;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.PerfilNomenclatura;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeEmpresaRepo;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import java.util.ArrayList;
import java.util.List;

public class MenuFactory {
    /**
     * Stays null until init runs, and every later init call replaces it with a new instance.
     */
    private static MenuFactory instance;

    /**
     * Top-level entries in the order they were registered, which is the order carregarListaDeMenus
     * calls them in.
     */
    private List<Menu> optionsMenu;
    private UsuarioConfiguracoeMenu controleOptionsMenu;
    private boolean ehAppPersonalizado;

    private List<Funcionalidade> funcionalidades;
    private List<FuncionalidadeEmpresa> funcionalidadeEmpresas;
    private ProdutoNomenclatura produtoNomenclatura;
    private PerfilNomenclatura perfilNomenclatura;
    private TipoProduto tipoProduto;
    private List<TipoProduto> tiposProduto;
    private Contrato contrato;
    private List<Contrato> contratos;
    private List<Papel> papeis;
    private List<Empresa> empresas;
    /**
     * Plain holder that only the setter changes. It starts at 0.
     */
    private int paginaExibicaoAtualMenu;
    /**
     * Used by validarSubmenus and stays null until setMenuAtivo is called.
     */
    private Menu menuAtivo;

    /**
     * The order matters because the menus' addMenu methods read the features, contract and naming
     * rules. If the list were loaded before inicializarDependencias ran, the list would be null
     * and adicionaMenu would throw.
     */
    public static void init(Context context) {

        instance = new MenuFactory();
        instance.inicializarDependencias(context);
        instance.carregarListaDeMenus();
    }

    /**
     * Resets the menu list and the options-menu controller, then reloads all user and company data
     * from the repositories and Armazenamento. If it is called again without carregarListaDeMenus,
     * the menu list stays empty.
     */
    public void inicializarDependencias(Context context) {
        this.optionsMenu = new ArrayList<>();
        controleOptionsMenu = new UsuarioConfiguracoeMenu();
        ehAppPersonalizado = Util.appPersonalizado(context.getResources(), null);

        funcionalidadeEmpresas = new FuncionalidadeEmpresaRepo(context).getAll();
        funcionalidades = new FuncionalidadeRepo(context).obterFuncionalidadesFull();
        produtoNomenclatura = NomenclaturaFactory.getInstance(context).produtoNomenclatura();
        perfilNomenclatura = NomenclaturaFactory.getInstance(context).perfilNomenclatura();
        empresas = Armazenamento.obterEmpresas(context);
        papeis = Armazenamento.obterPapeis(context);
        contrato = Armazenamento.obterContrato(context);
        contratos = Armazenamento.obterContratos(context);
        tipoProduto = Armazenamento.obterTipoProdutoSelecionado(context);
        tiposProduto = Armazenamento.obterTiposProduto(context);
    }

    /**
     * Each call appends zero or more entries, so the position of a line here sets where its menu
     * shows up. For example, swapping two lines swaps their entries whenever both are shown.
     */
    private void carregarListaDeMenus() {
        new HomeMenu().addMenu(this);
        new MinhaUnidadeMenu().addMenu(this);
        new BoletosMenu().addMenu(this);//Sempre mostrar abaixo de Minha Unidade
        new AssembleiaMenu().addMenu(this);
        new LancamentosMenu().addMenu(this);
        new EncomendaMenu().addMenu(this);
        new NossoCondominioMenu().addMenu(this);
        new LivroDeOcorrenciaMenu().addMenu(this);
        new PortariaMenu().addMenu(this);
        new MinhasReservasMenu().addMenu(this);
        new ChegadaSeguraMenu().addMenu(this);
        new EventosMenu().addMenu(this);
        new DocumentosMenu().addMenu(this);
        new GroupConsultasMenu().addMenu(this);
        new FaleComMenu().addMenu(this);
        new MaloteDigitalMenu().addMenu(this);
        new NotificacoesMenu().addMenu(this);
        new VotacaoMenu().addMenu(this);
        new NadaConstaMenu().addMenu(this);
        new PatrimonioMenu().addMenu(this);
        new EmprestimoDemateriasMenu().addMenu(this);
        new MinhaContaMenu().addMenu(this);
        new SobreMenu().addMenu(this);
        new TrocarPerfilMenu().addMenu(this);
        new TrocarContratoMenu().addMenu(this);
        new TrocarProdutoMenu().addMenu(this);
        new TrocarCondominioMenu().addMenu(this);
        new SairMenu().addMenu(this);
    }

    public Menu getMenuAtivo() {
        return menuAtivo;
    }

    public void setMenuAtivo(Menu menuAtivo) {
        this.menuAtivo = menuAtivo;
    }

    public void setPaginaExibicaoAtualMenu(int paginaExibicaoAtualMenu) {
        this.paginaExibicaoAtualMenu = paginaExibicaoAtualMenu;
    }

    public int getPaginaExibicaoAtualMenu() {
        return this.paginaExibicaoAtualMenu;
    }

    /**
     * Returns null until init has been called.
     */
    public static MenuFactory getInstance() {
        return instance;
    }

    /**
     * This is the same company-feature check that GroupConsultasMenu uses to decide whether to
     * register itself.
     */
    public boolean exibirBunner() {
        return Util.usuarioPossuiFuncionalidadeEmpresa("F_GROUP_CONSULTAS", getFuncionalidadesEmpresa());
    }

    public UsuarioConfiguracoeMenu getControleOptionsMenu() {
        return controleOptionsMenu;
    }

    public List<Empresa> getEmpresas() {
        return empresas;
    }

    public List<Papel> getPapeis() {
        return papeis;
    }

    public Contrato getContrato() {
        return contrato;
    }

    public List<Contrato> getContratos() {
        return contratos;
    }

    public TipoProduto getTipoProduto() {
        return tipoProduto;
    }

    public List<TipoProduto> getTiposProduto() {
        return tiposProduto;
    }

    public List<Funcionalidade> getFuncionalidades() {
        return funcionalidades;
    }

    public List<FuncionalidadeEmpresa> getFuncionalidadesEmpresa() {
        return funcionalidadeEmpresas;
    }

    public boolean ehAppPersonalizado() {
        return ehAppPersonalizado;
    }

    /**
     * No duplicate check is made, so calling addMenu twice on one menu lists it twice.
     */
    public void adicionaMenu(Menu menu) {
        optionsMenu.add(menu);
    }

    /**
     * Sends the menu to the UsuarioConfiguracoeMenu controller instead of adding it to the main
     * list.
     */
    public void adicionarControleOptionsMenus(Menu menu) {
        controleOptionsMenu.addSubMenu(this, menu);
    }

    public ProdutoNomenclatura produtoNomenclatura() {
        return produtoNomenclatura;
    }

    public PerfilNomenclatura perfilNomenclatura() {
        return perfilNomenclatura;
    }

    public List<Menu> getMenus() {
        return optionsMenu;
    }

    public boolean isConfig() {
        return false;
    }

    /**
     * True only when an active menu is set and its subMenus list is non-null and has at least one
     * item. Leaf menus without a list, or an unset menuAtivo, give false.
     */
    public boolean validarSubmenus() {
        boolean existeSubMenu = false;

        if (menuAtivo != null && menuAtivo.subMenus() != null && !menuAtivo.subMenus().isEmpty())
            existeSubMenu = true;

        return existeSubMenu;
    }

}
