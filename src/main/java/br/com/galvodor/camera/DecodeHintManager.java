package br.com.galvodor.camera;

import android.content.Intent;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The decoder hints a scan intent gives: ALLOWED_LENGTHS (int[]), the lengths a linear code may
 * have. Null when it gives none.
 */
public final class DecodeHintManager {

    private DecodeHintManager() {
    }

    public static Map<DecodeHintType, Object> parseDecodeHints(Intent intent) {
        int[] tamanhos = intent.getIntArrayExtra("ALLOWED_LENGTHS");
        if (tamanhos == null) {
            return null;
        }
        Map<DecodeHintType, Object> dicas = new EnumMap<>(DecodeHintType.class);
        dicas.put(DecodeHintType.ALLOWED_LENGTHS, tamanhos);
        return dicas;
    }
}
