/*
 * Funding record: value and unit as strings, phase, shares, fund and crowdfunding ids, and an
 * integer privilege.
 */
package com.ixratia.app.entity;

public class Fund {

    public String value;
    public String unit;
    public String phase;
    public int fundsId;
    public String shares;
    public int crowdFundingId;
    public int privilege;
}
