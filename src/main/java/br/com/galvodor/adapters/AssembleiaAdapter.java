/*
 * Lists assemblies followed by a "load more" row, which stays until the owner calls
 * setAtingiuUltimaPagina(true). Item count and view type both come from the list size: positions
 * below the size are assemblies, and the single extra position is the button. Permissions and date
 * formats are resolved once in the constructor and read by every bind. Taps on a row, its menu or
 * the button are forwarded to the Callback.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusAssembleia;
import br.com.galvodor.models.Assembleia;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AssembleiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ASSEMBLEIA = 0;
    private static final int VIEW_TYPE_CARREGAR_MAIS = 1;

    private List<Assembleia> assembleias;
    /**
     * Starts false, so a new adapter shows the load-more row even when its list is empty.
     */
    private boolean atingiuUltimaPagina = false;
    private Callback callback;
    private boolean temPermissaoGestaoVer;
    private boolean temPermissaoParticipar;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat hourFormat;

    public AssembleiaAdapter(List<Assembleia> assembleias, Callback callback, Context context) {
        this.assembleias = assembleias;
        this.callback = callback;
        // Both formats are built once from string resources with the default locale and reused by
        // every bind.
        this.dateFormat = new SimpleDateFormat(context.getString(R.string.atendimento_data_solicitacao_formato), Locale.getDefault());
        this.hourFormat = new SimpleDateFormat(context.getString(R.string.formato_horas_minutos), Locale.getDefault());
        // The management view permission shows the row menu on every assembly. The participation
        // permission shows it only on assemblies that meet the conditions checked in bind.
        this.temPermissaoGestaoVer = Util.usuarioPossuiPermissao(
                "O_VER_ASSEMBLEIA_GES",
                "F_ASSEMBLEIA",
                context
        );
        this.temPermissaoParticipar = Util.usuarioPossuiPermissao(
                "O_PARTICIPAR_ASSEMBLEIA",
                "F_ASSEMBLEIA",
                context
        );
    }

    /**
     * Only sets the flag and does not notify, so the footer row appears or disappears on the next
     * notify, such as one from the item methods below.
     */
    public void setAtingiuUltimaPagina(boolean atingiuUltimaPagina) {
        this.atingiuUltimaPagina = atingiuUltimaPagina;
    }

    @Override
    public int getItemCount() {
        // Example: 10 assemblies with more pages pending gives 11 rows, with assemblies at 0 to 9
        // and the button at 10. After the last page the count is 10.
        return assembleias.size() + (atingiuUltimaPagina ? 0 : 1);
    }

    /**
     * Keeps the given list itself, so later add and remove calls change that same list.
     */
    public void setItems(List<Assembleia> assembleias) {
        this.assembleias = assembleias;
        notifyDataSetChanged();
    }

    public void addItem(Assembleia assembleia) {
        this.assembleias.add(assembleia);
        notifyDataSetChanged();
    }

    public void addItems(List<Assembleia> assembleias) {
        this.assembleias.addAll(assembleias);
        notifyDataSetChanged();
    }

    public void removeItem(Assembleia assembleia) {
        this.assembleias.remove(assembleia);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ASSEMBLEIA) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_assembleia, parent, false);
            return new ViewHolderAssembleia(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_carregar_mais, parent, false);
            return new ViewHolderCarregarMais(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class matches getItemViewType, which sends any position at or past the list
        // size to the load-more holder.
        if (holder instanceof ViewHolderAssembleia) {
            Assembleia assembleia = assembleias.get(position);
            ((ViewHolderAssembleia) holder).bind(assembleia);
        } else {
            ((ViewHolderCarregarMais) holder).bind(callback);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < assembleias.size() ? VIEW_TYPE_ASSEMBLEIA : VIEW_TYPE_CARREGAR_MAIS;
    }

    class ViewHolderAssembleia extends BaseViewHolder<Assembleia> {

        final View rootView;
        final ImageView imageStatusAssembleia;
        final ImageView imageIconeAssembleia;
        final LinearLayout viewMenu;
        final ImageView imgViewMenu;
        final TextView tvTituloAssembleia;
        final TextView tvData;
        final TextView tvHora;
        final TextView tvStatus;

        @Override
        public void bind(final Assembleia assembleia) {
            Context context = tvData.getContext();

            // The status tint, badge background and label all come from the resource ids on the
            // status enum.
            imageStatusAssembleia.setColorFilter(
                    ContextCompat.getColor(
                            context,
                            assembleia.getStatus().colorResourceId
                    ),
                    PorterDuff.Mode.SRC_ATOP
            );

            tvStatus.setBackground(
                    ContextCompat.getDrawable(context, assembleia.getStatus().backgroundResourceId)
            );
            tvStatus.setText(assembleia.getStatus().stringResourceId);
            tvStatus.setAllCaps(true);

            tvTituloAssembleia.setText(assembleia.getNome());

            // Date and time are both formatted from getDataInicio, one with each format built in
            // the constructor.
            tvData.setText(
                    context.getString(
                            R.string.data_2pts,
                            dateFormat.format(assembleia.getDataInicio())
                    )
            );

            tvHora.setText(
                    context.getString(
                            R.string.hora_2pts,
                            hourFormat.format(assembleia.getDataInicio())));

            // Managers always get the menu. Participants get it only if the assembly starts after
            // now, is ABERTA and has no voting guid. For example, an open assembly starting
            // tomorrow with getGuidVotacao() null shows the menu, while the same assembly with a
            // voting guid hides it.
            if (temPermissaoGestaoVer) {
                imgViewMenu.setVisibility(View.VISIBLE);
                viewMenu.setVisibility(View.VISIBLE);
                viewMenu.setOnClickListener(view -> {
                    if (callback != null) {
                        callback.abrirMenuAssembleia(assembleia, imgViewMenu);
                    }
                });
            } else if (temPermissaoParticipar &&
                    assembleia.getDataInicio().compareTo(new Date()) > 0 &&
                    assembleia.getStatus() == StatusAssembleia.ABERTA &&
                    assembleia.getGuidVotacao() == null) {
                imgViewMenu.setVisibility(View.VISIBLE);
                viewMenu.setVisibility(View.VISIBLE);
                viewMenu.setOnClickListener(view -> {
                    if (callback != null) {
                        callback.abrirMenuAssembleia(assembleia, imgViewMenu);
                    }
                });
            } else {
                // Visibility is set in every branch because recycled holders would otherwise keep
                // the previous row's menu. INVISIBLE keeps the menu's space, so rows stay aligned.
                imgViewMenu.setVisibility(View.INVISIBLE);
                viewMenu.setVisibility(View.INVISIBLE);
            }

            // Listeners are attached again on each bind so they capture the assembly now shown,
            // not one from an earlier binding.
            rootView.setOnClickListener(view -> {
                if (callback != null) {
                    callback.abrirDetalhesAssembleia(assembleia);
                }
            });
        }

        private ViewHolderAssembleia(View rootView) {
            super(rootView);
            this.rootView = rootView;
            imageStatusAssembleia = rootView.findViewById(R.id.imageStatusAssembleia);
            imageIconeAssembleia = rootView.findViewById(R.id.imageIconeAssembleia);
            viewMenu = rootView.findViewById(R.id.viewMenu);
            imgViewMenu = rootView.findViewById(R.id.imgViewMenu);
            tvTituloAssembleia = rootView.findViewById(R.id.tvTituloAssembleia);
            tvData = rootView.findViewById(R.id.tvData);
            tvHora = rootView.findViewById(R.id.tvHora);
            tvStatus = rootView.findViewById(R.id.tvStatus);
        }
    }

    class ViewHolderCarregarMais extends RecyclerView.ViewHolder {
        final View rootView;
        final Button buttonCarregarMais;

        public ViewHolderCarregarMais(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.buttonCarregarMais = rootView.findViewById(R.id.buttonCarregarMais);
        }

        void bind(final Callback callback) {
            buttonCarregarMais.setOnClickListener(view -> {
                callback.carregarMais();
            });
        }
    }

    /**
     * Receives the three actions the list produces: a row tap, a menu tap with the menu icon as
     * the anchor view, and the load-more tap.
     */
    public interface Callback {
        void abrirDetalhesAssembleia(Assembleia assembleia);
        void abrirMenuAssembleia(Assembleia assembleia, View view);
        void carregarMais();
    }
}
