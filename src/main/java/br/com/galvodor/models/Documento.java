/*
 * Describes one item of a document tree, either a directory or a file, identified by a content
 * GUID and linked to its parent directory's GUID, with names, path, link, dates, counts,
 * permission data and roles. The full constructor derives the file extension from the file name,
 * and getExtensao repeats that derivation on demand when the stored value is null. getData turns
 * the stored epoch-millisecond timestamps into a day/month/year string. The object travels both
 * through Java serialization and as a Parcel whose field order writeToParcel and the protected
 * Parcel constructor must keep identical.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Documento implements Serializable, Parcelable {
    private String guidConteudo;
    private String guidDiretorioPai;
    private TipoDocumento tipoDocumento;
    private String nomeAmigavel;
    private String nome;
    private String path;
    private String extensao;
    private String link;
    private List<Permissao> permissoes;
    private Long dataCriacao;
    private Long dataAtualizacao;
    private Integer permissao;
    private Integer numeroArquivos;
    private boolean diretorio;
    private String arquivo;
    private String papeis;

    public Documento() {
    }

    /**
     * Builds a fully populated item; nomeAmigavel and permissoes stay null because no parameter
     * feeds them. The primitive dataCriacao, numeroArquivos and permissao arguments are boxed, so
     * those nullable fields are non-null after this constructor.
     */
    public Documento(String guidConteudo, String nome, long dataCriacao, Long dataAtualizacao, int numeroArquivos,
                     String guidDiretorioPai, boolean isDiretorio, TipoDocumento tipoDocumento, int permissao, String path, String link, String arquivo, String papeis) {
        this.guidConteudo = guidConteudo;
        this.nome = nome;
        // The extension is the text after the last dot, lowercased: "Relatorio.PDF" gives "pdf"; a
        // name without a dot gives lastIndexOf -1, so the whole name is used, as in "leiame";
        // directories and a null file name get null.
        this.extensao = (isDiretorio || arquivo == null) ? null : arquivo.substring(arquivo.lastIndexOf('.') + 1).toLowerCase();
        this.dataCriacao = dataCriacao;
        this.dataAtualizacao = dataAtualizacao;
        this.numeroArquivos = numeroArquivos;
        this.guidDiretorioPai = guidDiretorioPai;
        this.diretorio = isDiretorio;
        this.tipoDocumento = tipoDocumento;
        this.permissao = permissao;
        this.path = path;
        this.link = link;
        this.arquivo = arquivo;
        this.papeis = papeis;
    }

    public String getGuidConteudo() {
        return guidConteudo;
    }

    /**
     * Prefers the update timestamp and falls back to creation; when both are null the unboxing of
     * dataCriacao throws NullPointerException. Formatting uses the device's default time zone.
     */
    public String getData() {
        Date data = dataAtualizacao != null ? new Date(dataAtualizacao) : new Date(dataCriacao);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));
        return sdf.format(data);
    }

    public String getGuidDiretorioPai() {
        return guidDiretorioPai;
    }

    public void setGuidConteudo(String guidConteudo) {
        this.guidConteudo = guidConteudo;
    }

    public void setGuidDiretorioPai(String guidDiretorioPai) {
        this.guidDiretorioPai = guidDiretorioPai;
    }

    public TipoDocumento getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(TipoDocumento tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getNomeAmigavel() {
        return nomeAmigavel;
    }

    public String getNome() {
        return nome;
    }

    public void setNomeAmigavel(String nomeAmigavel) {
        this.nomeAmigavel = nomeAmigavel;
    }

    public String getPath() {
        return path;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Recomputes the extension from arquivo on each call without storing it, so items built with
     * the no-arg constructor and setters still report one; a value set explicitly or by the full
     * constructor wins.
     */
    public String getExtensao() {
        if (extensao == null && !diretorio && arquivo != null) {
            return arquivo.substring(arquivo.lastIndexOf('.') + 1).toLowerCase();
        }

        return extensao;
    }

    public void setExtensao(String extensao) {
        this.extensao = extensao;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<Permissao> getPermissoes() {
        return permissoes;
    }

    public void setPermissoes(List<Permissao> permissoes) {
        this.permissoes = permissoes;
    }

    public Long getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(Long dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public Long getDataAtualizacao() {
        return dataAtualizacao;
    }

    /**
     * False both when the list was never set and when it is empty.
     */
    public boolean possuiPermissoes() {
        return permissoes != null && permissoes.size() > 0;
    }

    public void setDataAtualizacao(Long dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public Integer getPermissao() {
        return permissao;
    }

    public void setPermissao(Integer permissao) {
        this.permissao = permissao;
    }

    public Integer getNumeroArquivos() {
        return numeroArquivos;
    }

    public boolean isDiretorio() {
        return diretorio;
    }

    public void setNumeroArquivos(Integer numeroArquivos) {
        this.numeroArquivos = numeroArquivos;
    }

    public String getArquivo() {
        return arquivo;
    }

    public void setArquivo(String arquivo) {
        this.arquivo = arquivo;
    }

    public void setDiretorio(boolean diretorio) {
        this.diretorio = diretorio;
    }

    public String getPapeis() {
        return papeis;
    }

    public void setPapeis(String papeis) {
        this.papeis = papeis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them; adding a field means
     * adding it at the same position in both. Boxed values use writeValue to keep nulls, and the
     * boolean travels as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.guidConteudo);
        dest.writeString(this.guidDiretorioPai);
        dest.writeParcelable(this.tipoDocumento, flags);
        dest.writeString(this.nomeAmigavel);
        dest.writeString(this.nome);
        dest.writeString(this.path);
        dest.writeString(this.extensao);
        dest.writeString(this.link);
        dest.writeTypedList(this.permissoes);
        dest.writeValue(this.dataCriacao);
        dest.writeValue(this.dataAtualizacao);
        dest.writeValue(this.permissao);
        dest.writeValue(this.numeroArquivos);
        dest.writeByte(this.diretorio ? (byte) 1 : (byte) 0);
        dest.writeString(this.arquivo);
        dest.writeString(this.papeis);
    }

    protected Documento(Parcel in) {
        this.guidConteudo = in.readString();
        this.guidDiretorioPai = in.readString();
        this.tipoDocumento = in.readParcelable(TipoDocumento.class.getClassLoader());
        this.nomeAmigavel = in.readString();
        this.nome = in.readString();
        this.path = in.readString();
        this.extensao = in.readString();
        this.link = in.readString();
        // Permission entries are recreated through Permissao.CREATOR, matching the writeTypedList
        // call in writeToParcel.
        this.permissoes = in.createTypedArrayList(Permissao.CREATOR);
        this.dataCriacao = (Long) in.readValue(Long.class.getClassLoader());
        this.dataAtualizacao = (Long) in.readValue(Long.class.getClassLoader());
        this.permissao = (Integer) in.readValue(Integer.class.getClassLoader());
        this.numeroArquivos = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any nonzero byte reads as true, mirroring the 1 written for a directory.
        this.diretorio = in.readByte() != 0;
        this.arquivo = in.readString();
        this.papeis = in.readString();
    }

    public static final Creator<Documento> CREATOR = new Creator<Documento>() {
        @Override
        public Documento createFromParcel(Parcel source) {
            return new Documento(source);
        }

        @Override
        public Documento[] newArray(int size) {
            return new Documento[size];
        }
    };
}
