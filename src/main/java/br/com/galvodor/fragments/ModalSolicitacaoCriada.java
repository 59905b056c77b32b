/*
 * Shows a confirmation dialog for a newly created service request, with a status icon tinted in
 * the status colour, the request code, the subject and, for email requests, the stored user email.
 * newInstance packs these values into the fragment arguments and onCreateDialog reads them back
 * under the same keys. The dialog must be built through newInstance, since onCreateDialog reads
 * the arguments without a null check. The layout's own button closes it.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusAtendimento;
import br.com.galvodor.models.DadoUsuarioSegundaVia;
import br.com.galvodor.util.Armazenamento;

public class ModalSolicitacaoCriada extends DialogFragment {

    /**
     * Método para criar uma nova instancia de um dialog.
     */
    public static ModalSolicitacaoCriada newInstance(int codigoAtendimento, String assuntoAtendimento, int statusAtendimento, boolean ehPorEmail) {
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreateDialog; "tipoAtendimento" holds the email
        // flag, not a type code.
        args.putInt("codigoAtendimento", codigoAtendimento);
        args.putString("nomeAtendimentoAssunto", assuntoAtendimento);
        args.putInt("statusAtendimento", statusAtendimento);
        args.putBoolean("tipoAtendimento", ehPorEmail);

        ModalSolicitacaoCriada fragment = new ModalSolicitacaoCriada();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Resources resources = activity.getResources();
        AlertDialog.Builder novoModal = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        View view = activity.getLayoutInflater().inflate(R.layout.fragment_modal_solicitacao_criada, null);

        // Obtem os argumentos
        Bundle argumentos = getArguments();

        // Icone do status
        RelativeLayout iconeStatus = view.findViewById(R.id.modal_solicitacao_criada_rl_status);
        // The stored int code is mapped to the status enum, whose colour resource tints the icon
        // background; SRC_ATOP keeps the drawable's shape and paints over it in that colour.
        StatusAtendimento statusAtendimento = StatusAtendimento.valueOf(argumentos.getInt("statusAtendimento"));
        iconeStatus.getBackground().setColorFilter(ResourcesCompat.getColor(activity.getResources(), statusAtendimento.getIdCor(), null), PorterDuff.Mode.SRC_ATOP);

        // Código
        TextView codigo = view.findViewById(R.id.modal_solicitacao_criada_txtView_codigo);
        // Appending "" turns the code into text; passing the int directly to setText would be read
        // as a string resource id.
        codigo.setText(argumentos.getInt("codigoAtendimento") + "");

        // Mensagem assunto
        String textoAssunto = resources.getString(R.string.atendimento_criar_solicitacao_assunto) + argumentos.getString("nomeAtendimentoAssunto");
        TextView assunto = view.findViewById(R.id.modal_solicitacao_criada_txtView_assunto);
        assunto.setText(textoAssunto);

        // Botão para fechar o modal
        view.findViewById(R.id.modal_solicitacao_criada_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog has no builder buttons, so this view's listener is the only close
                // action besides cancelling.
                dismiss();
            }
        });

        // Verifica se é uma protocolação via 'por email'
        RelativeLayout condicional = view.findViewById(R.id.modal_solicitacao_criada_rl_email_container);
        // The email container is shown only for requests made by email; GONE removes it from the
        // layout entirely for online requests.
        if (argumentos.getBoolean("tipoAtendimento")) {
            TextView email = view.findViewById(R.id.modal_solicitacao_criada_txtView_email);

            // Recupera os dados do usuário
            DadoUsuarioSegundaVia dadosUsuario = Armazenamento.obterDadosUsuario(activity);

            // Without stored user data the email field keeps whatever text the layout gives it.
            if (dadosUsuario != null) {
                // Recupera o email
                String emailUsuario = dadosUsuario.getEmail();
                if (emailUsuario != null) {
                    email.setText(emailUsuario);
                } else {
                    // A missing email clears the field rather than leaving layout text.
                    email.setText("");
                }
            }

        } else {
            // Tipo do atendimento por 'online' deve ser ocultado
            condicional.setVisibility(View.GONE);
        }

        // Define a view que será exibida
        novoModal.setView(view);

        // Define o tamanho do modal
        AlertDialog modal = novoModal.create();
        // The window size is set in raw pixels, so it does not scale with screen density.
        modal.getWindow().setLayout(400, 400);

        return modal;
    }
}
