/*
 * Stands in for a payment HTTP client by answering each request with a canned reply instead of
 * calling a server. The constructor builds fixed data: a list of supported banks and two bound
 * cards. mockRequest looks at the runtime type of the request parameter, fills a Result, logs the
 * request and reply as JSON, and hands the Result to the callback once. requestAsync and
 * requestWithResult each give this client, the parameter and the callback to a new
 * MockRequestThread or MockRequestTask. All calls on one instance share the mockState field and
 * the two card lists, and mockState keeps its value from one call to the next.
 */
package com.talrinor.wepay.mock;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.talrinor.maframe.Result;
import com.talrinor.maframe.concurrent.Callbackable;
import com.talrinor.network.protocol.RequestParam;
import com.talrinor.wepay.kuang.entity.BankCardBinInfo;
import com.talrinor.wepay.kuang.entity.BankInfo;
import com.talrinor.wepay.kuang.entity.PayResponse;
import com.talrinor.wepay.kuang.entity.ProcessResDto;
import com.talrinor.wepay.kuang.entity.ProcessResponse;
import com.talrinor.wepay.kuang.entity.UserBindBankCard;
import com.talrinor.wepay.kuang.protocol.BankCardIdParam;
import com.talrinor.wepay.kuang.protocol.BankCardIndexParam;
import com.talrinor.wepay.kuang.protocol.BankCardIndexPayParam;
import com.talrinor.wepay.kuang.protocol.BankCardInputParam;
import com.talrinor.wepay.kuang.protocol.BankCardNumParam;
import com.talrinor.wepay.kuang.protocol.CreditPayParam;
import com.talrinor.wepay.kuang.protocol.MerchantTokenParam;
import com.talrinor.wepay.kuang.protocol.PayConfirmParam;
import com.talrinor.wepay.kuang.protocol.PayRetryParam;
import com.talrinor.wepay.kuang.protocol.PaySetupParam;
import com.talrinor.wepay.kuang.protocol.SetPayPwdParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * Turns off lint's DefaultLocale check for the whole class.
 */
@SuppressLint("DefaultLocale")
public final class MockHttpClient
{
  public static Map<String, Object> sharedExtras;
  /**
   * Sets how many banks the constructor builds. Each value is used as an index into the ten-entry
   * parallel arrays, so anything above 10 makes the loop throw ArrayIndexOutOfBoundsException.
   */
  int bankCount = 9;
  /**
   * Filled once by the constructor. Every MerchantTokenParam reply gets this same list object as
   * its supported-bank list, not a copy.
   */
  ArrayList<BankInfo> bankInfos = new ArrayList();
  /**
   * Holds the two preset cards, with ids "0" and "1". The selectBankCard and smsPayConfirm replies
   * get this list by reference.
   */
  ArrayList<UserBindBankCard> bindCards = new ArrayList();
  /**
   * Selects which canned scenario a reply uses. Most branches of mockRequest set it just before
   * reading it. Whatever value is left over carries into the next call: -1 after a
   * BankCardIndexParam, 2 after a CreditPayParam, 1 after a SetPayPwdParam, and 0 after most other
   * types.
   */
  int mockState = 0;
  ArrayList<UserBindBankCard> pendingCards = new ArrayList();

  public MockHttpClient()
  {
    // The arrays run in parallel, so index i of each one describes the same bank, and the loop
    // builds one BankInfo from each index.
    String[] banks = { "中国银行", "工商银行", "建设银行", "农业银行", "交通银行", "招商银行", "浦发银行", "中信银行", "华夏银行", "光大银行" };
    String[] enBanks = { "BC", "ICBC", "CBC", "ABC", "CTB", "CMB", "DSB", "CITIC", "HXB", "SB" };
    // Credit and debit support alternate, so each bank built supports exactly one card type. Even
    // indexes are credit-only and odd indexes are debit-only.
    boolean[] supportCC = { true, false, true, false, true, false, true, false, true, false };
    // The CVV and expiry flags are true only at credit indexes. For example, index 4 (CTB) needs
    // an expiry date but no CVV, and index 6 (DSB) needs a CVV but no expiry.
    boolean[] supportCVV = { true, false, true, false, false, false, true, false, false, false };
    boolean[] supportExpireDate = { true, false, true, false, true, false, false, false, false, false };
    boolean[] supportDC = { false, true, false, true, false, true, false, true, false, true };
    for (int i = 0; i < this.bankCount; ++i)
    {
      BankInfo info = new BankInfo();
      info.bankName = banks[i];
      // Rank is simply the position as text, "0" through "8", so it follows the list order.
      info.rank = String.valueOf(i);
      info.bankCodeEn = enBanks[i];
      info.bankLogo = "http://pic1.ooopic.com/00/86/32/01bOOOPIC9c.jpg";
      info.bankServiceTel = "95555";
      info.supportCredit = supportCC[i];
      info.creditNeedCvv = supportCVV[i];
      info.creditNeedValid = supportExpireDate[i];
      info.supportDebit = supportDC[i];
      info.creditCardAgreementUrl = "http://www.sohu.com";
      this.bankInfos.add(info);
    }
    // The first bound card is a debit card with id "0" that needs nothing completed. The second is
    // a credit card with id "1" that needs both a CVV and a new validity date. Replies that set
    // bankCardId to "0" or "1" point at these ids.
    UserBindBankCard card = new UserBindBankCard();
    card.bankCardNum4 = "9239";
    card.bankName = "中国工商银行";
    card.bankCardType = "DEBIT";
    card.bankCardId = "0";
    card.needCompleteCVV = false;
    card.needUpdateValid = false;
    card.bankCardSource = "WY";
    this.bindCards.add(card);
    // A fresh object is made before the second card is filled in. Reusing the first object would
    // change the entry already added to the list.
    card = new UserBindBankCard();
    card.bankCardNum4 = "8888";
    card.bankName = "中国招商银行";
    card.bankCardType = "CREDIT";
    card.needCompleteCVV = true;
    card.needUpdateValid = true;
    card.bankCardId = "1";
    card.bankCardSource = "JD";
    this.bindCards.add(card);
  }

  /**
   * Copies everything from input to output in 4096-byte chunks and returns the number of bytes
   * copied. It does not close or flush either stream, and any IOException is passed on to the
   * caller.
   */
  private static long copyStream(InputStream input, OutputStream output)
    throws IOException
  {
    byte[] buffer = new byte[4096];
    long totalCount = 0L;
    int n;
    // read returns -1 only at the end of the stream. Each other result is the count of bytes
    // actually in the buffer, so only those n bytes are written and counted.
    while (-1 != (n = input.read(buffer)))
    {
      output.write(buffer, 0, n);
      totalCount += n;
    }
    return totalCount;
  }

  // Builds a canned response for the request type; mockState selects the simulated scenario.
  static void mockRequest(MockHttpClient client, RequestParam requestParam, Callbackable callback) {
    // The code is set to 0 here and never changed, so every reply, including ones with an error
    // message, signFail or payFail, reports code 0. Failure shows up only in message, processCode
    // or a null obj.
    Result rResult = new Result();
    rResult.code = 0;
    // A null parameter is logged as a placeholder and matches none of the instanceof checks. The
    // same happens with a parameter of any type not listed. In both cases the callback gets a
    // Result whose obj is null and whose message was never set.
    String str = requestParam == null ? "mock请求数据为空" : new Gson().toJson(requestParam);
    Log.d("MockAsyncHttpClient", "mock request:" + str);
    // The checks in this branch are separate ifs, not else-ifs, so later matches overwrite earlier
    // ones. For example, a request with both a token and a user id ends with processCode
    // smsPayConfirm, but it keeps the merchant name and bound cards set for the token.
    if ((requestParam instanceof MerchantTokenParam))
    {
      MerchantTokenParam request = (MerchantTokenParam)requestParam;
      rResult.message = "";
      ProcessResponse response = new ProcessResponse();
      response.processResDto = new ProcessResDto();
      // The supported-bank list is attached whichever identifiers are present.
      response.supportBankInfoResDtoList = client.bankInfos;

      if (!TextUtils.isEmpty(request.merchantToken))
      {
        response.processResDto.processCode = "selectBankCard";
        response.processResDto.merchantShortName = "示例商户";
        response.userBindBankCardResDtoList = client.bindCards;
      }
      if (!TextUtils.isEmpty(request.merchantJdPin))
      {
        // Setting 0 right before the check means this block always runs when a pin is present. It
        // overrides the values set for the token, so the merchant name ends in "pin" and
        // bankCardId becomes "2".
        client.mockState = 0;
        if (client.mockState == 0)
        {
          response.processResDto.processCode = "selectBankCard";
          response.processResDto.merchantShortName = "示例商户pin";
          response.processResDto.bankCardMessage = null;
          response.processResDto.mobileMessage = null;
          response.processResDto.needInputBirthday = false;
          response.processResDto.canUsePayPwd = false;
          response.userBindBankCardResDtoList = client.bindCards;
          response.processResDto.bankCardId = "2";
        }
      }
      if (!TextUtils.isEmpty(request.merchantUserId))
      {
        // Only processCode changes here. If no other identifier was set, the reply carries just
        // this code and the bank list.
        response.processResDto.processCode = "smsPayConfirm";
      }
      // With no identifier at all, mockState is forced to 0, so the reply asks for card and mobile
      // input. No bound cards are attached.
      if ((TextUtils.isEmpty(request.merchantToken)) && (TextUtils.isEmpty(request.merchantJdPin)) && (TextUtils.isEmpty(request.merchantUserId)))
      {
        client.mockState = 0;
        if (client.mockState == 0)
        {
          response.processResDto.processCode = "inputCardAndMobile";
          response.processResDto.merchantShortName = "示例商户";
          response.processResDto.bankCardMessage = null;
          response.processResDto.mobileMessage = null;
          response.processResDto.needInputBirthday = false;
          response.processResDto.canUsePayPwd = false;
        } else {
          response.userBindBankCardResDtoList = client.bindCards;
        }
        if (client.mockState == 1)
        {
          response.processResDto.processCode = "selectBankCard";
          response.processResDto.merchantShortName = "示例商户";
          response.processResDto.bankCardId = "1";
        }
      }
      // When only a token and/or a user id is given, nothing in this branch sets mockState, so
      // these two checks read the value left by the previous call. For example, right after a
      // BankCardIndexParam (which leaves -1), a token-only request comes back as signFail with
      // bankCardId "0".
      if (client.mockState == -1)
      {
        response.processResDto.processCode = "signFail";
        response.processResDto.bankCardMessage = null;
        response.processResDto.mobileMessage = null;
        response.processResDto.needInputBirthday = false;
        response.processResDto.canUsePayPwd = false;
        response.processResDto.signFailMessage = "签约失败啦！！签约失败啦！！";
        response.processResDto.bankCardId = "0";
      }
      if (client.mockState == -2)
      {
        response.processResDto.processCode = "result";
        response.processResDto.bankCardMessage = null;
        response.processResDto.mobileMessage = null;
        response.processResDto.needInputBirthday = false;
        response.processResDto.canUsePayPwd = false;
        response.processResDto.bankCardId = "0";
      }
      rResult.obj = response;
    }
    else if ((requestParam instanceof BankCardInputParam))
    {
      BankCardInputParam request = (BankCardInputParam)requestParam;
      // An empty mobile only sets an error message. A full reply is still built and returned, and
      // the code stays 0.
      if (TextUtils.isEmpty(request.uiCardHolderMobile))
      {
        rResult.message = "error: mobile is empty";
      }
      else
      {
        rResult.message = "";
      }
      ProcessResponse response = new ProcessResponse();
      response.processResDto = new ProcessResDto();
      BankCardBinInfo cardBinInfo = new BankCardBinInfo();
      // The entered card number is echoed into the bin info. That bin info is attached to the
      // reply only on the non-SMS path.
      cardBinInfo.bankcardNum = request.uiBankCardNum;
      if (request.uiUseSms)
      {
        // uiBankCardNum must not be null on this path, because taking its last four digits would
        // throw a NullPointerException before the callback runs.
        client.mockState = 0;
        if (client.mockState == 0)
        {
          response.processResDto.processCode = "smsPayConfirm";
          // Uses the last four characters of the card number, so "6222021234567890" shows "7890".
          // A number shorter than 4 characters is shown whole.
          response.processResDto.bankCardMessage = ("使用中国银行储蓄卡(index" + request.uiBankCardNum.substring(Math.max(0, request.uiBankCardNum.length() - 4)) + ")付款,");
          response.processResDto.mobileMessage = "（手机尾号1234）";
          response.processResDto.needInputBirthday = false;
          response.processResDto.canUsePayPwd = true;
        }
      } else {
        // Setting 1 picks the BC CREDIT bin. mockState is then reset to 0, so the reply asks for
        // inputBankCardInfo and requires a birthday. It also carries a fixed placeholder holder id
        // and name.
        client.mockState = 1;
        if (client.mockState == 0)
        {
          cardBinInfo.bankCodeEn = "BC";
          cardBinInfo.bankCardType = "DEBIT";
        }
        else if (client.mockState == 1)
        {
          cardBinInfo.bankCodeEn = "BC";
          cardBinInfo.bankCardType = "CREDIT";
        }
        else if (client.mockState == 2)
        {
          cardBinInfo.bankCodeEn = "ICBC";
          cardBinInfo.bankCardType = "DEBIT";
        }
        else if (client.mockState == 3)
        {
          cardBinInfo.bankCodeEn = "ABC";
          cardBinInfo.bankCardType = "CREDIT";
        }
        response.bankCardBinResDto = cardBinInfo;
        client.mockState = 0;
        if (client.mockState == 0)
        {
          response.processResDto.processCode = "inputBankCardInfo";
          response.processResDto.bankCardMessage = null;
          response.processResDto.mobileMessage = null;
          response.processResDto.needInputBirthday = true;
          response.processResDto.canUsePayPwd = true;
          response.processResDto.securityCardHolderIdCard = "000000190001010000";
          response.processResDto.securityCardHolderName = "张三";
        }
        if (client.mockState == 1)
        {
          response.processResDto.processCode = "smsPayConfirm";
          response.processResDto.bankCardMessage = "使用中国银行储蓄卡(1234)付款，";
          response.processResDto.mobileMessage = "（手机尾号1234）";
          response.processResDto.needInputBirthday = true;
          response.processResDto.canUsePayPwd = true;
          response.userBindBankCardResDtoList = client.bindCards;
          response.processResDto.bankCardId = "0";
        }
      }
      // Both paths above leave mockState at 0, so this signFail block is not reached from this
      // branch.
      if (client.mockState == -1)
      {
        response.processResDto.processCode = "signFail";
        response.processResDto.bankCardMessage = null;
        response.processResDto.mobileMessage = null;
        response.processResDto.needInputBirthday = false;
        response.processResDto.canUsePayPwd = false;
        response.processResDto.signFailMessage = "签约失败啦！！签约失败啦！！";
        response.processResDto.bankCardId = "0";
      }
      rResult.obj = response;
    }
    else if ((requestParam instanceof BankCardIndexParam))
    {
      // Forcing -1 means every BankCardIndexParam reply is signFail with bankCardId "0". The -1 is
      // also left behind for the next call.
      client.mockState = -1;
      BankCardIndexParam request = (BankCardIndexParam)requestParam;
      rResult.message = "";
      ProcessResponse response = new ProcessResponse();
      response.processResDto = new ProcessResDto();
      if (client.mockState == 0)
      {
        response.processResDto.processCode = "smsPayConfirm";
        response.processResDto.bankCardMessage = ("使用中国银行储蓄卡(index" + request.wyBankCardIndex + ")付款,");
        response.processResDto.mobileMessage = "（手机尾号1234）";
        response.processResDto.needInputBirthday = false;
        response.processResDto.canUsePayPwd = false;
      }
      if (client.mockState == -1)
      {
        response.processResDto.processCode = "signFail";
        response.processResDto.bankCardMessage = null;
        response.processResDto.mobileMessage = null;
        response.processResDto.needInputBirthday = false;
        response.processResDto.canUsePayPwd = false;
        response.processResDto.signFailMessage = "签约失败啦！！签约失败啦！！";
        response.processResDto.bankCardId = "0";
      }
      rResult.obj = response;
    }
    else if ((requestParam instanceof BankCardIdParam))
    {
      BankCardIdParam request = (BankCardIdParam)requestParam;
      rResult.message = "";
      ProcessResponse response = new ProcessResponse();
      response.processResDto = new ProcessResDto();
      // Both paths reply smsPayConfirm and show uiBankCardId exactly as given. The SMS path needs
      // neither a birthday nor allows a password, while the other path sets both flags to true.
      if (request.uiUseSms)
      {
        client.mockState = 0;
        if (client.mockState == 0)
        {
          response.processResDto.processCode = "smsPayConfirm";
          response.processResDto.bankCardMessage = ("使用中国银行储蓄卡(index" + request.uiBankCardId + ")付款,");
          response.processResDto.mobileMessage = "（手机尾号1234）";
          response.processResDto.needInputBirthday = false;
          response.processResDto.canUsePayPwd = false;
        }
        if (client.mockState == -1)
        {
          response.processResDto.processCode = "signFail";
          response.processResDto.bankCardMessage = null;
          response.processResDto.mobileMessage = null;
          response.processResDto.needInputBirthday = false;
          response.processResDto.canUsePayPwd = false;
          response.processResDto.signFailMessage = "签约失败啦！！签约失败啦！！";
          response.processResDto.bankCardId = "0";
        }
      } else {
        client.mockState = 0;
        if (client.mockState == 0)
        {
          response.processResDto.processCode = "smsPayConfirm";
          response.processResDto.bankCardMessage = ("使用中国银行储蓄卡(index" + request.uiBankCardId + ")付款,");
          response.processResDto.mobileMessage = "（手机尾号1234）";
          response.processResDto.needInputBirthday = true;
          response.processResDto.canUsePayPwd = true;
        }
        if (client.mockState == -1)
        {
          response.processResDto.processCode = "signFail";
          response.processResDto.bankCardMessage = null;
          response.processResDto.mobileMessage = null;
          response.processResDto.needInputBirthday = false;
          response.processResDto.canUsePayPwd = false;
          response.processResDto.signFailMessage = "签约失败啦！！签约失败啦！！";
          response.processResDto.bankCardId = "0";
        }
      }
      rResult.obj = response;
    }
    else if ((requestParam instanceof BankCardIndexPayParam))
    {
      BankCardIndexPayParam request = (BankCardIndexPayParam)requestParam;
      // The value 0 gives smsPayConfirm with payment by password allowed and no birthday needed.
      // The card index is shown exactly as given.
      client.mockState = 0;
      rResult.message = "";
      ProcessResponse response = new ProcessResponse();
      response.processResDto = new ProcessResDto();
      if (client.mockState == 0)
      {
        response.processResDto.processCode = "smsPayConfirm";
        response.processResDto.bankCardMessage = ("使用中国银行储蓄卡(index" + request.wyBankCardIndex + ")付款,");
        response.processResDto.mobileMessage = "（手机尾号1234）";
        response.processResDto.needInputBirthday = false;
        response.processResDto.canUsePayPwd = true;
      }
      if (client.mockState == -1)
      {
        response.processResDto.processCode = "signFail";
        response.processResDto.bankCardMessage = null;
        response.processResDto.mobileMessage = null;
        response.processResDto.needInputBirthday = false;
        response.processResDto.canUsePayPwd = false;
        response.processResDto.signFailMessage = "签约失败啦！！签约失败啦！！";
        response.processResDto.bankCardId = "0";
      }
      rResult.obj = response;
    }
    else if ((requestParam instanceof BankCardNumParam))
    {
      BankCardNumParam request = (BankCardNumParam)requestParam;
      ProcessResponse response = new ProcessResponse();
      response.processResDto = new ProcessResDto();

      // This SMS path never sets rResult.message, so the Result keeps whatever message it was
      // created with. The other branches set it to an empty string.
      if (request.uiUseSms)
      {
        client.mockState = 0;
        if (client.mockState == 0)
        {
          response.processResDto.processCode = "smsPayConfirm";
          response.processResDto.bankCardMessage = ("使用中国银行储蓄卡(index" + request.uiBankCardNum.substring(Math.max(0, request.uiBankCardNum.length() - 4)) + ")付款,");

          response.processResDto.mobileMessage = "（手机尾号1234）";
          response.processResDto.needInputBirthday = false;
          response.processResDto.canUsePayPwd = true;
        }
        if (client.mockState == -1)
        {
          response.processResDto.processCode = "signFail";
          response.processResDto.bankCardMessage = null;
          response.processResDto.mobileMessage = null;
          response.processResDto.needInputBirthday = false;
          response.processResDto.canUsePayPwd = false;
          response.processResDto.signFailMessage = "签约失败啦！！签约失败啦！！";
          response.processResDto.bankCardId = "0";
        }
      }
      else
      {
        rResult.message = "";
        // The value 0 gives smsPayConfirm with a birthday required. Unlike the SMS path, the card
        // text has no "index" prefix, so "6222021234567890" shows as "(7890)".
        client.mockState = 0;
        if (client.mockState == 0)
        {
          response.processResDto.processCode = "smsPayConfirm";
          response.processResDto.bankCardMessage = ("使用中国银行储蓄卡(" + request.uiBankCardNum.substring(Math.max(0, request.uiBankCardNum.length() - 4)) + ")付款,");
          response.processResDto.mobileMessage = "（手机尾号1234）";
          response.processResDto.needInputBirthday = true;
          response.processResDto.canUsePayPwd = false;
        }
        else if (client.mockState == 1)
        {
          response.processResDto.processCode = "smsPayConfirm";
          response.processResDto.bankCardMessage = ("使用中国银行储蓄卡(" + request.uiBankCardNum.substring(Math.max(0, request.uiBankCardNum.length() - 4)) + ")付款,");
          response.processResDto.mobileMessage = "（手机尾号2234）";
          response.processResDto.needInputBirthday = false;
          response.processResDto.canUsePayPwd = true;
        }
        else if (client.mockState == 2)
        {
          // This scenario switches to confirming with a payment password, so no mobile message is
          // sent.
          response.processResDto.processCode = "payPwdPayConfirm";
          response.processResDto.bankCardMessage = "使用中国银行储蓄卡(1234)付款，";
          response.processResDto.mobileMessage = null;
          response.processResDto.needInputBirthday = false;
          response.processResDto.canUsePayPwd = true;
          response.processResDto.bankCardId = "0";
        }
        else if ((client.mockState == 3) || (client.mockState == 4))
        {
          response.processResDto.processCode = "smsPayConfirm";
          response.processResDto.bankCardMessage = "使用中国银行储蓄卡(1234)付款，";
          response.processResDto.mobileMessage = "（手机尾号1234）";
          response.processResDto.needInputBirthday = false;
          response.processResDto.canUsePayPwd = false;
          response.processResDto.bankCardId = "0";
        }
        else if ((client.mockState == 5) || (client.mockState == 6))
        {
          response.processResDto.processCode = "smsPayConfirm";
          response.processResDto.bankCardMessage = "使用中国银行储蓄卡(1234)付款，";
          response.processResDto.mobileMessage = "（手机尾号1234）";
          response.processResDto.needInputBirthday = false;
          response.processResDto.canUsePayPwd = true;
          response.processResDto.bankCardId = "0";
        }
        else if (client.mockState == 7)
        {
          // This scenario sends the user back to card-info input instead of confirming.
          response.processResDto.processCode = "inputBankCardInfo";
          response.processResDto.bankCardMessage = null;
          response.processResDto.mobileMessage = null;
          response.processResDto.needInputBirthday = false;
          response.processResDto.canUsePayPwd = false;
          response.processResDto.bankCardId = "0";
        }
        if (client.mockState == -1)
        {
          response.processResDto.processCode = "signFail";
          // Unlike the other signFail replies, this one keeps the card and mobile messages. It
          // reads the card number too, by the same last-four rule.
          response.processResDto.bankCardMessage = ("使用中国银行储蓄卡(" + request.uiBankCardNum.substring(Math.max(0, request.uiBankCardNum.length() - 4)) + ")付款,");
          response.processResDto.mobileMessage = "（手机尾号3234）";
          response.processResDto.needInputBirthday = false;
          response.processResDto.canUsePayPwd = false;
          response.processResDto.signFailMessage = "签约失败了啦！！！";
        }
      }
      rResult.obj = response;
    }
    else if (((requestParam instanceof PayConfirmParam)) || ((requestParam instanceof PaySetupParam)) || ((requestParam instanceof PayRetryParam)))
    {
      client.mockState = 0;
      rResult.message = "";
      PayResponse response = new PayResponse();
      response.processResDto = new ProcessResDto();
      if (client.mockState == 0)
      {
        response.processResDto.processCode = "paySuccess";
        response.processResDto.token = "33334444";
        response.processResDto.payResultTitle = "付款成功！";
        response.processResDto.payResultMessage = "我们强烈建议您设置“示例支付”支付密码，再次支付无需短信验证，以节约您的时间";
        response.processResDto.canSetPayPwd = true;
      }else if (client.mockState == 1){
        response.processResDto.processCode = "paySuccess";
        response.processResDto.token = "33334444";
        response.processResDto.payResultTitle = "付款成功！";
        response.processResDto.payResultMessage = null;
        response.processResDto.canSetPayPwd = false;
      }

      // Each negative value is a failure variant. -1 is payFail. -2, -3 and -4 are payError, with
      // errorFlag set to smsError, payPwdError or birthError, so the caller can tell which input
      // to ask for again.
      if (client.mockState == -1)
      {
        response.processResDto.processCode = "payFail";
        response.processResDto.token = null;
        response.processResDto.payResultTitle = "付款失败！";
        response.processResDto.payResultMessage = null;
        response.processResDto.canSetPayPwd = false;
      }
      if (client.mockState == -2)
      {
        response.processResDto.processCode = "payError";
        response.processResDto.token = null;
        response.processResDto.payResultTitle = "付款失败！";
        response.processResDto.payResultMessage = null;
        response.processResDto.canSetPayPwd = true;
        response.processResDto.errorFlag = "smsError";
      }
      if (client.mockState == -3)
      {
        response.processResDto.processCode = "payError";
        response.processResDto.token = null;
        response.processResDto.payResultTitle = null;
        response.processResDto.payResultMessage = null;
        response.processResDto.canSetPayPwd = true;
        response.processResDto.errorFlag = "payPwdError";
      }
      if (client.mockState == -4)
      {
        response.processResDto.processCode = "payError";
        response.processResDto.token = null;
        response.processResDto.payResultTitle = null;
        response.processResDto.payResultMessage = null;
        response.processResDto.canSetPayPwd = true;
        response.processResDto.errorFlag = "birthError";
      }
      rResult.obj = response;
    }
    else if ((requestParam instanceof CreditPayParam))
    {
      // The value 2 gives an ICBC card of type "DC". This branch spells card types as "DC"/"CC",
      // while the BankCardInputParam branch uses "DEBIT"/"CREDIT".
      client.mockState = 2;
      // This placeholder is replaced further down. The obj handed back here is the bin info
      // itself, not a ProcessResponse wrapper.
      rResult.obj = new BankCardBinInfo();
      rResult.message = "";
      BankCardBinInfo cardBinInfo = new BankCardBinInfo();
      if (client.mockState == 0)
      {
        cardBinInfo.bankCodeEn = "BC";
        cardBinInfo.bankCardType = "DC";
      }
      else if (client.mockState == 1)
      {
        cardBinInfo.bankCodeEn = "BC";
        cardBinInfo.bankCardType = "CC";
      }
      else if (client.mockState == 2)
      {
        cardBinInfo.bankCodeEn = "ICBC";
        cardBinInfo.bankCardType = "DC";
      }
      else if (client.mockState == 3)
      {
        cardBinInfo.bankCodeEn = "ABC";
        cardBinInfo.bankCardType = "CC";
      }
      // -1 would send a null obj, which is logged as empty data.
      if (client.mockState == -1)
        cardBinInfo = null;
      rResult.obj = cardBinInfo;
    }
    else if ((requestParam instanceof SetPayPwdParam))
    {
      // The value 1 makes this branch always answer setPwdFail with a failure reason. The 1 is
      // also left in mockState for the next call.
      client.mockState = 1;
      rResult.obj = new PayResponse();
      rResult.message = "";
      PayResponse obj = new PayResponse();
      if (client.mockState == 0)
      {
        obj.processResDto.processCode = "setPwdSuccess";
        obj.processResDto.token = null;
        obj.processResDto.payResultTitle = "设置成功！";
        obj.processResDto.payResultMessage = "下次可以通过支付密码直接完成付款。\n您的\"示例支付\" 账户（银行预留手机号）为：138****0000";
      }
      else if (client.mockState == 1)
      {
        obj.processResDto.processCode = "setPwdFail";
        obj.processResDto.token = null;
        obj.processResDto.payResultTitle = "设置失败";
        obj.processResDto.payResultMessage = "失败原因：大概是密码格式不对！";
      }
      rResult.obj = obj;
    }

    // The reply is logged before the callback runs, so the log entry comes first. Lists attached
    // by reference, such as the bank list, are written out in full.
    Log.d("MockAsyncHttpClient", "mock response:" + (rResult.obj == null ? "mock返回数据为空" : new Gson().toJson(rResult.obj)));
    // The callback runs exactly once per call, on the same thread as mockRequest and after the
    // reply is fully built.
    callback.callback(rResult);
  }

  /**
   * Reads the stream to its end and returns every byte as one array, so the whole content is held
   * in memory. The stream is not closed here.
   */
  public static byte[] readStream(InputStream input)
    throws IOException
  {
    ByteArrayOutputStream memory = new ByteArrayOutputStream();
    copyStream(input, memory);
    return memory.toByteArray();
  }

  public final void requestAsync(RequestParam requestParam, Callbackable<String> callback)
  {
    // A new thread is started for every call, and this method returns at once without waiting for
    // the reply.
    new MockRequestThread(this, requestParam, callback).start();
  }

  public final <DataType> void requestWithResult(RequestParam requestParam, Callbackable<Result<DataType>> callback)
  {
    // Starts a new MockRequestTask for each call, passing this client, the parameter and the
    // callback, with a single empty string as the execute argument.
    new MockRequestTask(this, requestParam, callback).execute("");
  }
}
