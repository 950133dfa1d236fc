package com.ixratia.app.entity;

import java.io.Serializable;

/**
 * 作者的角色
 */
public class Role implements Serializable {
}
