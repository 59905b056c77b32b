/*
 * Fetches document types and answers questions about the tags of the current TipoDocumento. Each
 * tag is matched by its integer type code. Tag values are stored as strings and read back as text,
 * Double, Long or a DateTime. setTipoDocumento, also called when a result arrives, sets the
 * current type and computes the permitted tag kinds. getTagDocumento and the value getters depend
 * on that list. deverAdicionarCampo, campoObrigatorio and adicionarValorTag read the tags
 * directly.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.TipoDocumentoCallback;
import br.com.galvodor.enums.TipoTagDocumento;
import br.com.galvodor.models.TagDocumento;
import br.com.galvodor.models.TipoDocumento;
import br.com.galvodor.services.TipoDocumentoApi;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TipoDocumentoController extends BaseController<TipoDocumento> {
    public TipoDocumentoApi tipoDocumentoApi;
    /**
     * Tag kinds derived from the current type's tags; this stays null when the type was only
     * passed to the constructor.
     */
    private List<TipoTagDocumento> tiposDocumentos;
    private TipoDocumento tipoDocumento;

    /**
     * This constructor passes a null listener and skips setTipoDocumento, so tiposDocumentos stays
     * null and getTagDocumento returns null until setTipoDocumento is called.
     */
    public TipoDocumentoController(TipoDocumento tipoDocumento) throws NullPointerException {
        super(null);
        this.tipoDocumento = tipoDocumento;
    }

    public TipoDocumentoController(UiControllerListener<TipoDocumento> uiListener) {
        super(uiListener);
    }

    @Override
    public void inicializar() {
        tipoDocumentoApi = new TipoDocumentoApi(new TipoDocumentoCallback(this));
    }

    public void setTipoDocumento(TipoDocumento tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
        // The argument must be non-null, because its tags are read here.
        tiposDocumentos = TipoTagDocumento.tiposDocumento(tipoDocumento.getTags());
    }

    public void listarTiposDocumentos() {
        tipoDocumentoApi.listarTiposDocumentos();
    }

    public void maloteTipoDocumento() {
        tipoDocumentoApi.maloteTipoDocumento();
    }

    /**
     * A field is added when the current type has a tag with this kind's code. The permitted-kinds
     * list is not consulted.
     */
    public boolean deverAdicionarCampo(TipoTagDocumento tipoTagDocumento) {
        return tagDocumento(tipoTagDocumento.getCodigo()) != null;
    }

    /**
     * A field is required only when its tag exists and is not optional. A missing tag counts as
     * not required.
     */
    public boolean campoObrigatorio(TipoTagDocumento tipoTagDocumento) {
        TagDocumento tagDocumento = tagDocumento(tipoTagDocumento.getCodigo());

        if (tagDocumento != null)
            return !tagDocumento.isOpcional();
        else
            return false;
    }

    public String getTagDocumentoValor(TipoTagDocumento tipoTagDocumento) {
        TagDocumento tag = getTagDocumento(tipoTagDocumento);

        if (tag != null)
            return tag.getValor();
        else
            return null;
    }

    /**
     * For example, "3.5" gives 3.5. A value that cannot be parsed prints a stack trace and gives
     * null instead of throwing.
     */
    public Double getTagDocumentoValorDouble(TipoTagDocumento tipoTagDocumento) {
        String valor = getTagDocumentoValor(tipoTagDocumento);

        if (valor != null) {
            try {
                return Double.parseDouble(valor);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        } else
            return null;
    }

    /**
     * Parsed with Long.parseLong, so "12" gives 12, while "12.0" fails and gives null.
     */
    public Long getTagDocumentoValorInt(TipoTagDocumento tipoTagDocumento) {
        String valor = getTagDocumentoValor(tipoTagDocumento);

        if (valor != null) {
            try {
                return Long.parseLong(valor);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        } else
            return null;
    }

    /**
     * The Long value is taken as milliseconds since the epoch in the device's default zone; "1000"
     * gives one second past the epoch.
     */
    public DateTime getTagDocumentoData(TipoTagDocumento tipoTagDocumento) {
        Long dataEmInt = getTagDocumentoValorInt(tipoTagDocumento);

        if (dataEmInt != null)
            return new DateTime(dataEmInt, DateTimeZone.getDefault());
        else
            return null;
    }

    /**
     * A tag is returned only when its kind is in the permitted list. Otherwise, or before
     * setTipoDocumento, the result is null.
     */
    public TagDocumento getTagDocumento(TipoTagDocumento tipoTagDocumento) {
        if (tiposDocumentos != null && tiposDocumentos.contains(tipoTagDocumento))
            return tagDocumento(tipoTagDocumento.getCodigo());
        else
            return null;
    }

    /**
     * Linear scan that returns the first tag whose type equals the code. Later duplicates are
     * ignored.
     */
    private TagDocumento tagDocumento(int tipo) {
        if (tipoDocumento != null && tipoDocumento.getTags() != null) {
            for (TagDocumento tag : tipoDocumento.getTags()) {
                if (tag.getTipo() == tipo)
                    return tag;
            }
        }

        return null;
    }

    /**
     * Every tag with a matching code is updated, not just the first one. A null value leaves the
     * tags unchanged. The value is stored as String.valueOf, so a Long in milliseconds reads back
     * through getTagDocumentoData.
     */
    public void adicionarValorTag(TipoTagDocumento tipoTagDocumento, Object valor) {
        if (tipoDocumento != null &&
                tipoDocumento.getTags() != null &&
                valor != null) {

            for (int i = 0; i < tipoDocumento.getTags().size(); i++) {
                if (tipoDocumento.getTags().get(i).getTipo() == tipoTagDocumento.getCodigo()) {
                    tipoDocumento.getTags().get(i).setValor(String.valueOf(valor));
                }
            }
        }
    }

    public TipoDocumento getTipoDocumento() {
        return tipoDocumento;
    }

    /**
     * The received type is made current before the base class handles it, so listeners can query
     * its tags right away. A null result throws inside setTipoDocumento.
     */
    @Override
    public void resultado(TipoDocumento resultado, int codigoResposta) {
        setTipoDocumento(resultado);
        super.resultado(resultado, codigoResposta);
    }
}
