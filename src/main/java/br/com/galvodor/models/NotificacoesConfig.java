/*
 * Holds the delivery settings of one notification category. For each of the four channels (e-mail,
 * push, SMS and WhatsApp), one flag records that the channel is permitted and another that it is
 * chosen. @SerializedName maps the English field names to the Portuguese JSON keys, so renaming a
 * Java field leaves the JSON format unchanged. Instances sort by name through compareTo.
 */
package br.com.galvodor.models;

import com.google.gson.annotations.SerializedName;

public class NotificacoesConfig implements Comparable<NotificacoesConfig> {

    @SerializedName("idCategoriaNotificacao")
    private int id;

    @SerializedName("nome")
    private String name;

    @SerializedName("permiteEmail")
    private boolean allowEmail;

    @SerializedName("mandarEmail")
    private boolean sendEmail;

    @SerializedName("permitePush")
    private boolean allowPush;

    @SerializedName("mandarPush")
    private boolean sendPush;

    @SerializedName("permiteSms")
    private boolean allowSms;

    @SerializedName("mandarSms")
    private boolean sendSms;

    @SerializedName("permiteWhatsApp")
    private boolean allowZap;

    @SerializedName("mandarWhatsApp")
    private boolean sendZap;

    /**
     * Stores every flag exactly as given and does not relate a send flag to its matching allow
     * flag.
     */
    public NotificacoesConfig(int id, String name, boolean allowEmail, boolean sendEmail, boolean allowPush, boolean sendPush, boolean allowSms, boolean sendSms, boolean allowZap, boolean sendZap) {
        this.id = id;
        this.name = name;
        this.allowEmail = allowEmail;
        this.sendEmail = sendEmail;
        this.allowPush = allowPush;
        this.sendPush = sendPush;
        this.allowSms = allowSms;
        this.sendSms = sendSms;
        this.allowZap = allowZap;
        this.sendZap = sendZap;
    }

    /**
     * Leaves id at 0 and every flag false, so isSendAny returns false for an instance built this
     * way.
     */
    public NotificacoesConfig(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public boolean isAllowZap() {
        return allowZap;
    }

    public void setAllowZap(boolean allowZap) {
        this.allowZap = allowZap;
    }

    public boolean isSendZap() {
        return sendZap;
    }

    public void setSendZap(boolean sendZap) {
        this.sendZap = sendZap;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAllowEmail() {
        return allowEmail;
    }

    public void setAllowEmail(boolean allowEmail) {
        this.allowEmail = allowEmail;
    }

    public boolean isSendEmail() {
        return sendEmail;
    }

    public void setSendEmail(boolean sendEmail) {
        this.sendEmail = sendEmail;
    }

    public boolean isAllowPush() {
        return allowPush;
    }

    public void setAllowPush(boolean allowPush) {
        this.allowPush = allowPush;
    }

    public boolean isSendPush() {
        return sendPush;
    }

    public void setSendPush(boolean sendPush) {
        this.sendPush = sendPush;
    }

    public boolean isAllowSms() {
        return allowSms;
    }

    public void setAllowSms(boolean allowSms) {
        this.allowSms = allowSms;
    }

    public boolean isSendSms() {
        return sendSms;
    }

    public void setSendSms(boolean sendSms) {
        this.sendSms = sendSms;
    }

    public boolean isSendAny() {
        // True when any of the e-mail, push or SMS send flags is on, e.g. only sendPush set gives
        // true; the WhatsApp send flag takes no part in this result.
        return isSendEmail() || isSendPush() || isSendSms();
    }

    @Override
    public int compareTo(NotificacoesConfig another) {
        // Orders by String.compareTo on the names, which compares character codes, so ASCII
        // uppercase letters sort before lowercase and "Zeta" comes before "alfa"; both names must
        // be non-null or a NullPointerException is thrown.
        return this.getName().compareTo(another.getName());
    }
}
