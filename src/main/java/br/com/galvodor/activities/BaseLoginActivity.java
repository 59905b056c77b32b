package br.com.galvodor.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the screens of the sign-in flow (splash, identifiers, profile choice).
 */
public abstract class BaseLoginActivity extends AppCompatActivity {
}
