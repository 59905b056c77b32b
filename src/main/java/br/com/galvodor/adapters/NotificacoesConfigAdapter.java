/*
 * Shows a list of notification settings, each with a name and a checkbox, where the adapter-wide
 * request code picks which channel flag (sendEmail, sendPush, sendSms or sendZap) the checkbox
 * reads and writes. Binding copies the chosen flag into the checkbox. A user toggle writes it back
 * into the same NotificacoesConfig and then calls selectNotification on the listener. checkAll
 * sets that flag on every config and updates each checkbox seen during binding. The list passed in
 * is changed in place, so the caller sees every change.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.models.NotificacoesConfig;
import br.com.galvodor.models.TipoProduto;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class NotificacoesConfigAdapter extends RecyclerView.Adapter<NotificacoesConfigAdapter.NotificacoesViewHolder> {

  private List<NotificacoesConfig> configsList;
  private Context context;
  private NotificationsSelectListener listener;
  /**
   * Selects the channel: 1 email, 2 push, 3 SMS, 4 sendZap. Any other value leaves the checkbox
   * state untouched on bind, and a toggle writes no flag but still calls the listener.
   */
  private int requestCode;
  private CompoundButton.OnCheckedChangeListener checkNotification;
  /**
   * Every checkbox passed through onBindViewHolder, in bind order; checkAll walks this list to
   * update the boxes already shown.
   */
  private List<CheckBox> checkBoxes = new ArrayList<>();

  public NotificacoesConfigAdapter(NotificationsSelectListener listener, List<NotificacoesConfig> configsList,
                                   Context context, int requestCode) {
    this.listener = listener;
    this.configsList = configsList;
    this.context = context;
    this.requestCode = requestCode;
  }


  @Override
  public NotificacoesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notificacoes_config, parent, false);
    return new NotificacoesViewHolder(view);
  }

  @Override
  public void onBindViewHolder(NotificacoesViewHolder holder, int position) {
    final NotificacoesConfig config = configsList.get(position);

    // A name holding a "{{" placeholder is replaced entirely by the label from checkNomenclature
    // instead of being shown raw.
    if (config.getName().contains("{{")) {
      holder.name.setText(checkNomenclature());
    } else {
      holder.name.setText(config.getName());
    }

    // The box is set from the model on every bind because a recycled holder keeps the checked
    // state of the row it showed before.
    switch (requestCode) {
      case 1:
        if (config.isSendEmail()) {
          holder.check.setChecked(true);
        } else {
          holder.check.setChecked(false);
        }

        break;
      case 2:
        if (config.isSendPush()) {
          holder.check.setChecked(true);
        } else {
          holder.check.setChecked(false);
        }

        break;
      case 3:
        if (config.isSendSms()) {
          holder.check.setChecked(true);
        } else {
          holder.check.setChecked(false);
        }

        break;
      case 4:
        if (config.isSendZap()) {
          holder.check.setChecked(true);
        } else {
          holder.check.setChecked(false);
        }

        break;
      default:
        break;
    }

    checkBoxes.add(holder.check);
  }

  @Override
  public int getItemCount() {
    return configsList.size();
  }

  class NotificacoesViewHolder extends RecyclerView.ViewHolder {

    private TextView name;
    private CheckBox check;

    NotificacoesViewHolder(View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.notification_config_name);
      check = itemView.findViewById(R.id.notification_config_check);
      // getAdapterPosition is read when the toggle happens, so the flag goes to the config the row
      // shows at that moment rather than the one it was created for. The listener is told only
      // after the model has changed.
      checkNotification = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          switch (requestCode) {
            case 1:
              configsList.get(getAdapterPosition()).setSendEmail(isChecked);
              break;
            case 2:
              configsList.get(getAdapterPosition()).setSendPush(isChecked);
              break;
            case 3:
              configsList.get(getAdapterPosition()).setSendSms(isChecked);
              break;
            case 4:
              configsList.get(getAdapterPosition()).setSendZap(isChecked);
              break;
            default:
              break;
          }

          listener.selectNotification();
        }
      };

      // Each checkbox keeps its own listener so it can be restored in checkAll
      check.setTag(checkNotification);
      check.setOnCheckedChangeListener(checkNotification);
    }
  }

  /**
   * Picks the label from the stored nomenclature type. CONDOMINIO gives the shopping text when the
   * selected product type id is 3 or 4, and the condomino text otherwise, including when no
   * product type is stored. ASSOCIACAO gives the associado text, and any other type gives an empty
   * string.
   */
  private String checkNomenclature() {
    switch (Util.obterTipoNomenclatura(context)) {
      case CONDOMINIO:
        TipoProduto produtoSelecionado = Armazenamento.obterTipoProdutoSelecionado(context);
        if (produtoSelecionado != null
            && (produtoSelecionado.getIdProdutoTipo() == 3 || produtoSelecionado.getIdProdutoTipo() == 4)) {
          return context.getString(R.string.nomenclatura_shopping_fale_com_o_lojista);
        } else {
          return context.getString(R.string.mensagens_fale_com_o_condomino);
        }

      case ASSOCIACAO:
        return context.getString(R.string.mensagens_fale_com_o_associado);
      default:
        return "";
    }
  }

  /**
   * The flag is set on every config first, so rows that are not bound now also show it when they
   * are bound later.
   */
  public void checkAll(boolean checked) {
    for (NotificacoesConfig config : configsList) {
      switch (requestCode) {
        case 1:
          config.setSendEmail(checked);
          break;
        case 2:
          config.setSendPush(checked);
          break;
        case 3:
          config.setSendSms(checked);
          break;
        case 4:
          config.setSendZap(checked);
          break;
        default:
          break;
      }
    }

    for (CheckBox box : checkBoxes) {
      // Detaching the listener before setChecked stops each box from writing the flag again and
      // calling selectNotification once per box. The listener is then restored from the tag stored
      // in the holder.
      box.setOnCheckedChangeListener(null);
      box.setChecked(checked);
      box.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) box.getTag());
    }
  }

  /**
   * Called after a single checkbox toggle; checkAll does not call it.
   */
  public interface NotificationsSelectListener {
    void selectNotification();
  }
}
