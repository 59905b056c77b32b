/*
 * Builds a reservation search filter screen: the user picks a start and end date, a unit (only
 * with the reservation-management permission), a space and a cancelled-with-charge flag, and the
 * choices are sent as a Bundle to ResultadoPesquisaReservaActivity. Filter state lives in the
 * nullable fields dataInicial, dataFinal, idContrato and espaco, which the click listeners,
 * onActivityResult and limparFiltro all read and write. Unit and space come back from selection
 * screens through onActivityResult under request codes 15 and 12, while the result screen is
 * started with CONST_LIMPAR_FILTRO and may close this one. Filter changes go through
 * configBotaoFiltro, which enables and tints the apply button, and checarPeriodoDatas disables it
 * when the end date is before the start date.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Constantes;
import br.com.galvodor.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ReservaPesquisarActivity extends AppCompatActivity {
    /**
     * Request code for the result screen; its reply lands in the final else branch of
     * onActivityResult, which may finish this activity.
     */
    public static final int CONST_LIMPAR_FILTRO = 2;
    private TextView reservaTxtViewDatainicial, reservaTxtViewDatafinal, reservaTxtViewUnidades, reservaTxtViewEspaco, reservaTxtViewUnidadesTitle;
    private Button reservaPesquisarAplicarFiltro;
    /**
     * Epoch milliseconds of the chosen bounds; null means that bound is left out of the filter
     * Bundle.
     */
    private Long dataInicial = null, dataFinal = null;
    private String espaco = null;
    /**
     * Contract id of the selected unit, sent as "arg_unidade" only when non-null.
     */
    private Integer idContrato = null;
    private CheckBox cbCanceladoComCobranca;
    /**
     * Zone used both to seed the date pickers and to build the chosen dates, so both bounds are
     * computed in the same configured zone.
     */
    private DateTimeZone timeZone;
    public static final int CONST_SEM_VALOR = -1;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserva_pesquisar);
        getIntent().getExtras();
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolbar.setTitle(getString(R.string.reserva_pesquisar_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Joda-Time must be initialised before the DateTime calls in the picker callbacks use the
        // zone.
        JodaTimeAndroid.init(this);
        timeZone = Util.obterTimeZone(this);

        //Componentes do layout
        RelativeLayout rlDataInicial = findViewById(R.id.cobrancas_rl_datainicial2);
        reservaTxtViewDatainicial = findViewById(R.id.cobrancas_datainicial2);
        RelativeLayout rlDataFinal = findViewById(R.id.cobrancas_rl_datafinal2);
        reservaTxtViewDatafinal = findViewById(R.id.cobrancas_datafinal2);
        RelativeLayout rlUnidades = findViewById(R.id.reserva_rl_unidades2);
        reservaTxtViewUnidadesTitle = findViewById(R.id.reserva_txtView_unidade_title2);
        reservaTxtViewUnidades = findViewById(R.id.cobrancas_txtView_unidades2);
        LinearLayout llLimparFiltro = findViewById(R.id.cobrancas_pesquisar_limpar_filtro2);
        reservaPesquisarAplicarFiltro = findViewById(R.id.reserva_pesquisar_aplicar_filtro2);
        RelativeLayout rlEspaco = findViewById(R.id.reserva_rl_espaco2);
        reservaTxtViewEspaco = findViewById(R.id.reserva_txtView_espaco2);
        TextView txtCanceladoComCobranca = findViewById(R.id.reserva_txtView_cancelado_com_cobranca);
        cbCanceladoComCobranca = findViewById(R.id.cbCanceladoComCobranca);

        //Se usuario tem permissao de gestão de reservas
        boolean permissaoVerReservas = Util.usuarioPossuiPermissao("O_VER_RESERVA_GER", "F_GES_RESERVA", this);


        // For a condomino profile the stored contract's id is preloaded, so a search carries that
        // unit unless another unit is picked or the filter is cleared.
        if (Util.ehPerfilCondomino(Armazenamento.obterPapel(this))) {
            Contrato contrato = Armazenamento.obterContrato(this);
            this.idContrato = contrato.getIdContrato();
        }

        // Faz o direcionamento de palavra, de acordo com conceito ou configuração, a mesma serve para montar a lista
        // das unidades para o usuario selecionar
        ProdutoNomenclatura nomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();
        reservaTxtViewUnidadesTitle.setText(nomenclatura.selecionarUmaUnidade(this));

        // Without the permission the unit row is hidden, so idContrato can only come from the
        // preload above.
        if (permissaoVerReservas) {
            rlUnidades.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReservaPesquisarActivity.this, SelecaoUnidadeReservaActivity.class);
                    // Request code 15 is matched in onActivityResult, which reads the chosen
                    // Contrato and fills the unit label.
                    startActivityForResult(intent, 15);

                }
            });
        } else {
            rlUnidades.setVisibility(View.GONE);
        }


        rlEspaco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ReservaPesquisarActivity.this, SelecaoEspacoReservaActivity.class);
                // Request code 12 is matched in onActivityResult, which reads "nomeDoEspaco" into
                // espaco.
                startActivityForResult(intent, 12);

            }
        });

        rlDataInicial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Obtém uma instância do calendário no fuso horário configurado
                final Calendar calendar = Calendar.getInstance(timeZone.toTimeZone());

                // Define as datas do datepickerdialog de acordo com a ultima data definida pelo usuário
                if (dataInicial != null) {
                    // Reopening the picker starts on the previously chosen start day; otherwise it
                    // starts on today.
                    calendar.setTimeInMillis(dataInicial);
                } else {
                    calendar.setTime(new Date());
                }
                final int ano = calendar.get(Calendar.YEAR);
                final int mes = calendar.get(Calendar.MONTH);
                final int dia = calendar.get(Calendar.DAY_OF_MONTH);

                //Instancia o datepicker
                DatePickerDialog datePicker = new DatePickerDialog(ReservaPesquisarActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // DatePicker months are 0-based and Joda's are 1-based, hence month + 1:
                        // picking 5 March gives month 2, so withDate(year, 3, 5). The time is set
                        // to the start of that day in the configured zone.
                        Date date = DateTime.now().withZone(timeZone)
                                .withDate(year, month + 1, dayOfMonth)
                                .withTimeAtStartOfDay()
                                .toDate();

                        // The display pattern comes from a string resource and the locale from the
                        // device language.
                        String dataFormatada = new SimpleDateFormat(getString(R.string.selecao_data_vencimento),
                                Util.obterLinguaDispositivoSistema(ReservaPesquisarActivity.this)).format(date);

                        dataInicial = date.getTime();


                        reservaTxtViewDatainicial.setText(dataFormatada);
                        // Revalidates the range after each pick, so the apply button reflects the
                        // current pair of dates.
                        checarPeriodoDatas();
                    }
                }, ano, mes, dia);
                datePicker.show();
            }
        });

        rlDataFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Obtém uma instância do calendário no fuso horário configurado
                final Calendar calendar = Calendar.getInstance(timeZone.toTimeZone());

                // Define as datas do datepickerdialog de acordo com a ultima data definida pelo usuário
                if (dataFinal != null) {
                    // Reopening the picker starts on the previously chosen end day; otherwise it
                    // starts on today.
                    calendar.setTimeInMillis(dataFinal);
                } else {
                    calendar.setTime(new Date());
                }
                final int ano = calendar.get(Calendar.YEAR);
                final int mes = calendar.get(Calendar.MONTH);
                final int dia = calendar.get(Calendar.DAY_OF_MONTH);

                //Instancia o datepicker
                DatePickerDialog datePicker = new DatePickerDialog(ReservaPesquisarActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // The final date is set to 23:59:59.000 of the picked day, so reservations
                        // on that day fall inside the range. This DateTime uses the configured
                        // zone.
                        Date date = DateTime.now().withZone(timeZone)
                                .withDate(year, month + 1, dayOfMonth)
                                .withTime(23, 59, 59, 000)
                                .toDate();

                        //Formata a data para exibição
                        String dataFormatada = new SimpleDateFormat(getString(R.string.selecao_data_vencimento),
                                Util.obterLinguaDispositivoSistema(ReservaPesquisarActivity.this)).format(date);

                        dataFinal = date.getTime();



                        reservaTxtViewDatafinal.setText(dataFormatada);
                        checarPeriodoDatas();
                    }
                }, ano, mes, dia);
                datePicker.show();

            }
        });

        llLimparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                limparFiltro();
            }
        });


        // Tapping the label toggles the checkbox; checking it enables the apply button, while
        // unchecking leaves the button state unchanged.
        txtCanceladoComCobranca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbCanceladoComCobranca.isChecked()) {
                    cbCanceladoComCobranca.setChecked(true);
                    configBotaoFiltro(true);
                } else {
                    cbCanceladoComCobranca.setChecked(false);
                }
            }
        });

        cbCanceladoComCobranca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox has already toggled its state when its click listener runs, so
                // isChecked here is the new state.
                if (cbCanceladoComCobranca.isChecked()) {
                    cbCanceladoComCobranca.setChecked(true);
                    configBotaoFiltro(true);
                } else {
                    cbCanceladoComCobranca.setChecked(false);
                }
            }
        });


        reservaPesquisarAplicarFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only the criteria that are set are put in the Bundle, so absent keys mean no
                // restriction for the result screen, which adds "e_resultado_pesquisa" and hands
                // the Bundle to ReservasFragment.
                Bundle bundle = new Bundle();

                if (dataInicial != null) {
                    bundle.putLong("arg_data_inicial", dataInicial);
                }

                if (dataFinal != null) {
                    bundle.putLong("arg_data_final", dataFinal);
                }

                if (idContrato != null) {
                    bundle.putInt("arg_unidade", idContrato);
                }

                if (espaco != null) {
                    bundle.putString("arg_espaco", espaco);
                }


                // The cancelled flag is only ever sent as true; an unchecked box sends no key.
                if (cbCanceladoComCobranca.isChecked()) {
                    bundle.putBoolean("arg_cancelado", true);
                }


                Intent intent = new Intent(ReservaPesquisarActivity.this, ResultadoPesquisaReservaActivity.class);
                intent.putExtra("valores_selecionados_no_filtro", bundle);
                startActivityForResult(intent, CONST_LIMPAR_FILTRO);
            }
        });


    }

    /**
     * With both dates set, an end before the start shows a toast and disables the button. Example:
     * start on the 10th at 00:00 and end on the 9th at 23:59:59 is rejected, while both on the
     * 10th pass, since the end is 23:59:59 of that day. With only one date set the button is
     * enabled; with none, nothing changes.
     */
    private void checarPeriodoDatas() {
        if (dataInicial != null && dataFinal != null) {
            Date fim = new Date(dataFinal);
            Date inicio = new Date(dataInicial);

            if (fim.before(inicio)) {
                Toast.makeText(ReservaPesquisarActivity.this, getString(R.string.cobrancas_data_final), Toast.LENGTH_SHORT).show();
                configBotaoFiltro(false);
            } else {
                configBotaoFiltro(true);
            }
        } else {
            if (dataInicial != null || dataFinal != null) {
                configBotaoFiltro(true);
            }
        }
    }

    /**
     * Resets every criterion and its label and leaves the apply button enabled. This also drops
     * the contract id preloaded for condomino profiles, so a following search sends no
     * "arg_unidade".
     */
    private void limparFiltro() {
        configBotaoFiltro(true);
        reservaTxtViewUnidades.setText("");
        reservaTxtViewDatainicial.setText("");
        reservaTxtViewDatafinal.setText("");
        reservaTxtViewEspaco.setText("");
        cbCanceladoComCobranca.setChecked(false);
        configBotaoFiltro(true);
        dataInicial = null;
        dataFinal = null;
        espaco = null;
        idContrato = null;
    }

    //Voltar ao click do item.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Checa se a atividade executada foi concluída com sucesso
        if (resultCode == Activity.RESULT_OK) {
            // Trata a resposta de acordo com o código que iniciou a consulta
            if (requestCode == 15) {
                // The picked unit's label is "segment / object" when the segment name is
                // non-empty, else just the object.
                Contrato contratoObtido = (Contrato) intent.getSerializableExtra("contratoSelecionado");
                String descricaoUnidade = "";
                if (contratoObtido != null) {
                    this.idContrato = contratoObtido.getIdContrato();
                    if (!contratoObtido.getNomeSegmento().equals("")) {
                        descricaoUnidade = contratoObtido.getNomeSegmento() + " / " + contratoObtido.getObjeto();
                    } else {
                        descricaoUnidade = contratoObtido.getObjeto();
                    }
                }

                idContrato = intent.getExtras().getInt("idcontrato");

                reservaTxtViewUnidades.setText(descricaoUnidade);
                reservaTxtViewUnidades.setVisibility(View.VISIBLE);
                configBotaoFiltro(true);
            } else if (requestCode == 12) {
                // The space name is kept as is and sent later as "arg_espaco".
                espaco = intent.getStringExtra("nomeDoEspaco");
                reservaTxtViewEspaco.setText(espaco);
                reservaTxtViewEspaco.setVisibility(View.VISIBLE);
                configBotaoFiltro(true);
            } else {
                // Reached for CONST_LIMPAR_FILTRO and any other request code; when the extra is
                // missing the default is true, so an OK result without it also closes this screen.
                boolean limparFiltro = intent.getBooleanExtra(Constantes.LIMPAR_FILTRO, true);
                if (limparFiltro) {
                    this.finish();
                }

            }
        }

    }

    /**
     * Enables the button and tints it with the accent color, or disables it and tints it with the
     * light text color, so the tint always matches the enabled state.
     */
    private void configBotaoFiltro(boolean estaHabilitado) {
        if (estaHabilitado) {
            reservaPesquisarAplicarFiltro.setEnabled(true);
            reservaPesquisarAplicarFiltro.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.accent_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            reservaPesquisarAplicarFiltro.setEnabled(false);
            reservaPesquisarAplicarFiltro.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.textos_claro), PorterDuff.Mode.SRC_ATOP);

        }
    }
}
