/*
 * A Parcelable pairing a list of HorarioAtendimento with a long day value. The list is written
 * with writeTypedList and rebuilt with HorarioAtendimento.CREATOR, so HorarioAtendimento must
 * itself be Parcelable.
 */
package com.solvatix.consultas.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DiaAtendimento implements Parcelable {

  /**
   * May be null: writeTypedList records a null list, and createTypedArrayList returns null for it.
   */
  private List<HorarioAtendimento> horariosAtendimento;
  /**
   * Primitive long, so the no-arg constructor leaves it at 0.
   */
  private long dataDiaDaSemana;

  public DiaAtendimento() {
  }

  public DiaAtendimento(List<HorarioAtendimento> horariosAtendimento, long dataDiaDaSemana) {
    this.horariosAtendimento = horariosAtendimento;
    this.dataDiaDaSemana = dataDiaDaSemana;
  }

  protected DiaAtendimento(Parcel in) {
    this.horariosAtendimento = in.createTypedArrayList(HorarioAtendimento.CREATOR);
    this.dataDiaDaSemana = in.readLong();
  }

  public List<HorarioAtendimento> getHorariosAtendimento() {
    return horariosAtendimento;
  }

  public void setHorariosAtendimento(List<HorarioAtendimento> horariosAtendimento) {
    this.horariosAtendimento = horariosAtendimento;
  }

  public long getDataDiaDaSemana() {
    return dataDiaDaSemana;
  }

  public void setDataDiaDaSemana(long dataDiaDaSemana) {
    this.dataDiaDaSemana = dataDiaDaSemana;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The list goes first and the long second, and the Parcel constructor reads them in that
    // order.
    dest.writeTypedList(this.horariosAtendimento);
    dest.writeLong(this.dataDiaDaSemana);
  }

  public static final Creator<DiaAtendimento> CREATOR = new Creator<DiaAtendimento>() {
    @Override
    public DiaAtendimento createFromParcel(Parcel in) {
      return new DiaAtendimento(in);
    }

    @Override
    public DiaAtendimento[] newArray(int size) {
      return new DiaAtendimento[size];
    }
  };
}
