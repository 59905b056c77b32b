/*
 * Backs a spinner of Recurso entries, showing each resource's name both in the closed spinner and
 * in its drop-down. The count, item and id overrides read the adapter's own listaItens, and both
 * view methods index that same list. The layout passed to super is never used, because both view
 * methods inflate their own layouts.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.Recurso;
import br.com.galvodor.viewholders.RecursoViewholder;

import java.util.List;

public class RecursosSpinnerAdapter extends ArrayAdapter<Recurso> {

  private List<Recurso> listaItens;
  private Context context;

  public RecursosSpinnerAdapter(Context context, List<Recurso> dadosRecurso) {

    super(context, android.R.layout.simple_spinner_dropdown_item, dadosRecurso);

    listaItens = dadosRecurso;
    this.context = context;
  }

  @Override
  public int getCount() {
    // A null list reports zero entries, so neither view method is called and their unchecked
    // listaItens reads do not run.
    if (this.listaItens != null) return this.listaItens.size();
    else return 0;
  }

  @Override
  public Recurso getItem(int position) {
    if (this.listaItens != null) return this.listaItens.get(position);
    else return null;
  }

  @Override
  public long getItemId(int position) {
    // The spinner's selected id is the resource id, not the position.
    if (this.listaItens != null) return this.listaItens.get(position).getIdRecurso();
    else return 0;
  }

  /**
   * Drop-down rows are recycled: the inflated row's name view is cached in a RecursoViewholder
   * stored in the view tag, so reuse only updates the text.
   */
  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {

    RecursoViewholder recursoViewholder;

    if (convertView == null) {
      LayoutInflater inflater =
          (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      convertView = inflater.inflate(R.layout.adapter_recurso, null);

      recursoViewholder = new RecursoViewholder();
      recursoViewholder.nome = convertView.findViewById(R.id.recurso_nome);

      convertView.setTag(recursoViewholder);
    } else {
      recursoViewholder = (RecursoViewholder) convertView.getTag();
    }

    Recurso item = listaItens.get(position);

    recursoViewholder.nome.setText(item.getNome());

    return convertView;
  }

  /**
   * The closed spinner view inflates a new row on every call and ignores convertView, so each
   * redraw builds a fresh view with only the name set.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View row = inflater.inflate(R.layout.adapter_recurso_spinner_container, null);
    TextView label = row.findViewById(R.id.recurso_nome);
    label.setText(listaItens.get(position).getNome());
    return row;
  }

  public List<Recurso> getItemList() {
    return this.listaItens;
  }

  public void setItemList(List<Recurso> listaItens) {
    this.listaItens = listaItens;
  }
}
