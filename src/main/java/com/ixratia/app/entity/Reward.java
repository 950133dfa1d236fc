package com.ixratia.app.entity;

/**
 * 打赏
 */
public class Reward {
}
