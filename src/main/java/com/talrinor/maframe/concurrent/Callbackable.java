/*
 * Single-method callback for asynchronous results.
 */
package com.talrinor.maframe.concurrent;

/**
 * Receives the value an asynchronous call produces.
 */
public interface Callbackable<T>
{
  void callback(T t);
}
