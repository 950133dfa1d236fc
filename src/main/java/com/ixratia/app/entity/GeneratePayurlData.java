/*
 * Serializable holder of a QR payment page URL; the public field, its getter and its setter all
 * reach the same value.
 */
package com.ixratia.app.entity;

import java.io.Serializable;

public class GeneratePayurlData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String QRPageUrl;

    public String getQRPageUrl() {
        return QRPageUrl;
    }

    public void setQRPageUrl(String qRPageUrl) {
        QRPageUrl = qRPageUrl;
    }

}
