/*
 * STAND-IN for Google Analytics (play-services-analytics, not served by the registry): keeps the
 * trackers it makes and the hits sent to them, and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds analytics hit maps whose keys are protocol parameters, starting with "&t" for the hit
 * type, through chained setters; build returns a copy, so later setter calls leave maps already
 * built unchanged.
 */
public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> campos = new HashMap<>();

        HitBuilder(String tipo) {
            campos.put("&t", tipo);
        }

        @SuppressWarnings("unchecked")
        T set(String chave, String valor) {
            campos.put(chave, valor);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(campos);
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
        public AppViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String categoria) {
            return set("&ec", categoria);
        }

        public EventBuilder setAction(String acao) {
            return set("&ea", acao);
        }
    }

    public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
        public ExceptionBuilder() {
            super("exception");
        }

        public ExceptionBuilder setDescription(String descricao) {
            return set("&exd", descricao);
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            return set("&exf", fatal ? "1" : "0");
        }
    }
}
