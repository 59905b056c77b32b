/*
 * Shows, for the contract passed in the fragment arguments, whether its unit has financial
 * pendencies, and lets the user request the document when it has none. onCreateView binds the
 * views, hides the band and the request button, shows the loading overlay and calls
 * verificarStatusNadaConsta. That call's callback sets unidadeSemPendencia from the server text
 * and calls configurarTela, which picks one of two layouts. solicitarNadaConsta posts the request
 * and, on success, switches the container fragment registered under "frag_inicio" to its second
 * tab.
 */
package br.com.galvodor.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.TipoProduto;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.NadaConstaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.Util;

public class NadaConstaFragment extends BaseFragment implements TabsFragmentAdapter.UpdateFragment, SwipeRefreshLayout.OnRefreshListener, TentarNovamenteInterface {

    /**
     * Bundle key written by newInstance and read back in onCreate; NadaConstaListFragment uses the
     * same text for its own key.
     */
    public static String PARAMETRO_CONTRATO = "contratoSelecionado";
    private ProdutoNomenclatura produtoNomenclatura;
    private Resources recursos;
    private Contrato contratoSelecionado;
    private NadaConstaApi api;
    private ContainerActivity activity;
    private TextView txtUnidade;
    private ImageView imgIconeNadaConsta;
    private TextView txtInfoPendencia;
    private TextView txtInfoDebito;
    private TextView txtInfoTelAdministradora;
    private TextView txtFaixaConsulteAdmin;
    private LinearLayout llFaixaDebNadaconsta;
    private TextView txtPedirNadaConsta;
    private RelativeLayout carregando;
    private RelativeLayout rlTelefoneAdmin;
    private TipoProduto tipoProduto;
    /**
     * Written only by the status callback just before configurarTela reads it, so the layout
     * always reflects the latest response.
     */
    boolean unidadeSemPendencia;
    /**
     * When non-null, the pending layout shows this number in the administrator phone row; when
     * null, that row is hidden and the band is resized.
     */
    private String telefone;


    /**
     * The contract travels as a Serializable argument, so a fragment the system re-creates from
     * its arguments still finds it in onCreate.
     */
    public static NadaConstaFragment newInstance(Contrato contrato) {

        Bundle args = new Bundle();
        NadaConstaFragment fragment = new NadaConstaFragment();
        args.putSerializable(PARAMETRO_CONTRATO, contrato);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment has to be built through
        // newInstance; a bare constructor would fail here.
        contratoSelecionado = (Contrato) getArguments().getSerializable(PARAMETRO_CONTRATO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nada_consta, container, false);
        produtoNomenclatura = NomenclaturaFactory.getInstance(getContext()).produtoNomenclatura();
        // The cast requires the host to be a ContainerActivity; recursos, tipoProduto and api
        // below all depend on this reference.
        activity = (ContainerActivity) getActivity();
        recursos = activity.getResources();
        tipoProduto = Armazenamento.obterTipoProdutoSelecionado(activity);
        api = new NadaConstaApi(activity);

        imgIconeNadaConsta = view.findViewById(R.id.img_icone_nada_consta);
        txtInfoPendencia = view.findViewById(R.id.txt_info_pendencia);
        txtInfoDebito = view.findViewById(R.id.txt_info_debito);
        txtUnidade = view.findViewById(R.id.txt_unidade);
        txtInfoTelAdministradora = view.findViewById(R.id.txt_tel_admin_nada_consta);
        txtFaixaConsulteAdmin = view.findViewById(R.id.txt_faixa_debito_nadaconsta);
        llFaixaDebNadaconsta = view.findViewById(R.id.ll_faixa_deb_nadaconsta);
        // The band and the request button start hidden, so neither layout shows until a status
        // arrives and configurarTela sets them.
        llFaixaDebNadaconsta.setVisibility(View.GONE);
        rlTelefoneAdmin = view.findViewById(R.id.rl_telefone_admin);
        txtPedirNadaConsta = view.findViewById(R.id.txt_solicitar_nada_consta);
        txtPedirNadaConsta.setOnClickListener((v) -> solicitarNadaConsta());
        txtPedirNadaConsta.setVisibility(View.GONE);

        carregando = view.findViewById(R.id.carregando);
        // The overlay stays up until one of the callbacks in verificarStatusNadaConsta hides it.
        carregando.setVisibility(View.VISIBLE);

        // Runs on every view creation, including the rebuild triggered by refresh().
        verificarStatusNadaConsta();
        return view;
    }

    @Override
    public void onRefresh() {
        verificarStatusNadaConsta();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ComunidadesApp) getActivity().getApplication()).sendTrackerScreenView("Lista de nada consta");
    }

    @Override
    public void update() {

    }

    /**
     * Detaching and reattaching makes the fragment manager destroy and rebuild the view, so
     * onCreateView runs again and reissues the status request. A NullPointerException, for example
     * when getFragmentManager returns null because the fragment is not attached, is printed and
     * ignored. commit runs asynchronously, so the overlay line still acts on the view bound before
     * the rebuild.
     */
    public void refresh() {
        try {
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        carregando.setVisibility(View.VISIBLE);
    }

    private void configurarTela() {

        // The unit label is built from the contract's object and segment name; Util chooses
        // between the two-parameter and one-parameter format strings.
        txtUnidade.setText(Util.retornaBlocoUnidade(recursos.getString(R.string.format_dois_parametro), recursos.getString(R.string.format_um_parametro),
                contratoSelecionado.getObjeto(), contratoSelecionado.getNomeSegmento()));
        if (unidadeSemPendencia) {

            configurarTelaSemPendencia();

        } else {

            configurarTelaComPendencia();
        }
    }

    /**
     * Available state: available icon, the no-pendency text, the product-specific message and a
     * visible request button, with the debt band hidden.
     */
    private void configurarTelaSemPendencia() {

        imgIconeNadaConsta.setImageDrawable(recursos.getDrawable(R.drawable.ic_nadaconsta_disponivel));
        txtInfoPendencia.setText(recursos.getString(R.string.nadaconsta_sem_pendencia_financeira));
        txtInfoPendencia.setVisibility(View.VISIBLE);
        txtInfoDebito.setText(produtoNomenclatura.mensageSemPendenciaFinanceira());
        llFaixaDebNadaconsta.setVisibility(View.GONE);
        txtPedirNadaConsta.setVisibility(View.VISIBLE);
    }

    /**
     * Pending state: unavailable icon, no pendency line, the product-specific pending message, a
     * visible debt band and a hidden request button.
     */
    private void configurarTelaComPendencia() {

        imgIconeNadaConsta.setImageDrawable(recursos.getDrawable(R.drawable.ic_nadaconsta_indisponivel));
        txtInfoPendencia.setVisibility(View.GONE);
        txtInfoDebito.setText(produtoNomenclatura.mensagePendenciaFinanceira());
        llFaixaDebNadaconsta.setVisibility(View.VISIBLE);
        txtPedirNadaConsta.setVisibility(View.GONE);

        // With a phone, the band text ends in a colon and the phone row is shown; otherwise the
        // plain text is used and the row and number are hidden.
        if (telefone != null) {
            txtFaixaConsulteAdmin.setText(recursos.getString(R.string.nadaconsta_consulte_administradora_dois_pts));
            txtInfoTelAdministradora.setText(telefone);
            rlTelefoneAdmin.setVisibility(View.VISIBLE);
        } else {

            txtFaixaConsulteAdmin.setText(recursos.getString(R.string.nadaconsta_consulte_administradora));
            rlTelefoneAdmin.setVisibility(View.GONE);
            txtInfoTelAdministradora.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = llFaixaDebNadaconsta.getLayoutParams();
            // LayoutParams.height is in raw pixels, so the band is fixed at 80 px and its physical
            // size depends on screen density.
            layoutParams.height = 80;
            llFaixaDebNadaconsta.setLayoutParams(layoutParams);
        }
    }

    /**
     * Asks the server for the status of the contract, identified by the company's client-group id,
     * the company id and the contract id. Every callback path hides the loading overlay.
     */
    public void verificarStatusNadaConsta() {

        api.verificarNadaConsta(contratoSelecionado.getEmpresa().getIdClienteGroup(),
                contratoSelecionado.getEmpresa().getIdEmpresa(),
                contratoSelecionado.getIdContrato(),
                new RequestInterceptor<String>(activity) {
                    @Override
                    public void postRequest() {
                        super.postRequest();
                    }

                    @Override
                    public void onSuccess(String resultado) {

                        if (resultado != null) {
                            // The body is only searched for the text "true", so "true" means no
                            // pendency and any body without it, such as "false", means pendency.
                            unidadeSemPendencia = resultado.contains("true");
                            configurarTela();
                            carregando.setVisibility(View.GONE);
                        } else {

                            // A null body shows the generic error toast and leaves whatever layout
                            // was configured before.
                            Toast.makeText(activity, activity.getResources().getString(R.string.validacao_erro_sistema),
                                    Toast.LENGTH_LONG).show();
                            carregando.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {

                        Toast.makeText(activity, activity.getResources().getString(R.string.validacao_erro_sistema),
                                Toast.LENGTH_LONG).show();
                        carregando.setVisibility(View.GONE);
                    }

                    @Override
                    public void onUnauthorised(String resultado) {
                        // The base class handles the unauthorised case first; only the overlay
                        // handling is added here, as in the two methods below.
                        super.onUnauthorised(resultado);
                        carregando.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTimeOut(String resultado) {
                        super.onTimeOut(resultado);
                        carregando.setVisibility(View.GONE);
                    }

                    @Override
                    public void onErroConexao(String resultado) {
                        super.onErroConexao(resultado);
                        carregando.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Sends the request for the same three ids and records a screen view before the call. Failures
     * show only the generic error toast.
     */
    public void solicitarNadaConsta() {

        ((ComunidadesApp) getActivity().getApplication()).sendTrackerScreenView("Solicitar nada consta");

        api.solicitarNadaConsta(contratoSelecionado.getEmpresa().getIdClienteGroup(),
                contratoSelecionado.getEmpresa().getIdEmpresa(),
                contratoSelecionado.getIdContrato(),
                new RequestInterceptor<String>(activity) {
                    @Override
                    public void onSuccess(String resultado) {

                        // The container is looked up by tag in the activity's fragment manager;
                        // when it is absent or of another type, instanceof is false and only the
                        // success toast appears.
                        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("frag_inicio");

                        if (fragment instanceof NadaConstaContainerFragment) {

                            NadaConstaContainerFragment nadaConstaContainerFragment = (NadaConstaContainerFragment) fragment;
                            // The flag is set before the tab change, so it is already true when
                            // the second tab (index 1) gets selected.
                            nadaConstaContainerFragment.atualizarLista = true;
                            nadaConstaContainerFragment.tabLayout.getTabAt(1).select();
                        }

                        Toast.makeText(activity, activity.getResources().getString(R.string.nadaconsta_solicitacao_sucesso),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {

                        Toast.makeText(activity, activity.getResources().getString(R.string.validacao_erro_sistema),
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void tentarNovamenteRequest() {

    }
}
