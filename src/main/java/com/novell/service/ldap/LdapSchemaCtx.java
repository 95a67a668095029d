package com.novell.service.ldap;

import javax.naming.directory.DirContext;

/**
 * The schema tree of an LDAP server.
 */
abstract class LdapSchemaCtx implements DirContext
{
}
