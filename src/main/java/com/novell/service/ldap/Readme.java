package com.novell.service.ldap;

/**
 * <p>
 * This package implements a Java Naming and Directory Interface (JNDI) service
 * provider for LDAP.
 * </p>
 */
public interface Readme
{
}
