package br.com.galvodor.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.fragments.DocumentosListFragment;
import br.com.galvodor.interfaces.DocumentosListPermissionRequestCallback;

/**
 * Shows the documents found by DocumentosPesquisarActivity, handed over ready-made under
 * CONST_RESULTADO_PESQUISA, in a DocumentosListFragment that makes no request of its own.
 */
public class DocumentosResultadoPesquisaActivity extends AppCompatActivity implements DocumentosListPermissionRequestCallback {

    private ContainerActivity.DocumentosListPermissionRequestResult callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documentos);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.resultado_pesquisa));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            DocumentosListFragment fragment = DocumentosListFragment.newInstance(null, null,
                    getIntent().getParcelableArrayListExtra(DocumentosPesquisarActivity.CONST_RESULTADO_PESQUISA));
            getSupportFragmentManager().beginTransaction().add(R.id.documentos_fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted download permission resumes the download the list fragment asked for.
        if (requestCode == DocumentosListFragment.DOWNLOAD_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && callback != null) {
            callback.onPermissionRequestResult();
        }
    }

    @Override
    public void addCallback(ContainerActivity.DocumentosListPermissionRequestResult callback) {
        this.callback = callback;
    }
}
