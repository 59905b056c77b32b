/*
 * Hosts the app's main screen: one fragment container whose root is a MenuFragment, onto which
 * other screens are swapped with a back-stack entry through mudarFragment. onCreate wires up the
 * menu and banner singletons, the toolbar, a login flag in shared preferences and, when Google
 * Play services are present, notification permission and FCM token registration. Banner clicks,
 * submenu choices, reservation links and retry requests funnel into mudarFragment, while details
 * open separate activities. A banner navigation that arrives after the state is saved is held in
 * bannerPendente and replayed in onResumeFragments, and back on the root asks before closing the
 * app.
 */
package br.com.galvodor.activities;

import android.Manifest;
import android.accounts.AccountManagerCallback;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.galvodor.R;
import br.com.galvodor.activities.util.banner.BannerPresenter;
import br.com.galvodor.activities.util.banner.BannerTrigger;
import br.com.galvodor.fragments.MenuFragment;
import br.com.galvodor.fragments.NotificacoesFragment;
import br.com.galvodor.fragments.ReservasFragment;
import br.com.galvodor.fragments.SubMenusFragment;
import br.com.galvodor.fragments.TentarNovamenteFragment;
import br.com.galvodor.interfaces.AuthInterface;
import br.com.galvodor.interfaces.DocumentosListPermissionRequestCallback;
import br.com.galvodor.interfaces.FluxoLoginInterface;
import br.com.galvodor.interfaces.FragmentsInterface;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.menu.MenuFactory;
import br.com.galvodor.models.Ocorrencia;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.services.LoginApi;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.AppInfo;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.RatingUtil;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import org.acra.ACRA;

/**
 * Implements several callback interfaces so hosted fragments and the banner presenter can drive
 * navigation, retry prompts, permission results and logout through this single activity.
 */
public class ContainerActivity extends AppCompatActivity implements FragmentsInterface, AuthInterface, NotificacoesFragment.NotificacoesFragmentInterface,
        TentarNovamenteInterface, DocumentosListPermissionRequestCallback, FluxoLoginInterface, BannerTrigger {

    public static final String PARAMETRO_CONTRATO = "contratoSelecionado";
    /**
     * Request code that onRequestPermissionsResult matches to forward a granted permission to the
     * registered document-list callback.
     */
    public static final int DOWNLOAD_CODE = 4;

    /**
     * Callback a document list registers through addCallback to be told that the permission
     * requested under DOWNLOAD_CODE was granted.
     */
    public interface DocumentosListPermissionRequestResult {
        void onPermissionRequestResult();
    }
    private DocumentosListPermissionRequestResult documentosListPermissionRequestResultCallback;

    /**
     * Retry overlay fragment looked up in the fragment container; it can stay null, so every use
     * of it checks first.
     */
    private TentarNovamenteFragment fragTentarNovamente;
    private FragmentManager gerenciadorFragments;
    private MenuFragment menuFragment;
    /**
     * Used both as the tag of the root MenuFragment and as the bundle key under which its
     * reference is saved and restored.
     */
    public static final String MENU_FRAGMENT_KEY = "MENU_FRAGMENT_KEY";

    /**
     * Assigned in onCreate and read by ajustarCorMenuIcon, so any fragment swap through
     * mudarFragment relies on onCreate having set it.
     */
    private Toolbar toolbar;
    /**
     * Menu from a banner click that landed after the state was saved; onResumeFragments replays
     * and clears it, and a later click overwrites an earlier one.
     */
    private Menu bannerPendente;
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts; askNotificationPermission launches it.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            });


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Initialised before anything here calls MenuFactory.getInstance(), as showSubMenus does.
        MenuFactory.init(this);
        configurarBackground();

        // Initialised with this activity, which implements BannerTrigger, before its shared
        // instance is asked to show the banner.
        BannerPresenter.init(this);
        BannerPresenter.getInstance().showGCBanner();

        configuraToolbar();
        RatingUtil.build().novaUtilizacaoDoApp(this);
        // On a fresh start the root MenuFragment is added; after recreation the fragment manager
        // has already restored it, so only the reference is recovered from the bundle written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            inicializarFramgmetPesquisa();
        } else {
            menuFragment = (MenuFragment) getSupportFragmentManager().getFragment(savedInstanceState, MENU_FRAGMENT_KEY);
        }
        // Must be assigned before getTentarNovamente, which looks up the retry fragment through
        // it.
        gerenciadorFragments = getSupportFragmentManager();
        getTentarNovamente();

        // Sets the toolbar field read by ajustarCorMenuIcon; configuraToolbar only kept a local
        // reference to the same view.
        toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        SharedPreferences sharedPreferences =
                getSharedPreferences("LOGIN_PREFF", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Marks ALREADY_LOGGED_IN as true in LOGIN_PREFF every time this activity is created;
        // apply writes to disk asynchronously.
        editor.putBoolean("ALREADY_LOGGED_IN", true);
        editor.apply();

        System.out.println("Gerando token...");

        // Notification permission and token registration are skipped entirely when Play services
        // is unavailable, and the check itself may show a resolution dialog.
        if (isGooglePlayServicesAvailable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                askNotificationPermission();
            }

            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            // On failure the error is only logged and no token is sent; the next
                            // onCreate tries again.
                            if (!task.isSuccessful()) {
                                Log.w("ERROR FCM", "Fetching FCM registration token failed", task.getException());
                                return;
                            }

                            String token = task.getResult();
                            System.out.println("Token gerado:" + token);
                            // Each successful fetch is handed to LoginApi.registrarTokenPush, once
                            // per creation of this activity.
                            LoginApi api = new LoginApi(ContainerActivity.this);
                            api.registrarTokenPush(token);
                        }
                    });
        }
    }

    private void askNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices never
        // prompt here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(
                        this, Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale should be shown, no prompt is launched from here.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Busca o fragment TentarNovamente
     */
    private void getTentarNovamente() {
        // Any failure in the lookup or the cast is reported through ACRA instead of crashing,
        // leaving fragTentarNovamente unchanged, which the null checks in the show and hide
        // methods tolerate.
        try {
            fragTentarNovamente = (TentarNovamenteFragment) gerenciadorFragments.findFragmentById(R.id.activity_fragment_container);
        } catch (Exception e) {
            ACRA.getErrorReporter().handleException(e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the root menu fragment's reference so onCreate can recover the same instance after
        // recreation.
        getSupportFragmentManager().putFragment(outState, MENU_FRAGMENT_KEY, menuFragment);
    }

    /**
     * Configura a imagem de background
     */
    private void configurarBackground() {
        ImageView img = findViewById(R.id.activity_container_backgrund);
        // Glide decodes the background drawable at a target size of 1080 by 1920 instead of its
        // full resource size.
        Glide.with(img)
                .load(ContextCompat.getDrawable(img.getContext(), R.drawable.bg_home))
                .override(1080, 1920)
                .into(img);
    }

    /**
     * Exibe o fragment de submenus
     *
     * @param menuPai menu cujos submenus serão exibidos
     */
    public void showSubMenus(Menu menuPai) {
        // The menu becomes active on the shared MenuFactory before validation, so when
        // validarSubmenus returns false the active menu has still changed but no fragment is
        // shown.
        MenuFactory.getInstance().setMenuAtivo(menuPai);

        if (MenuFactory.getInstance().validarSubmenus()) {
            mudarFragment(new SubMenusFragment(), "frag_inicio");
        }
    }

    /**
     * Atribui cor aos icones da Toolbar
     */
    private void configuraToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Home-as-up makes the navigation icon deliver android.R.id.home to
            // onOptionsItemSelected; the tinted menu drawable below replaces the default arrow.
            ab.setDisplayHomeAsUpEnabled(true);
            Drawable iconeMenu = ContextCompat.getDrawable(this, R.drawable.ic_menu);

            int color = ContextCompat.getColor(this, R.color.white);
            toolbar.setTitleTextColor(color);
            toolbar.setSubtitleTextColor(color);

            if (iconeMenu != null) {
                // Wrapping before tinting lets setTint apply on older platform drawables; white
                // matches the title and subtitle colours set above.
                iconeMenu = DrawableCompat.wrap(iconeMenu);
                DrawableCompat.setTint(iconeMenu, ContextCompat.getColor(this, R.color.white));
                toolbar.setNavigationIcon(iconeMenu);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calls the superclass handling directly, so the toolbar icon pops the back stack
            // without the tracker event, exit dialog or retry hiding of this class's
            // onBackPressed, and with an empty stack it closes without asking.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Inicializa o frag de pesquisa.
     */
    private void inicializarFramgmetPesquisa() {
        menuFragment = new MenuFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added without a back-stack entry, so the menu is the root and getBackStackEntryCount is
        // 0 while it shows, which onBackPressed uses to offer quitting.
        transaction.add(R.id.activity_fragment_container, menuFragment, MENU_FRAGMENT_KEY);
        transaction.commit();
    }

    @Override
    public void mudarFragment(Fragment fragmento, String nomeFrag) {
        // Each swap resets title and icon colour to branco, undoing any colour a previous screen
        // set.
        ajustarCorMenuIcon(R.color.branco);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace removes the current fragment and addToBackStack lets back restore it; callers
        // here pass frag_inicio, the tag tentarNovamenteRequest looks up.
        transaction.replace(R.id.activity_fragment_container, fragmento, nomeFrag);
        transaction.addToBackStack(nomeFrag);
        // commit runs asynchronously and throws once the state is saved, which is why
        // onBannerClicked defers when isStateSaved is true.
        transaction.commit();

        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }

    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it for the title, subtitle and
     * a freshly loaded menu icon; for example mudarFragment passes R.color.branco.
     */
    public void ajustarCorMenuIcon(int color) {
        Drawable iconeMenu = ContextCompat.getDrawable(this, R.drawable.ic_menu);

        int textColor = ContextCompat.getColor(this, color);
        toolbar.setTitleTextColor(textColor);
        toolbar.setSubtitleTextColor(textColor);

        if (iconeMenu != null) {
            iconeMenu = DrawableCompat.wrap(iconeMenu);
            DrawableCompat.setTint(iconeMenu, ContextCompat.getColor(this, color));
            toolbar.setNavigationIcon(iconeMenu);
        }
    }

    @Override
    public void onBannerClicked(Menu value) {
        final ProgressBarUtil progress = new ProgressBarUtil(this);
        progress.setProgressCancelavel(true);
        progress.show();
        Handler handler = new Handler(getMainLooper());
        // After a fixed 1000 ms pause on the main thread the progress is dismissed; if the state
        // was saved meanwhile, committing would throw, so the menu is parked in bannerPendente for
        // onResumeFragments.
        handler.postDelayed(() -> {
            progress.dismiss();
            if (getSupportFragmentManager().isStateSaved()) {
                bannerPendente = value;
                return;
            }
            mudarFragment(value.getFragment(), "frag_inicio");
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (bannerPendente != null) {
            // The field is cleared before navigating so the pending banner is replayed only once.
            Menu pendente = bannerPendente;
            bannerPendente = null;
            mudarFragment(pendente.getFragment(), "frag_inicio");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        ((ComunidadesApp) getApplication()).sendTrackerEvent("Home", "Click botão", "Voltar");

        // An empty back stack means the root menu is showing, so back asks before quitting;
        // confirming sends an exit event, clears the stored user lists and finishes, and
        // cancelling does nothing.
        if (gerenciadorFragments.getBackStackEntryCount() == 0) {
            AlertDialogUtil.simplesDialog(this, R.string.aviso, R.string.popup_aviso, R.string.sim, R.string.nao, new AlertDialogUtil.SimplesDialogListener() {
                @Override
                public void onOkClick() {
                    ((ComunidadesApp) getApplication()).sendTrackerEvent("Sair", "Click botão", "Sair aplicação");
                    Armazenamento.resetaListasUsuario(ContainerActivity.this);
                    finish();
                }

                @Override
                public void onCancelarClick() {
                }
            });
        } else {
            // The retry overlay is hidden before popping so it does not remain over the fragment
            // that comes back.
            esconderTentarNovamente();
            super.onBackPressed();
        }
    }

    @Override
    public void cancelarAlerta() {

    }

    @Override
    public AccountManagerCallback<Boolean> logoutCallback() {
        // The returned callback ignores the account manager's result, always navigates onward
        // through NavigationService and then closes this activity.
        return future -> {
            NavigationService.getInstancia().irParaProximaTela(this);
            finish();
        };
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void tentarNovamenteRequest() {
        // Delegates to the fragment tagged frag_inicio; if none is found or it does not implement
        // TentarNovamenteInterface, the request is dropped.
        Fragment fragAtual = gerenciadorFragments.findFragmentByTag("frag_inicio");
        if (fragAtual instanceof TentarNovamenteInterface) {
            TentarNovamenteInterface listener = (TentarNovamenteInterface) fragAtual;
            listener.tentarNovamenteRequest();
        }
    }

    @Override
    public void mostrarAlertaTentarNovamente(int titulo, int corpoMensagem, int botaoOk, int botaoCancelar) {
        // Arguments are string resource ids; the positive button re-runs tentarNovamenteRequest
        // and the negative one only dismisses.
        new AlertDialog.Builder(this).setTitle(titulo)
                .setMessage(corpoMensagem)
                .setPositiveButton(botaoOk, (di, i) -> tentarNovamenteRequest())
                .setNegativeButton(botaoCancelar, null)
                .create().show();
    }

    /**
     * Mostra o container de Tentar novamente no topo do fragment atual
     */
    public void mostrarTentarNovamente(Fragment fragAtual) {
        // Skipped when getTentarNovamente left the field null.
        if (fragTentarNovamente != null) {
            fragTentarNovamente.mostrarContainer(fragAtual);
        }
    }

    /**
     * Mostra o container de Tentar novamente no topo do fragment atual passando a margem do topo
     */
    public void mostrarTentarNovamente(Fragment fragAtual, int marginTop) {
        if (fragTentarNovamente != null) {
            fragTentarNovamente.mostrarContainer(fragAtual, marginTop);
        }
    }

    /**
     * Esconde o container de Tentar novamente
     */
    public void esconderTentarNovamente() {
        if (fragTentarNovamente != null) {
            fragTentarNovamente.esconderContainer();
        }
    }

    /**
     * Verifica se o Play Service está disponível no aparelho
     */
    public boolean isGooglePlayServicesAvailable() {
        // Any status other than SUCCESS returns false; when the user can resolve it, the Play
        // services error dialog is shown first under request code 2404.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 2404).show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void redirecionarParaReservas(int reservaSelecionada) {
        // Passes the chosen reservation to ReservasFragment.newInstance and swaps it in under the
        // same frag_inicio tag as other screens.
        mudarFragment(ReservasFragment.newInstance(reservaSelecionada), "frag_inicio");
    }

    @Override
    public void detalhesComunicadoActivity(Postagem comunicado, boolean isAguardandoTransicao) {
        Intent intent = new Intent(this, DetalhesComunicadoActivity.class);
        intent.putExtra(DetalhesComunicadoActivity.ARG_COMUNICADO, comunicado);
        // Only when a transition is awaited is the detail started for a result, under request code
        // 5.
        if (isAguardandoTransicao) {
            startActivityForResult(intent, 5);
        } else {
            startActivity(intent);
        }
    }

    public void detalhesPostagemActivity(Postagem comunicado, boolean isFocarComentarios, boolean isAguardandoTransacao) {
        Intent intent = new Intent(this, DetalhesPostagemActivity.class);
        intent.putExtra("arg_postagem", comunicado);
        intent.putExtra("arg_foco_comentarios", isFocarComentarios);
        intent.putExtra("arg_chamadaNotificacao", isAguardandoTransacao);
        // Always started for a result under request code 8; the extras use literal keys that the
        // detail screen has to read with the same strings.
        startActivityForResult(intent, 8);
    }

    @Override
    public void detalhesOcorrenciaActivity(Ocorrencia ocorrencia) {
        Intent intent = new Intent(this, DetalhesOcorrenciaActivity.class);
        // Only the occurrence id is passed, not the whole object.
        intent.putExtra("id_ocorrencia", ocorrencia.getIDOcorrencia());
        startActivity(intent);
    }

    @Override
    public void addCallback(DocumentosListPermissionRequestResult callback) {
        // Single slot: a later registration replaces the earlier one.
        this.documentosListPermissionRequestResultCallback = callback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Example: requestCode 4 with grantResults {GRANTED} calls the registered callback,
            // and a missing callback throws; any other granted code does nothing.
            switch (requestCode) {
                case ContainerActivity.DOWNLOAD_CODE:
                    if (documentosListPermissionRequestResultCallback != null) {
                        documentosListPermissionRequestResultCallback.onPermissionRequestResult();
                    } else {
                        throw new RuntimeException("documentosListPermissionRequestResultCallback cannot be null");
                    }
                    break;
            }
        } else {
            // Used for denials of every request code. If a rationale is due for the permission
            // asked, a short toast is shown. Otherwise a dialog offers to open the app settings.
            if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                Toast.makeText(this, getResources().getString(R.string.alerta_app_sem_permissao2), Toast.LENGTH_SHORT).show();
            } else {
                // Also reached for a cancelled request whose arrays are empty, since
                // permissions.length is 0; confirming calls AppInfo.showInstalledAppDetails.
                AlertDialogUtil.simplesDialog(this, R.string.aviso, R.string.alerta_app_sem_permissao, R.string.sim, R.string.nao, new AlertDialogUtil.SimplesDialogListener() {
                    @Override
                    public void onOkClick() {
                        AppInfo.showInstalledAppDetails(ContainerActivity.this);
                    }

                    @Override
                    public void onCancelarClick() {

                    }
                });
            }
        }
    }
}
