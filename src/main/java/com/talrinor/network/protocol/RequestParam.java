package com.talrinor.network.protocol;

/**
 * Common type of the parameters a request is sent with; each request type extends it.
 */
public class RequestParam
{
}
