/*
 * Round-trips data through Ber's encoder and decoder. It covers a nested sequence of every value
 * kind, lengths and integers at each width boundary, buffers that must grow, failures on malformed
 * input, unbalanced sequences and the hex dump. Each decoder is built over the encoder's buffer
 * and data length, starting at offset 0, and reads values back in the order they were written.
 */
package com.novell.service.ldap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class BerTest
{
	@Test
	public void nestedSequenceOfEachKindParsesBack () throws Exception
	{
		Ber inner = new Ber ();
		inner.encodeInt (7);
		// The copy keeps just the getDataLen bytes that were written, so it can be compared whole
		// with what parseNextValue returns.
		byte[] innerBytes = Arrays.copyOf (inner.getBuf (), inner.getDataLen ());

		Ber ber = new Ber ();
		ber.beginSeq (Ber.ASN_SEQUENCE | Ber.ASN_CONSTRUCTOR);
		ber.encodeInt (-129);
		ber.encodeInt (3, Ber.ASN_ENUMERATED);
		ber.encodeBoolean (true);
		ber.encodeBoolean (false, Ber.ASN_CONTEXT | 1);
		ber.encodeOID (new OID (".2.5.29.200.300000"));
		ber.beginSeq (Ber.ASN_CONTEXT | Ber.ASN_CONSTRUCTOR);
		ber.encodeString ("plain");
		ber.encodeString ("\u00fcber", true);
		ber.encodeString ("tagged", Ber.ASN_OCTET_STR, true);
		ber.endSeq ();
		ber.encodeOctetString (new byte[] {1, 2, 3}, Ber.ASN_CONTEXT | 4);
		ber.encodeOctetString (new byte[] {9, 8, 7, 6}, Ber.ASN_CONTEXT | 5, 2);
		ber.appendBer (innerBytes);
		ber.endSeq ();

		Ber in = new Ber (ber.getBuf (), ber.getDataLen (), 0);
		int[] len = new int[1];
		// peekByte does not consume: parseSeq then returns the same tag byte 0x30.
		assertEquals (0x30, in.peekByte ());
		assertEquals (0x30, in.parseSeq (len));
		// After the header is read, the sequence's length equals the bytes left, so the outer
		// sequence spans the rest of the buffer.
		assertEquals (in.bytesLeft (), len[0]);
		assertEquals (-129, in.parseInt ());
		assertEquals (3, in.parseEnumeration ());
		assertArrayEquals (new byte[] {(byte) 0xff}, in.parseOctetString (Ber.ASN_BOOLEAN, null));
		assertArrayEquals (new byte[] {0}, in.parseOctetString (0x81, null));
		// The OID is written with a leading dot and reads back without it.
		assertTrue (in.parseOID ().equals ("2.5.29.200.300000"));
		assertEquals (0xA0, in.parseSeq (null));
		assertEquals ("plain", in.parseString (false));
		assertEquals ("\u00fcber", in.parseString (true));
		assertEquals ("tagged", in.parseString (true));
		assertArrayEquals (new byte[] {1, 2, 3}, in.parseOctetString (0x84, null));
		// The length argument 2 wrote only the first two of the four bytes.
		assertArrayEquals (new byte[] {9, 8}, in.parseOctetString (0x85, null));
		assertArrayEquals (innerBytes, in.parseNextValue ());
		assertEquals (0, in.bytesLeft ());
	}

	private static int lengthBytes (int len)
	{
		// Gives the size of a BER length field: one byte in short form below 0x80, else a count
		// byte plus one, two or three length bytes. For n = 0x80 it gives 2, so content is 1 + 2 +
		// 128 = 131 and the whole sequence is 1 + 2 + 131 = 134.
		return len < 0x80 ? 1 : len <= 0xFF ? 2 : len <= 0xFFFF ? 3 : 4;
	}

	@Test
	public void lengthFormsRoundTrip () throws Exception
	{
		for (int n : new int[] {0, 0x7F, 0x80, 0x100, 0x10000})
		{
			byte[] data = new byte[n];
			Arrays.fill (data, (byte) n);
			// A starting capacity of 8 forces the buffer to grow for every size but 0.
			Ber ber = new Ber (8);
			ber.beginSeq (0x30);
			ber.encodeOctetString (data, Ber.ASN_OCTET_STR);
			ber.endSeq ();
			int content = 1 + lengthBytes (n) + n;
			assertEquals (1 + lengthBytes (content) + content, ber.getDataLen ());

			Ber in = new Ber (ber.getBuf (), ber.getDataLen (), 0);
			int[] len = new int[1];
			in.parseSeq (len);
			assertEquals (content, len[0]);
			assertArrayEquals (data, in.parseOctetString (Ber.ASN_OCTET_STR, null));
		}
		// a buffer given at an offset grows while a sequence is open, in beginSeq or after it
		for (int size : new int[] {6, 8})
		{
			Ber ber = new Ber (new byte[size], size, 4);
			ber.beginSeq (0x30);
			ber.encodeString ("grows");
			ber.endSeq ();
			Ber in = new Ber (ber.getBuf (), ber.getDataOffset () + ber.getDataLen (), ber.getDataOffset ());
			assertEquals (0x30, in.parseSeq (null));
			assertEquals ("grows", in.parseString (false));
		}
		Ber ints = new Ber ();
		// Each pair straddles a change in two's-complement width: 127 and 128, -128 and -129,
		// 0x7FFFFF and 0x800000. Integer.MIN_VALUE sits at the four-byte limit.
		for (int x : new int[] {0, 127, 128, -128, -129, 0x7FFFFF, 0x800000, Integer.MIN_VALUE})
			ints.encodeInt (x);
		Ber in = new Ber (ints.getBuf (), ints.getDataLen (), 0);
		for (int x : new int[] {0, 127, 128, -128, -129, 0x7FFFFF, 0x800000, Integer.MIN_VALUE})
			assertEquals (x, in.parseInt ());
	}

	private interface Parse
	{
		void run (Ber ber) throws Exception;
	}

	private static void assertDecodeFails (int[] data, Parse parse)
	{
		byte[] bytes = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			bytes[i] = (byte) data[i];
		assertThrows (Ber.DecodeException.class, () -> parse.run (new Ber (bytes, bytes.length, 0)));
	}

	@Test
	public void decodeErrors ()
	{
		// wrong tag
		assertDecodeFails (new int[] {0x01, 0x01, 0xff}, Ber::parseInt);
		// parseString expects the octet string tag that encodeString writes, so the INTEGER tag
		// 0x02 is refused.
		assertDecodeFails (new int[] {0x02, 0x01, 0x00}, b -> b.parseString (false));
		assertDecodeFails (new int[] {0x02, 0x01, 0x00}, Ber::parseEnumeration);
		// insufficient data
		assertDecodeFails (new int[] {}, Ber::parseByte);
		assertDecodeFails (new int[] {}, Ber::peekByte);
		// Each length in this group claims more content than follows: two bytes, then five, then a
		// long-form length needing two bytes, then three.
		assertDecodeFails (new int[] {0x02, 0x02, 0x01}, Ber::parseInt);
		assertDecodeFails (new int[] {0x04, 0x05, 'a'}, b -> b.parseString (true));
		assertDecodeFails (new int[] {0x30, 0x82, 0x01}, b -> b.parseSeq (null));
		assertDecodeFails (new int[] {0x30, 0x03, 0x01}, Ber::parseNextValue);
		// indefinite and oversized lengths, oversized integer
		assertDecodeFails (new int[] {0x30, 0x80, 0x00, 0x00}, b -> b.parseSeq (null));
		// 0x85 asks for a five-byte length, more than an int holds; the five-byte integer body
		// below is refused for the same reason.
		assertDecodeFails (new int[] {0x85, 1, 1, 1, 1, 1}, Ber::parseLength);
		assertDecodeFails (new int[] {0x02, 0x05, 1, 1, 1, 1, 1}, Ber::parseInt);
	}

	@Test
	public void unbalancedSequencesAreRefused () throws Exception
	{
		assertThrows (IllegalStateException.class, () -> new Ber ().endSeq ());
		Ber open = new Ber ();
		open.beginSeq (0x30);
		assertThrows (IllegalStateException.class, open::getBuf);
		// more nesting than the initial sequence table holds
		Ber deep = new Ber (4);
		// Opening one more sequence than INITIAL_SEQUENCES makes the table grow. Each empty
		// sequence then takes two bytes, the tag and a zero length.
		for (int i = 0; i < Ber.INITIAL_SEQUENCES + 1; i++)
			deep.beginSeq (0x30);
		for (int i = 0; i < Ber.INITIAL_SEQUENCES + 1; i++)
			deep.endSeq ();
		assertEquals (2 * (Ber.INITIAL_SEQUENCES + 1), deep.getDataLen ());
	}

	@Test
	public void dumpWritesLabelAndHex () throws Exception
	{
		Ber ber = new Ber ();
		ber.beginSeq (0x30);
		ber.encodeString ("hi");
		ber.endSeq ();
		ber.getBuf ();
		ByteArrayOutputStream out = new ByteArrayOutputStream ();
		ber.dumpBER (out, "request");
		String dump = out.toString ("US-ASCII");
		assertTrue (dump, dump.contains ("request"));
		// The dump shows the offset and the hex, then the bytes as text with unprintable ones as
		// dots: 0x30 prints as 0, the next three bytes as dots, then hi.
		assertTrue (dump, dump.contains ("0000: 30 04 04 02 68 69"));
		assertTrue (dump, dump.contains ("0...hi"));
	}
}
