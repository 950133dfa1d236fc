package com.ixratia.login.entity.source;

import com.ixratia.app.entity.Tags;
import com.ixratia.app.entity.base.DataList;

/**
 * 我关注的标签
 */
public class MyTagsList extends DataList<Tags> {
}
