package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.adapters.HistoricoReservaAdapter;
import br.com.galvodor.models.HistoricoReserva;
import br.com.galvodor.services.ReservaApi;
import br.com.galvodor.services.RequestInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the history of the reservation whose id NavigationService passes under
 * "reservaSelecionada".
 */
public class HistoricoReservaActivity extends AppCompatActivity {

    public static final String RESERVA_SELECIONADA = "reservaSelecionada";

    private ProgressBar carregando;
    private HistoricoReservaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_reserva);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.historico_reserva_titulo);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        carregando = findViewById(R.id.historico_reserva_carregando);
        ListView lista = findViewById(R.id.historico_reserva_lista);
        adapter = new HistoricoReservaAdapter(this, new ArrayList<HistoricoReserva>());
        lista.setAdapter(adapter);

        int idReserva = getIntent().getIntExtra(RESERVA_SELECIONADA, 0);
        new ReservaApi(this).historico(idReserva, new RequestInterceptor<List<HistoricoReserva>>(this) {
            @Override
            public void onSuccess(List<HistoricoReserva> resultado) {
                adapter.setItemList(resultado);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void postRequest() {
                carregando.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
