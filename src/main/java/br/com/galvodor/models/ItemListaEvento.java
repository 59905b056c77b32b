/*
 * Represents an event list item: its title, dates, body, attachments, recurrence, notification
 * choices, segment and visibility identifiers, origin and closing data. Gson fills it from JSON,
 * and it travels between Android components as a Parcelable. The long constructor builds a new
 * event from higher-level objects and reduces segments and Papel entries to their identifiers.
 * writeToParcel and the protected Parcel constructor must handle the same fields in the same
 * order; CREATOR calls that constructor to rebuild instances.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.EventoOrigem;
import br.com.galvodor.enums.TipoEvento;

import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemListaEvento implements Parcelable {

    private Integer idEvento;
    private String titulo;
    private Boolean diaInteiro;
    private List<Long> segmentos;
    private Long dataInicio;
    private Long dataFim;
    private Long dataEncerramento;

    /**
     * Primitive, so it reads false when never set, while the boxed fields around it stay null.
     */
    private boolean requerEncerramento;

    private String corpo;
    private Integer idPapelCriacao;
    private List<Anexo> anexos;
    private Recorrencia recorrencia;
    private String observacaoEncerramento;
    /**
     * Gson reads and writes this field through the TipoEvento adapter rather than its default enum
     * handling.
     */
    @JsonAdapter(TipoEvento.TipoEventoJsonParse.class)
    private TipoEvento tipo;
    private Integer intervaloNotificacao;
    private Boolean enviarPush;
    private Boolean enviarEmail;

    /**
     * Initialised at declaration so the long constructor can call contains on it right away, and
     * so it is non-null after the no-argument constructor.
     */
    private List<Integer> visibilidade = new ArrayList<>();
    private Long dataVencimento;
    /**
     * Gson handles this field through the EventoOrigem adapter.
     */
    @JsonAdapter(EventoOrigem.EventoOrigemJsonParse.class)
    private EventoOrigem origem;
    private String idOrigem;
    private DetalheOrigemEvento detalheOrigem;

    public ItemListaEvento() {
    }

    /**
     * Fields missing from the parameters, such as idEvento, dataEncerramento, idPapelCriacao,
     * origem and dataVencimento, stay null, and requerEncerramento stays false. The primitive
     * email and push flags are boxed, so those two are never null after this constructor.
     */
    public ItemListaEvento(String titulo, Boolean diaInteiro, Long dataInicio, Long dataFim, String corpo,
                           List<Anexo> anexos, List<Segmento> segmentos, List<Papel> perfis, TipoEvento tipoEvento,
                           boolean enviarEmail, boolean enviarPush, Integer intervaloNotificacao, Recorrencia recorrencia){
        this.titulo = titulo;
        this.diaInteiro = diaInteiro;
        this.dataInicio = dataInicio;
        this.dataFim = dataFim;
        this.corpo = corpo;
        this.anexos = anexos;
        this.tipo = tipoEvento;
        this.enviarEmail = enviarEmail;
        this.enviarPush = enviarPush;
        this.intervaloNotificacao = intervaloNotificacao;
        this.recorrencia = recorrencia;
        // Always a new list here, empty when the argument is null; each Segmento contributes its
        // identificador() in input order.
        this.segmentos = new ArrayList<>();
        if(segmentos !=null) {
            for (Segmento segmento : segmentos) {
                this.segmentos.add(segmento.identificador());
            }
        }
        // Each identifier is added only once. For example, Papel entries whose identificador() is
        // 3, 5 and 3 give visibilidade [3, 5]. A null perfis leaves the list empty.
        if(perfis !=null) {
            for (Papel perfil : perfis) {
                if(!this.visibilidade.contains(perfil.identificador())) {
                    visibilidade.add(perfil.identificador());
                }
            }
        }
    }

    public Integer getIdEvento() {
        return idEvento;
    }

    public void setIdEvento(Integer idEvento) {
        this.idEvento = idEvento;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public Boolean getDiaInteiro() {
        return diaInteiro;
    }

    public void setDiaInteiro(Boolean diaInteiro) {
        this.diaInteiro = diaInteiro;
    }

    public List<Long> getSegmentos() {
        return segmentos;
    }

    public void setSegmentos(List<Long> segmentos) {
        this.segmentos = segmentos;
    }

    public Long getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Long dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Long getDataFim() {
        return dataFim;
    }

    public void setDataFim(Long dataFim) {
        this.dataFim = dataFim;
    }

    public Long getDataEncerramento() {
        return dataEncerramento;
    }

    public void setDataEncerramento(Long dataEncerramento) {
        this.dataEncerramento = dataEncerramento;
    }

    public boolean isRequerEncerramento() {
        return requerEncerramento;
    }

    public void setRequerEncerramento(boolean requerEncerramento) {
        this.requerEncerramento = requerEncerramento;
    }

    public String getCorpo() {
        return corpo;
    }

    public void setCorpo(String corpo) {
        this.corpo = corpo;
    }

    public Integer getIdPapelCriacao() {
        return idPapelCriacao;
    }

    public void setIdPapelCriacao(Integer idPapelCriacao) {
        this.idPapelCriacao = idPapelCriacao;
    }

    public List<Anexo> getAnexos() {
        return anexos;
    }

    public void setAnexos(List<Anexo> anexos) {
        this.anexos = anexos;
    }

    public Recorrencia getRecorrencia() {
        return recorrencia;
    }

    public void setRecorrencia(Recorrencia recorrencia) {
        this.recorrencia = recorrencia;
    }

    public String getObservacaoEncerramento() {
        return observacaoEncerramento;
    }

    public void setObservacaoEncerramento(String observacaoEncerramento) {
        this.observacaoEncerramento = observacaoEncerramento;
    }

    public TipoEvento getTipo() {
        return tipo;
    }

    public void setTipo(TipoEvento tipo) {
        this.tipo = tipo;
    }

    public Integer getIntervaloNotificacao() {
        return intervaloNotificacao;
    }

    public void setIntervaloNotificacao(Integer intervaloNotificacao) {
        this.intervaloNotificacao = intervaloNotificacao;
    }

    public Boolean getEnviarPush() {
        return enviarPush;
    }

    public void setEnviarPush(Boolean enviarPush) {
        this.enviarPush = enviarPush;
    }

    public Boolean getEnviarEmail() {
        return enviarEmail;
    }

    public void setEnviarEmail(Boolean enviarEmail) {
        this.enviarEmail = enviarEmail;
    }

    public List<Integer> getVisibilidade() {
        return visibilidade;
    }

    public void setVisibilidade(List<Integer> visibilidade) {
        this.visibilidade = visibilidade;
    }

    public Long getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(Long dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public EventoOrigem getOrigem() {
        return origem;
    }

    public void setOrigem(EventoOrigem origem) {
        this.origem = origem;
    }

    public String getIdOrigem() {
        return idOrigem;
    }

    public void setIdOrigem(String idOrigem) {
        this.idOrigem = idOrigem;
    }

    public DetalheOrigemEvento getDetalheOrigem() {
        return detalheOrigem;
    }

    public void setDetalheOrigem(DetalheOrigemEvento detalheOrigem) {
        this.detalheOrigem = detalheOrigem;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field on one side only would shift every later read and restore wrong values.
     */
    protected ItemListaEvento(Parcel in) {
        this.idEvento = (Integer) in.readValue(Integer.class.getClassLoader());
        this.titulo = in.readString();
        this.diaInteiro = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readList fills a list passed to it, so the list is created first.
        this.segmentos = new ArrayList<Long>();
        in.readList(this.segmentos, Long.class.getClassLoader());
        this.dataInicio = (Long) in.readValue(Long.class.getClassLoader());
        this.dataFim = (Long) in.readValue(Long.class.getClassLoader());
        this.dataEncerramento = (Long) in.readValue(Long.class.getClassLoader());
        this.requerEncerramento = in.readByte() != 0;
        this.corpo = in.readString();
        this.idPapelCriacao = (Integer) in.readValue(Integer.class.getClassLoader());
        // Pairs with writeTypedList and needs Anexo's CREATOR to rebuild each attachment.
        this.anexos = in.createTypedArrayList(Anexo.CREATOR);
        this.recorrencia = in.readParcelable(Recorrencia.class.getClassLoader());
        this.observacaoEncerramento = in.readString();
        int tmpTipo = in.readInt();
        // -1 stands for null, and any other value is an ordinal. Reordering or inserting
        // TipoEvento constants changes which constant an older parcel restores, and an ordinal
        // past the end throws ArrayIndexOutOfBoundsException.
        this.tipo = tmpTipo == -1 ? null : TipoEvento.values()[tmpTipo];
        this.intervaloNotificacao = (Integer) in.readValue(Integer.class.getClassLoader());
        this.enviarPush = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.enviarEmail = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.dataVencimento = (Long) in.readValue(Long.class.getClassLoader());
        int tmpOrigem = in.readInt();
        // Same ordinal scheme as tipo, applied to EventoOrigem.
        this.origem = tmpOrigem == -1 ? null : EventoOrigem.values()[tmpOrigem];
        this.idOrigem = in.readString();
        this.detalheOrigem = in.readParcelable(DetalheOrigemEvento.class.getClassLoader());
        // Replaces the list created at declaration with a fresh one filled from the parcel.
        this.visibilidade = new ArrayList<>();
        in.readList(this.visibilidade, Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.idEvento);
        dest.writeString(this.titulo);
        dest.writeValue(this.diaInteiro);
        dest.writeList(this.segmentos);
        dest.writeValue(this.dataInicio);
        dest.writeValue(this.dataFim);
        dest.writeValue(this.dataEncerramento);
        // The boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.requerEncerramento ? (byte) 1 : (byte) 0);
        dest.writeString(this.corpo);
        dest.writeValue(this.idPapelCriacao);
        dest.writeTypedList(this.anexos);
        dest.writeParcelable(this.recorrencia, flags);
        dest.writeString(this.observacaoEncerramento);
        // Null is written as -1 so the reader can tell it apart from ordinal 0.
        dest.writeInt(this.tipo == null ? -1 : this.tipo.ordinal());
        dest.writeValue(this.intervaloNotificacao);
        dest.writeValue(this.enviarPush);
        dest.writeValue(this.enviarEmail);
        dest.writeValue(this.dataVencimento);
        dest.writeInt(this.origem != null ? this.origem.ordinal() : -1);
        dest.writeString(this.idOrigem);
        dest.writeParcelable(this.detalheOrigem, flags);
        dest.writeList(this.visibilidade);
    }

    /**
     * Android uses this to recreate items from a parcel. newArray only allocates an array with
     * null entries.
     */
    public static final Parcelable.Creator<ItemListaEvento> CREATOR = new Parcelable.Creator<ItemListaEvento>() {
        @Override
        public ItemListaEvento createFromParcel(Parcel source) {
            return new ItemListaEvento(source);
        }

        @Override
        public ItemListaEvento[] newArray(int size) {
            return new ItemListaEvento[size];
        }
    };
}
