/*
 * Bank entry with its card-type support flags and contact details.
 */
package com.talrinor.wepay.kuang.entity;

/**
 * A bank the pay flow supports, with the card types it takes and what a credit card needs.
 */
public class BankInfo
{
  public String bankName;
  public String rank;
  public String bankCodeEn;
  public String bankLogo;
  public String bankServiceTel;
  public String creditCardAgreementUrl;
  public boolean supportCredit;
  public boolean creditNeedCvv;
  public boolean creditNeedValid;
  public boolean supportDebit;
}
