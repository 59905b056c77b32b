/*
 * Detects the soft keyboard by watching layout changes of a root view and calls aoMostrarTeclado
 * or aoEsconderTeclado once on each change of state. Subclasses call inicializarListenerDoTeclado
 * after setting a layout that holds R.id.conteudoDoFormulario; onDestroy removes the listener.
 */
package br.com.galvodor.activities;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

import br.com.galvodor.R;

public abstract class ActivityTecladoListener extends AppCompatActivity {
    /**
     * Last known state, so each hook fires once per change rather than on every layout pass.
     */
    private boolean tecladoAtivo = false;
    private ViewGroup rootLayout;

    private ViewTreeObserver.OnGlobalLayoutListener tecladoLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout()
        {
            //Pegar tamanho disponivel da tela
            Rect r = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(r);

            int alturaTotal = rootLayout.getRootView().getHeight();

            //Calcula altura do teclado
            int alturaTeclado = alturaTotal - r.bottom;

            //Pegar ponto de atividade do teclado
            double pontoAtivacao = 0.15;
            // Threshold of 15% of the root height: with 2000 px total and a visible bottom of
            // 1400, 600 exceeds 300, so the keyboard counts as shown.
            if ( alturaTeclado > alturaTotal * pontoAtivacao) {

                //Se a tela foi diminuida, mostra teclado.
                if(!tecladoAtivo) {
                    tecladoAtivo = true;
                    aoMostrarTeclado();
                }
            }
            else
            {
                //Se o tamnaho voltou ao normal, imagine que o teclado sumiu.
                if(tecladoAtivo) {
                    tecladoAtivo = false;
                    aoEsconderTeclado();
                }
            }
        }
    };

    protected void inicializarListenerDoTeclado() {
        // Registration is skipped while the keyboard is considered shown.
        if(tecladoAtivo) return;
        rootLayout = findViewById(R.id.conteudoDoFormulario);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(tecladoLayoutListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(rootLayout != null) {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(tecladoLayoutListener);
        }
    }

    abstract void aoMostrarTeclado();
    abstract void aoEsconderTeclado();
}
