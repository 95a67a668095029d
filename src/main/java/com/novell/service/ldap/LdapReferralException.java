package com.novell.service.ldap;

import javax.naming.NamingException;

/**
 * A referral returned by an LDAP server.
 */
class LdapReferralException extends NamingException
{
}
