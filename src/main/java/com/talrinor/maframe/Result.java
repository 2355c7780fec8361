/*
 * Generic status, message and payload holder.
 */
package com.talrinor.maframe;

/**
 * Answer of a request: a status code, a message and the answer's data object.
 */
public class Result<T>
{
  public int code;
  public String message;
  public T obj;
}
