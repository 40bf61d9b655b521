/*
 * Holds three dates as a plain bean, with a getter and setter for each and no checks, so any may
 * be null and their order is not enforced.
 */
package com.syletia.kuetfantasy;

import java.util.Date;

public class TimeRestrictions {
    /**
     * Package-private, so code in the same package can also set these directly without the
     * setters.
     */
    Date restrictedFrom,restrictedTill,unlimitedTill;

    public Date getRestrictedFrom() {
        return restrictedFrom;
    }

    public void setRestrictedFrom(Date restrictedFrom) {
        this.restrictedFrom = restrictedFrom;
    }

    public Date getRestrictedTill() {
        return restrictedTill;
    }

    public void setRestrictedTill(Date restrictedTill) {
        this.restrictedTill = restrictedTill;
    }

    public Date getUnlimitedTill() {
        return unlimitedTill;
    }

    public void setUnlimitedTill(Date unlimitedTill) {
        this.unlimitedTill = unlimitedTill;
    }
}
