package com.ixratia.app.entity;

/**
 * 黄历的一句话
 */
public class Sentence {
}
