/*
 * Fills a container with one tile per attachment and wires each tile to open it. configurarAnexos
 * clears the container, inflates layout_anexos for each Anexo, forms its URL as base URL plus
 * guid, and branches on the file type. Image tiles load the picture and open
 * PostagemImagemActivity with the whole list; other tiles show a document icon and start a
 * background download through DocumentDownloadService. The delete area of each tile carries the
 * guid as its tag, so one shared delete listener can tell which attachment was tapped.
 */
package br.com.galvodor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import br.com.galvodor.R;
import br.com.galvodor.activities.PostagemImagemActivity;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.services.DocumentDownloadService;

import java.util.ArrayList;
import java.util.List;

public class AnexosUtil {

    public static final String ARG_ANEXOS = "arg_anexos";

    private AnexosUtil() {
    }

    public static void configurarAnexos(final String anexoBaseUrl, final Activity activity, final List<Anexo> anexos,
                                        LinearLayout containerAnexos, View.OnClickListener excluirAnexo) {
        // Clearing first lets callers run this again after the list changes without duplicating
        // tiles.
        containerAnexos.removeAllViews();
        boolean arquivoEhImagem;
        ImageView imageView;
        LinearLayout llContainerExcluir;
        String urlCompleta;
        for (int i = 0; i < anexos.size(); i++) {
            View view = activity.getLayoutInflater().inflate(R.layout.layout_anexos, null);
            llContainerExcluir = view.findViewById(R.id.ll_containerExcluir);
            // A null delete listener hides the delete area, giving a read-only list.
            if (excluirAnexo == null) {
                llContainerExcluir.setVisibility(View.GONE);
            } else {
                llContainerExcluir.setVisibility(View.VISIBLE);
                llContainerExcluir.setOnClickListener(excluirAnexo);
            }
            TextView descricaoAnexo = view.findViewById(R.id.desc_anexos);
            descricaoAnexo.setText("");
            imageView = view.findViewById(R.id.img_anexos);
            Anexo anexo = anexos.get(i);
            final String guid = anexo.getGuidAnexo();
            urlCompleta = anexoBaseUrl + guid;
            final String extensao = anexo.getTipoAnexo();
            arquivoEhImagem = Util.arquivoEhImagem(extensao);
            if (arquivoEhImagem) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                DisplayUtil displayUtil = new DisplayUtil();
                displayUtil.displayComLoadPadrao(extensao, urlCompleta, imageView);
            } else {
                imageView.setImageDrawable(Util.retornaImagemDocumento(activity, extensao));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // The image click handler reads the guid back from the tile tag; the delete listener
            // gets it from the delete area tag.
            llContainerExcluir.setTag(anexo.getGuidAnexo());
            view.setTag(anexo.getGuidAnexo());
            containerAnexos.addView(view);

            if (arquivoEhImagem) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String guid = (String) v.getTag();
                        Intent intent = new Intent(activity, PostagemImagemActivity.class);
                        intent.putExtra("arg_id", guid);
                        // The list is copied into an ArrayList so it goes into the intent as a
                        // Serializable extra, which requires every Anexo in it to be serializable.
                        intent.putExtra(ARG_ANEXOS, new ArrayList<>(anexos));
                        intent.putExtra("anexo_base_url", anexoBaseUrl);
                        activity.startActivity(intent);
                    }
                });
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the guid and extension captured for this tile, not the view tag.
                        AnexosUtil.visualizarArquivo(activity, anexoBaseUrl, guid, extensao);
                    }
                });
            }
        }
    }

    /**
     * The saved name is anexo_, the current epoch milliseconds and the extension, e.g.
     * anexo_12345.pdf at time 12345 with extension pdf, so repeated downloads of one file get
     * distinct names.
     */
    private static void visualizarArquivo(final Context context, String anexoBaseUrl, String guid, final String extensao) {
        String fileUrl = anexoBaseUrl + guid;
        String fileName = "anexo_" + System.currentTimeMillis() + "." + extensao;

        Intent intent = new Intent(context, DocumentDownloadService.class);
        intent.putExtra("file_name", fileName);
        intent.putExtra("file_url", fileUrl);
        intent.putExtra("send_headers", false);

        JobIntentService.enqueueWork(
                context,
                DocumentDownloadService.class,
                DocumentDownloadService.JOB_ID,
                intent
        );

        // The toast appears as soon as the work is queued, before the download has run or
        // succeeded.
        Toast.makeText(context, R.string.nadaconsta_dialog_download, Toast.LENGTH_SHORT).show();
    }
}
