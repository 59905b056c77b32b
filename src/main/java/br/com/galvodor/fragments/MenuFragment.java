/*
 * Builds the navigation menu screen inside ContainerActivity. onCreateView keeps the host
 * activity, inflates the layout, and configures the header, middle, banner, pager and background
 * sections in that order. This fragment is the listener for the header, the middle section, the
 * menu pager and, when shown, the banner, so their taps come back to the onClick... and
 * onMenuClicked callbacks. Initials, condominium and block/unit text come from Armazenamento. The
 * menu list, banner flag, current page and selection lists come from the MenuFactory singleton.
 * Taps either swap the activity's fragment through mudarFragment or open NavigationService
 * screens.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import br.com.galvodor.OnMenuBannerInteractionListener;
import br.com.galvodor.OnMenuMiddleInteractionListener;
import br.com.galvodor.OnMenuTopInteractionListener;
import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.menu.MenuFactory;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosContaUsuario;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.transformation.BlurTransformation;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.Util;
import br.com.galvodor.views.components.BannerMenuLayout;
import br.com.galvodor.views.components.HeaderMenuLayout;
import br.com.galvodor.views.components.MiddleMenuLayout;
import br.com.galvodor.views.components.PagerMenuLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.tabs.TabLayout;
import com.solvatix.consultas.modules.historicoAgendamento.HistoricosAgendamentoFragment;

import java.util.List;

import org.acra.ACRA;

/**
 * Fragemento do menu de navegação
 */
public class MenuFragment extends Fragment
        implements Menu.OnItemMenuClicked, OnMenuTopInteractionListener,
        OnMenuMiddleInteractionListener, OnMenuBannerInteractionListener {

    /**
     * Bundle key under which mCurrentSelectedPosition is saved in onSaveInstanceState and read
     * back in onActivityCreated.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Set in onCreateView and used by every click handler, so the host must be a
     * ContainerActivity, or the cast there fails.
     */
    private ContainerActivity activity;
    /**
     * Starts at 0, is read only from the saved bundle, and is only written back to it.
     */
    private int mCurrentSelectedPosition = 0;

    public MenuFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // On first creation the bundle is null, so the position keeps its default of 0.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public Activity activity() {
        // Returns the activity captured in onCreateView, which is null before the view has been
        // created.
        return this.activity;
    }

    @Override
    public void onMenuClicked(Menu menu) {
        // Menu items replace the content with the menu's own fragment, always under the tag
        // "frag_inicio".
        activity.mudarFragment(menu.getFragment(), "frag_inicio");
    }

    @Override
    public void onGroupMenuClicked(Menu menu) {
        // Group items don't navigate themselves; the activity shows their sub-menus.
        activity.showSubMenus(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the configurar... calls, because configurarMiddleMenu passes it as the
        // Context for the stored condominium and block/unit lookups.
        this.activity = (ContainerActivity) getActivity();
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_menu, container, false);

        // Each configurar method looks up its own child view in the inflated layout, so they
        // depend only on that view and the activity set above.
        this.configurarHeaderMenu(view);
        this.configurarMiddleMenu(view);
        this.configurarBannerMenu(view);
        this.configurarPagerMenu(view);
        this.configurarBackground(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the action bar and the tab strip so the menu fills the screen. The tab strip is
        // hidden only when an action bar exists, and each lookup is null-checked.
        if (this.activity != null && this.activity.getSupportActionBar() != null) {
            this.activity.getSupportActionBar().hide();
            TabLayout tabLayout = this.activity.findViewById(R.id.tabs);
            if (tabLayout != null) {
                tabLayout.setVisibility(View.GONE);
            }
        }
    }

    private void configurarHeaderMenu(View view) {
        final HeaderMenuLayout headerMenuLayout = view.findViewById(R.id.fragment_menu_header_menu_layout);
        headerMenuLayout.setListener(this);
        headerMenuLayout.setIniciais(this.obterIniciaisNomeUsuario(view.getContext()));
    }

    private void configurarMiddleMenu(View view) {
        final MiddleMenuLayout middleMenuLayout = view.findViewById(R.id.fragment_menu_middle_menu_layout);
        middleMenuLayout.setListener(this);

        final String nomeCondominio = this.obterNomeCondominio(this.activity);
        final String nomeBlocoUnidade = this.obterNomeBlocoUnidade(this.activity);

        middleMenuLayout.setDadosCondominio(nomeCondominio, nomeBlocoUnidade);
    }

    private void configurarBannerMenu(View view) {
        final BannerMenuLayout bannerMenuLayout = view.findViewById(R.id.fragment_menu_banner_menu_layout);
        // Hidden first so it stays gone unless MenuFactory asks for it; the listener is attached
        // only when the banner becomes visible.
        bannerMenuLayout.setVisibility(View.GONE);

        // Exibindo banner caso ele esteja configurado para ser exibido
        if (MenuFactory.getInstance().exibirBunner()) {
            bannerMenuLayout.setListener(this);
            bannerMenuLayout.setVisibility(View.VISIBLE);
            bannerMenuLayout.bindText(getString(R.string.banner_menu_titulo), getString(R.string.banner_menu_valor));
        }
    }

    private void configurarPagerMenu(View view) {
        final PagerMenuLayout pagerMenuLayout = view.findViewById(R.id.layout_menu_pager_menu_layout);
        pagerMenuLayout.bindMenus(MenuFactory.getInstance().getMenus(), this);
        // Each page change is written back to the MenuFactory singleton, so a later MenuFragment
        // instance can reopen on the same page.
        pagerMenuLayout.onPageSelected(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int positon) {
                MenuFactory.getInstance().setPaginaExibicaoAtualMenu(positon);
            }
        });

        // Restores the stored page. For example, after swiping to page 2 and navigating away, the
        // rebuilt menu opens on page 2.
        pagerMenuLayout.setCurrentPage(MenuFactory.getInstance().getPaginaExibicaoAtualMenu());
    }

    private void configurarBackground(View view) {
        final ImageView imagemFundo = view.findViewById(R.id.fragment_menu_background_image);
        // A resource flag decides whether the background goes through BlurTransformation; both
        // branches load bg_menu resized to 1080x1920.
        final boolean aplicarBlur = view.getContext().getResources().getBoolean(R.bool.aplicar_blur_para_imagem_do_menu);
        final Integer imagemMenu = R.drawable.bg_menu;

        if (aplicarBlur) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(imagemFundo)
                    .load(imagemMenu)
                    .override(1080, 1920))
                    .transform(new BlurTransformation(view.getContext())))
                    .into(imagemFundo);
        } else {
            ((RequestBuilder) Glide.with(imagemFundo)
                    .load(imagemMenu)
                    .override(1080, 1920))
                    .into(imagemFundo);
        }
    }

    /**
     * Responsável por obter iniciais do nome do usuário
     */
    private String obterIniciaisNomeUsuario(Context context) {
        // Any exception is reported to ACRA and falls through to "*". For example, an empty first
        // name makes charAt(0) throw StringIndexOutOfBoundsException.
        try {
            final DadosContaUsuario dadosContaUsuario = Armazenamento.obterDadosContaUsuario(context);
            if (dadosContaUsuario != null) {
                String sobrenomeLetra = "";
                // The literal text "null" counts as no surname, just like a null or blank value.
                final String emptyString = "null";
                final String sobrenome = dadosContaUsuario.getSobrenome();
                final boolean sobrenomeVazio = sobrenome == null
                        || sobrenome.equals(emptyString) || sobrenome.trim().isEmpty();

                if (!sobrenomeVazio) {
                    sobrenomeLetra = String.valueOf(sobrenome.charAt(0));
                }

                // The first letter of the first name is always taken. Nome "Ana" with sobrenome
                // "Souza" gives "AS"; with sobrenome "null" it gives "A".
                final String nomeLetra = String.valueOf(dadosContaUsuario.getNome().charAt(0));

                return nomeLetra + sobrenomeLetra;
            }
        } catch (Exception e) {
            ACRA.getErrorReporter().handleException(e);
        }

        // Also returned when no account data is stored.
        return "*";
    }

    /**
     * Responsável por obter o nome do condomínio caso exista algum
     */
    private String obterNomeCondominio(Context context) {
        // The contract's company takes precedence; the stored Empresa is used only when there is
        // no contract, and null is returned when neither exists.
        final Contrato contrato = Armazenamento.obterContrato(context);

        if (contrato != null) {
            return contrato.getEmpresa().getNomeFormatado(context);
        } else {
            final Empresa empresa = Armazenamento.obterEmpresa(context);
            if (empresa != null) {
                return empresa.getNomeFormatado(context);
            }
        }

        return null;
    }

    /**
     * Responsável por obter o nome do bloco/unidade caso exista algum
     */
    private String obterNomeBlocoUnidade(Context context) {
        // Stays null without a contract. Otherwise Util.retornaBlocoUnidade builds it from the
        // contract's objeto and segment name, using the two-parameter and one-parameter format
        // strings.
        String nomeBlocoUnidade = null;
        final Contrato contrato = Armazenamento.obterContrato(context);

        if (contrato != null) {
            final String formatoUnidadeBloco = context.getResources().getString(R.string.format_dois_parametro_barra);
            final String formatoUnidade = context.getResources().getString(R.string.format_um_parametro);

            nomeBlocoUnidade = Util.retornaBlocoUnidade(
                    formatoUnidadeBloco,
                    formatoUnidade,
                    contrato.getObjeto(),
                    contrato.getNomeSegmento());
        }

        return nomeBlocoUnidade;
    }

    @Override
    public void onClickCondominio() {
        List<Empresa> empresas = MenuFactory.getInstance().getEmpresas();
        // Condominium selection opens only when no contract is chosen and more than one company is
        // available; with one or no companies the tap does nothing.
        if (MenuFactory.getInstance().getContrato() == null && empresas != null && empresas.size() > 1) {
            NavigationService.getInstancia().irParaSelecaoMenuDrawer(this.activity, true);
        }
    }

    @Override
    public void onClickBlocoUnidade() {
        List<Contrato> contratos =  MenuFactory.getInstance().getContratos();
        // Needs at least two contracts. Both this and onClickCondominio open the same selection
        // screen.
        if (contratos != null && contratos.size() > 1) {
            NavigationService.getInstancia().irParaSelecaoMenuDrawer(this.activity, true);
        }
    }

    @Override
    public void onClickUsuarioInfo() {
        MinhaContaFragment minhaContaFragment = MinhaContaFragment.newInstance();
        // The fragment tag is the class's simple name, here "MinhaContaFragment".
        this.activity.mudarFragment(minhaContaFragment, minhaContaFragment.getClass().getSimpleName());
    }

    @Override
    public void onClickIconApp() {
        // The icon opens the about screen only in a personalized app; otherwise the tap is
        // ignored.
        if (MenuFactory.getInstance().ehAppPersonalizado()) {
            NavigationService.getInstancia().irParaSobreMenuDrawer(this.activity);
        }
    }

    @Override
    public void onClickMenuConfiguracao() {
        // Settings handling is delegated to the controller held by MenuFactory, which receives
        // this fragment.
        MenuFactory.getInstance().getControleOptionsMenu().onMenuClick(this);
    }

    @Override
    public void onClickBanner() {
        // The banner opens the appointment history, created through getInstance with true.
        final HistoricosAgendamentoFragment historicos = HistoricosAgendamentoFragment.getInstance(true);
        this.activity.mudarFragment(historicos, historicos.getClass().getSimpleName());
    }
}
