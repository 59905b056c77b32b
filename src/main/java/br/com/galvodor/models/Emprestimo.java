/*
 * Holds one material loan tied to a contract and moves it between Android components as a Parcel:
 * the ids, the nested contract and material, who lent and who returned it, and the two timestamps.
 * writeToParcel writes nine values in a fixed order, and the private Parcel constructor reads them
 * back in that same order. CREATOR sends each incoming Parcel to that constructor. The boxed
 * Integer and Long fields go through writeValue/readValue, so a null id or date comes back as
 * null.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Informações de empréstimo de materiais.
 */
public class Emprestimo implements Parcelable
{
	private Integer idEmprestimoContrato;
	private Integer idContrato;
	private Integer idMaterialEmprestimo;
	private Contrato contrato;
	private String nomePessoaEmprestimo;
	private Long dataEmprestimo;
	private String nomePessoaDevolucao;
	private Long dataDevolucao;
	private MaterialEmprestimo material;

	public Integer getIDEmprestimoContrato()
	{
		return idEmprestimoContrato;
	}

	public void setIDEmprestimoContrato(Integer value)
	{
		idEmprestimoContrato = value;
	}

	public Integer getIdContrato() {
		return idContrato;
	}

	public void setIdContrato(Integer idContrato) {
		this.idContrato = idContrato;
	}

	public Integer getIdMaterialEmprestimo() {
		return idMaterialEmprestimo;
	}

	public void setIdMaterialEmprestimo(Integer idMaterialEmprestimo) {
		this.idMaterialEmprestimo = idMaterialEmprestimo;
	}

	public Contrato getContrato()
	{
		return contrato;
	}

	public void setContrato(Contrato value)
	{
		contrato = value;
	}

	public String getNomePessoaEmprestimo()
	{
		return nomePessoaEmprestimo;
	}

	public void setNomePessoaEmprestimo(String value)
	{
		nomePessoaEmprestimo = value;
	}

	public Long getDataEmprestimo()
	{
		return dataEmprestimo;
	}

	public void setDataEmprestimo(Long value)
	{
		dataEmprestimo = value;
	}

	public String getNomePessoaDevolucao()
	{
		return nomePessoaDevolucao;
	}

	public void setNomePessoaDevolucao(String value)
	{
		nomePessoaDevolucao = value;
	}

	public Long getDataDevolucao()
	{
		return dataDevolucao;
	}

	public void setDataDevolucao(Long value)
	{
		dataDevolucao = value;
	}

	public MaterialEmprestimo getMaterial() {
		return material;
	}

	public void setMaterial(MaterialEmprestimo material) {
		this.material = material;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// writeValue tags each boxed value with its type, so a null Integer or Long round-trips as
		// null. The order of these nine writes is the layout that the Parcel constructor reads
		// back.
		dest.writeValue(idEmprestimoContrato);
		dest.writeValue(idContrato);
		dest.writeValue(idMaterialEmprestimo);
		// The nested Contrato is written through its own Parcelable. A null contract is written as
		// a null marker and read back as null.
		dest.writeParcelable(contrato, flags);
		dest.writeString(nomePessoaEmprestimo);
		dest.writeValue(dataEmprestimo);
		dest.writeString(nomePessoaDevolucao);
		dest.writeValue(dataDevolucao);
		dest.writeParcelable(material, flags);
	}

	/**
	 * No-argument constructor for building an instance field by field through the setters.
	 */
	public Emprestimo()
	{
	}

	/**
	 * Reads the fields in exactly the writeToParcel order. A new field must go in at the same
	 * position in both methods, or every later field is read from the wrong bytes.
	 */
	private Emprestimo(Parcel in)
	{
		idEmprestimoContrato = (Integer) in.readValue(Integer.class.getClassLoader());
		idContrato = (Integer) in.readValue(Integer.class.getClassLoader());
		idMaterialEmprestimo = (Integer) in.readValue(Integer.class.getClassLoader());
		contrato = in.readParcelable(Contrato.class.getClassLoader());
		nomePessoaEmprestimo = in.readString();
		dataEmprestimo = (Long) in.readValue(Long.class.getClassLoader());
		nomePessoaDevolucao = in.readString();
		dataDevolucao = (Long) in.readValue(Long.class.getClassLoader());
		material = in.readParcelable(MaterialEmprestimo.class.getClassLoader());
	}

	/**
	 * Android looks up this static CREATOR to rebuild Emprestimo objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<Emprestimo> CREATOR = new Parcelable.Creator<Emprestimo>()
	{
		@Override
		public Emprestimo createFromParcel(Parcel source)
		{
			return new Emprestimo(source);
		}

		@Override
		public Emprestimo[] newArray(int size)
		{
			return new Emprestimo[size];
		}
	};
}
