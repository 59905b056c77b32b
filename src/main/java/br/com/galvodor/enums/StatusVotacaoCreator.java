/*
 * Parcelable.Creator for StatusVotacao that reads a single int and resolves it through
 * StatusVotacao.valueOf(int).
 */
package br.com.galvodor.enums;

import android.os.Parcel;
import android.os.Parcelable;

class StatusVotacaoCreator implements Parcelable.Creator<StatusVotacao>
{
    @Override
    public StatusVotacao createFromParcel(Parcel source)
    {
        return StatusVotacao.valueOf( source.readInt() );
    }


    @Override
    public StatusVotacao[] newArray(int size)
    {
        return new StatusVotacao[size];
    }
}
