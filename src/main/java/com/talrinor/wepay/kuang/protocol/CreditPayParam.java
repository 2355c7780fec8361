/*
 * Adds no fields to RequestParam; only the type itself sets these parameters apart.
 */
package com.talrinor.wepay.kuang.protocol;

import com.talrinor.network.protocol.RequestParam;

public class CreditPayParam extends RequestParam
{
}
