/*
 * Starts image capture or file selection from an Activity after checking runtime permissions; when
 * one is missing, it requests the first missing one and returns early. selecionarOuTirarFotoDialog
 * shows a chooser with gallery and camera, and the camera output Uri is kept in static fields.
 * tirarNovaFoto captures to MediaStore on Q and later, or to a FileProvider file below Q.
 * retornoActivityCamera rebuilds the intent describing that pre-Q file after the camera returns.
 */
package br.com.galvodor.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import br.com.galvodor.R;

import in.mayanknagwanshi.imagepicker.provider.ImageSelectionProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FotoUtil {
    public static final int PERMISSION_REQUEST_CAMERA = 100;
    public static final int PERMISSION_REQUEST_READ = 101;

    private FotoUtil() { }

    public static Uri selecionarOuTirarFotoDialog(Activity activity, int selecaoImagemCode, String _localName) {
        // Camera permission is asked before storage. Each request returns null with nothing
        // launched, so the caller must call again after the grant. The method returns null on
        // every path, and the capture Uri is read later through getCaptureImageOutputUri.
        if (!Permission.VerificaPermissao(activity, Manifest.permission.CAMERA)) {
            Permission.SolicitaPermissao(activity, Manifest.permission.CAMERA, PERMISSION_REQUEST_CAMERA);
            return null;
        }

        if (!Permission.VerificaPermissao(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Permission.SolicitaPermissao(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQUEST_READ);
            return null;
        }

        try {
            // Must run before the capture intent is built, because it sets outputFileUri. If the
            // external files dir is unavailable or getUriForFile throws, the previous value, or
            // null, is used.
            setCaptureImageOutputUri(activity);
            List<Intent> allIntents = new ArrayList<>();

            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            if (outputFileUri != null)
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            allIntents.add(captureIntent);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            allIntents.add(intent);

            // Neither intent here has a component set, so the loop never matches and the
            // GET_CONTENT picker stays the main intent. Removing it leaves the camera intent as
            // the chooser's extra initial option.
            Intent mainIntent = allIntents.get(allIntents.size() - 1);

            for (Intent intentLoop : allIntents) {
                if (intentLoop.getComponent() != null && intentLoop.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                    mainIntent = intentLoop;
                    break;
                }
            }
            allIntents.remove(mainIntent);

            Intent chooserIntent = Intent.createChooser(mainIntent, activity.getString(R.string.selecionar_opcao));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

            activity.startActivityForResult(chooserIntent, selecaoImagemCode);
        } catch (Exception ex) {
            Util.criarAlertaOk(activity, activity.getString(R.string.erro_inesperado));
        }
        return null;
    }

    public static Uri getCaptureImageOutputUri() {
        return outputFileUri;
    }

    /**
     * Static state read by getCaptureImageOutputUri. Each setCaptureImageOutputUri call overwrites
     * both fields, so only the latest capture target is remembered.
     */
    static Uri outputFileUri;
    static String filePath;

    private static void setCaptureImageOutputUri(Context context) {
        File pastaCache = context.getExternalFilesDir("cache");
        if (pastaCache != null) {
            try {
                // Named "IMG_<millis>.jpg" (the camera writes JPEG) under the app's external files
                // "cache" folder, and exposed through the package name plus ".provider" authority.
                String arquivo = "IMG_" + System.currentTimeMillis() + ".jpg";
                File arquivoImage = new File(pastaCache.getPath(), arquivo);
                filePath = arquivoImage.getPath();
                outputFileUri = ImageSelectionProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(pastaCache.getPath(), arquivo));
            } catch (Exception ex) {
                Util.exibirAlerta(R.string.alerta_tentar_novamente_botao_ok, R.string.erro_ao_carregar_imagem, context);
            }
        }

    }

    /**
     * Only the first missing permission is requested, with requestCode. If camera or storage is
     * still missing it returns null, and the caller retries after the grant.
     */
    public static Uri tirarNovaFoto(ActivityResultLauncher<Uri> tirarUmaNovoFoto, Activity activity, int requestCode, String nomeArquivo) {

        String[] permissoes = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        for (String permissao : permissoes) {
            if (!Permission.VerificaPermissao(activity, permissao)) {
                Permission.SolicitaPermissao(activity, permissao, requestCode);
                break;
            }
        }

        if (!(Permission.VerificaPermissao(activity, Manifest.permission.CAMERA)
                && (Permission.VerificaPermissao(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)))) {
            return null;
        }

        Uri uri = null;
        // On Q and later the photo goes to a new MediaStore row on the primary external volume,
        // launched through the ActivityResultLauncher, and that Uri is returned. Below Q the
        // result arrives through startActivityForResult with requestCode, and null is returned.
        // Example: nomeArquivo "foto1" gives display name foto1.jpg, or the file
        // <filesDir>/cache/foto1.jpg before Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, nomeArquivo.concat(".jpg"));
            uri = activity.getContentResolver().insert(collection, values);
            tirarUmaNovoFoto.launch(uri);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File folder = new File(activity.getFilesDir(), "cache");

            if (!folder.exists())
                folder.mkdirs();

            File imagePath = new File(folder, nomeArquivo + ".jpg");
            // This path is the one retornoActivityCamera rebuilds from the same name, so pass it
            // the same nomeArquivo.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, FileSystemHelper.FILE_PROVIDER, imagePath));
            activity.startActivityForResult(intent, requestCode);
        }
        return uri;
    }


    /**
     * When READ_EXTERNAL_STORAGE is missing, only the permission request is made, reusing
     * requestCode. The picker is not opened, so the caller has to call again after the grant.
     */
    public static void selecionarArquivo(Activity activity, int requestCode) {
        if (Permission.VerificaPermissao(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("*/*");
            activity.startActivityForResult(intent, requestCode);
        } else {
            Permission.SolicitaPermissao(activity, Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
        }
    }

    /**
     * Rebuilds <filesDir>/cache/<nomeFoto>.jpg, the path tirarNovaFoto uses below Q, and returns
     * an Intent carrying the File, MIME type, a random UUID-based .jpg name and the extension. The
     * extension is always "jpg" here, so the extras are added only if Util.arquivoEhImagem accepts
     * "jpg"; otherwise an empty Intent is returned.
     */
    public static Intent retornoActivityCamera(Context context, String nomeFoto) {
        Intent intent = null;
        File folder;
        File fileImage;

        try {
            intent = new Intent();
            folder = new File(context.getFilesDir(), "cache");

            if (!folder.exists())
                folder.mkdirs();

            fileImage = new File(folder, nomeFoto + ".jpg");
            Log.i("IMAGE_PATH", fileImage.getPath());

            String extensao = fileImage.getPath().substring(fileImage.getPath().lastIndexOf('.') + 1);

            if (Util.arquivoEhImagem(extensao.toLowerCase()) && !extensao.isEmpty()) {
                intent.putExtra("file", fileImage);
                // The MIME type and generated name say jpeg, matching the file saved as .jpg.
                intent.putExtra("mimeType", "image/jpeg");
                intent.putExtra("nomeImg", UUID.randomUUID().toString() + ".jpg");
                intent.putExtra("extensao", extensao);
            }
        } catch (Exception e) {
            Log.d(FotoUtil.class.getSimpleName(), "Erro ao receber imagem da câmera", e);
        }
        return intent;
    }
}
