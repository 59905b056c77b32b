/*
 * Lists voting questionnaires page by page in a pull-to-refresh RecyclerView and routes the
 * adapter's item actions (vote, view, results, edit end date, delete or cancel) to screens,
 * dialogs and VotacaoController calls. The controller reports back through the
 * UiControllerListener callbacks: resultado appends each page to votacoes and hands the whole list
 * to VotacaoAdapter, while falha and the other callbacks hide the shared loading view. Every item
 * action except deleting a draft first fetches the full questionnaire by GUID through
 * getQuestionarioCompleto and continues in a callback. The fragment runs in one of two modes fixed
 * by newInstance. With no parameter bundle it lists by a status picked from a filter card. With
 * one, it runs the search described by that bundle and offers a button that finishes the host
 * activity with a clear-filter result.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.activities.VotacaoPesquisarActivity;
import br.com.galvodor.activities.VotacaoQuestoesActivity;
import br.com.galvodor.activities.VotacaoResultadoParcialActivity;
import br.com.galvodor.adapters.VotacaoAdapter;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.controllers.VotacaoController;
import br.com.galvodor.enums.StatusVotacao;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Questionario;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.util.Constantes;
import br.com.galvodor.util.DataUtil;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.VotacaoUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.jsoup.helper.StringUtil;

/**
 * Acts as the adapter's item-click handler, the swipe refresh listener, the click listener of the
 * clear-filter button and the controller's UI listener. All these callbacks share the paging and
 * filter fields below.
 */
public class VotacaoListFragment extends Fragment implements VotacaoAdapter.VotacaoItemClick,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        UiControllerListener<Questionario> {

    /**
     * Key of the nested search bundle. Its presence in the arguments, not its content, selects
     * search mode in onCreateView and listarQuestionarios.
     */
    private static final String ARG_PARAMETROS = "parametro_bundle";
    /**
     * Request code for VotacaoQuestoesActivity launches whose result carries the updated
     * questionnaire under "questionarioCompleto".
     */
    private static final int REQUEST_VOTAR = 0;

    /**
     * Accumulates every page received so far. It is cleared on refresh or status change and is
     * passed whole to the adapter after each page.
     */
    private ArrayList<Questionario> votacoes = new ArrayList<>();
    private RecyclerView recViewLista;
    private RelativeLayout rlVotacaoVazio;
    private SwipeRefreshLayout refreshLayout;
    private VotacaoAdapter votacaoAdapter;
    private VotacaoController controller;
    private View carregandoContainer;
    /**
     * Zone from Util.obterTimeZone, used to build and compare end dates in the edit dialog. It is
     * set in onCreateView after Joda is initialised.
     */
    private DateTimeZone timeZone;
    /**
     * One-based page number sent to the controller. proximaPagina increments it, while onRefresh
     * and a newly picked status reset it to 1.
     */
    private int pagina = 1;
    /**
     * Holds the controller's last-page flag from resultado, returned to the adapter by
     * ultimoElemento.
     */
    private boolean mostrarVejaMais;
    /**
     * True only when the arguments carry the search bundle. It chooses the empty-state image, text
     * and clear-filter button.
     */
    private boolean ehPesquisa;
    private ImageView imgListaVazia;
    private TextView txtViewVotacaoVazioDesc;
    private Button buttonLimparFiltro;
    private TextView txtViewVotacaoFiltroDesc;
    private StatusVotacao statusVotacao;


    /**
     * Always sets an arguments bundle, so getArguments() is non-null later. ARG_PARAMETROS is
     * added only for a non-null parametros, which makes the fragment a search result list.
     */
    public static VotacaoListFragment newInstance(Bundle parametros) {
        Bundle bundle = new Bundle();
        VotacaoListFragment fragment = new VotacaoListFragment();
        if (parametros != null) {
            bundle.putBundle(ARG_PARAMETROS, parametros);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_votacao_list, container, false);
        // Joda-Time Android needs its time zone data initialised before Util.obterTimeZone and the
        // DateTime calls in this fragment use it.
        JodaTimeAndroid.init(view.getContext());
        timeZone = Util.obterTimeZone(view.getContext());
        // The controller takes this fragment as its listener, so page results and failures arrive
        // in resultado and falha.
        controller = new VotacaoController(this);
        controller.inicializar();
        carregandoContainer = view.findViewById(R.id.carregandoContainer);
        recViewLista = view.findViewById(R.id.votacao_recView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recViewLista.setLayoutManager(linearLayoutManager);
        refreshLayout = view.findViewById(R.id.votacao_swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.accent_color);
        buttonLimparFiltro = view.findViewById(R.id.buttonLimparFiltro);
        buttonLimparFiltro.setOnClickListener(this);
        imgListaVazia = view.findViewById(R.id.votacao_imgView_vazio);
        CardView cardFiltro = view.findViewById(R.id.votacao_filtro);
        txtViewVotacaoFiltroDesc = view.findViewById(R.id.votacao_filtro_descricao);
        // Filter mode: tapping the card opens the status picker, whose choice returns in
        // onActivityResult.
        if (!getArguments().containsKey(ARG_PARAMETROS)) {
            cardFiltro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ListaSelecaoItemSimplesService listaSelecaoItemSimplesService = new ListaSelecaoItemSimplesService(
                            getActivity(),
                            R.string.selecione_o_status,
                            getStatusVotacaoOpcoes());
                    Intent intent = listaSelecaoItemSimplesService.getIntent();
                    // Request code CODIGO_SELECAO_ITEM is the status picker. It must stay distinct
                    // from REQUEST_VOTAR (0), since onActivityResult branches on it.
                    startActivityForResult(intent, ActivitySelecaoItens.CODIGO_SELECAO_ITEM);
                }
            });
        } else {
            // Search mode: the status filter does not apply, so the card is hidden and ehPesquisa
            // switches the empty view to its search variant.
            cardFiltro.setVisibility(View.GONE);
            ehPesquisa = true;
        }
        votacaoAdapter = new VotacaoAdapter(this, view.getContext());
        rlVotacaoVazio = view.findViewById(R.id.votacao_vazio);
        txtViewVotacaoVazioDesc = view.findViewById(R.id.votacao_vazio_descricao);

        setHasOptionsMenu(true);
        recViewLista.setVisibility(View.VISIBLE);
        recViewLista.setAdapter(votacaoAdapter);
        statusVotacao = StatusVotacao.TODOS;
        listarQuestionarios(statusVotacao, false);
        return view;
    }

    private List<StatusVotacao> getStatusVotacaoOpcoes() {
        List<StatusVotacao> result = new ArrayList<>();

        if (!Util.usuarioPossuiPermissao(
                "O_GER_QUESTIONARIO",
                "F_VOTACAO",
                getContext())) {
            result.add(StatusVotacao.TODOS);
            result.add(StatusVotacao.ABERTO);
            result.add(StatusVotacao.FINALIZADO);
            result.add(StatusVotacao.CANCELADO);
            result.add(StatusVotacao.RESPONDIDO);

        } else {
            result.add(StatusVotacao.TODOS);
            result.add(StatusVotacao.RASCUNHO);
            result.add(StatusVotacao.PUBLICADO);
            result.add(StatusVotacao.FINALIZADO);
            result.add(StatusVotacao.CANCELADO);

        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches need RESULT_OK and a data intent, so a cancelled screen changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if(requestCode == REQUEST_VOTAR) {
                Questionario questionarioCompleto = data.getParcelableExtra("questionarioCompleto");
                // Replaces the matching row in the adapter with the questionnaire returned by the
                // voting screen, without reloading the list.
                votacaoAdapter.updateVotacao(questionarioCompleto);
            } else if (requestCode == ActivitySelecaoItens.CODIGO_SELECAO_ITEM) {
                if (data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
                    StatusVotacao itemSelecioando = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                    if (itemSelecioando != null) {
                        statusVotacao = itemSelecioando;
                        // Restarts paging from page 1 for the new status. listarQuestionarios with
                        // pullRefresh true also clears the list again and shows the loading view.
                        votacoes.clear();
                        pagina = 1;
                        listarQuestionarios(statusVotacao, true);
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the search screen without expecting a result. The item is still passed to super
        // afterwards.
        if (item.getItemId() == R.id.icon_pesquisa) {
            startActivity(new Intent(getActivity(), VotacaoPesquisarActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void votar(final Questionario questionario) {
        // Fetches the full questionnaire first, then opens the voting screen for a result so
        // onActivityResult can update the row.
        getQuestionarioCompleto(questionario.getGuidQuestionario(), new QuestionarioCompletoCallback() {
            @Override
            public void onQuestionarioFetched(Questionario questionarioCompleto) {
                Intent intentQuestoes = new Intent(getActivity(), VotacaoQuestoesActivity.class);
                intentQuestoes.putExtra("questionarioCompleto", questionarioCompleto);
                startActivityForResult(intentQuestoes, REQUEST_VOTAR);
            }
        });
    }

    @Override
    public void visualizarDetalhes(final Questionario questionario) {
        getQuestionarioCompleto(questionario.getGuidQuestionario(), new QuestionarioCompletoCallback() {
            @Override
            public void onQuestionarioFetched(Questionario questionarioCompleto) {
                // Opens read-only when any one condition holds: the user lacks
                // O_VOTAR_QUESTIONARIO on F_VOTACAO, the vote is not available, or it has ended.
                // Only a permitted user on an open, available vote gets the answerable screen.
                boolean visualizar = !Util.usuarioPossuiPermissao(
                        "O_VOTAR_QUESTIONARIO",
                        "F_VOTACAO",
                        getActivity())
                        || !VotacaoUtil.votacaoDisponivel(questionarioCompleto)
                        || VotacaoUtil.votacaoEncerrada(questionarioCompleto);

                Intent intentQuestoes = new Intent(getActivity(), VotacaoQuestoesActivity.class);
                intentQuestoes.putExtra("questionarioCompleto", questionarioCompleto);
                intentQuestoes.putExtra("VISUALIZAR_QUESTIONARIO", visualizar);
                // A read-only view returns nothing to update, so only the voting path is launched
                // with REQUEST_VOTAR.
                if(visualizar) {
                    startActivity(intentQuestoes);
                } else {
                    startActivityForResult(intentQuestoes, REQUEST_VOTAR);
                }
            }
        });
    }

    @Override
    public void verResultado(final Questionario questionario) {
        getQuestionarioCompleto(questionario.getGuidQuestionario(), new QuestionarioCompletoCallback() {
            @Override
            public void onQuestionarioFetched(Questionario questionarioCompleto) {
                // Uses the full questionnaire's vote flag. Results open only when votes exist;
                // otherwise an alert says there are no answers.
                if (questionarioCompleto.getTemVotos()) {
                    Intent intentResultadoParcial = new Intent(getActivity(), VotacaoResultadoParcialActivity.class);
                    intentResultadoParcial.putExtra("questionarioCompleto", questionarioCompleto);
                    startActivity(intentResultadoParcial);
                } else if (!VotacaoUtil.votacaoEncerrada(questionarioCompleto)) {
                    Util.exibirAlerta(
                            getString(R.string.resultado_parcial),
                            getString(R.string.nao_existem_respostas_para_a_votacao),
                            getContext()
                    );
                } else {
                    Util.exibirAlerta(
                            getString(R.string.resultado),
                            getString(R.string.nao_existem_respostas_para_a_votacao),
                            getContext()
                    );
                }
            }
        });
    }

    @Override
    public void editarDataFim(final Questionario questionario) {
        getQuestionarioCompleto(questionario.getGuidQuestionario(), new QuestionarioCompletoCallback() {
            @Override
            public void onQuestionarioFetched(final Questionario questionarioCompleto) {
                // Inflated without a parent because the AlertDialog takes the view through
                // setView.
                View view = getLayoutInflater().inflate(R.layout.dialog_alterar_vencimento_votacao, null, false);
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setView(view)
                        .create();

                ((TextView) view.findViewById(R.id.textTitulo)).setText(questionarioCompleto.getTitulo());
                // A one-element array lets the anonymous picker listeners replace the chosen end
                // moment, since captured locals must be effectively final.
                final DateTime[] dataEncerramento = new DateTime[1];
                // Starts from the stored end timestamp, interpreted in the app time zone.
                dataEncerramento[0] = new DateTime(questionarioCompleto.getDataFim(), timeZone);

                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.atendimento_data_solicitacao_formato), Locale.getDefault());
                final EditText textDataEncerramento = view.findViewById(R.id.textDataEncerramento);
                final EditText textHoraEncerramento = view.findViewById(R.id.textHoraEncerramento);
                textDataEncerramento.setText(simpleDateFormat.format(questionarioCompleto.getDataFim()));
                // TYPE_NULL keeps the keyboard from editing the date; the date changes only
                // through the picker attached below.
                textDataEncerramento.setInputType(InputType.TYPE_NULL);
                textHoraEncerramento.setText(JodaTimeUtil.dataParaString(dataEncerramento[0], getString(R.string.formato_horas_minutos)));

                final CheckBox checkNotificacao = view.findViewById(R.id.checkNotificacao);
                final TextView textErroDiasNotificacao = view.findViewById(R.id.textErroDiasNotificacao);
                final EditText textDiasNotificacao = view.findViewById(R.id.textDiasNotificacao);
                // A notification counts as enabled when the stored day count is positive. A value
                // of 0 leaves the box unchecked and the field empty and disabled.
                checkNotificacao.setChecked(questionarioCompleto.getDiasAlertaNotificacao() > 0);
                textDiasNotificacao.setText(questionarioCompleto.getDiasAlertaNotificacao() > 0 ? String.valueOf(questionarioCompleto.getDiasAlertaNotificacao()) : null);
                textDiasNotificacao.setEnabled(checkNotificacao.isChecked());
                checkNotificacao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-checking restores the stored count rather than what the user typed
                        // before, and unchecking empties the field.
                        if(checkNotificacao.isChecked()) {
                            textDiasNotificacao.setText(questionarioCompleto.getDiasAlertaNotificacao() > 0 ? String.valueOf(questionarioCompleto.getDiasAlertaNotificacao()) : null);
                        } else {
                            textDiasNotificacao.setText(null);
                        }
                        textDiasNotificacao.setEnabled(checkNotificacao.isChecked());
                        // Revalidates against the date shown in the field. A date the format
                        // cannot parse skips validation and leaves the error label as it was.
                        try {
                            Date data = simpleDateFormat.parse(textDataEncerramento.getText().toString());
                            veririfcarDiasAntecedencia(questionarioCompleto, data.getTime(), textDiasNotificacao, textErroDiasNotificacao, checkNotificacao.isChecked());
                        } catch (ParseException e) {
                        }
                    }
                });

                textDiasNotificacao.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Validation runs only while the box is checked. When unchecked, the
                        // checkbox handler's call with isChecked false has already hidden the
                        // label.
                        if(checkNotificacao.isChecked()) {
                            try {
                                Date data = simpleDateFormat.parse(textDataEncerramento.getText().toString());
                                veririfcarDiasAntecedencia(questionarioCompleto, data.getTime(), textDiasNotificacao, textErroDiasNotificacao, checkNotificacao.isChecked());
                            } catch (ParseException e) {
                            }
                        }
                    }
                });

                textHoraEncerramento.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        TimePickerFragment picker = new TimePickerFragment(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                // Keeps the chosen date and replaces the hour and minute. Seconds
                                // are set to 59, so picking 18:30 stores 18:30:59, the last second
                                // of that minute.
                                DateTime novaData = new DateTime(dataEncerramento[0], timeZone)
                                        .withHourOfDay(hourOfDay)
                                        .withMinuteOfHour(minute)
                                        .withSecondOfMinute(59);

                                // A time already past is rejected with a toast. dataEncerramento
                                // keeps its previous value, so the field and the array stay in
                                // step.
                                if (novaData.isBefore(new DateTime(timeZone))) {
                                    Toast.makeText(getActivity(), R.string.votacao_data_passado, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                dataEncerramento[0] = novaData;
                                String stringDataEncerramento = JodaTimeUtil.dataParaString(novaData, getString(R.string.formato_horas_minutos));
                                textHoraEncerramento.setText(stringDataEncerramento);

                            }
                        });

                        // Shown through the host activity's fragment manager, with the listener
                        // passed straight to the TimePickerFragment constructor.
                        picker.show(getActivity().getSupportFragmentManager(), "TimePicker");
                    }
                });

                DataUtil.datePickerDialogBuilder(view.getContext(), textDataEncerramento, new DataUtil.Delegate() {
                    @Override
                    public void dataSelecionada(Date date) {
                        if (date != null) {
                            // Takes the picked day and copies the current hour, minute and second,
                            // so changing the date keeps a time set earlier with the time picker.
                            DateTime novaData = new DateTime(date, timeZone)
                                    .withHourOfDay(dataEncerramento[0].getHourOfDay())
                                    .withMinuteOfHour(dataEncerramento[0].getMinuteOfHour())
                                    .withSecondOfMinute(dataEncerramento[0].getSecondOfMinute());
                            if (novaData.isBefore(new DateTime(timeZone))) {
                                Toast.makeText(getActivity(), R.string.votacao_data_passado, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            dataEncerramento[0] = novaData;
                            // Formatted with the same pattern as the SimpleDateFormat above, so
                            // the checkbox and day-count listeners can parse the field back.
                            String stringDataEncerramento = JodaTimeUtil.dataParaString(novaData, getString(R.string.atendimento_data_solicitacao_formato));
                            textDataEncerramento.setText(stringDataEncerramento);
                        }
                    }

                    @Override
                    public long getTimestampTarget() {
                        return dataEncerramento[0].getMillis();
                    }
                });

                final EditText textMotivoEncerramento = view.findViewById(R.id.textMotivoEncerramento);
                textMotivoEncerramento.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Marks the reason field as required as soon as it becomes blank, and
                        // clears the mark once it has non-blank text.
                        if (StringUtil.isBlank(textMotivoEncerramento.getText().toString())) {
                            textMotivoEncerramento.setError(getString(R.string.este_campo_e_obrigatorio));
                        } else {
                            textMotivoEncerramento.setError(null);
                        }
                    }
                });

                view.findViewById(R.id.buttonCancelar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                view.findViewById(R.id.buttonSalvar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every check runs before returning, so all invalid fields show their
                        // errors at once.
                        boolean erro = false;
                        if (StringUtil.isBlank(textMotivoEncerramento.getText().toString())) {
                            erro = true;
                            textMotivoEncerramento.setError(getString(R.string.este_campo_e_obrigatorio));
                        }

                        String motivoAlteracao = textMotivoEncerramento.getText().toString();

                        if (StringUtil.isBlank(textDataEncerramento.getText().toString())) {
                            erro = true;
                            textDataEncerramento.setError(getString(R.string.este_campo_e_obrigatorio));
                        }

                        // Read before the past check; the value is used only when no error was
                        // found.
                        Long novaDataEncerramento = dataEncerramento[0].getMillis();

                        // Compared with the current time, because time may pass while the dialog
                        // is open even though both pickers rejected past values when chosen.
                        if (dataEncerramento[0].isBefore(new DateTime())) {
                            textDataEncerramento.setError(getString(R.string.calendario_criacao_data_anterior_atual));
                            erro = true;
                        }

                        // Stays null when notifications are off, so the controller receives no day
                        // count.
                        Integer diasAlertaNotificacao = null;
                        if (checkNotificacao.isChecked()) {
                            // The label is visible when veririfcarDiasAntecedencia last found the
                            // count blank or out of range.
                            if (textErroDiasNotificacao.getVisibility() == View.VISIBLE) {
                                textErroDiasNotificacao.setError(getString(R.string.este_campo_e_obrigatorio));
                                erro = true;
                            }

                            // Parsed separately because the label may be hidden while the text is
                            // still not a number. A blank or non-numeric field ends in the catch
                            // and blocks saving.
                            try {
                                diasAlertaNotificacao = Integer.parseInt(textDiasNotificacao.getText().toString());
                            } catch (NumberFormatException e) {
                                textDiasNotificacao.setError(getString(R.string.este_campo_e_obrigatorio));
                                erro = true;
                            }
                        }

                        if (erro) {
                            return;
                        }
                        editarDataEncerramentoVotacao(questionarioCompleto.getGuidQuestionario(),
                                motivoAlteracao,
                                novaDataEncerramento,
                                diasAlertaNotificacao,
                                alertDialog);
                    }
                });

                // With cancelable false, back or an outside touch does not close the dialog; only
                // Cancelar or a successful save does.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });
    }

    /**
     * Sends the new end date, reason and optional notification days through the controller, with
     * the loading view shown over the hidden dialog.
     */
    private void editarDataEncerramentoVotacao(String guidQuestionario,
                                               String motivoAlteracao,
                                               Long novaDataEncerramento,
                                               Integer diasAlertaNotificacao,
                                               final AlertDialog alertDialog) {

        // Hidden rather than dismissed, so postRequest can show the same dialog again with the
        // user's input intact.
        alertDialog.hide();
        carregandoContainer.setVisibility(View.VISIBLE);
        controller.alterarDataEncerramento(guidQuestionario,
                diasAlertaNotificacao,
                motivoAlteracao,
                novaDataEncerramento,
                new VotacaoController.ServicoRequest() {
                    @Override
                    public void resultadoDoRervico(Questionario resultado) {
                        // Reloads from page 1 so the row shows the new end date.
                        onRefresh();
                        alertDialog.dismiss();
                        Toast.makeText(getContext(), R.string.votacao_editada_com_sucesso, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void postRequest() {
                        // Shows the hidden dialog again and removes the loading view.
                        alertDialog.show();
                        carregandoContainer.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Shows or hides the day-count error label. The limit is the number of whole days between the
     * questionnaire start and the given end timestamp.
     */
    private void veririfcarDiasAntecedencia(Questionario questionario,
                                            long dataEncerramento,
                                            TextView textViewDias,
                                            TextView textViewErro,
                                            boolean isChecked) {
        long numeroDias = Long.MAX_VALUE;
        try {
            numeroDias = Integer.parseInt(textViewDias.getText().toString());
        } catch (Exception e) {
            // an unparsable value keeps Long.MAX_VALUE and is reported as out of range
        }
        // Counts whole days, truncated. For example, a start at day 0 00:00 and an end at day 10
        // 12:00 gives 10.
        long diasDisponiveis = (dataEncerramento - questionario.getDataInicio()) / (24 * 60 * 60 * 1000);
        // With the box checked, a blank count, a count below 1 or a count above diasDisponiveis
        // shows the error with the limit. In the example above, 0 and 11 fail and 1 to 10 pass.
        // With the box unchecked, the label is always hidden.
        if (isChecked &&
                (StringUtil.isBlank(textViewDias.getText().toString()) ||
                        numeroDias < 1 ||
                        numeroDias > diasDisponiveis)) {
            textViewErro.setText(getString(R.string.votacao_erro_dias_notificacao_votacao, diasDisponiveis));
            textViewErro.setVisibility(View.VISIBLE);
        } else {
            textViewErro.setVisibility(View.GONE);
        }
    }

    @Override
    public void excluir(final Questionario questionario) {
        // A draft is deleted with a confirmation only. Any other status is fetched in full and
        // then cancelled with a required reason.
        if (questionario.getStatusVotacao() == StatusVotacao.RASCUNHO) {
            excluirVotacao(questionario);
        } else {
            getQuestionarioCompleto(questionario.getGuidQuestionario(), new QuestionarioCompletoCallback() {
                @Override
                public void onQuestionarioFetched(final Questionario questionarioCompleto) {
                    encerrarVotacao(questionarioCompleto);
                }
            });
        }
    }

    /**
     * Confirmation dialog for deleting a draft. Não only closes it, and Sim hands off to the
     * two-argument overload.
     */
    private void excluirVotacao(final Questionario questionario) {
        View view = getLayoutInflater().inflate(R.layout.dialog_excluir_votacao, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();

        view.findViewById(R.id.buttonNao)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
        view.findViewById(R.id.buttonSim)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The overload sends the delete request. The loading view is shown before
                        // this dialog is dismissed.
                        excluirVotacao(questionario, alertDialog);
                        carregandoContainer.setVisibility(View.VISIBLE);
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Asks for a cancellation reason and cancels the fetched questionnaire through
     * cancelarVotacao.
     */
    private void encerrarVotacao(final Questionario questionario) {
        View view = getLayoutInflater().inflate(R.layout.dialog_cancelar_votacao, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();

        final EditText textMotivoCancelamento = view.findViewById(R.id.textMotivoCancelamento);

        view.findViewById(R.id.buttonCancelar)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
        view.findViewById(R.id.buttonConfirmar)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty or whitespace-only reason keeps the dialog open with an error
                        // on the field.
                        if (org.jsoup.helper.StringUtil.isBlank(textMotivoCancelamento.getText().toString())) {
                            textMotivoCancelamento.setError(getString(R.string.este_campo_e_obrigatorio));
                            return;
                        }

                        alertDialog.dismiss();
                        // The questionnaire object is changed in place before sending, and the
                        // cancellation is stamped with the device's current time.
                        questionario.setStatusVotacao(StatusVotacao.CANCELADO);
                        questionario.setDataCancelamento(new Date().getTime());
                        questionario.setJustificativaCancelamento(textMotivoCancelamento.getText().toString());
                        cancelarVotacao(questionario);
                    }
                });
        alertDialog.show();
    }

    /**
     * Sends the delete by GUID. On success it refreshes from page 1 and shows a toast; postRequest
     * only hides the loading view.
     */
    private void excluirVotacao(Questionario questionario, final AlertDialog alertDialog) {
        carregandoContainer.setVisibility(View.VISIBLE);
        controller.excluirVotacao(questionario.getGuidQuestionario(),
                new VotacaoController.ServicoRequest() {
                    @Override
                    public void resultadoDoRervico(Questionario resultado) {
                        alertDialog.dismiss();
                        // Reloads page 1 so the removed questionnaire leaves the list.
                        onRefresh();
                        Toast.makeText(getActivity(), R.string.votacao_excluida_com_sucesso, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void postRequest() {
                        carregandoContainer.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Sends the already-modified questionnaire to the controller. On success the list reloads from
     * page 1 and a toast confirms the cancellation.
     */
    private void cancelarVotacao(Questionario questionario) {
        carregandoContainer.setVisibility(View.VISIBLE);
        controller.cancelarVotacao(questionario,
                new VotacaoController.ServicoRequest() {
                    @Override
                    public void resultadoDoRervico(Questionario resultado) {
                        onRefresh();
                        Toast.makeText(getActivity(), R.string.votacao_cancelada_com_sucesso, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void postRequest() {
                        carregandoContainer.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void visualizarMotivoCancelamento(final Questionario questionario) {
        getQuestionarioCompleto(questionario.getGuidQuestionario(), new QuestionarioCompletoCallback() {
            @Override
            public void onQuestionarioFetched(Questionario questionarioCompleto) {
                Context context = getContext();
                if (context != null) {
                    VotacaoUtil.votacaoMotivoCancelamentoDialog(context, questionarioCompleto);
                }
            }
        });
    }

    /**
     * Requests the current page from the controller in filter or search mode. Results come back
     * asynchronously in resultado.
     */
    private void listarQuestionarios(StatusVotacao statusVotacao, boolean pullRefresh) {
        // Stops the swipe spinner at once. The loading overlay appears only for a refresh, not for
        // the first load or a next page.
        refreshLayout.setRefreshing(false);
        carregandoContainer.setVisibility(pullRefresh ? View.VISIBLE : View.GONE);
        // A refresh clears the accumulated list before the controller answers, so resultado starts
        // from an empty list at page 1.
        if (pullRefresh) {
            votacoes.clear();
        }

        // Filter mode: the description label shows the plural name of the status, and the status
        // is sent to the controller.
        if (!getArguments().containsKey(ARG_PARAMETROS)) {
            String descricaoFiltro = getString(R.string.post_filtro_exibindo) + " " +
                    getString(statusVotacao.getIdStringPlural());
            txtViewVotacaoFiltroDesc.setText(descricaoFiltro);
            Long dataFimFim = null;
            // For PUBLICADO the current time is sent as the extra argument; every other status
            // sends null.
            if(statusVotacao == StatusVotacao.PUBLICADO) {
                dataFimFim = new Date().getTime();
                statusVotacao = StatusVotacao.PUBLICADO;
            }
            controller.listarQuestionarios(pagina, statusVotacao, dataFimFim);
        } else {
            // Search mode: each criterion is read only if its key exists, otherwise null.
            // soRespondidas defaults to false, and the stored int for statusVotacao is converted
            // with StatusVotacao.valueOf.
            Bundle bundle = getArguments().getBundle(ARG_PARAMETROS);
            Long dataFimFim = null;
            controller.listarQuestionarios(pagina,
                bundle.containsKey("soRespondidas") && bundle.getBoolean("soRespondidas"),
                bundle.containsKey("statusVotacao") ? StatusVotacao.valueOf(Integer.valueOf(bundle.getInt("statusVotacao"))) : null,
                bundle.getString("titulo"),
                bundle.containsKey("dataInicialInicio") ? Long.valueOf(bundle.getLong("dataInicialInicio")) : null,
                bundle.containsKey("dataInicialFim") ? Long.valueOf(bundle.getLong("dataInicialFim")) : null,
                bundle.containsKey("dataTerminoInicio") ? Long.valueOf(bundle.getLong("dataTerminoInicio")) : null,
                bundle.containsKey("dataTerminoFim") ? Long.valueOf(bundle.getLong("dataTerminoFim")) : dataFimFim);
        }
    }

    @Override
    public void onRefresh() {
        pagina = 1;
        listarQuestionarios(statusVotacao, true);
    }

    /**
     * Shared first step of the item actions. It shows the loading view, asks the controller for
     * the questionnaire by GUID and passes the result to the callback; postRequest hides the
     * loading view.
     */
    private void getQuestionarioCompleto(final String guidQuestionario, final QuestionarioCompletoCallback callback) {
        carregandoContainer.setVisibility(View.VISIBLE);
        controller.obterDadosQuestionario(guidQuestionario,
                new VotacaoController.ServicoRequest() {
                    @Override
                    public void resultadoDoRervico(Questionario resultado) {
                        callback.onQuestionarioFetched(resultado);
                    }

                    @Override
                    public void postRequest() {
                        carregandoContainer.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Continuation run with the full questionnaire once getQuestionarioCompleto succeeds.
     */
    private interface QuestionarioCompletoCallback {
        void onQuestionarioFetched(Questionario questionarioCompleto);
    }

    /**
     * Shows the empty placeholder. Search mode shows the no-results image and text plus the
     * clear-filter button; filter mode shows the voting icon and hides the button.
     */
    private void configurarViewListaVazia() {
        rlVotacaoVazio.setVisibility(View.VISIBLE);
        if (ehPesquisa) {
            imgListaVazia.setImageResource(R.drawable.ic_pesquisa_vazia);
            txtViewVotacaoVazioDesc.setText(R.string.nenhum_resultado_foi_encontrado);
            buttonLimparFiltro.setVisibility(View.VISIBLE);
        } else {
            imgListaVazia.setImageResource(R.drawable.icon_menu_votacao);
            txtViewVotacaoVazioDesc.setText(getString(R.string.votacao_vazio));
            buttonLimparFiltro.setVisibility(View.GONE);
        }
    }

    @Override
    public void proximaPagina() {
        pagina++;
        listarQuestionarios(statusVotacao, false);
    }

    @Override
    public boolean ultimoElemento() {
        return mostrarVejaMais;
    }

    @Override
    public Activity activity() {
        return getActivity();
    }

    @Override
    public void resultado(List<Questionario> resultado, boolean ehUltimaPagina, int codigoServio) {
        recViewLista.setVisibility(View.VISIBLE);
        carregandoContainer.setVisibility(View.GONE);
        mostrarVejaMais = ehUltimaPagina;
        votacoes.addAll(resultado);
        // The empty view appears only when nothing has loaded and this is page 1. If page 1
        // returns 0 items the placeholder appears, while an empty page 3 after 40 items keeps the
        // list.
        if (votacoes.isEmpty() && pagina == 1) {
            votacaoAdapter.setItems(votacoes);
            configurarViewListaVazia();
        } else {
            rlVotacaoVazio.setVisibility(View.GONE);
            votacaoAdapter.setItems(votacoes);
            refreshLayout.setRefreshing(false);
            recViewLista.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void itemExcluido(Questionario item, int codigoServio) {
        carregandoContainer.setVisibility(View.GONE);
    }

    /**
     * The single-item callbacks are not used by this screen and do nothing.
     */
    @Override
    public void post(Questionario data) {}

    @Override
    public void resultado(Questionario resultado, int codigoServio) {}

    @Override
    public void postRequest() {
        carregandoContainer.setVisibility(View.GONE);
    }

    @Override
    public void falha(ErrorResponse errorResponse, int codigoServio) {
        carregandoContainer.setVisibility(View.GONE);
        if (errorResponse != null &&
                errorResponse.getMensagem() != null &&
                !errorResponse.getMensagem().isEmpty()) {
            Toast.makeText(getContext(), errorResponse.getMensagem(), Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(getContext(),
                    R.string.falha_servico_erro_inesperado,
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {
        carregandoContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra(Constantes.LIMPAR_FILTRO, true);
        Activity activity = activity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
