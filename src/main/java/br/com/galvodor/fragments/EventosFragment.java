/*
 * Lists events page by page in a RecyclerView, filtered either by the STATUS_EVENTO boolean or by
 * an EventoPesquisa passed in the arguments, and handles the edit, cancel and close actions.
 * onViewCreated builds an EventoController with this fragment as its listener, reads the arguments
 * and requests page 1; the controller answers through the resultado overloads, postRequest and
 * falha. The adapter pages through the list with proximaPagina and ultimoElemento, which use the
 * shared pagina and ultimaPagina fields. Some actions fetch the full event through the controller
 * and route it by TipoServico. Others open an activity whose RESULT_OK reloads the list from page
 * 1.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.CriacaoEventoActivity;
import br.com.galvodor.activities.DetalhesEventoActivity;
import br.com.galvodor.activities.EncerrarEventoActivity;
import br.com.galvodor.adapters.EventosAdapter;
import br.com.galvodor.callback.EventoCallback;
import br.com.galvodor.controllers.EventoController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.EventoPesquisa;
import br.com.galvodor.models.ItemListaEvento;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.EventoUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import org.jsoup.Jsoup;

public class EventosFragment extends Fragment implements UiControllerListener<ItemListaEvento>,
      SwipeRefreshLayout.OnRefreshListener, EventosAdapter.EventoDelegate, EventoUtil.EventoDelegate {

   /**
    * Both request codes lead to the same reload in onActivityResult; they only tell the two kinds
    * of launch apart.
    */
   private static final int REQUEST_DETALHES_DO_EVENTO = 0;
   private static final int REQUEST_EDITAR = 1;
   public static final String STATUS_EVENTO = "STATUS_EVENTOS";
   public static final String EVENTO_PESQISAR = "EVENTO_PESQISAR";

   private ProgressBarUtil progressBarUtil;

   private TextView eventosListaVasia;
   private LinearLayout pesquiSemResultadoLayout;
   private Button filtroBotaoLimparFiltro;

   private SwipeRefreshLayout refresLayoutControleEvetos;
   private RecyclerView recyclerViewEventos;
   private EventosAdapter eventosAdapter;

   private boolean eventosAtivos;

   private EventoController eventoController;
   private EventoPesquisa eventoPesquisa;

   /**
    * pagina is the page last requested, starting at 1; ultimaPagina is the controller's flag for
    * that page; estadoDePesquisa is true only when built from a non-null search.
    */
   private int pagina;
   private boolean ultimaPagina;
   private boolean estadoDePesquisa;

   /**
    * A fragment built this way shows search results: getArgumentos sets estadoDePesquisa and
    * retitles the toolbar.
    */
   public static EventosFragment getInstance(EventoPesquisa eventoPesquisa) {
      EventosFragment eventosFragment = new EventosFragment();

      Bundle bundle = new Bundle();
      bundle.putParcelable(EVENTO_PESQISAR, eventoPesquisa);
      eventosFragment.setArguments(bundle);

      return eventosFragment;
   }

   /**
    * A fragment built this way creates its own EventoPesquisa from the flag. The same flag chooses
    * the adapter mode and the empty-list message.
    */
   public static EventosFragment getInstance(boolean statusEvento) {
      EventosFragment eventosFragment = new EventosFragment();

      Bundle bundle = new Bundle();
      bundle.putBoolean(STATUS_EVENTO, statusEvento);
      eventosFragment.setArguments(bundle);

      return eventosFragment;
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_evento, container, false);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // Any successful return from the details or edit/close screens reloads the list from page 1;
      // other result codes leave the list as it is.
      if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_DETALHES_DO_EVENTO || requestCode == REQUEST_EDITAR)) {
         onRefresh();
      }
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      JodaTimeAndroid.init(view.getContext());

      progressBarUtil = new ProgressBarUtil(view.getContext());
      progressBarUtil.setProgressCancelavel(false);

      // Page 1 must be set, and the controller created, before getArgumentos, because
      // getArgumentos starts the first request with both.
      pagina = 1;
      eventoController = new EventoController(this);
      eventoController.inicializar();

      findViews(view);
      // This must run before configurarRecyclerView, which reads eventosAtivos from the arguments.
      // If no arguments are set, eventoPesquisa stays null and is passed to the controller as is.
      getArgumentos();
      configurarRecyclerView(view);
      configuraRefreshLayout();
   }

   @Override
   public void onResume() {
      super.onResume();

      // Dismisses a progress dialog left open when another screen was launched during a fetch.
      if (progressBarUtil != null) {
         progressBarUtil.dismiss();
      }
   }

   private void findViews(View view) {
      recyclerViewEventos = view.findViewById(R.id.recyclerViewEventos);
      eventosListaVasia = view.findViewById(R.id.eventosListaVasia);
      pesquiSemResultadoLayout = view.findViewById(R.id.pesquiSemResultadoLayout);
      filtroBotaoLimparFiltro = view.findViewById(R.id.filtroBotaoLimparFiltro);
      refresLayoutControleEvetos = view.findViewById(R.id.refresLayoutControleEvetos);
      // Clearing the filter closes the host activity rather than resetting the search in place.
      filtroBotaoLimparFiltro.setOnClickListener(view1 -> {
         Activity activity = activity();
         if (activity != null) {
            activity.finish();
         }
      });
   }

   private void configuraRefreshLayout() {
      refresLayoutControleEvetos.setOnRefreshListener(this);
      refresLayoutControleEvetos.setColorSchemeResources(R.color.accent_color);
      // The spinner starts on because getArgumentos has already requested page 1; postRequest
      // turns it off when the request ends.
      refresLayoutControleEvetos.setRefreshing(true);
   }

   private void configurarRecyclerView(View view) {
      boolean eventoPermissao = Util.usuarioPossuiPermissao("O_GER_EVENTO",
            "F_EVENTOS", view.getContext());

      // The adapter receives the inverse of eventosAtivos, so with STATUS_EVENTO true it gets
      // false.
      eventosAdapter = new EventosAdapter(eventoPermissao, !eventosAtivos, this);

      recyclerViewEventos.setLayoutManager(new LinearLayoutManager(view.getContext(),
            RecyclerView.VERTICAL, false));
      recyclerViewEventos.setAdapter(eventosAdapter);
   }

   private void getArgumentos() {
      Bundle bundle = getArguments();

      if (bundle != null) {

         if (bundle.containsKey(STATUS_EVENTO)) {
            eventosAtivos = bundle.getBoolean(STATUS_EVENTO);
            eventoPesquisa = new EventoPesquisa(eventosAtivos);
         }

         // When both keys are present, the search argument replaces the EventoPesquisa built from
         // the status flag.
         if (bundle.containsKey(EVENTO_PESQISAR)) {
            eventoPesquisa = bundle.getParcelable(EVENTO_PESQISAR);

            if (eventoPesquisa != null) {
               estadoDePesquisa = true;
               configurarToolbar();
            }
         }
      }

      eventoController.listaEventos(eventoPesquisa, pagina);
   }

   private void configurarToolbar() {
      FragmentActivity activity = getActivity();

      if (activity != null) {
         androidx.appcompat.app.ActionBar actionBar =
               ((AppCompatActivity) activity).getSupportActionBar();

         if (actionBar != null) {
            actionBar.setTitle(R.string.resultado_pesquisa);
         }
      }
   }

   @Override
   public Activity activity() {
      return getActivity();
   }

   @Override
   public void resultado(ItemListaEvento resultado, int codigo) {
      // codigo is turned back into the TipoServico that was passed to buscarEtaEvento or to the
      // controller.
      EventoCallback.TipoServico servico = EventoCallback.TipoServico.valueOf(codigo);

      switch (servico) {
         case EDITAR_EVENTO:
            // The fetched event goes to EventoUtil, with this fragment as its delegate.
            EventoUtil.editarEvento(resultado, this);
            break;
         case CANCELAR_EVENTO:
            onRefresh();
            Toast.makeText(getContext(), R.string.evento_cancelado_com_sucesso,
                  Toast.LENGTH_SHORT).show();
            break;
         case ENCERRAR_EVENTO:
            onRefresh();
            Toast.makeText(getContext(), R.string.evento_encerrado_com_sucesso,
                  Toast.LENGTH_SHORT).show();
            break;
         case DETALHE_CANCELAR_EVENTO:
            // This is the second step of cancelling: cancelarEvento confirmed the action and
            // fetched the event; EventoUtil then works with this fragment as its delegate.
            EventoUtil.cancelarEvento(resultado, this);
            break;
      }
   }

   @Override
   public void resultado(List<ItemListaEvento> resultado, boolean ultimaPagina, int tipoServico) {
      this.ultimaPagina = ultimaPagina;

      // Page 1 replaces the adapter content, for example after onRefresh; any later page is
      // appended. ultimaPagina is kept for ultimoElemento, so the adapter knows when to stop
      // asking for pages.
      if (pagina == 1) {
         eventosAdapter.setItems(resultado);
      } else {
         eventosAdapter.addItems(resultado);
      }

      atualizarOLayout();
   }

   private void atualizarOLayout() {
      // Empty states apply only to page 1. An empty search shows the no-results layout with its
      // clear-filter button; an empty status list shows a text instead.
      if (estadoDePesquisa && pagina == 1 && eventosAdapter.getItems().isEmpty()) {
         pesquiSemResultadoLayout.setVisibility(View.VISIBLE);
         eventosListaVasia.setVisibility(View.GONE);
         recyclerViewEventos.setVisibility(View.GONE);
      } else if (pagina == 1 && eventosAdapter.getItems().isEmpty()) {
         pesquiSemResultadoLayout.setVisibility(View.GONE);
         eventosListaVasia.setVisibility(View.VISIBLE);
         recyclerViewEventos.setVisibility(View.GONE);
         // eventosAtivos false shows nehum_evento_em_aberto, and true shows
         // nehum_evento_encerrado.
         eventosListaVasia.setText(!eventosAtivos ?
               R.string.nehum_evento_em_aberto : R.string.nehum_evento_encerrado);
      }

      // onRefresh hides the list before reloading, so this is the step that makes it visible again
      // whenever the adapter holds items.
      if (eventosAdapter.getItemCount() > 0) {
         recyclerViewEventos.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void postRequest() {
      // Called when a request ends, whether or not it succeeded, it clears both the progress
      // dialog and the swipe spinner.
      progressBarUtil.dismiss();
      refresLayoutControleEvetos.setRefreshing(false);
   }

   @Override
   public void falha(ErrorResponse errorResponse, int tipoServico) {
      // Shows one generic error message whatever the service type or errorResponse.
      AlertDialogUtil.simplesDialog(getActivity(), R.string.mensagem_erro_inesperado);
   }

   @Override
   public void itemExcluido(ItemListaEvento item, int tipoServico) {
   }

   /**
    * Resets paging to page 1 and hides all three content views until resultado brings back the
    * right one.
    */
   @Override
   public void onRefresh() {
      eventosListaVasia.setVisibility(View.GONE);
      recyclerViewEventos.setVisibility(View.GONE);
      pesquiSemResultadoLayout.setVisibility(View.GONE);
      pagina = 1;
      refresLayoutControleEvetos.setRefreshing(true);
      eventoController.listaEventos(eventoPesquisa, pagina);
   }

   @Override
   public void totalDeSegmentos(TotalRegistros totalRegistros) {

   }

   @Override
   public void cancelarEvento(final ItemListaEvento itemListaEvento) {
      // The event is fetched only after the user confirms; the fetched event comes back to
      // resultado as DETALHE_CANCELAR_EVENTO.
      AlertDialogUtil.simplesDialog(getActivity(), R.string.segundavia_titulo_dialogo,
            R.string.calendario_msgCancelamento, R.string.confirmar, R.string.cancelar,
            new AlertDialogUtil.SimplesDialogListener() {
               @Override
               public void onOkClick() {
                  progressBarUtil.show();
                  eventoController.buscarEtaEvento(itemListaEvento.getIdEvento(),
                        EventoCallback.TipoServico.DETALHE_CANCELAR_EVENTO);
               }

               @Override
               public void onCancelarClick() {
               }
            });
   }

   @Override
   public void editarEvento(ItemListaEvento itemListaEvento) {
      progressBarUtil.show();
      // The full event is fetched first; resultado then routes it as EDITAR_EVENTO.
      eventoController.buscarEtaEvento(itemListaEvento.getIdEvento(),
            EventoCallback.TipoServico.EDITAR_EVENTO);
   }

   @Override
   public void post(ItemListaEvento data) {
      Intent intent = new Intent(getContext(), DetalhesEventoActivity.class);
      intent.putExtra("dadosEvento", data);
      intent.putExtra("ESCONDER_BOTOES_DE_ACOES", true);
      // Details open with action buttons hidden; a RESULT_OK return reloads the list.
      startActivityForResult(intent, REQUEST_DETALHES_DO_EVENTO);
   }

   @Override
   public void proximaPagina() {
      // The pre-increment moves pagina before the request, so resultado appends: after page 1,
      // this asks for page 2.
      eventoController.listaEventos(eventoPesquisa, ++pagina);
   }

   @Override
   public boolean ultimoElemento() {
      return ultimaPagina;
   }

   @Override
   public void encerrarEvento(final ItemListaEvento evento) {
      Intent intent = new Intent(getContext(), EncerrarEventoActivity.class);
      Bundle bundle = new Bundle();
      bundle.putInt("ID_EVENTO_KEY", evento.getIdEvento());
      intent.putExtras(bundle);
      // Uses REQUEST_EDITAR, so a successful close reloads the list.
      startActivityForResult(intent, REQUEST_EDITAR);
   }

   @Override
   public Activity getActivityAtual() {
      return getActivity();
   }

   @Override
   public void editarEventosRecorrente(ItemListaEvento dadosEvento) {
      alertaDialogEditarEvento(dadosEvento, true);
   }

   @Override
   public void editarApenasEsteEvento(ItemListaEvento dadosEvento) {
      alertaDialogEditarEvento(dadosEvento, false);
   }

   @Override
   public void cancelarTodosOsEventos(ItemListaEvento dadosEvento) {
      progressBarUtil.show();
      // The boolean tells the controller whether to cancel every event in the series (true) or
      // only this one (false). The outcome arrives in resultado as CANCELAR_EVENTO.
      eventoController.cancelarEvento(dadosEvento, true);
   }

   @Override
   public void cancelarApenasEstesEvento(ItemListaEvento dadosEvento) {
      progressBarUtil.show();
      eventoController.cancelarEvento(dadosEvento, false);
   }

   /**
    * Both branches open CriacaoEventoActivity with the same extras, and a RESULT_OK return reloads
    * the list. The flag tells the editor whether the edit applies to the recurring series.
    */
   private void alertaDialogEditarEvento(final ItemListaEvento dadosEvento, final  boolean edicaoEventoRecorrente) {
      final String descricao = dadosEvento.getCorpo();

      // HTML bodies need confirmation because the editor receives plain text. On OK, Jsoup strips
      // the tags and the stripped text replaces the body on the item passed in. If the user
      // declines, nothing opens.
      if (descricao != null && Util.hasHTML(descricao, false)) {
         AlertDialogUtil.simplesDialog(getActivity(),
               R.string.calendario_criacao_activity_title_editar_question,
               R.string.calendario_criacao_corpo_formatado,
               R.string.popup_confirmacao,
               R.string.popup_rejeicao, new AlertDialogUtil.SimplesDialogListener() {
                  @Override
                  public void onOkClick() {
                     dadosEvento.setCorpo(Jsoup.parse(descricao).text());
                     Intent intent = new Intent(getContext(), CriacaoEventoActivity.class);
                     intent.putExtra("evento", dadosEvento);
                     intent.putExtra("EDICAO_EVENTO_RECORRENTES", edicaoEventoRecorrente);
                     startActivityForResult(intent, REQUEST_EDITAR);
                  }

                  @Override
                  public void onCancelarClick() {
                  }
               });
      } else {
         Intent intent = new Intent(getContext(), CriacaoEventoActivity.class);
         intent.putExtra("evento", dadosEvento);
         intent.putExtra("EDICAO_EVENTO_RECORRENTES", edicaoEventoRecorrente);
         startActivityForResult(intent, REQUEST_EDITAR);
      }
   }
}
