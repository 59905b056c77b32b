/*
 * Shows one announcement post in full and lets the user favorite, edit or delete it. The post
 * comes from the launching intent or from saved state. setarDados copies its fields into the
 * views, renders its HTML body in a web view and inflates one row per attachment. Image
 * attachments open in PostagemImagemActivity; other files open through AbrirFileUtil once storage
 * write permission is granted, and the pending file is held in fields while the permission is
 * requested. Edit and delete first fetch fresh details from PostagemApi, and an edited post
 * returned through onActivityResult replaces the shown one and is redrawn.
 */
package br.com.galvodor.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.models.Papel;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.services.PostagemApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AbrirFileUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.Permission;
import br.com.galvodor.util.PostagemUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.views.ApplicationWebView;

import java.util.Date;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTimeZone;
import org.jsoup.Jsoup;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class DetalhesComunicadoActivity extends AppCompatActivity {

    /**
     * Request code passed to Permission.SolicitaPermissao and matched in
     * onRequestPermissionsResult to resume the pending file open.
     */
    public final static int DOWNLOAD_CODE                     = 4;
    public static String ARG_COMUNICADO                       = "arg_comunicado";
    /**
     * Sent as the "flag" extra, together with the post, when CriacaoPostagemActivity is opened
     * from abrirEdicao.
     */
    public final static int FLAG_EDITING                      = 1;
    /**
     * Key used both for the saved-instance bundle and for the post passed to and returned from the
     * edit screen.
     */
    public final static String PARAMETRO_POST                 = "postagem";
    Resources recursos;
    Activity activity;
    /**
     * The post on screen. It is replaced after a successful edit, and its favorite flag changes
     * after favorite calls, so the menu icon rebuilt later matches the server state.
     */
    private Postagem postagem;
    private TextView txtTitulo;
    private TextView txtLetraIcone;
    private TextView txtAutor;
    private TextView txtData;
    private TextView txtDataUltAlt;
    private TextView txtHora;
    private ApplicationWebView wvDescicao;
    private LinearLayout llContainer;
    private LinearLayout layoutAnexos;
    /**
     * viewClicada, extensao, nomeArquivo and guid hold the attachment whose opening was put off
     * while write permission is requested; onRequestPermissionsResult reads them back.
     */
    private View viewClicada;
    private TextView dataAgendamento;
    private String extensao;
    private String nomeArquivo;
    private String guid;
    private PostagemApi postagemApi;
    /**
     * Time zone from Util.obterTimeZone, used for every date formatted on this screen.
     */
    private DateTimeZone timeZone;
    /**
     * Inline progress bar shown before each network request here; each request's postRequest hides
     * it again.
     */
    ProgressBar carregando;
    /**
     * Message dialog shown by mostrarCarregando and closed by esconderCarregando.
     */
    private ProgressBarUtil progressBarUtil;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_comunicado);
        recursos = getResources();
        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Joda time is initialized for Android before a DateTimeZone is obtained on the next line.
        JodaTimeAndroid.init(this);
        timeZone = Util.obterTimeZone(activity);

        progressBarUtil = new ProgressBarUtil(this, null);

        postagemApi = new PostagemApi(activity);
        // On first start the post comes from the launching intent. After recreation it comes from
        // the bundle written by onSaveInstanceState, so a post edited on this screen survives
        // rotation.
        if(savedInstanceState == null){
            postagem = (Postagem) getIntent().getSerializableExtra(ARG_COMUNICADO);
        }else{
            postagem = (Postagem) savedInstanceState.getSerializable(PARAMETRO_POST);
        }
        // Views must be bound before obterPostagem, because setarDados writes to them at once.
        findViewById();
        obterPostagem();
    }

    private void obterPostagem () {
        // The stored role decides whether the creator's name is shown. Administrators see the role
        // plus the full name; others see only the role description.
        Papel papel = Armazenamento.obterPapel(this);

        if (Util.ehPerfilAdministrador(papel)) {
            setarDados (true);
        } else {
            setarDados (false);
        }
    }

    // busca as views dos campos de acordo com seu id e atribui a variavel
    private void findViewById(){
        txtTitulo =  findViewById(R.id.txt_titulo);
        dataAgendamento = findViewById(R.id.dataAgendamento);
        txtLetraIcone = findViewById(R.id.txt_letraIcone);
        txtAutor =  findViewById(R.id.txt_autor);
        txtData =  findViewById(R.id.txt_data);
        txtHora = findViewById(R.id.txt_hora);
        txtDataUltAlt = findViewById(R.id.txt_dataUltAlt);
        wvDescicao =  findViewById(R.id.wv_descricao);
        llContainer = findViewById(R.id.container_anexos);
        layoutAnexos = findViewById(R.id.layout_anexos);
        carregando = findViewById(R.id.detalhes_carregando);
    }

    // Preenche os campos da tela com os dados da postagem
    private void setarDados(boolean mostrarNomeDoCriador) {
        // Hidden first so that redrawing a post that is no longer scheduled does not keep the old
        // label.
        dataAgendamento.setVisibility(View.GONE);
        if (PostagemUtil.exibirTagAgendado(postagem)){
            // Date and time are formatted separately from the same scheduling date with two format
            // strings. They are then joined as "date at-text time" inside the agendado_para
            // template.
            String data = Util.dataParaString(this, postagem.getDataAgendamento(), timeZone , recursos.getString(R.string.detalhes_data_vencimento));
            String hora = recursos.getString(R.string.detalhesComunicados_as) + " " + Util.dataParaString(this, postagem.getDataAgendamento(), timeZone, recursos.getString(R.string.minhasReservas_hora));
            dataAgendamento.setVisibility(View.VISIBLE);
            dataAgendamento.setText(getString(R.string.agendado_para, (data + " " + hora)));
        }
        String papel = Util.retornaDescricaoPapel(recursos, postagem.getPapelCriacao());
        txtAutor.setText(papel);
        txtTitulo.setText(postagem.getTitulo());
        // The icon letter is the first character of the role description, so that description must
        // be non-empty.
        txtLetraIcone.setText(papel.substring(0, 1));

        // The surname is added with a leading space only when present. For example, role R and
        // name N with no surname give "R - N"; with surname S they give "R - N S".
        if (mostrarNomeDoCriador && postagem.getNomeUsuarioCriacao() != null){
            String sobrenomeFormatado = postagem.getSobrenomeUsuarioCriacao() != null ? " " + postagem.getSobrenomeUsuarioCriacao() : "";
            String nomeCompleto = postagem.getNomeUsuarioCriacao() + sobrenomeFormatado;
            txtAutor.setText(papel + " - " + nomeCompleto);
        }
        txtData.setText(Util.dataParaString(this, postagem.getDataCriacao(), timeZone, recursos.getString(R.string.detalhes_data_vencimento)));
        String hora = recursos.getString(R.string.detalhesComunicados_as)+ " " + Util.dataParaString(this, postagem.getDataCriacao(), timeZone, recursos.getString(R.string.minhasReservas_hora));
        txtHora.setText(hora);
        txtDataUltAlt.setText(retornaTextoData(postagem.getDataAlteracao()));
        // The client is installed before the HTML is loaded, so links in the body open outside the
        // screen instead of inside the web view.
        wvDescicao.setWebViewClient(new MyWebViewClient());
        wvDescicao.setHtmlText(postagem.getDescricao());
        // Cleared on every call because setarDados also runs after an edit; without this, the
        // attachment rows would be added a second time.
        llContainer.removeAllViews();

        //Verifica se possui anexos
        if (!postagem.getListaAnexo().isEmpty()){
            layoutAnexos.setVisibility(View.VISIBLE);
            inserirImagens();
        }
        else{
            layoutAnexos.setVisibility(View.GONE);
        }

        // Verifica se as data de alteração e criação são iguais
        txtDataUltAlt.setVisibility(View.VISIBLE);
        // compareTo returns 0 only for the same instant, so a post that was never changed hides
        // the last-change line. Both dates must be non-null.
        if(postagem.getDataAlteracao().compareTo(postagem.getDataCriacao()) == 0) {
            txtDataUltAlt.setVisibility(View.GONE);
        }
    }

    // Salva a Postagem Caso ocorra um problema e a aplicação seja destruida
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The post is stored before super so the bundle carries it when the activity is recreated.
        savedInstanceState.putSerializable(PARAMETRO_POST, postagem);
        super.onSaveInstanceState(savedInstanceState);
    }

    // Retorna o texto que possue a data de alteração
    private String retornaTextoData(Date data){
        // Puts the last-change label in front of the date formatted in the screen's time zone.
        return recursos.getString(R.string.detalhesComunicados_dataUltAlt) + " " + Util.dataParaString(getBaseContext(),data, timeZone, recursos.getString(R.string.cobrancas_data_vencimento));
    }

    // Registra a visualização da tela ao carregar
    @Override
    public void onResume() {
        // Reports a screen view each time the screen comes back to the foreground, not only when
        // it is created.
        super.onResume();
        ((ComunidadesApp) getApplication()).sendTrackerScreenView("Detalhes de comunicado");
    }

    /**
     * Shows the waiting dialog with the aguarde message; esconderCarregando dismisses the same
     * ProgressBarUtil instance.
     */
    public void mostrarCarregando() {
        progressBarUtil.setMensagem(recursos.getString(R.string.aguarde));
        progressBarUtil.show();
    }

    public void esconderCarregando() {
        this.progressBarUtil.dismiss();
    }

    /**
     * Inflates one row per attachment, hides the row's delete control, loads a preview and sets a
     * click action that depends on whether the attachment type is an image.
     */
    private void inserirImagens() {
        if (!postagem.getListaAnexo().isEmpty()) {
            for (int i = 0; i < postagem.getListaAnexo().size(); i++) {
                final View v = getLayoutInflater().inflate(R.layout.layout_anexos, null);
                LinearLayout lixeira = v.findViewById(R.id.ll_containerExcluir);
                lixeira.setVisibility(View.GONE);
                TextView titulo = v.findViewById(R.id.desc_anexos);
                titulo.setText("");
                ImageView img = v.findViewById(R.id.img_anexos);
                // Captured as final locals so each click listener keeps the values of its own
                // attachment rather than depending on the loop index.
                final String mNomeArquivo = postagem.getListaAnexo().get(i).getNomeArquivo();
                final String mGuid = postagem.getListaAnexo().get(i).getGuidAnexo();
                // The download address is the fixed attachments base followed by the attachment
                // guid.
                final String url = "https://anexos-comunicados.example/" + mGuid;
                final String tipo = postagem.getListaAnexo().get(i).getTipoAnexo();

                //Carrega a pré-visualização do anexo
                new DisplayUtil().displayComLoadPadrao(tipo, url, img);

                //Verifica se o arquivo é imagem
                boolean eImagem = Util.arquivoEhImagem(tipo);

                llContainer.addView(v);

                if (eImagem) {
                    // The guid is stored as the view's tag and read back from the clicked view, so
                    // the listener needs no loop variable.
                    v.setTag(postagem.getListaAnexo().get(i).getGuidAnexo());
                    v.setOnClickListener(clique -> {
                        String id = (String) clique.getTag();
                        // The image viewer receives the clicked attachment id, the whole post and
                        // the same base address used to build attachment URLs here.
                        Intent intent = new Intent(getBaseContext(), PostagemImagemActivity.class);
                        intent.putExtra("arg_id", id);
                        intent.putExtra("arg_comunicado", postagem);
                        intent.putExtra("anexo_base_url", "https://anexos-comunicados.example/");
                        startActivity(intent);
                    });
                } else  {
                    // Other file types go through the permission check before they open.
                    v.setOnClickListener(clique -> {
                        visualizarArquivo(mNomeArquivo, mGuid, tipo, clique);
                    });
                }
            }
        } else {
            LinearLayout linearLayout = findViewById(R.id.layout_anexos);
            linearLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    //Abre o arquivo se houver permissão de escrita, senão solicita a permissão
    private void visualizarArquivo (String mNomeArquivo, String mGuid, final String tipo, final View clique){
        // With permission, the file opens at once through AbrirFileUtil. Without it, the arguments
        // are kept in fields and a request with DOWNLOAD_CODE is started;
        // onRequestPermissionsResult then calls this method again.
        if (Permission.VerificaPermissao (this,
                WRITE_EXTERNAL_STORAGE)) {
            AbrirFileUtil abrirFileUtil = new AbrirFileUtil();
            String base = "https://anexos-comunicados.example/";
            abrirFileUtil.visualizarArquivo (base, mNomeArquivo, mGuid, tipo, this);
        } else {
            nomeArquivo = mNomeArquivo;
            guid = mGuid;
            this.extensao = tipo;
            viewClicada = clique;
            Permission.SolicitaPermissao (this,
                    WRITE_EXTERNAL_STORAGE,
                    DOWNLOAD_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, since a single permission is requested. An empty
        // result array counts as denied and shows the no-permission toast, whatever the request
        // code.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case DOWNLOAD_CODE:
                    // Re-enters visualizarArquivo with the saved attachment. This time the
                    // permission check passes and the file opens.
                    visualizarArquivo (nomeArquivo, guid, extensao, viewClicada);
                    break;
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.alerta_app_sem_permissao), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Edit and remove are dropped for users who lack the announcement-creation permission pair
        // checked by Util.usuarioPossuiPermissao.
        getMenuInflater().inflate(R.menu.menu_det_postagem, menu);
        if (!Util.usuarioPossuiPermissao("O_CRIAR_COMUNICADO", "F_COMUNICADO", this)){
            menu.removeItem(R.id.menu_editar);
            menu.removeItem(R.id.menu_remover);
        }
        // The favorite icon is taken from the post's current flag, which the favorite callbacks
        // keep up to date.
        menu.findItem(R.id.menu_favorito).setIcon(postagem.isFavorito() ? R.drawable.ic_favoritado : R.drawable.ic_favoritar_branco);
        return true;
    }

   /**
    * Checks the edit permission against the creation role of the freshly fetched post, then asks
    * for confirmation before calling deletarPostagem.
    */
   private void abrirExclusao(final Postagem postagem) {
       if (!Util.temPermissaoEditar(this, postagem.getPapelCriacao())) {
           Util.criarAlertaOk(activity, recursos.getString(R.string.comunicado_permissao_excluir));
           return;
       }
       AlertDialog.Builder builder = new AlertDialog.Builder(this);
       builder.setTitle(recursos.getString(R.string.news_popup_remover));
       builder.setMessage(recursos.getString(R.string.news_popup_Confirma_remover));
       builder.setPositiveButton(recursos.getString(R.string.popup_confirmacao), (dialog, which) -> {
                   carregando.setVisibility(View.VISIBLE);
                   postagemApi.deletarPostagem(postagem, new RequestInterceptor<String>(activity) {
                       @Override
                       public void postRequest() {
                           carregando.setVisibility(View.GONE);
                       }

                       @Override
                       public void onSuccess(String resultado) {
                           Toast.makeText(DetalhesComunicadoActivity.this, recursos.getString(R.string.news_toast_excluido), Toast.LENGTH_SHORT).show();
                           // The caller receives RESULT_OK and this screen closes, since the post
                           // no longer exists.
                           setResult(RESULT_OK);
                           finish();
                       }

                       @Override
                       public void onTimeOut(String resultado) {
                           // Timeouts and connection errors reuse onError. The status value is
                           // ignored there, so all three failures show the same retry toast.
                           onError(404, resultado);
                       }

                       @Override
                       public void onErroConexao(String resultado) {
                           onError(404, resultado);
                       }

                       @Override
                       public void onError(int status, String resultado) {
                           Toast.makeText(DetalhesComunicadoActivity.this.activity, recursos.getString(R.string.alerta_tentar_novamente_erro_corpo), Toast.LENGTH_SHORT).show();
                       }
                   });
               }
       );
       builder.setNegativeButton(recursos.getString(R.string.popup_rejeicao), (dialog, which) -> dialog.dismiss());
       builder.create().show();
   }

    /**
     * Runs on the fetched post. When Util.hasHTML reports markup in the description, Jsoup keeps
     * only its text, so the edit screen gets plain text, as the warning in clickEditar announces.
     */
    private void abrirEdicao(Postagem postagem) {
        if (!Util.temPermissaoEditar(this, postagem.getPapelCriacao())) {
            Util.criarAlertaOk(activity, recursos.getString(R.string.comunicado_permissao_alterar));
            return;
        }

        String descricao = postagem.getDescricao();
        if (Util.hasHTML(descricao, true)) {
            postagem.setDescricao(Jsoup.parse(descricao).text());
        }
        Intent intent = new Intent(this, CriacaoPostagemActivity.class);
        // The post's type string must match a TipoPostagem constant; valueOf throws
        // IllegalArgumentException otherwise.
        intent.putExtra ("parametro_postagem", TipoPostagem.valueOf(postagem.getTipoPostagem()));
        intent.putExtra (PARAMETRO_POST, postagem);
        intent.putExtra ("flag", DetalhesComunicadoActivity.FLAG_EDITING);
        // Request code 7 is checked in onActivityResult to pick up the edited post.
        startActivityForResult(intent, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The edit screen can close this one too by returning RESULT_OK with
        // FINALIZAR_ACTIVITY_KEY set to true. finish only schedules the close, so the check below
        // still runs.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("FINALIZAR_ACTIVITY_KEY") && data.getBooleanExtra("FINALIZAR_ACTIVITY_KEY", false)) {
            finish();
        }
        if (requestCode == 7 &&
                resultCode == RESULT_OK &&
                data != null &&
                data.getExtras() != null &&
                data.hasExtra(PARAMETRO_POST)) {
            // The edited post replaces the current one, and obterPostagem redraws every field,
            // including the attachment rows.
            this.postagem = (Postagem) data.getExtras().get(PARAMETRO_POST);
            obterPostagem ();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the current version of the post by id and type before an edit or a delete. It then
     * hands the fetched result, not the cached copy, to abrirExclusao or abrirEdicao.
     */
    private void obterDetalheEdicaoExclusao(final Postagem postagem, final boolean exclusao) {
        carregando.setVisibility(View.VISIBLE);
        postagemApi.detalhesComunicado(postagem.getIdPostagem(), postagem.getTipoPostagem(),
                new RequestInterceptor<Postagem>(activity) {
                    @Override
                    public void postRequest() {
                        carregando.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(Postagem post) {
                        if (exclusao){
                            abrirExclusao(post);
                        } else {
                            abrirEdicao(post);
                        }
                    }

                    @Override
                    public void onTimeOut(String resultado) {
                        onError(404, resultado);
                    }

                    @Override
                    public void onErroConexao(String resultado) {
                        onError(404, resultado);
                        // A connection error shows the generic retry toast through onError, then a
                        // second toast with the returned text.
                        Toast.makeText(DetalhesComunicadoActivity.this.activity, resultado, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int status, String resultado) {
                        Toast.makeText(DetalhesComunicadoActivity.this.activity, recursos.getString(R.string.alerta_tentar_novamente_erro_corpo), Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * This first permission check uses the cached post's creation role; abrirExclusao checks again
     * with the fetched post.
     */
    public void clickExcluir(){
        if (!Util.temPermissaoEditar(this, postagem.getPapelCriacao())) {
            Util.criarAlertaOk(activity, recursos.getString(R.string.comunicado_permissao_excluir));
            return;
        }
        obterDetalheEdicaoExclusao(this.postagem, true);
    }

    public void clickEditar(){
        if (!Util.temPermissaoEditar(this, postagem.getPapelCriacao())) {
            Util.criarAlertaOk(activity, recursos.getString(R.string.comunicado_permissao_alterar));
            return;
        }

        // When the description contains formatting, the user must confirm before editing, because
        // editing drops the formatting. Only the positive button goes on to fetch the post.
        if (Util.hasHTML(this.postagem.getDescricao(), false)) {
            String title = recursos.getString(R.string.criacaoComunicado_toolbar_editar);
            String msg = recursos.getString(R.string.detalhesComunicados_editar_sem_formatacao);
            Util.criarAlertaOkCallback(activity, (title + " ?"), msg, R.string.popup_confirmacao, R.string.popup_rejeicao, (dialog, which) -> {
                obterDetalheEdicaoExclusao(this.postagem, false);
            });
        } else {
            obterDetalheEdicaoExclusao(this.postagem, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int id = item.getItemId();

        // The toolbar home button routes through onBackPressed, so it also reports RESULT_OK.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id ==  R.id.menu_editar){
            clickEditar();
        }  else if (id == R.id.menu_remover){
            clickExcluir();
        }  else if (id == R.id.menu_favorito){
            // Favoriting toggles on the post's current flag: a favorited post calls
            // desfavoritarPostagem, any other calls favoritarPostagem. On success the menu icon
            // and the post's flag are updated together, so later taps and menu rebuilds agree.
            if (postagem.isFavorito()) {
                carregando.setVisibility(View.VISIBLE);
                postagemApi.desfavoritarPostagem(postagem,
                        new RequestInterceptor<String>(activity) {
                            @Override
                            public void postRequest() {
                                carregando.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(String resultado) {
                                Toast.makeText(DetalhesComunicadoActivity.this, recursos.getString(R.string.news_toast_fav_nao), Toast.LENGTH_SHORT).show();
                                item.setIcon(R.drawable.ic_favoritar_branco);
                                DetalhesComunicadoActivity.this.postagem.setFavorito(false);
                            }

                            @Override
                            public void onTimeOut(String resultado) {
                                onError(404, resultado);
                            }

                            @Override
                            public void onErroConexao(String resultado) {
                                onError(404, resultado);
                            }

                            @Override
                            public void onError(int status, String resultado) {
                                Toast.makeText(DetalhesComunicadoActivity.this.activity, recursos.getString(R.string.alerta_tentar_novamente_erro_corpo), Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                carregando.setVisibility(View.VISIBLE);
                postagemApi.favoritarPostagem(postagem,
                        new RequestInterceptor<String>(activity) {
                            @Override
                            public void postRequest() {
                                carregando.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(String resultado) {
                                Toast.makeText(DetalhesComunicadoActivity.this, recursos.getString(R.string.news_toast_fav), Toast.LENGTH_SHORT).show();
                                item.setIcon(R.drawable.ic_favoritado);
                                DetalhesComunicadoActivity.this.postagem.setFavorito(true);
                            }

                            @Override
                            public void onTimeOut(String resultado) {
                                onError(404, resultado);
                            }

                            @Override
                            public void onErroConexao(String resultado) {
                                onError(404, resultado);
                            }

                            @Override
                            public void onError(int status, String resultado) {
                                Toast.makeText(DetalhesComunicadoActivity.this.activity, recursos.getString(R.string.alerta_tentar_novamente_erro_corpo), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
        // Handled items still fall through to super, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller before closing, whether it comes from the
        // back key or the toolbar home button.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Any link clicked inside the description is sent to an ACTION_VIEW intent. Returning true
     * stops the web view from loading the link itself.
     */
    public final class MyWebViewClient extends WebViewClient {
        /**
         * The String overload is the one the WebView calls on older platforms; the
         * WebResourceRequest overload below covers Android N and later.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
            return true;
        }

        @TargetApi(android.os.Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            Intent i = new Intent(Intent.ACTION_VIEW, request.getUrl());
            startActivity(i);
            return true;
        }
    }
}
