package br.com.galvodor.interfaces;

public interface PostagemImagemPermissionRequestCallback {

   /**
    * Unlike the documents variant, no result callback object is passed.
    */
   void addCallback();
}
