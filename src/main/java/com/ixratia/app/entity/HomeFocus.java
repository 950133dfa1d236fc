package com.ixratia.app.entity;

import com.ixratia.app.entity.user.Dynamics;

/**
 * 热门动态
 */

public class HomeFocus extends RecommendData {

    /**
     * 关注的人的转评
     */
    public Dynamics.Extra extra;

}
