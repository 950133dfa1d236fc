package com.ixratia.app.entity;

/**
 * 启动页广告
 */
public class StartUp {
}
