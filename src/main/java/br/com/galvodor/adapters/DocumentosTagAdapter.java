/*
 * Builds a filter form for document tags, with one RecyclerView row per tag, where the tag's
 * numeric type picks the input shown: free text, a full date, a month and year, two numeric
 * fields, or a three-way yes/no choice. Each tag's valorTemporario holds the hint shown by the
 * text, date, month-year and yes/no rows. The constructor seeds it with a per-type placeholder,
 * and the input handlers overwrite it. Every edit is passed to TagsItemClick as the tag index plus
 * the value to filter on, or null when that tag's filter is cleared.
 */
package br.com.galvodor.adapters;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.activities.DocumentosPesquisarActivity;
import br.com.galvodor.models.TagDocumento;
import br.com.galvodor.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTimeZone;

public class DocumentosTagAdapter extends RecyclerView.Adapter<DocumentosTagAdapter.DocumentosTagViewHolder> {
    private TagsItemClick listener;
    private List<TagDocumento> tags;
    private DocumentosPesquisarActivity activity;
    private Resources recursos;
    /**
     * Today's year, zero-based month and day in the configured time zone. They are computed once
     * in the constructor and used as the initial selection of every date picker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * The most recently bound holder; the date and month-year picker result handlers write their
     * hint through this field.
     */
    private DocumentosTagViewHolder viewholder;
    /**
     * Zone used both for today's date and for building the instant of a picked date.
     */
    private DateTimeZone timeZone;

    public DocumentosTagAdapter(List<TagDocumento> tags, DocumentosPesquisarActivity activity, TagsItemClick listener) {
        this.listener = listener;
        this.activity = activity;
        recursos = activity.getResources();
        this.tags = tags;
        // Runs before any row is bound, so every tag has a placeholder hint the first time it is
        // shown.
        inicializarValoresTemporarios();
        timeZone = Util.obterTimeZone(activity);
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects for its month
        // argument.
        Calendar c = Calendar.getInstance(timeZone.toTimeZone());
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public DocumentosTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_documentos_tag, parent, false);

        return new DocumentosTagViewHolder(listener, view);
    }

    @Override
    public void onBindViewHolder(final DocumentosTagViewHolder viewholder, final int position) {
        // Reads the holder's adapter position rather than the parameter; the handlers below that
        // capture pos use this value, while the date and month-year pickers receive position.
        final int pos = viewholder.getAdapterPosition();
        final TagDocumento tag = tags.get(pos);
        int tipo = tag.getTipo();

        viewholder.tagTitle.setText(tag.getNome());

        // All six input containers are hidden first, so only the one matching the tag type becomes
        // visible.
        viewholder.dateContainer.setVisibility(View.GONE);
        viewholder.booleanContainer.setVisibility(View.GONE);
        viewholder.decimalContainer.setVisibility(View.GONE);
        viewholder.floatContainer.setVisibility(View.GONE);
        viewholder.mesanoContainer.setVisibility(View.GONE);
        viewholder.inputContainer.setVisibility(View.GONE);

        if(tipo == 1){ //texto
            viewholder.inputContainer.setVisibility(View.VISIBLE);
            viewholder.tagIcon.setImageResource(R.drawable.ic_text_black);
            // Text, date, month-year and yes/no rows show the stored value as a hint, so the
            // placeholder and the chosen value share one display path.
            viewholder.tagDescricaoTexto.setHint(tag.getValorTemporario());
            viewholder.setTextListener(pos);

        }else if(tipo == 2){ //data
            viewholder.dateContainer.setVisibility(View.VISIBLE);
            viewholder.tagDescricaoData.setHint(tag.getValorTemporario());
            viewholder.tagIcon.setImageResource(R.drawable.ic_calendar_black);

            viewholder.limparData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing restores the date placeholder and sends null, so the caller drops
                    // this tag's filter.
                    tag.setValorTemporario(recursos.getString(R.string.documentos_data));
                    viewholder.tagDescricaoData.setHint(tag.getValorTemporario());
                    listener.onItemClickListener(pos, null);
                }
            });

            viewholder.setDateListener(position, viewholder.booleanContainer.getContext());

        }else if(tipo == 6){ //mês/ano
            viewholder.mesanoContainer.setVisibility(View.VISIBLE);
            viewholder.tagDescricaoMesAno.setHint(tag.getValorTemporario());
            viewholder.tagIcon.setImageResource(R.drawable.ic_calendar_black);

            viewholder.limparDataMesAno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tag.setValorTemporario(recursos.getString(R.string.documentos_mes_ano));
                    viewholder.tagDescricaoMesAno.setHint(tag.getValorTemporario());
                    listener.onItemClickListener(pos, null);
                }
            });

            viewholder.setMesAnoListener(position, viewholder.booleanContainer.getContext());

        }else if(tipo == 3){ //float
            viewholder.floatContainer.setVisibility(View.VISIBLE);

            // Numeric rows show the tag's own valor as real text, falling back to empty when it is
            // null.
            String valor = tag.getValor() != null ? tag.getValor(): "";
            viewholder.tagDescricaoFloat.setText(valor);
            viewholder.tagIcon.setImageResource(R.drawable.ic_123);

            viewholder.setFloatListener(pos);

        }else if(tipo == 4){ //decimal
            viewholder.decimalContainer.setVisibility(View.VISIBLE);

            String valor = tag.getValor() != null ? tag.getValor(): "";
            viewholder.tagDescricaoDecimal.setText(valor);
            viewholder.tagIcon.setImageResource(R.drawable.ic_123);

            viewholder.setDecimalListener(pos);

        }else{//sn
            // Any type not matched above, including unknown values, falls into the yes/no row.
            viewholder.booleanContainer.setVisibility(View.VISIBLE);
            viewholder.tagDescricaoBoolean.setHint(tag.getValorTemporario());
            viewholder.tagIcon.setImageResource(R.drawable.ic_two_arrows);

            viewholder.setBooleanListener(pos);
        }

        this.viewholder = viewholder;
    }

    public interface TagsItemClick {
        /**
         * informacao is the filter value: typed text, epoch milliseconds as a decimal string for
         * dates, a yes/no label, or null when cleared.
         */
        void onItemClickListener(int index, String informacao);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    class DocumentosTagViewHolder extends RecyclerView.ViewHolder {
        TagsItemClick listener;
        ImageView tagIcon;
        TextView tagTitle;
        LinearLayout limparData;
        LinearLayout limparDataMesAno;
        TextView tagDescricaoData;
        TextView tagDescricaoMesAno;
        EditText tagDescricaoTexto;
        TextView tagDescricaoBoolean;
        EditText tagDescricaoDecimal;
        EditText tagDescricaoFloat;
        LinearLayout dateContainer;
        LinearLayout inputContainer;
        LinearLayout booleanContainer;
        LinearLayout decimalContainer;
        LinearLayout floatContainer;
        LinearLayout mesanoContainer;

        DocumentosTagViewHolder(TagsItemClick listener, View itemView) {
            super(itemView);
            this.listener = listener;
            // Marking the holder non-recyclable keeps each holder's views, and the watchers added
            // to them, from being reused for another position.
            this.setIsRecyclable(false);
            tagIcon = itemView.findViewById(R.id.imgView_tag_icon);
            limparData = itemView.findViewById(R.id.imgView_limpar_data);
            limparDataMesAno = itemView.findViewById(R.id.imgView_limpar_data_mesano);
            tagTitle = itemView.findViewById(R.id.txtView_title_tag);
            tagDescricaoData = itemView.findViewById(R.id.txtView_descricao_date);
            tagDescricaoMesAno = itemView.findViewById(R.id.txtView_descricao_mesano);
            tagDescricaoTexto = itemView.findViewById(R.id.txtView_descricao_input);
            tagDescricaoBoolean = itemView.findViewById(R.id.txtView_descricao_boolean);
            tagDescricaoDecimal = itemView.findViewById(R.id.txtView_descricao_input_decimal);
            tagDescricaoFloat = itemView.findViewById(R.id.txtView_descricao_input_float);

            dateContainer = itemView.findViewById(R.id.ll_date_container);
            inputContainer = itemView.findViewById(R.id.ll_text_container);
            booleanContainer = itemView.findViewById(R.id.ll_boolean_container);
            decimalContainer = itemView.findViewById(R.id.ll_decimal_container);
            floatContainer = itemView.findViewById(R.id.ll_float_container);
            mesanoContainer = itemView.findViewById(R.id.ll_mesano_container);
        }

        /**
         * Reports every change, including an empty field, and stores the text as the hint; an
         * empty field restores the text placeholder.
         */
        private void setTextListener(final int position){
            tagDescricaoTexto.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void afterTextChanged(Editable editable) {
                    String texto = editable.toString();

                    listener.onItemClickListener(position, texto);

                    if(texto.equals("")){
                        tags.get(position).setValorTemporario(recursos.getString(R.string.documentos_insira_um_texto));
                    }else{
                        tags.get(position).setValorTemporario(texto);
                    }
                }
            });
        }

        /**
         * Same pattern as the text watcher, but an empty field restores the numeric placeholder.
         */
        private void setDecimalListener(final int position){
            tagDescricaoDecimal.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void afterTextChanged(Editable editable) {
                    String texto = editable.toString();

                    listener.onItemClickListener(position, texto);

                    if(texto.equals("")){
                        tags.get(position).setValorTemporario(recursos.getString(R.string.documentos_insira_um_valor));
                    }else{
                        tags.get(position).setValorTemporario(texto);
                    }
                }
            });
        }

        private void setFloatListener(final int position){
            tagDescricaoFloat.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void afterTextChanged(Editable editable) {
                    String texto = editable.toString();

                    listener.onItemClickListener(position, texto);

                    if(texto.equals("")){
                        tags.get(position).setValorTemporario(recursos.getString(R.string.documentos_insira_um_valor));
                    }else{
                        // Rewrites a dot between digit runs as a comma, only in the stored display
                        // value; the listener above already got the raw text. For example "12.5"
                        // is stored as "12,5", and "1.2.3" as "1,2.3" because the second dot has
                        // no digits left before it.
                        String valorCorrigido = texto.replaceAll("(\\d+)\\.(\\d+)", "$1,$2");
                        tags.get(position).setValorTemporario(valorCorrigido);
                    }
                }
            });
        }

        private void setDateListener(final int position, final Context context){
            tagDescricaoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // setTimeInMillis(0) clears the milliseconds field, which set() below
                            // leaves untouched, so the same picked day always maps to the same
                            // instant, with the time fixed at 12:00:00.
                            Calendar c = Calendar.getInstance(timeZone.toTimeZone());
                            c.setTimeInMillis(0);
                            c.set(year, monthOfYear, dayOfMonth, 12, 0, 0);
                            Date date = c.getTime();
                            long milli = date.getTime();
                            // Shown as dd/MM/yyyy: for example month index 2 and day 7 become
                            // "07/03/" followed by the year. The listener receives the
                            // milliseconds instead.
                            String dateTime = new SimpleDateFormat("dd/MM/yyyy", Util.obterLinguaDispositivoSistema(activity)).format(date);

                            viewholder.tagDescricaoData.setHint(dateTime);
                            tags.get(position).setValorTemporario(dateTime);

                            listener.onItemClickListener(position, String.valueOf(milli));
                            // Rebinds every row so each one shows its tag's updated hint.
                            notifyDataSetChanged();
                        }
                    }, mYear, mMonth, mDay);

                    // The dialog opens on today's date, not on the previously chosen one, because
                    // mYear, mMonth and mDay are only set in the constructor.
                    datePickerDialog.show();
                }
            });
        }

        private void setMesAnoListener(final int position, final Context context){
            tagDescricaoMesAno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar c =  Calendar.getInstance(timeZone.toTimeZone());
                            c.setTimeInMillis(0);
                            // The day is forced to 1, so any day picked within a month gives the
                            // same instant, noon on the first of that month.
                            c.set(year, monthOfYear, 1, 12, 0, 0);
                            Date date = c.getTime();
                            long milli = date.getTime();
                            String dateTime = new SimpleDateFormat("dd/MM/yyyy", Util.obterLinguaDispositivoSistema(activity)).format(date);

                            // substring(3) drops the leading day and slash and leaves "MM/yyyy";
                            // for example "01/03/" plus the year becomes "03/" plus the year.
                            viewholder.tagDescricaoMesAno.setHint(dateTime.substring(3));
                            tags.get(position).setValorTemporario(dateTime.substring(3));

                            listener.onItemClickListener(position, String.valueOf(milli));
                            notifyDataSetChanged();
                        }
                    }, mYear, mMonth, mDay);

                    datePickerDialog.show();
                }
            });
        }

        private void setBooleanListener(final int position){
            tagDescricaoBoolean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The order matters: index 2 is the neutral choice, preselected below and sent
                    // to the listener as null.
                    final String[] opcoes = {"Sim", "Não", "Sim/Não"};

                    // A one-element array lets the anonymous click handler change the selection
                    // from inside the dialog callback.
                    final int[] opcaoClicada = {2};

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
                    builder.setSingleChoiceItems(opcoes, 2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only records the choice; nothing is stored until the confirm button
                            // is pressed.
                            opcaoClicada[0] = i;
                        }
                    }).setPositiveButton(recursos.getString(R.string.post_filtro_confirmar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String opcao = opcoes[opcaoClicada[0]];

                            tags.get(position).setValorTemporario(opcao);

                            // Sim/Não stands for either value, so null clears this tag's filter,
                            // while Sim and Não are passed as the filter text.
                            listener.onItemClickListener(position, opcao.equals("Sim/Não")?null:opcao);

                            tagDescricaoBoolean.setHint(opcao);
                        }
                    })
                    .setNegativeButton(recursos.getString(R.string.post_filtro_cancelar), new DialogInterface.OnClickListener() {
                        // Cancel leaves the tag's stored value and hint unchanged.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {}
                    });

                    final AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        }
    }

    /**
     * Seeds each tag's display value with the placeholder for its type, using the same type
     * numbers as onBindViewHolder; types other than 1, 2, 3, 4 and 6 get the neutral yes/no
     * option.
     */
    private void inicializarValoresTemporarios(){
        for(TagDocumento tag : tags){
            int tipo = tag.getTipo();

            if(tipo == 1){
                tag.setValorTemporario(recursos.getString(R.string.documentos_insira_um_texto));

            }else if(tipo == 2){
                tag.setValorTemporario(recursos.getString(R.string.documentos_data));

            }else if(tipo == 6){
                tag.setValorTemporario(recursos.getString(R.string.documentos_mes_ano));

            }else if(tipo == 3 || tipo == 4){
                tag.setValorTemporario(recursos.getString(R.string.documentos_insira_um_valor));

            }else{
                tag.setValorTemporario(recursos.getString(R.string.documentos_opcao_neutra));
            }
        }
    }
}
