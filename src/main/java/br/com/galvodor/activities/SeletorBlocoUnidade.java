/*
 * Starts the unit and block selection screens for a host activity and sends their results back
 * through a Listener. The selecao methods launch activities with request code 15 (unit) or 18
 * (block). The host must forward its own onActivityResult to this class, which reads the returned
 * extras and calls the matching receber methods. A non-OK result clears the matching selection and
 * the contract.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Segmento;

public class SeletorBlocoUnidade {

    /**
     * Request code that finishes the host activity when the launched screen returns RESULT_OK;
     * nothing in this class launches it.
     */
    public static final int KEY_LIMPAR_FILTRO = 1500;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 15: {
                    // The contract may be null. receberUnidade runs only for a non-null contract,
                    // but receberContrato always runs, possibly with null.
                    Contrato contrato = (Contrato) data.getSerializableExtra("contratoSelecionado");

                    if (contrato != null) {
                        listener.receberUnidade(contrato.getObjeto());
                    }

                    listener.receberContrato(contrato);
                }
                break;
                case 18: {
                    Segmento segmento = (Segmento) data.getSerializableExtra("PARAMETRO_SEGMENTO");
                    listener.receberBloco(segmento);
                    // A new block invalidates any earlier contract, so the contract is cleared.
                    listener.receberContrato(null);
                }
                break;
                case KEY_LIMPAR_FILTRO:
                    listener.getActivity().finish();
                    break;
            }
        } else {
            // Any non-OK result clears the fields tied to that request code; other codes are
            // ignored.
            if (requestCode == 15) {
                listener.receberUnidade(null);
                listener.receberContrato(null);
            } else if (requestCode == 18) {
                listener.receberBloco(null);
                listener.receberContrato(null);
            }
        }
    }

    public interface Listener {
        void receberUnidade(String unidade);

        void receberContrato(Contrato contrato);

        void receberBloco(Segmento segmento);

        Activity getActivity();
    }

    /**
     * Set once in the constructor; every method dereferences it, so it must be non-null.
     */
    private Listener listener;

    public SeletorBlocoUnidade(Listener listener) {
        this.listener = listener;
    }

    public void selecaoUnidade(Segmento segmento) {
        // A null segment falls back to the unfiltered unit selection, without the
        // PARAMETRO_SEGMENTO extra.
        if (segmento != null) {
            Intent intent = new Intent(listener.getActivity(), SelecaoUnidadeReservaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PARAMETRO_SEGMENTO", segmento);
            intent.putExtras(bundle);
            listener.getActivity().startActivityForResult(intent, 15);
        } else {
            selecaoUnidade();
        }
    }

    public void selecaoUnidade() {
        Intent intent = new Intent(listener.getActivity(), SelecaoUnidadeReservaActivity.class);
        listener.getActivity().startActivityForResult(intent, 15);
    }

    public void selecaoDeBloco() {
        final Intent intent = new Intent(listener.getActivity(), ActivitySelecaoBloco.class);
        listener.getActivity().startActivityForResult(intent, 18);
    }


}
