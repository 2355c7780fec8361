/*
 * Wraps a single ProcessResDto.
 */
package com.talrinor.wepay.kuang.entity;

/**
 * Answer of a payment or a payment-password request.
 */
public class PayResponse
{
  /**
   * Starts as an empty dto, so it is non-null unless replaced.
   */
  public ProcessResDto processResDto = new ProcessResDto();
}
