/*
 * Shows the activity_error layout; a caller can pass a detail string in the intent under
 * PARAMETRO_DETALHE.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.galvodor.R;

public class ErroActivity extends AppCompatActivity {
    /**
     * Intent extra key for a detail string sent by the caller.
     */
    public static final String PARAMETRO_DETALHE = "PARAMETRO_DETALHE";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        // Extra.
        Intent intent = getIntent();
        intent.getStringExtra(PARAMETRO_DETALHE);
    }
}
