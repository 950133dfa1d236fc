package com.ixratia.login.entity;

/**
 * 第三方账号信息
 */
public class TpuserData {
}
