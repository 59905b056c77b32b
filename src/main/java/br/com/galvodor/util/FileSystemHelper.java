/*
 * Copies the content behind a Uri into a file in the app's cache directory. The file is named from
 * the caller's name, or the current time, plus an extension derived from the Uri. The class also
 * exposes the FileProvider authority string that FotoUtil uses.
 */
package br.com.galvodor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileSystemHelper {
    /**
     * Resolves to the package name plus ".provider"; FotoUtil passes it to
     * FileProvider.getUriForFile.
     */
    public static final String FILE_PROVIDER = "br.com.galvodor".concat(".provider");

    private FileSystemHelper(){ }

    /**
     * Returns null when the resolver gives no stream or an IOException occurs. Example: a content
     * Uri of type image/png with nomeFoto "perfil" ends up as <cacheDir>/perfil.png. With a null
     * name and no known extension, the file is named by the current millisecond only.
     */
    public static File convertToFile(Context context, Uri uri, String nomeFoto) {
        String extension = fileExtension(context, uri);
        Log.e("FILE_EXTENSION", String.valueOf(extension));

        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream != null) {
                if (nomeFoto == null)
                    nomeFoto = String.valueOf(System.currentTimeMillis());

                if (extension != null)
                    nomeFoto = nomeFoto.concat(".").concat(extension);

                File file = createFile(context, nomeFoto);

                try (OutputStream outputStream = new FileOutputStream(file)) {
                    int readCount = 0;
                    byte[] buffer = new byte[1024];
                    // Copies in 1 KB chunks until read reports end of stream.
                    while ((readCount = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, readCount);
                    }
                }

                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An existing file with the same name is reused, and the copy overwrites it because
     * FileOutputStream truncates. A failed create is only logged.
     */
    private static File createFile(Context context, String nomeFoto) throws IOException {
        File file = new File(context.getCacheDir().getPath(), nomeFoto);
        boolean fileCreated = true;
        if (!file.exists())
            fileCreated = file.createNewFile();

        if (!fileCreated)
            Log.e("FILE_WRITE_ERROR", "Não foi possivél criar o arquivo!");
        return file;
    }

    private static String fileExtension(Context context, Uri uri){
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)){
            ContentResolver cr = context.getContentResolver();
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(uri));
        } else {
            File imagePath = new File(uri.getPath());
            return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(imagePath).toString());
        }
    }
}
