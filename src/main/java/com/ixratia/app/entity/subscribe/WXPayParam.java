/*
 * Wraps a trade type and a set of payment parameters, with getters that map every missing value to
 * an empty string and a missing parameters object to a fresh empty one.
 */
package com.ixratia.app.entity.subscribe;

import com.google.gson.annotations.SerializedName;

public class WXPayParam {

    private String trade_type;
    private ParametersBean parameters;

    public ParametersBean getParameters() {
        // The fallback is a new ParametersBean on each call, so all of its getters return empty
        // strings.
        return parameters == null ? new ParametersBean() : parameters;
    }

    public static class ParametersBean {

        private String timestamp;
        private String noncestr;
        private String sign;
        private String partnerid;
        private String prepayid;
        /**
         * Java forbids package as a field name, so Gson's SerializedName maps the "package" key
         * onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String appid;

        public String getAppId() {
            return appid == null ? "" : appid;
        }

        public String getNonceStr() {
            return noncestr == null ? "" : noncestr;
        }

        public String getPackageValue() {
            return packageX == null ? "" : packageX;
        }

        public String getPartnerId() {
            return partnerid == null ? "" : partnerid;
        }

        public String getPrepayId() {
            return prepayid == null ? "" : prepayid;
        }

        public String getSign() {
            return sign == null ? "" : sign;
        }

        public String getTimestamp() {
            return timestamp == null ? "" : timestamp;
        }
    }
}
