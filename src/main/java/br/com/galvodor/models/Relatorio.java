/*
 * Carries one entry of an access report, read from JSON whose Portuguese keys Gson binds to the
 * English field names through SerializedName. Entries sort by startDate through compareTo, and
 * getNameCompany shows an empty company name as a dash.
 */
package br.com.galvodor.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Relatorio implements Serializable, Comparable<Relatorio> {

    /**
     * Each annotation names the JSON key Gson reads and writes. Renaming the Java field keeps the
     * mapping, but changing the value string stops existing payloads from binding to it.
     */
    @SerializedName(value = "objeto")
    private String object;
    @SerializedName(value = "nomeVisitante")
    private String nameGuest;
    /**
     * A primitive long, so an entry built without a dataEntrada value holds 0, never null.
     */
    @SerializedName(value = "dataEntrada")
    private long startDate;
    @SerializedName(value = "dataSaida")
    private long endDate;
    @SerializedName(value = "nomeEmpresaVisitante")
    private String nameCompany;
    @SerializedName(value = "idAcesso")
    private int idAccess;
    @SerializedName(value = "idContrato")
    private int idContract;
    @SerializedName(value = "idVisitante")
    private int idGuest;
    @SerializedName(value = "segmento")
    private String segment;
    @SerializedName(value = "sobrenomeVisitante")
    private String surnameGuest;


    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getNameGuest() {
        return nameGuest;
    }

    public void setNameGuest(String nameGuest) {
        this.nameGuest = nameGuest;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getNameCompany() {
        // Expects a non-null value. An empty string comes back as "-" and any other string is
        // returned unchanged, while a null field makes the equals call throw NullPointerException.
        return !nameCompany.equals("") ? nameCompany : "-";
    }

    public void setNameCompany(String nameCompany) {
        this.nameCompany = nameCompany;
    }

    public int getIdAccess() {
        return idAccess;
    }

    public void setIdAccess(int idAccess) {
        this.idAccess = idAccess;
    }

    public int getIdContract() {
        return idContract;
    }

    public void setIdContract(int idContract) {
        this.idContract = idContract;
    }

    public int getIdGuest() {
        return idGuest;
    }

    public void setIdGuest(int idGuest) {
        this.idGuest = idGuest;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getSurnameGuest() {
        return surnameGuest;
    }

    public void setSurnameGuest(String surnameGuest) {
        this.surnameGuest = surnameGuest;
    }

    /**
     * Orders entries ascending by startDate. Long.compare avoids the overflow a subtraction cast
     * to int could hit; for example, 100 against 200 gives a negative result. Entries with equal
     * startDate compare as 0 even when their other fields differ, so a TreeSet keeps only one of
     * them.
     */
    @Override
    public int compareTo(Relatorio entry) {
        return Long.compare(startDate, entry.startDate);
    }
}
