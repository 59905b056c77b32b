package br.com.galvodor.camera;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

/**
 * The barcode formats a scan intent asks for: SCAN_FORMATS, a comma-separated list of format
 * names, or else SCAN_MODE "ONE_D_MODE" for every linear format. Null means any format.
 */
public final class DecodeFormatManager {

    private static final Set<BarcodeFormat> FORMATOS_1D = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
            BarcodeFormat.CODABAR);

    private DecodeFormatManager() {
    }

    public static Set<BarcodeFormat> parseDecodeFormats(Intent intent) {
        String formatos = intent.getStringExtra("SCAN_FORMATS");
        if (formatos != null && !formatos.trim().isEmpty()) {
            Set<BarcodeFormat> pedidos = EnumSet.noneOf(BarcodeFormat.class);
            for (String nome : formatos.split(",")) {
                pedidos.add(BarcodeFormat.valueOf(nome.trim()));
            }
            return pedidos;
        }
        return "ONE_D_MODE".equals(intent.getStringExtra("SCAN_MODE")) ? EnumSet.copyOf(FORMATOS_1D) : null;
    }
}
