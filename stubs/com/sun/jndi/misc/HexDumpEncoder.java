/*
 * Stand-in for the JDK-internal hex dump encoder that Ber.dumpBER loads by name; this JDK has
 * none. Writes one line per 16 bytes: the offset, the bytes in hex, then the printable characters.
 */
package com.sun.jndi.misc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HexDumpEncoder
{
	public HexDumpEncoder ()
	{
	}

	public void encodeBuffer (InputStream in, OutputStream out) throws IOException
	{
		byte[] line = new byte[16];
		int offset = 0;
		int n;
		while ((n = in.read (line)) > 0)
		{
			StringBuilder hex = new StringBuilder (String.format ("%04x: ", offset));
			StringBuilder text = new StringBuilder ();
			for (int i = 0; i < line.length; i++)
			{
				hex.append (i < n ? String.format ("%02x ", line[i] & 0xff) : "   ");
				if (i < n)
					text.append (line[i] >= 0x20 && line[i] < 0x7f ? (char) line[i] : '.');
			}
			out.write ((hex + " " + text + "\n").getBytes ("US-ASCII"));
			offset += n;
		}
	}
}
