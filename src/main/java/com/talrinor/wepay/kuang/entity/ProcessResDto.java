/*
 * Flat step descriptor; processCode selects the next step and the other fields carry that step's
 * texts, cardholder data and flags.
 */
package com.talrinor.wepay.kuang.entity;

/**
 * The step the pay flow goes to next (processCode) and the texts and options of that step.
 */
public class ProcessResDto
{
  public String processCode;
  public String merchantShortName;
  public String bankCardMessage;
  public String mobileMessage;
  public String bankCardId;
  public String signFailMessage;
  public String securityCardHolderIdCard;
  public String securityCardHolderName;
  public String token;
  public String payResultTitle;
  public String payResultMessage;
  public String errorFlag;
  public boolean needInputBirthday;
  public boolean canUsePayPwd;
  public boolean canSetPayPwd;
}
