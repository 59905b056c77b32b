/*
 * Shows the details of one pet. The pet passed in the intent supplies only its id, which
 * PetController uses to fetch the full record. When the controller calls back with the
 * LOCALIZAR_PET service type, the result fills the text views and the photo. The progress bar
 * shown before the request is dismissed in postRequest. Tapping the photo opens
 * PostagemImagemActivity with that photo as a single attachment.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.callback.PetCallback;
import br.com.galvodor.controllers.PetController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.enums.SexoTipo;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Pet;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.ProgressBarUtil;

import java.util.ArrayList;
import java.util.List;

public class DetalhesPetActivity extends AppCompatActivity implements UiControllerListener<Pet> {

    private PetController controller;
    private TextView petNomeTextView;
    private TextView petPortTextView;
    private TextView petSexoTextView;
    private TextView petEspecieTextView;
    private TextView petRacaTextView;
    private TextView petCorTextView;
    private ImageView petImageView;
    private ProgressBarUtil progressBarUtil;


    /**
     * The progress bar is created before getIntentAgurmentos so it can be shown there. findViews
     * runs before the request so the view fields are already set when the result callback writes
     * to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_pet);
        progressBarUtil = new ProgressBarUtil(this);
        // Not cancelable, so the user cannot dismiss the loader while the pet is being fetched.
        progressBarUtil.setProgressCancelavel(false);
        controller = new PetController(this);
        controller.inicializar();
        findViews();
        getIntentAgurmentos();
        configuraToolbar();
    }

    private void findViews() {
        petImageView = findViewById(R.id.petImageView);
        petNomeTextView = findViewById(R.id.petNomeTextView);
        petSexoTextView = findViewById(R.id.petSexoTextView);
        petPortTextView = findViewById(R.id.petPortTextView);
        petEspecieTextView = findViewById(R.id.petEspecieTextView);
        petRacaTextView = findViewById(R.id.petRacaTextView);
        petCorTextView = findViewById(R.id.petCorTextView);
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.detalhes_pets));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Only the id of the extra pet is used; every displayed value comes from the fetched record.
     * Without the "PET_KEY" extra, or with a null pet, no request is made and the progress bar is
     * never shown.
     */
    private void getIntentAgurmentos() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("PET_KEY")) {
            Pet pet = intent.getParcelableExtra("PET_KEY");
            if (pet != null) {
                progressBarUtil.show();
                controller.buscarPet(pet.getIdAnimalDeEstimacao());
            }
        }
    }

    /**
     * The home (up) arrow closes this screen; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void resultado(List<Pet> object, boolean ehUltimaPagina, int tipoServico) {

    }

    /**
     * Only LOCALIZAR_PET results fill the screen; any other service code is ignored. A null or
     * empty raça or cor, and a null porte or especie, are shown as "-".
     */
    @Override
    public void resultado(final Pet pet, int tipoServico) {
        // The callback delivers the service as an int, so it is turned back into the enum to
        // compare with LOCALIZAR_PET.
        PetCallback.TipoServico tipo = PetCallback.TipoServico.valueOf(tipoServico);
        if (PetCallback.TipoServico.LOCALIZAR_PET.equals(tipo)) {
            petNomeTextView.setText(pet.getNome());
            if (pet.getRaca() != null && !pet.getRaca().isEmpty()) {
                petRacaTextView.setText(pet.getRaca());
            } else {
                petRacaTextView.setText("-");
            }
            if (pet.getCor() != null && !pet.getCor().isEmpty()) {
                petCorTextView.setText(pet.getCor());
            } else {
                petCorTextView.setText("-");
            }
            if (pet.getPorte() != null) {
                petPortTextView.setText(this.getString(pet.getPorte().getTextId()));
            } else {
                petPortTextView.setText("-");
            }
            petSexoTextView.setText(SexoTipo.valueOf(pet.getSexo()).getTextId());
            if (pet.getEspecie() != null) {
                petEspecieTextView.setText(this.getString(pet.getEspecie().getTextId()));
            } else {
                petEspecieTextView.setText("-");
            }
            // A photo is loaded only when its name is non-empty. Its address is the fixed base
            // followed by the photo name, so a name "rex.jpg" is appended directly after the
            // trailing slash.
            if (pet.getNomeFoto() != null && pet.getNomeFoto() != null && !pet.getNomeFoto().isEmpty()) {
                String baseUrl = "https://pets.example/";
                new DisplayUtil().displayComLoadPadrao(null,baseUrl.concat(pet.getNomeFoto()),petImageView);
                // The listener captures the final pet, so it always opens the photo of the pet
                // that was displayed.
                petImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a one-item attachment list: the photo name serves as both guid
                        // and file name, and the type is fixed to "jpg". The same base address is
                        // passed so the viewer can rebuild the photo address.
                        ArrayList<Anexo> list = new ArrayList<>();
                        Anexo anexo = new Anexo();
                        anexo.setGuidAnexo(pet.getNomeFoto());
                        anexo.setNomeArquivo(pet.getNomeFoto());
                        anexo.setTipoAnexo("jpg");
                        list.add(anexo);
                        Intent intent = new Intent(DetalhesPetActivity.this, PostagemImagemActivity.class);
                        intent.putExtra("arg_id", pet.getNome());
                        intent.putExtra("anexo_base_url", "https://pets.example/" );
                        intent.putExtra("arg_anexos", list);
                        startActivity(intent);
                    }
                });
            } else {
                // With no photo name, a placeholder drawable is shown and no click listener is
                // attached.
                petImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sem_image_liberacao_acesso));
            }
        }
    }

    /**
     * Called when the request ends; it hides the progress bar shown in getIntentAgurmentos.
     */
    @Override
    public void postRequest() {
        progressBarUtil.dismiss();
    }

    /**
     * Hands the controller this activity as its context.
     */
    @Override
    public Activity activity() {
        return this;
    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {

    }

    @Override
    public void itemExcluido(Pet object, int tipoServico) {

    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {

    }
}
