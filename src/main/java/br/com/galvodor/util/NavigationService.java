/*
 * Runs the app's post-login navigation as a chain of checks. irParaProximaTela reads cached state
 * from Armazenamento in a fixed order and either opens a screen or starts a loader. Each loader's
 * success callback calls irParaProximaTela again, so the flow re-enters itself until it reaches a
 * screen. The singleton shares three pieces of state between these steps: the progress dialog with
 * its progressOn flag, the activity that receives retry alerts, and an initial activity that can
 * be finished later. The remaining methods are plain Intent and dialog helpers for other screens.
 */
package br.com.galvodor.util;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.R;
import br.com.galvodor.activities.ApresentacaoActivity;
import br.com.galvodor.activities.ApresentacaoPersonalizadaActivity;
import br.com.galvodor.activities.AssociarNovoIdentificadorActivity;
import br.com.galvodor.activities.AtivacaoContaActivity;
import br.com.galvodor.activities.CadastrarIdentificadorActivity;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.DetalhesCobrancaActivity;
import br.com.galvodor.activities.DetalhesSegundaViaActivity;
import br.com.galvodor.activities.EsqueciSenhaActivity;
import br.com.galvodor.activities.HistoricoReservaActivity;
import br.com.galvodor.activities.IdentificadoresActivity;
import br.com.galvodor.activities.LoginActivity;
import br.com.galvodor.activities.NovaContaActivity;
import br.com.galvodor.activities.SelecaoCondominiosActivity;
import br.com.galvodor.activities.SelecaoPerfilActivity;
import br.com.galvodor.activities.SelecaoTipoProdutoActivity;
import br.com.galvodor.activities.TrocarSenhaActivity;
import br.com.galvodor.enums.TipoProdutoEnum;
import br.com.galvodor.interfaces.FluxoLoginInterface;
import br.com.galvodor.models.Cobranca;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadoUsuarioSegundaVia;
import br.com.galvodor.models.DadosMinhaConta;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.models.FuncionalidadeEmpresa;
import br.com.galvodor.models.Papel;
import br.com.galvodor.models.TipoProduto;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.MinhaContaApi;
import br.com.galvodor.services.PerfilApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.persistencia.ObterEmpresasUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NavigationService {

    /**
     * Created lazily by getInstancia, so every caller shares the same progress dialog and retry
     * target.
     */
    private static NavigationService instancia = null;
    /**
     * Receives the retry alert when a loader fails. Each loader overwrites it, so it always points
     * at the last activity that started a load.
     */
    private FluxoLoginInterface activityTentarNovamente;
    /**
     * The one progress dialog shared by the whole chain of loads. It stays visible across
     * re-entries and is dismissed only when a screen is opened or a load fails off the login flow.
     */
    private ProgressBarUtil progressBarUtil;
    /**
     * Tells irParaProximaTela whether the dialog is already showing, so re-entries from loader
     * callbacks keep the existing dialog instead of building a new one.
     */
    private boolean progressOn;
    /**
     * Set by setActivityInicial and finished later by removerActivityInicial.
     */
    private Activity activityInicial;

    /**
     * Synchronized so that two threads calling it at the same time cannot each create their own
     * instance.
     */
    public static synchronized NavigationService getInstancia() {
        if (instancia == null) {
            instancia = new NavigationService();
        }
        return instancia;
    }

    /**
     * Clears the stored authentication data, then re-runs the flow from the start so
     * possuiUsuarioLogado can choose the next screen, and finishes the current activity. This
     * happens only when the future reports true; if getResult returns false or throws, the
     * callback does nothing.
     */
    private void removerDadosAutenticacao(final Activity activity) {

        AuthUtil.removerDadosAutenticacao(activity, new AccountManagerCallback<Boolean>() {
            @Override
            public void run(AccountManagerFuture<Boolean> future) {
                try {
                    if(future.getResult()) {
                        irParaProximaTela(activity);
                        activity.finish();
                    }
                } catch (OperationCanceledException e) {
                } catch (IOException e) {
                } catch (AuthenticatorException e) {
                }
            }
        });
    }

    /**
     * Does nothing when no dialog was ever created. It keeps the reference, so a later
     * createProgress can dismiss the same object again.
     */
    public void dismissProgress() {
        if (progressBarUtil != null) {
            progressBarUtil.dismiss();
            progressOn = false;
        }
    }

    /**
     * Dismisses any previous dialog before creating the new one, so two dialogs never stack. The
     * dialog is non-cancelable because the flow depends on the load finishing.
     */
    public void createProgress(Activity activity) {
        if (progressBarUtil != null) {
            progressBarUtil.dismiss();
        }
        progressBarUtil = new ProgressBarUtil(activity);
        progressBarUtil.setProgressCancelavel(false);
        progressBarUtil.show();
        progressOn = true;
    }

    /**
     * The order of the checks below matters: each one assumes the state tested by the earlier ones
     * is already present. Example: a logged-in user with a validated email, non-empty product
     * types, a selected product and no stored papeis reaches carregarPerfis. Its onSuccess stores
     * the papeis and calls this method again, which then falls through to profile selection.
     */
    public void irParaProximaTela(Activity activity) {

        // The first call shows the dialog. Re-entries from loaders find progressOn already true
        // and reuse it. Every branch that opens a screen dismisses it.
        if(!progressOn) {
            progressBarUtil = new ProgressBarUtil(activity);
            progressBarUtil.setProgressCancelavel(false);
            progressBarUtil.show();
            progressOn = true;
        }

        // No token or username stored, so the user goes to login.
        if(!possuiUsuarioLogado(activity)){

            dismissProgress();
            irParaLogin(activity);

        } else if(!Armazenamento.obterEmailValidado(activity) && !Armazenamento.obterIgnorarEmail(activity)){

            dismissProgress();
            irParaAtivarConta(activity);

        } else if (Armazenamento.obterTiposProduto(activity) == null) {

            carregarTiposProduto(activity);

        } else if (Armazenamento.obterTiposProduto(activity).isEmpty()) {

            TipoProduto tipoProduto = Armazenamento.obterTipoProdutoSelecionado(activity);

            if(tipoProduto != null) {

                // Picks an extra message for some product types. The generic message below is then
                // shown as well, so up to two toasts queue one after the other.
                if(TipoProdutoEnum.valueOf(tipoProduto.getIdProdutoTipo()) == TipoProdutoEnum.TIPO_SHOPPING
                ) {
                    Toast.makeText(activity
                            ,R.string.nomenclatura_shopping_mensage_associado_shop
                            , Toast.LENGTH_LONG).show();
                } else if(TipoProdutoEnum.valueOf(tipoProduto.getIdProdutoTipo()) == TipoProdutoEnum.TIPO_IMOBILIARIA) {
                    Toast.makeText(activity
                            ,R.string.nomenclatura_imobiliaria_mensagem_perfil_sem_vinculo
                            , Toast.LENGTH_LONG).show();
                } else if(TipoProdutoEnum.valueOf(tipoProduto.getIdProdutoTipo()) == TipoProdutoEnum.TIPO_MANAGER
                ) {
                    Toast.makeText(activity
                            ,R.string.login_usuario_sem_unidade_perfil_condominio_associado_man
                            , Toast.LENGTH_LONG).show();
                } else if(TipoProdutoEnum.valueOf(tipoProduto.getIdProdutoTipo()) == TipoProdutoEnum.TIPO_FOLHA
                ) {
                    Toast.makeText(activity
                            ,R.string.login_usuario_sem_unidade_perfil_condominio_associado_folha
                            , Toast.LENGTH_LONG).show();
                }

                // Shown whenever a product is selected, after any product-specific toast above.
                Toast.makeText(activity
                        ,R.string.login_usuario_sem_unidade_perfil_condominio_associado
                        , Toast.LENGTH_LONG).show();

            }

            // Stored user lists are reset before authentication is removed; removal then re-runs
            // the flow, which finds no logged-in user.
            Armazenamento.resetaListasUsuario(activity);
            removerDadosAutenticacao(activity);

        } else if (Armazenamento.obterTipoProdutoSelecionado(activity) == null) {

            dismissProgress();
            irParaSelecionarTipoProduto(activity);

        } else if (Armazenamento.obterPapeis(activity) == null) {

            carregarPerfis(activity);

        } else if (Armazenamento.obterPapeis(activity).isEmpty()) {

            dismissProgress();
            irParaAssociarIdentificador(activity);

        } else if (Armazenamento.obterPapel(activity) == null) {

            dismissProgress();
            irParaSelecaoDePerfil(activity);

        } else if (!Armazenamento.obterPapel(activity).isContextoCondomino()) {

            List<Empresa> listaEmpresas = Armazenamento.obterEmpresas(activity);

            if (listaEmpresas == null) {

                // The dialog stays up; carregarEmpresas re-enters when it finishes.
                carregarEmpresas(activity);

            } else if (listaEmpresas.isEmpty()) {

                dismissProgress();
                irParaIdentificador(activity);

            } else {
                Empresa empresaSelecionada = Armazenamento.obterEmpresa(activity);
                // Se seleção de perfil não tem funcionalidades, busca funcionalidades caso uma empresa esteja
                //selecionada
                if (Armazenamento.obterFuncionalidadesPerfil(activity) == null
                        && empresaSelecionada != null) {
                    carregarFuncionalidadePapel(activity);
                } else if (Armazenamento.obterFuncionalidadesEmpresa(activity) == null
                        && empresaSelecionada != null) {
                    carregarFuncionalidadesEmpresa(activity);
                } else if (Armazenamento.obterDadosUsuario(activity) == null) {
                    carregarDadosUsuario(activity);
                } else if (Armazenamento.obterDadosContaUsuario(activity) == null) {
                    carregarDadosPessoa(activity);
                } else if (empresaSelecionada != null) {
                    dismissProgress();
                    irParaPainelDeAtividades(activity);
                } else {
                    dismissProgress();
                    irParaSelecaoDeUnidade(activity);
                }
            }

        } else {

            // The condomino context follows the same pattern, with contracts in place of
            // companies.
            List<Contrato> listaContratos = Armazenamento.obterContratos(activity);

            if (listaContratos == null) {

                // Paging starts at 1. That call first stores an empty list, so if the load is
                // interrupted the next re-entry sees an empty list rather than null.
                carregarUnidades(1, activity);

            } else if (listaContratos.isEmpty()) {

                dismissProgress();
                irParaIdentificador(activity);

            } else {

                Contrato contratoSelecionado = Armazenamento.obterContrato(activity);

                // Same loading order as the company branch, gated on a selected contract instead
                // of a selected company.
                if (Armazenamento.obterFuncionalidadesPerfil(activity) == null && contratoSelecionado != null) {
                    carregarFuncionalidadePapel(activity);
                } else if(Armazenamento.obterFuncionalidadesEmpresa(activity) == null && contratoSelecionado != null) {
                    carregarFuncionalidadesEmpresa(activity);
                } else if (Armazenamento.obterDadosUsuario(activity) == null){
                    carregarDadosUsuario(activity);
                } else if (Armazenamento.obterDadosContaUsuario(activity) == null) {
                    carregarDadosPessoa(activity);
                } else if (contratoSelecionado != null) {

                    // A contract with idPessoa above zero opens the dashboard. Otherwise its
                    // detailed data is fetched first, and that fetch re-enters the flow.
                    if (contratoSelecionado.getIdPessoa() > 0) {
                        dismissProgress();
                        irParaPainelDeAtividades(activity);
                    } else {
                        carregarDadosDetalhadosContrato(contratoSelecionado, activity);
                    }

                } else {
                    dismissProgress();
                    irParaSelecaoDeUnidade(activity);
                }

            }

        }

    }

    /**
     * The id of the company is read before the request and attached to every feature name that
     * comes back.
     */
    private void carregarFuncionalidadesEmpresa(final Activity activity) {
        PerfilApi perfilApi = new PerfilApi(activity);
        final int idEmpresa = Util.getIdEmpresa(activity);
        perfilApi.obterFuncionalidades(idEmpresa,
                Util.getIdClienteGroup(activity),
                new CarregamentoInterceptor<String>(activity) {
                    @Override
                    public void onSuccess(String resultado) {
                        // Example: a response of ["x","y"] becomes two FuncionalidadeEmpresa
                        // entries, both carrying the same idEmpresa, stored as one list.
                        List<FuncionalidadeEmpresa> funcionalidades =
                                new ArrayList<FuncionalidadeEmpresa>();
                        Gson gson = new Gson();
                        List<String> nomeFuncionalidades =
                                gson.fromJson(resultado, new TypeToken<List<String>>(){}.getType());
                        for(String nomeFunc: nomeFuncionalidades) {
                            FuncionalidadeEmpresa funcionalidade =
                                    new FuncionalidadeEmpresa(idEmpresa, nomeFunc);
                            funcionalidades.add(funcionalidade);
                        }
                        Armazenamento.armazenarFuncionalidadesEmpresa(funcionalidades,
                                activity);
                        irParaProximaTela(activity);
                    }

                    @Override
                    public void postRequest() {

                    }
                });
    }

    /**
     * Only called after irParaProximaTela has checked that obterPapel is non-null, so getIdPapel
     * below has a role to read.
     */
    private void carregarFuncionalidadePapel(final Activity activity) {

        Contrato contratoSelecionado = Armazenamento.obterContrato(activity);
        // Stays null when no contract is selected, which is the case on the company branch, where
        // only the company identifies the scope.
        Integer idContrato = null;
        if (contratoSelecionado != null) {
            idContrato = contratoSelecionado.getIdContrato();
        }
        PerfilApi perfilApi = new PerfilApi(activity);
        perfilApi.obterFuncionalidadePapel(idContrato, Util.getIdEmpresa(activity),
                Util.getIdClienteGroup(activity), Armazenamento.obterPapel(activity).getIdPapel(), new CarregamentoInterceptor<Funcionalidade[]>(activity) {

            @Override
            public void onSuccess(Funcionalidade[] listaRetorno) {
                Armazenamento.armazenarFuncionalidadesPerfil(listaRetorno, activity);
                NavigationService.getInstancia().irParaProximaTela(activity);
            }

            @Override
            public void postRequest() {

            }
        });

    }

    /**
     * The id comes from the selected contract, which still has idPessoa of zero or less; the full
     * contract returned by the server replaces it.
     */
    private void carregarDadosDetalhadosContrato(Contrato contratoSelecionado, final Activity activity) {

        CondominioApi condominioApi = new CondominioApi(activity);

        condominioApi.obterDadosDetalhadosContrato(
                contratoSelecionado.getIdContrato(),
                new CarregamentoInterceptor<Contrato>(activity) {
                    @Override
                    public void onSuccess(Contrato contratoDetalhado) {

                        // Both the contract list entry and the selected contract are updated, so
                        // the re-entry sees the detailed contract in either place.
                        Armazenamento.atualizarDadosContrato(contratoDetalhado, activity);
                        Armazenamento.armazenarContrato(contratoDetalhado, activity);

                        NavigationService.getInstancia().irParaProximaTela(activity);

                    }

                    @Override
                    public void postRequest() {

                    }
                }
        );


    }

    /**
     * Like the other loaders, this one re-enters the flow from onSuccess.
     */
    private void carregarDadosPessoa(final Activity activity) {

        MinhaContaApi minhaContaApi = new MinhaContaApi(activity);

        minhaContaApi.obterDadosMinhaConta(new CarregamentoInterceptor<DadosMinhaConta>(activity) {
            @Override
            public void onSuccess(DadosMinhaConta resultado) {
                // Only the account part of the response is stored; that is the value
                // obterDadosContaUsuario checks in irParaProximaTela.
                Armazenamento.armazenaDadosContaUsuario(resultado.getDadosContaUsuario(), activity);
                irParaProximaTela(activity);
            }

            @Override
            public void postRequest() {
                // vazio
            }
        });

    }

    /**
     * Opens without intent flags, so Back returns to the calling screen.
     */
    public void irParaApresentacao(Activity activity) {

        Intent tela = new Intent(activity, ApresentacaoPersonalizadaActivity.class);

        activity.startActivity(tela);

    }

    public void irParaNaoTenhoConta(Activity activity) {

        Intent tela = new Intent(activity, ApresentacaoActivity.class);

        activity.startActivity(tela);

    }

    public void irParaEsqueciSenha(Activity activity) {

        Intent tela = new Intent(activity, EsqueciSenhaActivity.class);

        activity.startActivity(tela);

    }

    /**
     * Only tipoToken is sent as an extra to the registration screen.
     */
    public void irParaCadastrarIdentificador(Activity activity, String tokenSocial, String refreshTokenSocial, String tipoToken) {

        Intent tela = new Intent(activity, CadastrarIdentificadorActivity.class);

        tela.putExtra("tipoToken", tipoToken);

        activity.startActivity(tela);

    }

    public void irParaCriarConta(String novoIdentificador, String tokenAcessoSocial, Activity activity,  CadastrarIdentificadorActivity origem, String tipoToken) {
        // An Error thrown while building or starting the intent is shown as a generic error dialog
        // instead of crashing the app.
        try {

            Intent novaConta = new Intent(activity, NovaContaActivity.class);
            novaConta.putExtra("IDENTIFICADOR_PARA_ASSOCIACAO", novoIdentificador);
            novaConta.putExtra("tipoToken", tipoToken);

            // The social token is added only when present, so the new-account screen can tell
            // social sign-up apart from a plain one.
            if (tokenAcessoSocial != null) {
                novaConta.putExtra("tokenAcessoSocial", tokenAcessoSocial);
            }

            activity.startActivity(novaConta);
        } catch (Error e) {

            AlertDialogUtil.simplesDialog(activity, R.string.erro_inesperado);
        }
    }

    /**
     * Copies every extra from camadaLogin into the new intent. The result comes back to
     * activityOrigem's onActivityResult under requestCode.
     */
    void irParaTrocarSenha(Activity activityOrigem, Intent camadaLogin, int requestCode) {

        Intent principal = new Intent(activityOrigem, TrocarSenhaActivity.class);
        principal.putExtras(camadaLogin);

        activityOrigem.startActivityForResult(principal, requestCode);

    }

    /**
     * Hands resultCode and data back to whoever started this activity for a result, then closes
     * it.
     */
    public void retornarLogin(Activity activityOrigem, int resultCode, Intent data) {

        activityOrigem.setResult(resultCode, data);
        activityOrigem.finish();

    }

    /**
     * Reached when the user has no roles. Confirming opens the association screen in a fresh task
     * with the back stack cleared. Cancelling removes authentication, which re-runs the flow.
     */
    public void irParaAssociarIdentificador(final Activity activity) {

        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.message_acesso_bloqueado))
                .setMessage(activity.getString(R.string.usuario_sem_acesso))
                .setPositiveButton(activity.getString(R.string.login_botao), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        Intent tela = new Intent(activity, AssociarNovoIdentificadorActivity.class);

                        tela.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(tela);

                    }
                })
                .setNegativeButton(activity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removerDadosAutenticacao(activity);
                    }
                })
                .create()
                .show();

    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return to login or
     * loading screens.
     */
    private void irParaIdentificador(Activity activity) {

        Intent tela = new Intent(activity, IdentificadoresActivity.class);
        tela.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        activity.startActivity(tela);

    }

    private void irParaPainelDeAtividades(Activity activity) {

        Intent tela = new Intent(activity, ContainerActivity.class);
        tela.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        activity.startActivity(tela);

    }

    /**
     * The back stack is cleared only when the user has exactly one role. With several roles, the
     * screen underneath stays reachable with Back.
     */
    private void irParaSelecaoDeUnidade(Activity activity) {
        Intent tela = new Intent(activity, SelecaoCondominiosActivity.class);

        if(Armazenamento.obterPapeis(activity).size() == 1) {
            tela.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        activity.startActivity(tela);
    }

    private void irParaSelecaoDePerfil(final Activity activity) {
        Intent tela = new Intent(activity, SelecaoPerfilActivity.class);
        tela.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        activity.startActivity(tela);
    }

    /**
     * The menu drawer helpers add no flags, so the current screen stays on the back stack.
     */
    public void irParaSelecaoPerfilMenuDrawer(Activity activity) {
        Intent tela = new Intent(activity, SelecaoPerfilActivity.class);
        activity.startActivity(tela);
    }

    public void irParaSelecaoProdutoMenuDrawer(Activity activity) {
        Intent tela = new Intent(activity, SelecaoTipoProdutoActivity.class);
        activity.startActivity(tela);
    }

    public void irParaSobreMenuDrawer(Activity activity) {
        Intent tela = new Intent(activity, ApresentacaoPersonalizadaActivity.class);
        activity.startActivity(tela);
    }

    /**
     * reset is passed under RESETAR_ARMAZENAMENTO; how it is used is up to the selection screen.
     */
    public void irParaSelecaoMenuDrawer(Activity activity, boolean reset) {
        Intent tela = new Intent(activity, SelecaoCondominiosActivity.class);
        tela.putExtra("RESETAR_ARMAZENAMENTO", reset);

        activity.startActivity(tela);
    }

    /**
     * The reservation is passed as an int id under reservaSelecionada.
     */
    public void irParaHistoricoReserva(Activity activity, int idReserva) {

        Intent tela = new Intent(activity, HistoricoReservaActivity.class);

        tela.putExtra("reservaSelecionada", idReserva);

        activity.startActivity(tela);
    }

    /**
     * Only a single dismiss button is offered; justificativaReserva is shown as given.
     */
    public void mostrarModalMotivoReserva(Activity activity, String justificativaReserva) {
        new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setTitle(activity.getString(R.string.reserva_motivo_utilizacao_title))
                .setMessage(justificativaReserva)
                .setPositiveButton(activity.getString(R.string.novaReserva_alerta_cancelar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .create()
                .show();
    }

    /**
     * contextoGestor travels as ehGestor next to the selected charge, so the detail screen can
     * adjust to the manager context.
     */
    public void irParaVerSegundaVia(Activity activity
            , Cobranca cobranca
            , boolean contextoGestor
    ) {
        Intent tela = new Intent(activity, DetalhesSegundaViaActivity.class);
        tela.putExtra("cobrancaSelecionada", cobranca);
        tela.putExtra("ehGestor", contextoGestor);
        activity.startActivity(tela);
    }

    public void irParaVerCobranca(Activity activity
            , Cobranca cobranca
    ) {
        Intent tela = new Intent(activity, DetalhesCobrancaActivity.class);
        tela.putExtra("cobrancaSelecionada", cobranca);
        activity.startActivity(tela);
    }

    /**
     * Also dismisses the progress dialog, so it can be called directly without leaving the dialog
     * on screen.
     */
    private void irParaLogin(final Activity activity) {

        Intent tela = new Intent(activity, LoginActivity.class);
        tela.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        dismissProgress();
        activity.startActivity(tela);

    }

    private void irParaSelecionarTipoProduto(Activity activity) {

        Intent tela = new Intent(activity, SelecaoTipoProdutoActivity.class);
        tela.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        dismissProgress();
        activity.startActivity(tela);

    }

    private void irParaAtivarConta(final Activity activity) {

        Intent tela = new Intent(activity, AtivacaoContaActivity.class);
        tela.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        dismissProgress();
        activity.startActivity(tela);

    }

    /**
     * Returns true only when the map exists and both Token and Username map to non-null values. A
     * null map returns false.
     */
    public static boolean possuiUsuarioLogado(final Activity activity) {

        Map<String, String> dados = AuthUtil.obterTokenAutenticacao(activity);
        boolean possuiToken = dados != null && dados.containsKey("Token") && dados.get("Token") != null;
        boolean possuiIdentificador = dados != null && dados.containsKey("Username") && dados.get("Username") != null;

        return possuiToken && possuiIdentificador;
    }

    /**
     * The activity must implement FluxoLoginInterface, or the cast throws ClassCastException
     * before any request is made.
     */
    private void carregarTiposProduto(final Activity activity) {

        activityTentarNovamente = (FluxoLoginInterface)activity;
        MinhaContaApi minhaContaApi = new MinhaContaApi(activity);

        minhaContaApi.obterTiposProduto(new RequestInterceptor<TipoProduto[]>(activity) {
            @Override
            public void onSuccess(TipoProduto[] tiposProduto) {
                Armazenamento.armazenarTiposProduto(tiposProduto, activity);
                irParaProximaTela(activity);
            }

            // A timeout shows the same retry alert as a connection error.
            @Override
            public void onTimeOut(String resultado) {
                this.onErroConexao(resultado);
            }

            @Override
            public void onErroConexao(String resultado) {
                activityTentarNovamente.mostrarAlertaTentarNovamente(R.string.alerta_tentar_novamente_conexao, R.string.alerta_tentar_novamente_conexao_corpo, R.string.alerta_tentar_novamente_botao_ok, R.string.alerta_tentar_novamente_botao_cancelar);
            }

            @Override
            public void onError(int status, String resultado) {
                activityTentarNovamente.mostrarAlertaTentarNovamente(R.string.alerta_tentar_novamente_erro, R.string.alerta_tentar_novamente_erro_corpo, R.string.alerta_tentar_novamente_botao_ok, R.string.alerta_tentar_novamente_botao_cancelar);
            }

            // Runs the base handling first, then logs the response body.
            @Override
            public void onUnauthorised(String resultadoCallBack) {
                super.onUnauthorised(resultadoCallBack);
                Log.d("Log", resultadoCallBack);
            }

            @Override
            public void postRequest() {
                // vazio
            }
        });
    }

    /**
     * The same precondition applies: the activity must implement FluxoLoginInterface. Failures
     * show the same alerts as the product type load.
     */
    private void carregarPerfis(final Activity activity) {

        activityTentarNovamente = (FluxoLoginInterface)activity;

        PerfilApi perfilApi = new PerfilApi(activity);
        perfilApi.obterPapeis(new RequestInterceptor<Papel[]>(activity) {
            @Override
            public void onSuccess(Papel[] listaPapeis) {
                Armazenamento.armazenarPapeis(listaPapeis, activity);
                irParaProximaTela(activity);
            }

            @Override
            public void onTimeOut(String resultado) {
                this.onErroConexao(resultado);
            }

            @Override
            public void onErroConexao(String resultado) {
                activityTentarNovamente.mostrarAlertaTentarNovamente(R.string.alerta_tentar_novamente_conexao, R.string.alerta_tentar_novamente_conexao_corpo, R.string.alerta_tentar_novamente_botao_ok, R.string.alerta_tentar_novamente_botao_cancelar);
            }

            @Override
            public void onError(int status, String resultado) {
                activityTentarNovamente.mostrarAlertaTentarNovamente(R.string.alerta_tentar_novamente_erro, R.string.alerta_tentar_novamente_erro_corpo, R.string.alerta_tentar_novamente_botao_ok, R.string.alerta_tentar_novamente_botao_cancelar);
            }

            @Override
            public void postRequest() {
                // vazio
            }
        });
    }

    /**
     * Fetches contracts page by page and appends each page to the stored list. An empty page ends
     * the loop. Example: pages 1 and 2 return 3 and 2 contracts and page 3 is empty, so 5 are
     * stored, the selection is cleared because there is more than one, and the flow re-enters.
     */
    private void carregarUnidades(final int pagina, final Activity activity) {

        activityTentarNovamente = (FluxoLoginInterface)activity;

        // Only the first page resets the stored list, so pages appended later accumulate on top of
        // it.
        if (pagina <= 1) {
            Armazenamento.armazenarContratos(new ArrayList<Contrato>(), activity);
        }

        CondominioApi condominioApi = new CondominioApi(activity);
        condominioApi.listarCondominios(pagina, new RequestInterceptor<List<Contrato>>(activity) {
            @Override
            public void onSuccess(List<Contrato> listaContratos) {

                List<Contrato> contratosArmazenados = Armazenamento.obterContratos(activity);
                if(contratosArmazenados == null) {
                    contratosArmazenados = new ArrayList<Contrato>();
                }

                // If page 1 is already empty, the stored list stays empty and the re-entry sends
                // the user to the identifier screen.
                if(listaContratos.isEmpty()) {

                    if(contratosArmazenados.size() > 1) {
                        //O usuário possui mais de um contrato.
                        //Vamos forçar que ele escolha um só por vez
                        Armazenamento.removerSelecaoContrato(activity);
                    }
                    irParaProximaTela(activity);

                } else {

                    contratosArmazenados.addAll(listaContratos);
                    Armazenamento.armazenarContratos(contratosArmazenados, activity);
                    // Each page is stored before the next one is requested, so an interrupted load
                    // keeps the pages fetched so far.
                    carregarUnidades(pagina + 1, activity);
                }

            }

            @Override
            public void onTimeOut(String resultado) {
                this.onErroConexao(resultado);
            }

            @Override
            public void onErroConexao(String resultado) {
                activityTentarNovamente.mostrarAlertaTentarNovamente(R.string.alerta_tentar_novamente_conexao, R.string.alerta_tentar_novamente_conexao_corpo, R.string.alerta_tentar_novamente_botao_ok, R.string.alerta_tentar_novamente_botao_cancelar);
            }

            @Override
            public void onError(int status, String resultado) {
                activityTentarNovamente.mostrarAlertaTentarNovamente(R.string.alerta_tentar_novamente_erro, R.string.alerta_tentar_novamente_erro_corpo, R.string.alerta_tentar_novamente_botao_ok, R.string.alerta_tentar_novamente_botao_cancelar);
            }

            @Override
            public void postRequest() {
                // vazio
            }
        });

    }

    /**
     * The precondition is the same: the activity must implement FluxoLoginInterface.
     */
    private void carregarEmpresas(final Activity activity) {

        activityTentarNovamente = (FluxoLoginInterface) activity;
        ObterEmpresasUtil obterEmpresasUtil = new ObterEmpresasUtil(true);

        obterEmpresasUtil.carregarEmpresas(new ObterEmpresasUtil.Delegate() {
            @Override
            public void resultado(List<Empresa> listaEmpresas) {
                irParaProximaTela(activity);
            }

            @Override
            public Activity activity() {
                return activity;
            }
        });
    }

    /**
     * Fills obterDadosUsuario, the third item in the loading order of irParaProximaTela.
     */
    private void carregarDadosUsuario(final Activity activity) {
        PerfilApi perfilApi = new PerfilApi(activity);
        perfilApi.obterDadosUsuario(new CarregamentoInterceptor<DadoUsuarioSegundaVia>(activity) {

            @Override
            public void onSuccess(DadoUsuarioSegundaVia dados) {
                Armazenamento.armazenaDadosUsuario(dados, activity);
                irParaProximaTela(activity);
            }

            @Override
            public void postRequest() {
                // vazio
            }
        });
    }

    /**
     * A loader's request whose failures show the retry alert (or, off the login flow, a toast):
     * a timeout is taken as a connection error.
     */
    private class CarregamentoInterceptor<T> extends RequestInterceptor<T> {
        /**
         * Kept so that failure handling can check whether this particular activity belongs to the
         * login flow.
         */
        private final Activity activity;

        CarregamentoInterceptor(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onTimeOut(String resultado) {
            onErroConexao(resultado);
        }

        @Override
        public void onErroConexao(String resultado) {
            mostrarFalhaCarregamento(activity, true);
        }

        /**
         * The status code is ignored; every error status gets the same generic retry alert.
         */
        @Override
        public void onError(int status, String resultado) {
            mostrarFalhaCarregamento(activity, false);
        }
    }

    /**
     * Activities that implement FluxoLoginInterface show a retry alert and become the retry
     * target, and the progress dialog is left as it is. Any other activity gets the dialog
     * dismissed and an unexpected-error toast.
     */
    private void mostrarFalhaCarregamento(Activity activity, boolean erroConexao) {
        if (activity instanceof FluxoLoginInterface) {
            activityTentarNovamente = (FluxoLoginInterface) activity;
            if (erroConexao) {
                activityTentarNovamente.mostrarAlertaTentarNovamente(R.string.alerta_tentar_novamente_conexao, R.string.alerta_tentar_novamente_conexao_corpo, R.string.alerta_tentar_novamente_botao_ok, R.string.alerta_tentar_novamente_botao_cancelar);
            } else {
                activityTentarNovamente.mostrarAlertaTentarNovamente(R.string.alerta_tentar_novamente_erro, R.string.alerta_tentar_novamente_erro_corpo, R.string.alerta_tentar_novamente_botao_ok, R.string.alerta_tentar_novamente_botao_cancelar);
            }
        } else {
            dismissProgress();
            Toast.makeText(activity, R.string.erro_inesperado, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only the latest activity is kept; each call replaces the previous one.
     */
    public void setActivityInicial(Activity activityInicial) {
        this.activityInicial = activityInicial;
    }

    /**
     * Finishing a stored activity that already ended is caught and logged. The reference is not
     * cleared, so a second call calls finish again.
     */
    public void removerActivityInicial() {

        if(this.activityInicial != null) {
            try {
                this.activityInicial.finish();
            } catch (Exception e) {
                Log.e("ERRO", "removerActivityInicial() ==>", e);
            }
        }
    }

}
