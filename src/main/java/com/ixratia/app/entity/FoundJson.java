/*
 * Response body that extends BaseBean and carries a FoundData payload in data.
 */
package com.ixratia.app.entity;

import com.ixratia.login.entity.BaseBean;

public class FoundJson extends BaseBean {

    public FoundData data;
}
