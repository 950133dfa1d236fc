package com.ixratia.app.entity;

import com.ixratia.login.entity.BaseBean;

/**
 * 只有 { code, msg } 的返回
 */
public class Code extends BaseBean {
}
