/*
 * Lists the document types received from the search screen, one row each with the name and a count
 * of its tags. Tapping a row returns that type to the caller under
 * CONST_TIPO_DOCUMENTO_SELECIONADO with RESULT_OK and closes the screen. Leaving through the up
 * arrow finishes without setting a result, so the caller sees a cancellation and keeps its current
 * selection.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.models.TipoDocumento;

import java.io.Serializable;
import java.util.ArrayList;

public class DocumentosSelecionarTipoActivity extends AppCompatActivity {

    private ArrayList<TipoDocumento> tipoDocumentos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documentos_selecionar_tipo);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.documentos_title_tipodocumento));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listaTipoDocumentos = findViewById(R.id.lista_tipo_documentos);
        Intent recebeDados = getIntent();

        if (recebeDados != null) {
            // Reads the list under the key that the search screen used to send it; the adapter and
            // the click handler both index into this list.
            tipoDocumentos = (ArrayList<TipoDocumento>) recebeDados.getSerializableExtra(DocumentosPesquisarActivity.CONST_LISTA_TIPO_DOCUMENTO);
            ArrayAdapter<TipoDocumento> adaptador = new ArrayAdapter<TipoDocumento>(this,
                    android.R.layout.simple_list_item_2, android.R.id.text1, tipoDocumentos) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView texto1 = view.findViewById(android.R.id.text1);
                    texto1.setTextSize(16);
                    texto1.setEllipsize(TextUtils.TruncateAt.END);
                    texto1.setMaxLines(1);
                    TextView texto2 = view.findViewById(android.R.id.text2);
                    texto2.setTextSize(14);
                    texto2.setTextColor(getResources().getColor(R.color.textos_detalhes));
                    // The count picks the plural form and also fills the number in it, so a type
                    // with 1 tag uses the singular entry and one with 3 tags uses the plural
                    // entry.
                    int quantidadeTags = tipoDocumentos.get(position).getTags().size();
                    texto1.setText(tipoDocumentos.get(position).getNome());
                    texto2.setText(getResources().getQuantityString(R.plurals.plurals_quantidade_tag, quantidadeTags, quantidadeTags));
                    return view;
                }
            };

            listaTipoDocumentos.setAdapter(adaptador);

            listaTipoDocumentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent retornoTipo = new Intent();
                    // Returns the tapped type as a Serializable under the key that
                    // DocumentosPesquisarActivity checks in onActivityResult.
                    retornoTipo.putExtra(DocumentosPesquisarActivity.CONST_TIPO_DOCUMENTO_SELECIONADO, (Serializable) tipoDocumentos.get(position));
                    setResult(RESULT_OK, retornoTipo);
                    finish();
                }
            });

            adaptador.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen without calling setResult, so the caller receives
        // RESULT_CANCELED and ignores the answer.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
