package com.novell.service.ldap;

import javax.naming.NamingEnumeration;

/**
 * 
 * ReferralEnumeration provides the methods necessary to perform an iterative
 * operation to satisfy referrals
 * 
 */
interface ReferralEnumeration extends NamingEnumeration
{

    /**
     * Appends a referral exception to the list of unprocessed referrals.
     * 
     * @param ex
     *            the referral exception to append
     */

    public void appendUnprocessedReferrals(LdapReferralException ex);
}
