/*
 * Registers a ContainerActivity.DocumentosListPermissionRequestResult callback with the
 * implementing class.
 */
package br.com.galvodor.interfaces;

import br.com.galvodor.activities.ContainerActivity;

public interface DocumentosListPermissionRequestCallback {

    void addCallback(ContainerActivity.DocumentosListPermissionRequestResult callback);
}
