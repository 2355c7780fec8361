/*
 * Bound card, showing the last four digits and its update needs.
 */
package com.talrinor.wepay.kuang.entity;

/**
 * A bank card the user has bound.
 */
public class UserBindBankCard
{
  public String bankCardNum4;
  public String bankName;
  public String bankCardType;
  public String bankCardId;
  public String bankCardSource;
  public boolean needCompleteCVV;
  public boolean needUpdateValid;
}
