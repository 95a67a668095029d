package com.novell.service.nds.net;

import com.novell.service.nds.NdsAttributeValue;

/**
 * A value whose data stays with the directory and is read through a session's service.
 */
public abstract class NetAttributeValue extends NdsAttributeValue
{
}
