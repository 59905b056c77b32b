/*
 * Contract for injecting members into GCApplicationApp, implemented by the application component.
 */
package com.solvatix.consultas.app;

public interface GCApplicationApp_GeneratedInjector {
  void injectGCApplicationApp(GCApplicationApp gCApplicationApp);
}
