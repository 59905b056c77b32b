/*
 * Supplies ACRA with the custom report sender; each call to create returns a new
 * Com21ReportSender, and enabled answers true whatever the configuration holds, so this factory is
 * never switched off by config.
 */
package br.com.galvodor.error;

import android.content.Context;

import org.acra.config.CoreConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

/**
 * Factory pattern para o ReportSender<Log> customizado para o APP.
 */
public class Com21SenderFactory implements ReportSenderFactory {

    @Override
    public ReportSender create(Context context, CoreConfiguration config) {
        return new Com21ReportSender();
    }

    @Override
    public boolean enabled(CoreConfiguration config) {
        return true;
    }

}
