/*
 * Carries one has_rights flag, read through isHasRights.
 */
package com.ixratia.app.entity.subscribe;

public class GoodsRights {

    private boolean has_rights;

    public boolean isHasRights() {
        return has_rights;
    }
}
