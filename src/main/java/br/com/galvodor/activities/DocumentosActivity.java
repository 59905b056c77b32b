/*
 * Shows one document folder: it reads the Documento from the intent, titles the toolbar with its
 * name and hosts a DocumentosListFragment built from the folder's content guid. The fragment calls
 * back to open a subfolder in a new instance of this same activity and to hide the search item
 * when the list is empty. It also registers a callback that runs when storage permission is
 * granted for a download. The search item opens DocumentosPesquisarActivity with the current
 * folder's guid.
 */
package br.com.galvodor.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import br.com.galvodor.R;
import br.com.galvodor.fragments.DocumentosListFragment;
import br.com.galvodor.interfaces.DocumentosListPermissionRequestCallback;
import br.com.galvodor.models.Documento;
import br.com.galvodor.util.AppInfo;
import br.com.galvodor.util.ComunidadesApp;

import java.io.Serializable;

public class DocumentosActivity extends AppCompatActivity implements DocumentosListFragment.DocumentosListFragmentInterface,
        DocumentosListFragment.DocumentosListIsEmpty, DocumentosListPermissionRequestCallback {
    /**
     * Created on every onCreate, but added to the container only on the first one.
     */
    DocumentosListFragment fragment;

    private Documento documento;
    public static final String  CONST_GUID_DIRETORIO_PAI = "guidDiretorioPai";
    private Menu menu;
    public static final int DOWNLOAD_CODE = 4;
    /**
     * Registered by the fragment through addCallback; a granted DOWNLOAD_CODE result throws if it
     * was never set.
     */
    public ContainerActivity.DocumentosListPermissionRequestResult documentosListPermissionRequestResultCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documentos);
        Intent intent = getIntent();
        documento = (Documento) intent.getSerializableExtra("documento");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(documento.getNome());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (intent.hasExtra("documento")) {
            fragment = DocumentosListFragment.newInstance(this, documento.getGuidConteudo(), null);

            // After a rotation the restored list is kept.
            if (savedInstanceState == null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.documentos_fragment_container, fragment).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pesquisa_documentos, menu);
        // Kept so mostrarPesquisa can remove the search item later; it is null until the menu has
        // been created.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.icon_pesquisa) {
            ((ComunidadesApp) getApplication()).sendTrackerScreenView("Pesquisar documentos");
            irParaTelaPesquisar();
        } else if (id == android.R.id.home) {
            finish();
        }
        // Both handled items still pass through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each subfolder opens a new instance stacked on this one, so back returns to the parent
     * folder.
     */
    @Override
    public void notificarDocumentosActivity(Documento documento) {
        Intent intent = new Intent(this, DocumentosActivity.class);
        intent.putExtra("documento", (Serializable) documento);
        startActivity(intent);
    }

    private void irParaTelaPesquisar() {
        Intent i = new Intent(this, DocumentosPesquisarActivity.class);
        // Passes the current folder's guid under CONST_GUID_DIRETORIO_PAI to the search screen.
        i.putExtra(CONST_GUID_DIRETORIO_PAI, documento.getGuidConteudo());
        startActivity(i);
    }

    /**
     * Removal is one-way: a later call with true does not add the item back.
     */
    @Override
    public void mostrarPesquisa(boolean visivel) {
        if (!visivel) {
            menu.removeItem(R.id.icon_pesquisa);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only DOWNLOAD_CODE is acted on; a grant for any other code does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case DOWNLOAD_CODE:
                    if (documentosListPermissionRequestResultCallback != null) {
                        documentosListPermissionRequestResultCallback.onPermissionRequestResult();
                    } else {
                        throw new RuntimeException("documentosListPermissionRequestResultCallback cannot be null");
                    }
                    break;
            }
        } else {
            // On denial, a toast explains when a rationale is still offered; otherwise a dialog
            // offers to open the app's settings page.
            final String permissao = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissao)) {
                Toast.makeText(this, getResources().getString(R.string.alerta_app_sem_permissao2), Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.alerta_app_sem_permissao)
                        .setPositiveButton(R.string.popup_confirmacao, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppInfo.showInstalledAppDetails(DocumentosActivity.this);
                            }
                        });
                builder.setNegativeButton(getString(R.string.popup_rejeicao), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Replaces any earlier callback, so only the last registered one is notified.
     */
    @Override
    public void addCallback(ContainerActivity.DocumentosListPermissionRequestResult documentosListPermissionRequestResultCallback ) {
        this.documentosListPermissionRequestResultCallback = documentosListPermissionRequestResultCallback;
    }
}
