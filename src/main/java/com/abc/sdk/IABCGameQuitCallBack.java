package com.abc.sdk;

/**
 * 单机游戏退出回调
 */
public interface IABCGameQuitCallBack {
}
