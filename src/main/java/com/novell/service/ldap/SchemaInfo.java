package com.novell.service.ldap;

/**
 * Plain holder whose fields are read and written directly.
 */
class SchemaInfo {
    public boolean updateServer; // Whether to update server with new schema
                                    // info
    public LdapSchemaCtx root; // Schema root on the server
    public LdapCtx originatingEntry; // Originating entry
}
