/*
 * Hilt hook through which the component injects fields into SelecionarProfissionalActivity.
 */
package com.solvatix.consultas.modules.selecionarProfissional;

public interface SelecionarProfissionalActivity_GeneratedInjector {
  void injectSelecionarProfissionalActivity(
      SelecionarProfissionalActivity selecionarProfissionalActivity);
}
