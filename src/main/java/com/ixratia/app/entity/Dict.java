/*
 * Holds the list of industries that investors follow.
 */
package com.ixratia.app.entity;

import java.util.List;

/**
 * 投资方领域列表
 */

public class Dict {
    public List<InvestorFollowedIndustry> investorFollowedIndustry;
}
