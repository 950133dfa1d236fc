/*
 * Industry entry on BaseOrm, stored in its own table, with a description, a value and a unique
 * integer id.
 */
package com.ixratia.app.entity;

import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;

/**
 * 投资方 描述以哪些领域为关注点
 */
@Table("InvestorFollowedIndustry")
public class InvestorFollowedIndustry extends BaseOrm {

    public String desc;

    public String value;

    @Unique
    public int id;
}
