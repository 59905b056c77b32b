/*
 * Dagger Factory for RetrofitService. create hands out one shared factory, held in a holder class
 * that is initialised on first access, while get and newInstance build a new RetrofitService on
 * every call.
 */
package com.solvatix.consultas.data.service;

import dagger.internal.Factory;

public final class RetrofitService_Factory implements Factory<RetrofitService> {
  @Override
  public RetrofitService get() {
    return newInstance();
  }

  public static RetrofitService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RetrofitService newInstance() {
    return new RetrofitService();
  }

  private static final class InstanceHolder {
    private static final RetrofitService_Factory INSTANCE = new RetrofitService_Factory();
  }
}
