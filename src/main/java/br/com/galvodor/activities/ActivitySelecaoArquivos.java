package br.com.galvodor.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.AnexosAdapter;
import br.com.galvodor.controllers.AnexoController;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.AutorizacoesAnexo;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.AbrirFileUtil;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.AppInfo;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.FileSystemHelper;
import br.com.galvodor.util.FotoUtil;
import br.com.galvodor.util.Permission;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.RemoverAnexoUtil;
import br.com.galvodor.util.Util;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public abstract class ActivitySelecaoArquivos extends AppCompatActivity implements AnexosAdapter.AnexoDelegate {

    protected List<Anexo> listaAnexos = new ArrayList<>();
    private AnexosAdapter anexosAdapter;
    protected ProgressBarUtil progressBarUtil;
    protected Uri imagemUri;
    protected String imageName;
    private AnexoController anexoController;

    protected ActivityResultLauncher<String[]> selecionarArquivo;
    protected ActivityResultLauncher<Uri> tirarUmaNovoFoto;

    public static final int MY_PERMISSION_REQUEST_CAMERA = 0;
    public static final int MY_PERMISSION_REQUEST_READ = 2;

    public static final int TAKE_PHOTO_CODE = 0;
    public static final int SELECT_PHOTO_CODE = 2;
    public static final int INTENT_SELECAO_FOTO_CODE = 101;


    /**
     * Both launchers are registered at construction, before the activity is created, which
     * registerForActivityResult requires.
     */
    public ActivitySelecaoArquivos() {
        selecionarArquivo = registerForActivityResult(
                new ActivityResultContracts.OpenDocument(),
                this::loadFile);

        tirarUmaNovoFoto = registerForActivityResult(new ActivityResultContracts.TakePicture(), result -> {
            // TakePicture reports only success, so the file is read from imagemUri, which
            // tirarFoto set before launching.
            if (result)
                loadFile(imagemUri);
        });
    }

    protected void inicializarViewAnexos() {
        inicializarController();
        RecyclerView anexosRecyclerView = findViewById(R.id.recyclerViewListarAnexos);
        if (anexosRecyclerView == null) {
            // The layout must include layout_listar_anexos, otherwise setup fails here.
            throw new RuntimeException("Layout n\u00e3o encontrado, layout_listar_anexos deve ser incluido no xml da Activity!");
        }
        anexosAdapter = new AnexosAdapter(listaAnexos, this);
        anexosRecyclerView.setAdapter(anexosAdapter);
        // Attachments are shown in a single horizontal row.
        anexosRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    protected void inicializarController() {
        anexoController = new AnexoController(controllerListener);
        anexoController.inicializar();
        progressBarUtil = new ProgressBarUtil(this);
        progressBarUtil.setMensagem(getString(R.string.criacaoComunicado_upload));
        // Upload progress cannot be dismissed by the user.
        progressBarUtil.setProgressCancelavel(false);
    }

    protected void atualizarAdapterAnexos() {
        anexosAdapter.setItems(listaAnexos);
    }

    /**
     * Sobreescrever a lista atual para a contida no array passado
     *
     * @param anexos novo array a ser utilizado
     */
    protected void setListaAnexos(List<Anexo> anexos) {
        listaAnexos.clear();
        // The current list is cleared before the reference is replaced, so passing listaAnexos
        // itself leaves it empty. Passing null also leaves it empty. Otherwise the passed list
        // becomes the working list, and later adds and removes change it.
        if (anexos != null)
            listaAnexos = anexos;
        anexosAdapter.setItems(listaAnexos);
    }

    /**
     * Dialog para selecionar ou tirar uma nova foto
     */
    protected void intentSelecaoTirarFoto() {
        if (podeAnexarMaisArquivos()) {
            // This name is kept in imageName, so onActivityResult can reuse it when it converts
            // the returned URI.
            imageName = UUID.randomUUID().toString();
            imagemUri = FotoUtil.selecionarOuTirarFotoDialog(this, INTENT_SELECAO_FOTO_CODE, imageName);
        } else {
            Util.criarAlertaOk(this, getString(R.string.mensagem_limite_anexo_imagem));
        }
    }

    /**
     * Criar um dialog de opcoes de arquivo
     */
    protected void dialogDeSelecaoDeArquivo() {
        String[] mimeType = {"*/*"};
        selecionar(mimeType);
    }

    protected void dialogDeSelecaoDeArquvio(String[] mimeType) {
        selecionar(mimeType);
    }

    private void selecionar(String[] mimeType) {
        if (podeAnexarMaisArquivos()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.criacaoComunicado_inserir_anexos)
                    .setMessage(R.string.criacaoComunicado_metodo_anexos)
                    .setPositiveButton(R.string.criacaoComunicado_escolher_anx_comunicado, ((dialog, id) -> selecionarArquivo(mimeType)))
                    .setNegativeButton(R.string.criacaoComunicado_tirar_anexos, ((dialog, id) -> tirarFoto()));
            AlertDialog dialogMenuDeArquivos = builder.create();
            dialogMenuDeArquivos.show();
        } else {
            Util.criarAlertaOk(this, getString(R.string.mensagem_limite_anexo_arquivos));
        }
    }

    protected void selecionarArquivo(String[] mimeType) {
        // From API 29 the OpenDocument launcher returns through loadFile. Older versions return
        // through onActivityResult with SELECT_PHOTO_CODE.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            selecionarArquivo.launch(mimeType);
        else
            FotoUtil.selecionarArquivo(this, SELECT_PHOTO_CODE);
    }

    protected void tirarFoto() {
        // The camera file is named by the current time in milliseconds, while the permission path
        // in onRequestPermissionsResult uses a UUID.
        imageName = String.valueOf(System.currentTimeMillis());
        imagemUri = FotoUtil.tirarNovaFoto(tirarUmaNovoFoto, this, TAKE_PHOTO_CODE, imageName);
    }

    /**
     * Metodo que determina se ainda e possivel selecionar mais anexos
     *
     * @return true enquanto a lista tiver menos de 6 anexos
     */
    protected boolean podeAnexarMaisArquivos() {
        // Up to six attachments are allowed. Sizes 0 to 5 return true.
        return listaAnexos.size() < 6;
    }

    /**
     * Metodo padrão em Activities para tratamento de resultados de acordo com Request Code, exemplo ao obter uma imagem da camera,
     * da galeria ou do dialog de seleção de foto.
     *
     * @param requestCode RequestCode enviado ao startActivity
     * @param resultCode  Resultado da Activity chamada
     * @param data        Junto ao resultCode pode vir um data contendo a uri do arquivo selecionado
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A selection that returned an intent with a URI that has a path is handled after the
        // switch. Without one, the capture URI is loaded instead.
        final boolean selecaoComCaminho = requestCode == INTENT_SELECAO_FOTO_CODE && data != null
                && data.getData() != null && data.getData().getPath() != null;

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // Only RESULT_OK is dispatched here. Cancelled results do nothing in this switch.
                case TAKE_PHOTO_CODE:
                    retornoActivityCamera();
                    break;
                case SELECT_PHOTO_CODE:
                    retornoActivityGaleriaFoto(data);
                    break;
                case INTENT_SELECAO_FOTO_CODE:
                    if (!selecaoComCaminho)
                        loadFile(imagemUri);
                    break;
            }
        }

        // This block runs after the switch whatever the resultCode is, and acts only when the
        // returned intent carries a URI with a path. Only image extensions are passed on.
        try {
            if (selecaoComCaminho) {
                File fileAnexo = FileSystemHelper.convertToFile(this, data.getData(), imageName);

                if (fileAnexo != null) {
                    // The last path segment is the file name, for example ".../cache/abc.jpg"
                    // gives "abc.jpg".
                    final String[] split = fileAnexo.getPath().split(File.separator);
                    String nomeImg = split[split.length - 1];
                    String mimeType;

                    // If the name has no dot, lastIndexOf gives -1 and the whole name is kept:
                    // "foto.jpeg" gives "jpeg", "foto" gives "foto".
                    final String extension = nomeImg.substring(nomeImg.lastIndexOf(".") + 1);

                    if (Util.arquivoEhImagem(extension)) {
                        mimeType = Util.getMimeType(extension);
                        arquivoSelecionado(fileAnexo, mimeType, nomeImg, fileAnexo.getAbsolutePath(), extension);
                    } else
                        Util.criarAlertaOk(this, getString(R.string.criacaoComunicado_extensao_invalida));
                }
            }
        } catch (Exception e) {
            Util.criarAlertaOk(this, getString(R.string.erro_ao_abrir_arquivo));
        }
    }

    private void loadFile(Uri imagemUri) {
        try {
            // A null URI falls back to the capture output URI held by FotoUtil. This path checks
            // no extension before calling arquivoSelecionado.
            if (imagemUri != null) {
                File fileAnexo = FileSystemHelper.convertToFile(this, imagemUri, imageName);
                if (fileAnexo != null) {
                    final String[] split = fileAnexo.getPath().split(File.separator);
                    String nomeImg = split[split.length - 1];

                    final String extension = nomeImg.substring(nomeImg.lastIndexOf(".") + 1);
                    arquivoSelecionado(fileAnexo, Util.getMimeType(extension), nomeImg, fileAnexo.getAbsolutePath(), extension);
                }
            } else {
                try {
                    // Without a capture URI either there is no file to load.
                    loadFile(Objects.requireNonNull(FotoUtil.getCaptureImageOutputUri()));
                } catch (Exception e) {
                    Util.criarAlertaOk(this, getString(R.string.erro_ao_abrir_arquivo));
                }

            }
        } catch (Exception e) {
            Util.criarAlertaOk(this, getString(R.string.erro_ao_abrir_arquivo));
        }

    }

    private void retornoActivityGaleriaFoto(Intent data) {
        try {
            Uri selectedImage = data.getData();
            if (selectedImage == null) {
                throw new RuntimeException("falha carregar arquivo");
            }
            String picturePath, mimeType;

            File fileAnexo = FileSystemHelper.convertToFile(this, selectedImage, UUID.randomUUID().toString());
            if (fileAnexo == null)
                throw new RuntimeException("falha carregar arquivo");

            picturePath = fileAnexo.getName();
            String extension = picturePath.substring(picturePath.lastIndexOf(".") + 1);

            // Files must first pass the communication extension check. Images then go through
            // anexarImagem, and all other files go straight to arquivoSelecionado.
            if (Util.extensaoValidaComunicados(extension)) {
                if (Util.arquivoEhImagem(extension)) {
                    anexarImagem(fileAnexo.getPath());
                } else {
                    final String[] split = fileAnexo.getPath().split(File.separator);
                    String nomeImg = split[split.length - 1];
                    mimeType = Util.getMimeType(extension);
                    arquivoSelecionado(fileAnexo, mimeType, nomeImg, fileAnexo.getAbsolutePath(), extension);
                }
            } else {
                Toast.makeText(this, R.string.criacaoComunicado_extensao_invalida, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure here, including a null intent, shows the invalid-extension toast.
            Toast.makeText(this, R.string.criacaoComunicado_extensao_invalida, Toast.LENGTH_LONG).show();
            Log.d(CriacaoPostagemActivity.class.getSimpleName(), "Erro ao selecionar foto da galeria", e);
        }
    }

    /**
     * Metodo que recebe o caminho de uma imagem e faz seu carregamento
     *
     * @param pathImagem caminho da imagem que pertence as suas fotos
     */
    private void anexarImagem(String pathImagem) {
        File file = new File(pathImagem);
        // The extension is taken from the whole path. It is empty only when the path ends with a
        // dot, and a path with no dot yields the whole path. The mime type follows the extension.
        final String extension = file.getPath().substring(file.getPath().lastIndexOf(".") + 1);
        if (!extension.isEmpty()) {
            arquivoSelecionado(file, Util.getMimeType(extension), file.getName(), pathImagem, extension);
        } else {
            Util.criarAlertaOk(this, getString(R.string.criacaoComunicado_formatos_validos));
        }
    }

    /**
     * Obtem o retorno da Activity de camera, obtendo somente os dados da Activity de camera e colocando no formato da aplicação
     */
    private void retornoActivityCamera() {
        // The extra keys must match those written by FotoUtil.retornoActivityCamera.
        Intent data = FotoUtil.retornoActivityCamera(this, imageName);
        if (data != null && data.getExtras() != null)
            arquivoSelecionado((File) data.getSerializableExtra("file"),
                    (String) data.getExtras().get("mimeType"),
                    (String) data.getExtras().get("nomeImg"),
                    (String) data.getExtras().get("pathImg"),
                    (String) data.getExtras().get("extensao"));
        else
            Util.criarAlertaOk(this, getString(R.string.criacaoComunicado_formatos_validos));
    }

    /**
     * Ao conceder ou não uma permissão ele retorna um resultado
     *
     * @param requestCode  Codigo De permissão que pode ser solicitado em um metodo de verificação
     * @param permissions  Quais permissão naquela requisição foram solicitadas
     * @param grantResults Se as permissões foram concedidas ou não
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides the outcome.
        if (grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // These permission codes share values with TAKE_PHOTO_CODE and SELECT_PHOTO_CODE, but
            // permission results and activity results arrive through separate callbacks.
            switch (requestCode) {
                case MY_PERMISSION_REQUEST_CAMERA:
                    imageName = UUID.randomUUID().toString();
                    imagemUri = FotoUtil.tirarNovaFoto(tirarUmaNovoFoto, this, TAKE_PHOTO_CODE, imageName);
                    break;
                case MY_PERMISSION_REQUEST_READ:
                    FotoUtil.selecionarArquivo(this, SELECT_PHOTO_CODE);
                    break;
            }
            // Codes 100 and INTENT_SELECAO_FOTO_CODE reopen the chooser with the imageName already
            // stored.
            if (requestCode == 100 || requestCode == INTENT_SELECAO_FOTO_CODE) {
                imagemUri = FotoUtil.selecionarOuTirarFotoDialog(this, INTENT_SELECAO_FOTO_CODE, imageName);
            }
        } else {
            // The rationale check uses the permission that was requested, falling back to
            // WRITE_EXTERNAL_STORAGE. When no rationale is due, the dialog offers the app settings screen.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions.length > 0 ? permissions[0] : Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, getResources().getString(R.string.alerta_app_sem_permissao2), Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                AlertDialog dialog;
                builder.setMessage(R.string.alerta_app_sem_permissao).setPositiveButton(R.string.popup_confirmacao, (dialog1, which) -> AppInfo.showInstalledAppDetails(ActivitySelecaoArquivos.this));
                builder.setNegativeButton(getString(R.string.popup_rejeicao), (dialogInterface, which) -> dialogInterface.dismiss());
                dialog = builder.create();
                dialog.show();
            }
        }
    }

    private AnexoController.AnexoListener controllerListener = new AnexoController.AnexoListener() {
        @Override
        public Activity activity() {
            return ActivitySelecaoArquivos.this;
        }

        @Override
        public void resultado(Object resultado, int tipoServico) {

        }

        @Override
        public void resultado(List resultado, boolean ehUltimaPagina, int tipoServico) {

        }

        @Override
        public void totalDeSegmentos(TotalRegistros totalRegistros) {

        }

        @Override
        public void postRequest() {
            // This closes the progress bar opened in efetuarUploadDoArquivo.
            progressBarUtil.dismiss();
        }

        @Override
        public void falha(ErrorResponse errorResponse, int tipoServico) {
            AlertDialogUtil.simplesDialog(ActivitySelecaoArquivos.this, errorResponse.getMensagem());
        }

        @Override
        public void anexo(AutorizacoesAnexo autorizacoesAnexo, Anexo anexo, File file) {
            // The adapter may be null when an upload runs before inicializarViewAnexos.
            listaAnexos.add(anexo);
            if (anexosAdapter != null)
                anexosAdapter.setItems(listaAnexos);
            autorizacaoDeAnexo(autorizacoesAnexo, file);
        }

        @Override
        public void itemExcluido(Object item, int tipoServico) {

        }
    };

    /**
     * This is an empty hook that subclasses override to handle the upload authorization.
     */
    protected void autorizacaoDeAnexo(AutorizacoesAnexo autorizacoesAnexo, File file) {

    }

    /**
     * Abrir um arquivo seja ele imagem ou não, usando a url base do anexo recebida.
     * Imagens são exibidas na PostagemImagemActivity, os demais arquivos pelo AbrirFileUtil.
     *
     * @param anexo Anexo que vem do adapter no click
     * @param anexoBaseUrl url base do anexo
     * @see Anexo
     */
    protected void exibirArquivo(final Anexo anexo, String anexoBaseUrl) {
        if (Util.arquivoEhImagem(anexo.getTipoAnexo())) {
            Intent intent = new Intent(getBaseContext(), PostagemImagemActivity.class);
            intent.putExtra("arg_id", anexo.getGuidAnexo());
            // The cast requires listaAnexos to be a Serializable list. The default ArrayList is,
            // but a list passed to setListaAnexos may not be.
            intent.putExtra("arg_anexos", (Serializable) listaAnexos);
            intent.putExtra("anexo_base_url", anexoBaseUrl);
            startActivity(intent);
        } else {
            // Files that are not images need write permission before they can be opened. Request
            // code 4 matches no case in onRequestPermissionsResult.
            if (Permission.VerificaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AbrirFileUtil()
                        .visualizarArquivo(anexoBaseUrl, anexo.getNomeArquivo(), anexo.getGuidAnexo(), anexo.getTipoAnexo(), this);
            } else {
                Permission.SolicitaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
            }
        }
    }

    /**
     * Abrir uma foto vinda por exemplo do usuario ou algo que o proprio app pode cuidar
     *
     * @param guidDaFoto Gui do nome da foto
     * @param anexoBaseUrl Anexo url base, seria a url do anexo por exemplo: cliente ou empresa
     */
    protected void exibirFoto(final String guidDaFoto, String anexoBaseUrl) {
        // A single entry is built, using the GUID as both id and file name, with type "jpg".
        ArrayList<Anexo> lista = new ArrayList<>();
        Anexo anexo = new Anexo();
        anexo.setGuidAnexo(guidDaFoto);
        anexo.setNomeArquivo(guidDaFoto);
        anexo.setTipoAnexo("jpg");
        lista.add(anexo);

        Intent intent = new Intent(this, PostagemImagemActivity.class);
        intent.putExtra("arg_id", guidDaFoto);
        intent.putExtra("anexo_base_url", anexoBaseUrl);
        intent.putExtra("arg_anexos", lista);
        startActivity(intent);
    }

    /**
     * Efetuar upload de um arquivo
     *
     * @param baseUrl url base do anexo
     * @param file arquivo a ser enviado
     */
    public void efetuarUploadDoArquivo(final String baseUrl, final File file) {

        // Lazy initialization lets an upload run before inicializarViewAnexos has been called.
        if (anexoController == null) {
            inicializarController();
        }

        // The progress bar is shown before the company lookup. It is dismissed in postRequest of
        // the listener.
        progressBarUtil.show();
        // The company comes from storage, or else from the stored contract. Without either, no
        // request is sent.
        Empresa empresa = Armazenamento.obterEmpresa(this);
        if (empresa == null) {
            Contrato contrato = Armazenamento.obterContrato(this);
            if (contrato != null) {
                empresa = contrato.getEmpresa();
            }
        }

        if (empresa != null) {
            // Each upload gets a fresh UUID.
            anexoController.autorizacaoPostarAnexos(file, baseUrl, UUID.randomUUID().toString());
        } else {
            progressBarUtil.dismiss();
        }
    }

    /**
     * Url base do cliente
     *
     * @param endpoint endpoint a ser concatenado
     * @return a url do cliente
     */
    public String getClienteUrl(String endpoint) {
        // This requires anexoController to be initialized by inicializarController or
        // inicializarViewAnexos.
        return anexoController.getClienteUrl(endpoint);
    }

    /**
     * Url empresa, diferente da do cliente a empresa tem um base proprio, pode ser concatenado
     *
     * @param endpoint endpoint a ser concatenado
     * @return base montada com url empresa
     */
    public String getEmpresaUrl(String endpoint) {
        // Same precondition as getClienteUrl.
        return anexoController.getEmpresaUrl(endpoint);
    }

    @Override
    public void excluirAnexo(Anexo item) {
        RemoverAnexoUtil excluir = new RemoverAnexoUtil();
        excluir.removerAnexo(this, item, anexo -> {
            // Removal relies on Anexo equality, so only the first matching entry is removed.
            listaAnexos.remove(anexo);
            anexosAdapter.setItems(listaAnexos);
        });
    }

    @Override
    public void anexoSelecionado(Anexo item) {
        // A ação de selecionar algum arquivo
        exibirArquivo(item, getUrlDoAnexo());
    }

    /**
     * Quando um arquivo é selecionado, usar os dados do arquivo
     *
     * @param arquivo arquivo selecionado
     * @param mimeType mime type do arquivo
     * @param nomeArquivo nome do arquivo
     * @param caminho caminho absoluto do arquivo
     * @param extensao extensao do arquivo
     */
    public abstract void arquivoSelecionado(final File arquivo, final String mimeType, final String nomeArquivo, final String caminho, final String extensao);

}
