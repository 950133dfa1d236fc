/*
 * Holds a reference entry as public fields that callers read directly, with no defaults, so any
 * field may be null. Its domains reuse KrTag and its fund data is grouped in FundArrayBean.
 */
package com.ixratia.app.entity.reference;

import java.util.List;

public class InvestReference {

    public int id;
    public String intro;
    public String name;
    public int analyst_user_id;
    public String logo;
    public String bright_spot;
    public String published_at;
    public String state;
    public boolean has_bp;
    public String fund_round;
    /**
     * Fund status appears both here and inside fund_array, and nothing keeps the two in step.
     */
    public String fund_status;
    public AnalystUserBean analyst_user;
    public FundArrayBean fund_array;
    /**
     * Each domain is a bare id and name pair.
     */
    public List<KrTag> domains;

    public static class FundArrayBean {

        /**
         * is_start : true
         * fund_status : 投资中
         * fund_rounds : Series A
         */
        public boolean is_start;
        public String fund_status;
        public String fund_rounds;
    }

    public static class AnalystUserBean {

        public String name;
        public int id;
        public String avatar_url;
    }
}
