/*
 * Exercises MockHttpClient, which answers each payment request parameter type with a fixed
 * response. request wraps requestWithResult and idles the main looper until the callback runs,
 * asserting that it ran on the main thread. step extracts the ProcessResDto from either response
 * type. One test shows that a sign failure from one request changes the answer to a later
 * merchant-token request on the same client.
 */
package com.talrinor.wepay.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrinor.maframe.Result;
import com.talrinor.maframe.concurrent.Callbackable;
import com.talrinor.network.protocol.RequestParam;
import com.talrinor.wepay.kuang.entity.BankCardBinInfo;
import com.talrinor.wepay.kuang.entity.PayResponse;
import com.talrinor.wepay.kuang.entity.ProcessResDto;
import com.talrinor.wepay.kuang.entity.ProcessResponse;
import com.talrinor.wepay.kuang.protocol.BankCardIdParam;
import com.talrinor.wepay.kuang.protocol.BankCardIndexParam;
import com.talrinor.wepay.kuang.protocol.BankCardIndexPayParam;
import com.talrinor.wepay.kuang.protocol.BankCardInputParam;
import com.talrinor.wepay.kuang.protocol.BankCardNumParam;
import com.talrinor.wepay.kuang.protocol.CreditPayParam;
import com.talrinor.wepay.kuang.protocol.MerchantTokenParam;
import com.talrinor.wepay.kuang.protocol.PayConfirmParam;
import com.talrinor.wepay.kuang.protocol.SetPayPwdParam;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MockHttpClientTest
{
  /**
   * JUnit creates one test instance per test method, so any state kept on this client starts fresh
   * in each test.
   */
  private final MockHttpClient client = new MockHttpClient();

  /** Calls requestWithResult as a caller does and returns the Result once the main thread has it. */
  private Result<Object> request(RequestParam param) throws InterruptedException
  {
    // One-element arrays let the anonymous callback write values that the waiting code then reads.
    final Result<Object>[] got = new Result[1];
    final boolean[] delivered = new boolean[1];
    final boolean[] onMain = new boolean[1];
    client.requestWithResult(param, new Callbackable<Result<Object>>()
    {
      @Override
      public void callback(Result<Object> result)
      {
        got[0] = result;
        onMain[0] = Looper.myLooper() == Looper.getMainLooper();
        delivered[0] = true;
      }
    });
    // Polls up to 500 times at 10 ms, about 5 s, idling the main looper each time so that a result
    // posted there is delivered.
    for (int i = 0; i < 500 && !delivered[0]; i++)
    {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("delivered on the main thread", delivered[0] && onMain[0]);
    return got[0];
  }

  private ProcessResDto step(RequestParam param) throws InterruptedException
  {
    Object obj = request(param).obj;
    // Pay confirmation answers with a PayResponse and the other steps with a ProcessResponse. Both
    // carry the ProcessResDto.
    return obj instanceof PayResponse ? ((PayResponse) obj).processResDto : ((ProcessResponse) obj).processResDto;
  }

  private static MerchantTokenParam merchant(String token, String pin, String userId)
  {
    MerchantTokenParam p = new MerchantTokenParam();
    p.merchantToken = token;
    p.merchantJdPin = pin;
    p.merchantUserId = userId;
    return p;
  }

  @Test
  public void merchantTokenAnswersByIdentifier() throws Exception
  {
    // A merchant token gets the selectBankCard step with nine supported banks and two bound cards.
    Result<Object> r = request(merchant("t1", null, null));
    ProcessResponse res = (ProcessResponse) r.obj;
    assertEquals(0, r.code);
    assertEquals("selectBankCard", res.processResDto.processCode);
    assertEquals("示例商户", res.processResDto.merchantShortName);
    assertEquals(9, res.supportBankInfoResDtoList.size());
    assertEquals("ICBC", res.supportBankInfoResDtoList.get(1).bankCodeEn);
    assertEquals(2, res.userBindBankCardResDtoList.size());
    assertEquals("8888", res.userBindBankCardResDtoList.get(1).bankCardNum4);

    // With only a pin, the pin is appended to the merchant name and card id 2 is preselected. A
    // user id alone leads to smsPayConfirm, and no identifier at all leads to inputCardAndMobile.
    ProcessResDto pin = step(merchant(null, "pin", null));
    assertEquals("示例商户pin", pin.merchantShortName);
    assertEquals("2", pin.bankCardId);
    assertEquals("smsPayConfirm", step(merchant(null, null, "u1")).processCode);
    assertEquals("inputCardAndMobile", step(merchant(null, null, null)).processCode);
  }

  @Test
  public void bankCardIndexSignsFailAndTheStateCarriesToATokenRequest() throws Exception
  {
    BankCardIndexParam index = new BankCardIndexParam();
    index.wyBankCardIndex = "3";
    // Index 3 returns signFail, and the client keeps that state, so a following merchant-token
    // request also answers signFail instead of selectBankCard.
    ProcessResDto fail = step(index);
    assertEquals("signFail", fail.processCode);
    assertEquals("签约失败啦！！签约失败啦！！", fail.signFailMessage);
    assertEquals("signFail", step(merchant("t1", null, null)).processCode);
  }

  @Test
  public void cardRequestsNameTheNextStep() throws Exception
  {
    BankCardNumParam num = new BankCardNumParam();
    num.uiBankCardNum = "6222021234567890";
    num.uiUseSms = true;
    // The message carries the last four digits, 7890, with an index prefix when SMS is on and
    // without it when SMS is off. Without SMS the step is smsPayConfirm and asks for a birthday.
    assertEquals("使用中国银行储蓄卡(index7890)付款,", step(num).bankCardMessage);
    num.uiUseSms = false;
    ProcessResDto noSms = step(num);
    assertEquals("smsPayConfirm", noSms.processCode);
    assertEquals("使用中国银行储蓄卡(7890)付款,", noSms.bankCardMessage);
    assertTrue(noSms.needInputBirthday);

    BankCardInputParam input = new BankCardInputParam();
    input.uiBankCardNum = "6222021234561111";
    input.uiCardHolderMobile = "13800000000";
    input.uiUseSms = true;
    // Card input with SMS goes straight to smsPayConfirm with no bin data. Without SMS it asks for
    // card info and returns the bin for the typed number.
    ProcessResponse sms = (ProcessResponse) request(input).obj;
    assertEquals("smsPayConfirm", sms.processResDto.processCode);
    assertNull(sms.bankCardBinResDto);
    input.uiUseSms = false;
    ProcessResponse card = (ProcessResponse) request(input).obj;
    assertEquals("inputBankCardInfo", card.processResDto.processCode);
    assertEquals("张三", card.processResDto.securityCardHolderName);
    assertEquals("6222021234561111", card.bankCardBinResDto.bankcardNum);
    assertEquals("BC", card.bankCardBinResDto.bankCodeEn);
    assertEquals("CREDIT", card.bankCardBinResDto.bankCardType);

    BankCardIdParam id = new BankCardIdParam();
    id.uiBankCardId = "1";
    id.uiUseSms = true;
    // By card id, the message shows index1. The pay password is offered with SMS off and not with
    // SMS on.
    ProcessResDto byId = step(id);
    assertEquals("使用中国银行储蓄卡(index1)付款,", byId.bankCardMessage);
    assertTrue(!byId.canUsePayPwd);
    id.uiUseSms = false;
    assertTrue(step(id).canUsePayPwd);

    BankCardIndexPayParam pay = new BankCardIndexPayParam();
    pay.wyBankCardIndex = "2";
    // Paying by index 2 goes to smsPayConfirm, with the index in the message.
    ProcessResDto byIndex = step(pay);
    assertEquals("smsPayConfirm", byIndex.processCode);
    assertEquals("使用中国银行储蓄卡(index2)付款,", byIndex.bankCardMessage);
  }

  @Test
  public void payRequestsSucceedAndCreditPayGivesTheIcbcDebitBin() throws Exception
  {
    // An empty PayConfirmParam already succeeds, returning token 33334444 and allowing a pay
    // password to be set.
    ProcessResDto paid = step(new PayConfirmParam());
    assertEquals("paySuccess", paid.processCode);
    assertEquals("33334444", paid.token);
    assertEquals("付款成功！", paid.payResultTitle);
    assertTrue(paid.canSetPayPwd);
    // CreditPayParam answers with a BankCardBinInfo directly rather than a process response.
    BankCardBinInfo bin = (BankCardBinInfo) request(new CreditPayParam()).obj;
    assertEquals("ICBC", bin.bankCodeEn);
    assertEquals("DC", bin.bankCardType);
  }

  @Test
  public void setPayPwdAnswersSetPwdFail() throws Exception
  {
    // Setting the pay password answers with the setPwdFail step, a title and a reason.
    ProcessResDto set = step(new SetPayPwdParam());
    assertEquals("setPwdFail", set.processCode);
    assertEquals("设置失败", set.payResultTitle);
    assertEquals("失败原因：大概是密码格式不对！", set.payResultMessage);
  }

  @Test
  public void requestAsyncDeliversTheResultAsText() throws Exception
  {
    // The callback's thread is not checked here; the queue lets the test block up to 5 s for the
    // text instead of idling the looper.
    final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(1);
    client.requestAsync(new SetPayPwdParam(), new Callbackable<String>()
    {
      @Override
      public void callback(String text)
      {
        answers.add(text);
      }
    });
    String text = answers.poll(5, TimeUnit.SECONDS);
    assertNotNull(text);
    // The text has the Result's shape: code 0, with the response under obj.
    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
    assertEquals(0, json.get("code").getAsInt());
    assertEquals("setPwdFail", json.getAsJsonObject("obj").getAsJsonObject("processResDto").get("processCode").getAsString());
  }

  @Test
  public void nullRequestGetsAResultWithoutObj() throws Exception
  {
    // A null parameter is not an error: it gives code 0 with no obj.
    Result<Object> r = request(null);
    assertEquals(0, r.code);
    assertNull(r.obj);
  }
}
