/*
 * Lists the submenus of the menu currently active in MenuFactory and, for a config menu, shows an
 * entry that requests deletion of the user's data. Plain items replace the container's fragment,
 * and group items open the activity's submenu view. onCreateView keeps the host ContainerActivity,
 * then onViewCreated tints the toolbar and fills the title and list. The delete flow runs from the
 * confirmation dialog (onClickListener) to positiveBtn, which calls LoginApi.deleteData behind a
 * progress indicator and turns the outcome into a toast.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.adapters.SubMenusAdapter;
import br.com.galvodor.error.model.ErroApi;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.menu.MenuFactory;
import br.com.galvodor.services.LoginApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.JsonUtil;
import br.com.galvodor.util.ProgressBarUtil;

public class SubMenusFragment extends Fragment implements Menu.OnItemMenuClicked{
    private ContainerActivity activity;
    private TextView textView;
    private ImageView imageView;
    private ProgressBarUtil progressBarUtil;
    private AlertDialog alertDialog;
    /**
     * Compared exactly against the server's error message to detect that a deletion request
     * already exists.
     */
    private String existeSolicitacao = "Já existe solicitação!";

    @Override
    public Activity activity() {
        return getActivity();
    }

    @Override
    public void onMenuClicked(Menu menu) {
        // Replaces the current fragment with the menu's own fragment under the tag "frag_inicio".
        activity.mudarFragment(menu.getFragment(), "frag_inicio");
    }

    @Override
    public void onGroupMenuClicked(Menu menu) {
        activity.showSubMenus(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stored here because onViewCreated, which runs after onCreateView, needs the activity for
        // the toolbar and title.
        activity = (ContainerActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_sub_menus, container, false);

        return view;
    }

    private View.OnClickListener onClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            LayoutInflater inflater = LayoutInflater.from(SubMenusFragment.this.getActivity());
            // The parent is null because the layout is attached to the dialog through setView.
            View layout = inflater.inflate(R.layout.dialog_excluir_dados, null);
            TextView title = layout.findViewById(R.id.gc_dialog_excluir_conta_title);
            TextView textView = layout.findViewById(R.id.gc_dialog_excluir_conta_text_view);
            View dialog = layout.findViewById(R.id.gc_dialog_excluir_conta_dialog);
            Button cancelar = layout.findViewById(R.id.dialogBottonCancelarExcluirConta);
            Button confirmar = layout.findViewById(R.id.dialogBottonConfirmarExcluirConta);
            title.setText(R.string.votacao_confirmar);
            textView.setText(R.string.confirmar_excluir_dados);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setCancelable(true);
            builder.setView(layout);

            // Kept in a field so positiveBtn can dismiss it; each click builds a new dialog.
            alertDialog = builder.create();
            // Tapping the dialog's container view also closes it.
            dialog.setOnClickListener(view1 -> alertDialog.dismiss());
            cancelar.setOnClickListener(view1 -> alertDialog.dismiss());
            confirmar.setOnClickListener(positiveBtn);
            alertDialog.show();
        }
    };

    private View.OnClickListener positiveBtn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            alertDialog.dismiss();

            // progressBarUtil is created at the start of configurarInformacoesDemenus, before this
            // listener can be attached.
            progressBarUtil.show();

            LoginApi loginApi = new LoginApi(getContext());
            loginApi.deleteData(new RequestInterceptor<String>(getActivity()) {
                @Override
                public void onSuccess(String result) {
                    progressBarUtil.dismiss();
                    Toast.makeText(SubMenusFragment.this.getContext(), R.string.solicitacao_excluir_dados_registrada, Toast.LENGTH_LONG)
                            .show();
                }

                @Override
                public void onError(int codigoErro, String mensagem) {

                    ErroApi erroApi;
                    try {
                        // The error body is read as an ErroApi JSON. Any RuntimeException while
                        // parsing leaves erroApi null, which leads to the generic error toast.
                        erroApi = JsonUtil.gsonBuild().fromJson(mensagem, ErroApi.class);
                    } catch (RuntimeException e) {
                        erroApi = null;
                    }

                    progressBarUtil.dismiss();

                    // The "already requested" toast appears only for code 0 with exactly the
                    // expected message. Every other failure gets the generic error.
                    if (erroApi != null && erroApi.getCodigo() == 0 && existeSolicitacao.equals(erroApi.getMensagem())) {
                        Toast.makeText(SubMenusFragment.this.getContext(), R.string.ja_existe_solicitacao, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SubMenusFragment.this.getContext(), R.string.erro_solicitar_excluir_dados, Toast.LENGTH_LONG)
                                .show();
                    }
                }

                @Override
                public void erroRequestApi(String result) {
                    // Uses the same error-to-toast mapping as onError, with code 0.
                    onError(0, result);
                }

                @Override
                public void postRequest() {
                    // The progress indicator is hidden once the request finishes, whatever the
                    // outcome.
                    progressBarUtil.dismiss();
                }
            });
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        ajustarCorMenuIcon(view);
        configurarInformacoesDemenus(view);
    }

    private void configurarInformacoesDemenus(View view) {

        progressBarUtil = new ProgressBarUtil(getContext(), R.string.enviando_solicitacao);

        // When the submenus do not validate, the method stops here, so no list, title or delete
        // entry is set up.
        if (!MenuFactory.getInstance().validarSubmenus()) { return; }

        configuraListaDeMenus(view);

        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().hide();

            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
                // The title is the string resource id of the active menu's name.
                actionBar.setTitle(getString(MenuFactory.getInstance().getMenuAtivo().getNome()));
                if (MenuFactory.getInstance().getMenuAtivo().isConfig()){
                    // These views are looked up in the activity's layout, not in this fragment's
                    // view, and are revealed only for a config menu.
                    textView = activity.findViewById(R.id.adapter_menu_nome_menu_excluir);
                    textView.setText(getText(R.string.title_section_excluir_conta));
                    imageView = activity.findViewById(R.id.adapter_menu_indicador_excluir);
                    View separador = activity.findViewById(R.id.separador_menu_excluir);

                    separador.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setOnClickListener(onClickListener);
                    imageView.setOnClickListener(onClickListener);
                }
            }
        }
    }

    private void ajustarCorMenuIcon(View view) {
        Toolbar toolbar = activity.getToolbar();
        Drawable upArrow = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_arrow_back);
        toolbar.setTitleTextColor(ContextCompat.getColor(view.getContext(), R.color.actionBarText));
        toolbar.setSubtitleTextColor(ContextCompat.getColor(view.getContext(), R.color.actionBarText));
        if (upArrow != null) {
            // Wrapping lets DrawableCompat apply the tint on every API level. If the drawable is
            // missing, the navigation icon is left unchanged.
            upArrow = DrawableCompat.wrap(upArrow);
            DrawableCompat.setTint(upArrow, ContextCompat.getColor(activity, R.color.actionBarText));
            toolbar.setNavigationIcon(upArrow);
        }
    }

    private void configuraListaDeMenus(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.fragment_sub_menus_recycler_view);
        SubMenusAdapter subMenusAdapter = new SubMenusAdapter(this);
        recyclerView.setAdapter(subMenusAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));

        // The list shows the active menu's submenus as they are when the view is created.
        final List<Menu> menus = MenuFactory.getInstance().getMenuAtivo().subMenus();
        subMenusAdapter.setItems(menus);
    }
}
