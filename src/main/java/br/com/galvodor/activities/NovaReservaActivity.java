/*
 * Hosts a reservation flow whose steps are fragments swapped in one container: resource selection,
 * then NovaReservaFragment, then PreparaReservaFragment, each added under the tag frag_inicio. The
 * fragments call back through the implemented interfaces, and the activity keeps the shared state
 * (contract, resource, intervals, schedules, rule and reservation) that they read through the
 * getters. On a fresh start the contract comes from the intent; after recreation the state comes
 * from the saved bundle. confirmarReservar ends the flow through retornarContainerActivity, which
 * packs the outcome into result extras and finishes. A retry panel in a separate container is
 * hidden on every step change and on Back.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.galvodor.R;
import br.com.galvodor.enums.TipoReserva;
import br.com.galvodor.fragments.NovaReservaFragment;
import br.com.galvodor.fragments.PreparaReservaFragment;
import br.com.galvodor.fragments.SelecaoRecursoFragment;
import br.com.galvodor.fragments.TentarNovamenteFragment;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.HorarioFuncionamento;
import br.com.galvodor.models.IntervaloHorasSelecao;
import br.com.galvodor.models.Recurso;
import br.com.galvodor.models.RegraReserva;
import br.com.galvodor.models.Reserva;
import br.com.galvodor.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeZone;

public class NovaReservaActivity extends AppCompatActivity implements TentarNovamenteInterface, NovaReservaFragment.InterfaceNovaReserva,
     PreparaReservaFragment.InterfacePreparaReserva, SelecaoRecursoFragment.InterfaceSelecaoRecurso {
  /**
   * These are the result extra keys read by the caller after retornarContainerActivity.
   */
  public static final String CONFIGURAR_LISTA_CONVIDADOS = "CONFIGURAR_LISTA_CONVIDADOS";
  public static final String TITULO = "titulo";
  public static final String MENSAGEM = "mensagem";
  public static final String CATEGORIA = "categoria";
  public static final String RESERVA_KEY = "RESERVA_KEY";
  public static final String REGRA_RESERVA_KEY = "REGRA_RESERVA_KEY";

  /**
   * These are the bundle keys for the state kept across recreation; PARAMETRO_CONTRATO is also the
   * intent extra for the starting contract.
   */
  public static final String PARAMETRO_RECURSO = "recursoSelecionado";
  public static final String PARAMETRO_CONTRATO = "contratoSelecionado";
  public static final String PARAMETRO_INTERVALOS = "intervalosSelecionado";

  private Toolbar toolbar;
  private Contrato contratoSelecionado;
  private Recurso recursoSelecionado;
  /**
   * Neither this field nor temListaConvidados is written to the saved state, so after recreation
   * isListaEspera returns false until reservar runs again.
   */
  private List<HorarioFuncionamento> horariosSelecionados;
  private boolean temListaConvidados;

  private RegraReserva regraReserva;
  private Reserva reserva;

  private TentarNovamenteFragment fragTentarNovamente;
  private FragmentManager gerenciadorFragments;

  private DateTimeZone dateTimeZone;

  private ArrayList<IntervaloHorasSelecao> intervalosSelecionados;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nova_reserva);

    toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();

    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    dateTimeZone = Util.obterTimeZone(this);

    gerenciadorFragments    = getSupportFragmentManager();
    // Later calls to esconderTentarNovamente and mostrarTentarNovamente dereference this
    // reference, so the layout must contain a TentarNovamenteFragment in that container.
    fragTentarNovamente     = (TentarNovamenteFragment) gerenciadorFragments.findFragmentById(R.id.activity_fragment_container);
    obterDados(savedInstanceState);
  }

  /**
   * After recreation the fragment manager restores its own fragments, so only the fields are
   * reloaded. A fresh start adds the first step without a back-stack entry, so Back from that step
   * leaves the activity.
   */
  private void obterDados(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      contratoSelecionado = (Contrato) savedInstanceState.getSerializable(PARAMETRO_CONTRATO);
      recursoSelecionado = (Recurso) savedInstanceState.getSerializable(PARAMETRO_RECURSO);
      intervalosSelecionados = (ArrayList<IntervaloHorasSelecao>) savedInstanceState.getSerializable(PARAMETRO_INTERVALOS);
    } else {
      contratoSelecionado = (Contrato) getIntent().getSerializableExtra(PARAMETRO_CONTRATO);
      recursoSelecionado = new Recurso();
      intervalosSelecionados = new ArrayList<>();
      mudarFragment(new SelecaoRecursoFragment(), "frag_inicio", false);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // regraReserva is restored only here; obterDados does not read it.
    regraReserva = (RegraReserva) savedInstanceState.getSerializable(REGRA_RESERVA_KEY);
    super.onRestoreInstanceState(savedInstanceState);
    obterDados(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    // Every value stored here goes in through putSerializable, so the stored types must be
    // Serializable.
    savedInstanceState.putSerializable(PARAMETRO_CONTRATO, contratoSelecionado);
    savedInstanceState.putSerializable(PARAMETRO_RECURSO, recursoSelecionado);
    savedInstanceState.putSerializable(PARAMETRO_INTERVALOS, intervalosSelecionados);
    savedInstanceState.putSerializable(REGRA_RESERVA_KEY, regraReserva);
    super.onSaveInstanceState(savedInstanceState);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      onBackPressed();

      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // The retry panel is hidden first; the default Back then pops the last fragment step or, if
    // there is none, closes the activity.
    esconderTentarNovamente();
    super.onBackPressed();
  }

  @Override
  public void detalhesRecurso(View view) {
    Intent intent = new Intent(this, DetalhesRecursoActivity.class);
    intent.putExtra("contrato_selecionado", (Serializable) contratoSelecionado);
    intent.putExtra("recurso_selecionado", recursoSelecionado);
    startActivity(intent);
  }

  @Override
  public void selecionarRecurso(Recurso recurso) {
    setRecursoSelecionado(recurso);
    // Added to the back stack, so Back returns to the resource list.
    mudarFragment(new NovaReservaFragment(), "frag_inicio", true);
  }

  @Override
  public void temListaConvidados(boolean temListaConvidados) {
    this.temListaConvidados = temListaConvidados;
  }

  @Override
  public void reservar(ArrayList<IntervaloHorasSelecao> intervalosSelecionados, List<HorarioFuncionamento> horariosSelecionados) {
    // commit only schedules the transaction, so the new fragment runs its lifecycle after the
    // intervals and schedules below have been assigned.
    mudarFragment(new PreparaReservaFragment(dateTimeZone), "frag_inicio", true);
    this.intervalosSelecionados = intervalosSelecionados;
    this.horariosSelecionados = horariosSelecionados;
  }

  @Override
  public void reservar(ArrayList<IntervaloHorasSelecao> intervalosSelecionados, List<HorarioFuncionamento> horariosSelecionados, Contrato contrato) {
    this.contratoSelecionado = contrato;
    mudarFragment(new PreparaReservaFragment(dateTimeZone), "frag_inicio", true);
    this.intervalosSelecionados = intervalosSelecionados;
    this.horariosSelecionados = horariosSelecionados;
  }

  /**
   * Faz a troca de fragment
   * @param backstack, se for true, quando for pressionar voltar, vai voltar para o fragment anterior
   * e não para a tela anterior
   */
  public void mudarFragment(Fragment novoFragment, String tag, boolean backstack) {
    esconderTentarNovamente();
    FragmentTransaction ft = gerenciadorFragments.beginTransaction();

    // Every step uses the same tag, so findFragmentByTag("frag_inicio") in tentarNovamenteRequest
    // finds the step currently shown.
    ft.replace(R.id.novaReserva_container, novoFragment, tag);
    if(backstack) {
      ft.addToBackStack(null);
    }
    ft.commit();
  }


  public Toolbar getToolbar() {
    return toolbar;
  }

  public Reserva getReserva() {
    return reserva;
  }

  @Override
  public void tentarNovamenteRequest() {
    // The retry is forwarded to the current step only when that step implements the interface;
    // otherwise nothing happens.
    Fragment fragment = gerenciadorFragments.findFragmentByTag("frag_inicio");

    if(fragment instanceof TentarNovamenteInterface) {
      ((TentarNovamenteInterface) fragment).tentarNovamenteRequest();
    }
  }

  public void esconderTentarNovamente() {
    fragTentarNovamente.esconderContainer();
  }

  @Override
  public void confirmarReservar(Reserva reserva, boolean configurarListConvidados) {
    // The reservation is stored first because retornarContainerActivity reads this.reserva to
    // decide on the guest-list extras.
    this.reserva = reserva;
    retornarContainerActivity(reserva.getSituacao(), reserva.getMensagemConfirmacaoResera(), configurarListConvidados);
  }

  public void mostrarTentarNovamente(Fragment fragAtual) {
    fragTentarNovamente.mostrarContainer(fragAtual);
  }

  public RegraReserva getRegraReserva() {
    return regraReserva;
  }

  public void setRegraReserva(RegraReserva regraReserva) {
    this.regraReserva = regraReserva;
  }

  public Contrato getContratoSelecionado() {
    return contratoSelecionado;
  }

  public Recurso getRecursoSelecionado() {
    return recursoSelecionado;
  }

  public void setRecursoSelecionado(Recurso recursoSelecionado) {
    this.recursoSelecionado = recursoSelecionado;
  }

  public boolean temListaConvidados() {
    return temListaConvidados;
  }

  /**
   * Returns true as soon as any selected schedule is marked reserved. For example, with three
   * schedules of which only the second is reserved, it returns true and the result becomes a
   * waiting-list entry. With no schedules it returns false.
   */
  public boolean isListaEspera() {
    if (horariosSelecionados == null) {
      return false;
    }
    for (HorarioFuncionamento horario : horariosSelecionados) {
      if (horario.getReservado()) {
        return true;
      }
    }
    return false;
  }

  public ArrayList<IntervaloHorasSelecao> getIntervalosSelecionados() {
    return intervalosSelecionados;
  }

  /**
   * The guest-list extras are added only when the flag is set, a reservation exists and its id is
   * nonzero. A waiting-list result replaces categoriaReserva and mensagem with the LISTA_ESPERA
   * code and a fixed title and message. Otherwise only the given category is set, along with the
   * message when it is not null, and no title is sent.
   */
  public void retornarContainerActivity(int categoriaReserva, String mensagem, boolean configurarListConvidados) {
    Intent intent = new Intent();

    if (configurarListConvidados && this.reserva != null) {
      if (this.reserva.getIdReserva() != 0) {
        intent.putExtra(CONFIGURAR_LISTA_CONVIDADOS, true);
        intent.putExtra("ID_RESERVA_KEY", this.reserva.getIdReserva());
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESERVA_KEY, this.reserva);
        intent.putExtras(bundle);
      }
    }

    if (isListaEspera()) {
      intent.putExtra(CATEGORIA, TipoReserva.LISTA_ESPERA.getCodigo());
      intent.putExtra(TITULO, getString(R.string.reservas_nova_lista_espera_titulo));
      intent.putExtra(MENSAGEM, getString(R.string.reservas_nova_lista_espera_mensagem));
    } else {
      intent.putExtra(CATEGORIA, categoriaReserva);
      if (mensagem != null) {
        intent.putExtra(MENSAGEM, mensagem);
      }
    }

    // Every path through this method returns RESULT_OK, so the caller tells the outcomes apart by
    // CATEGORIA.
    setResult(RESULT_OK, intent);
    finish();
  }
}
