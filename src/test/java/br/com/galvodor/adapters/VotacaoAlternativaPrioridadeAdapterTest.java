/*
 * Checks that a drag in VotacaoAlternativaPrioridadeAdapter renumbers the priority column. Three
 * alternatives are laid out in a real RecyclerView and one move is applied. The list is then laid
 * out again, so each visible holder is rebound and read back as "position text".
 */
package br.com.galvodor.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.models.Alternativa;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VotacaoAlternativaPrioridadeAdapterTest {

    /**
     * Fills a Parcel with the text in both string slots, a zero int and a zero byte, then rewinds
     * it to position 0. Without the rewind, CREATOR would start reading from the end of what was
     * written.
     */
    private static Alternativa alternativa(String texto) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(texto);
        parcel.writeInt(0);
        parcel.writeString(texto);
        parcel.writeByte((byte) 0);
        parcel.setDataPosition(0);
        return Alternativa.CREATOR.createFromParcel(parcel);
    }

    /**
     * Measuring and laying out at a fixed 480x800 makes the RecyclerView create and bind holders.
     * Before a layout pass, findViewHolderForAdapterPosition returns null.
     */
    private static void desenhar(RecyclerView lista) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 800);
    }

    private static String linha(RecyclerView lista, int posicao) {
        VotacaoAlternativaPrioridadeAdapter.AlternativaViewholder holder =
                (VotacaoAlternativaPrioridadeAdapter.AlternativaViewholder) lista.findViewHolderForAdapterPosition(posicao);
        // Joins the position and description TextViews with a space, for example "0 Academia".
        return holder.txtViewPosicao.getText() + " " + holder.txtViewDesc.getText();
    }

    @Test
    public void arrastarRenumeraAsLinhas() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Alternativa> alternativas = new ArrayList<>();
        alternativas.add(alternativa("Piscina"));
        alternativas.add(alternativa("Academia"));
        alternativas.add(alternativa("Quadra"));
        VotacaoAlternativaPrioridadeAdapter adapter = new VotacaoAlternativaPrioridadeAdapter(false, holder -> { }, alternativas);
        RecyclerView lista = new RecyclerView(context);
        lista.setLayoutManager(new LinearLayoutManager(context));
        lista.setAdapter(adapter);
        desenhar(lista);

        // Moves "Piscina" from position 0 to 1, so "Academia" takes the first row. The numbering
        // starts at 0.
        adapter.onItemMove(0, 1);
        // A second layout pass makes the rows show the text bound after the move.
        desenhar(lista);

        assertEquals("0 Academia", linha(lista, 0));
        assertEquals("1 Piscina", linha(lista, 1));
        assertEquals("2 Quadra", linha(lista, 2));
    }
}
