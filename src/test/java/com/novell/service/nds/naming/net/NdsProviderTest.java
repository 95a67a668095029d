/*
 * Exercises the NDS JNDI provider end to end against the in-memory tree that BasicNetService
 * holds. fillTree loads one organization, two running servers, a server object no session can
 * reach, two replicas of O=Acme and a user with values of several syntaxes. Each test opens an
 * InitialDirContext through tree(), which names NetInitialContextFactory and the tree. The tests
 * then check decoded values, schema definitions, server time and reload, the replica ring, and the
 * errors for missing names, unreachable servers and malformed value bytes. The tree is static,
 * filled once before any test runs, and shared by all of them.
 */
package com.novell.service.nds.naming.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.novell.service.jncp.NSIException;
import com.novell.service.nds.NdsNCPServer;
import com.novell.service.nds.net.NetAttributeValueFactory;
import com.novell.service.session.net.BasicNetService;
import com.novell.service.session.net.NetAttrRecord;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.junit.BeforeClass;
import org.junit.Test;

public class NdsProviderTest
{
	private static final String ADMIN = "CN=Admin.O=Acme";

	/**
	 * Values go through the stub's wire encoders (string, integer, netAddress, timestamp), and the
	 * syntax number passed with each is what the provider reports back, as the getSyntaxId checks
	 * on Surname expect.
	 */
	@BeforeClass
	public static void fillTree()
	{
		BasicNetService.setTreeName("ACME_TREE");
		BasicNetService.addObject("O=Acme", "Organization");
		BasicNetService.addServer("CN=FS1.O=Acme");
		BasicNetService.addValue("CN=FS1.O=Acme", "Network Address", 12, BasicNetService.netAddress(9, new byte[] {127, 0, 0, 1}));
		BasicNetService.addServer("CN=FS2.O=Acme");
		// Given the server class but not added through addServer, so the stub opens no session
		// with it.
		BasicNetService.addObject("CN=Ghost.O=Acme", "NCP Server");
		// addReplica numbers replicas per partition in call order, so FS1 gets number 1 and FS2
		// gets number 2; only FS2 is marked busy.
		BasicNetService.addReplica("CN=FS1.O=Acme", "O=Acme", 0, false);
		BasicNetService.addReplica("CN=FS2.O=Acme", "O=Acme", 1, true);
		BasicNetService.addObject(ADMIN, "User");
		BasicNetService.addValue(ADMIN, "Surname", 3, BasicNetService.string("Smith"));
		BasicNetService.addValue(ADMIN, "Login Disabled", 7, BasicNetService.integer(0));
		BasicNetService.addValue(ADMIN, "Login Grace Limit", 8, BasicNetService.integer(6));
		BasicNetService.addValue(ADMIN, "Last Modified", 19, BasicNetService.timestamp(1000, 1, 2));
		BasicNetService.addValue(ADMIN, "Public Key", 9, new byte[] {1, 2});
	}

	/**
	 * A null level leaves OBJECT_ATTRIBUTE_LEVEL out of the environment, and the tests expect that
	 * default to return attribute values.
	 */
	private static DirContext tree(String level) throws NamingException
	{
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, NetInitialContextFactory.class.getName());
		env.put(Context.PROVIDER_URL, "ACME_TREE");
		if (level != null)
			env.put(NetEnvironment.OBJECT_ATTRIBUTE_LEVEL, level);
		return new InitialDirContext(env);
	}

	@Test
	public void attributesCarryDecodedValuesAtObjectLevelOnly() throws Exception
	{
		Attributes attrs = tree(null).getAttributes(ADMIN);
		assertEquals("Surname: Smith", attrs.get("Surname").toString());
		assertEquals(3, ((NetAttribute) attrs.get("Surname")).getSyntaxId());
		// The stored integer 0 under syntax 7 is expected to print as false, while the syntax 8
		// value keeps its number.
		assertEquals("Login Disabled: false", attrs.get("Login Disabled").toString());
		assertEquals("Login Grace Limit: 6", attrs.get("Login Grace Limit").toString());
		assertEquals("Last Modified: 1000/1/2", attrs.get("Last Modified").toString());
		assertEquals("Public Key: 0102", attrs.get("Public Key").toString());

		// At ATTR_NAMES the attribute is expected to arrive without values but still knowing its
		// syntax, and adding a record to it is expected to leave it empty.
		NetAttribute namesOnly = (NetAttribute) tree("ATTR_NAMES").getAttributes(ADMIN).get("Surname");
		assertEquals(0, namesOnly.size());
		assertEquals(3, namesOnly.getSyntaxId());
		namesOnly.add(new NetAttrRecord("Surname", 3, null));
		assertEquals(0, namesOnly.size());
	}

	@Test
	public void schemaDefinitionsOfAnAttribute() throws Exception
	{
		DirContext ctx = tree(null);
		NetAttribute surname = (NetAttribute) ctx.getAttributes(ADMIN).get("Surname");
		assertEquals(3, surname.getAttributeDefinition().getAttributes("").get("syntaxID").get());
		assertEquals(3, surname.getAttributeSyntaxDefinition().getAttributes("").get("syntaxID").get());

		NamingEnumeration syntaxes = ctx.getSchema("").list("SC=Syntaxes");
		NameClassPair first = (NameClassPair) syntaxes.next();
		assertEquals("Unknown", first.getName());
		assertEquals("Schema Syntax", first.getClassName());
		int count = 1;
		for (; syntaxes.hasMore(); count++)
			syntaxes.next();
		// count starts at 1 for the entry already read, so 28 is the full number of syntaxes
		// listed.
		assertEquals(28, count);
	}

	@Test
	public void serverTimeReloadAndPartitions() throws Exception
	{
		NdsNCPServer server = (NdsNCPServer) tree(null).lookup("CN=FS1.O=Acme");
		// The stub reports the time in whole seconds, so the check allows up to five seconds of
		// difference.
		assertTrue(Math.abs(server.getUTCTime().getTime() - System.currentTimeMillis()) < 5000);
		server.reloadDS();
		Enumeration partitions = server.listPartitions();
		// FS1 holds only the O=Acme replica, so exactly one partition is expected.
		assertEquals("O=Acme", ((NetReplicaDirContext) partitions.nextElement()).getPartitionName());
		assertFalse(partitions.hasMoreElements());
	}

	@Test
	public void replicaRingAndServerInfo() throws Exception
	{
		NdsNCPServer server = (NdsNCPServer) tree(null).lookup("CN=FS1.O=Acme");
		NetReplicaDirContext replica = (NetReplicaDirContext) server.listPartitions().nextElement();

		// The stub lists the holders of O=Acme's replicas in the order fillTree added them, FS1
		// then FS2.
		NamingEnumeration names = replica.list("");
		assertEquals("CN=FS1.O=Acme", ((NameClassPair) names.next()).getName());
		assertEquals("CN=FS2.O=Acme", ((NameClassPair) names.next()).getName());
		assertFalse(names.hasMore());

		NamingEnumeration bindings = replica.listBindings("");
		NetReplicaDirContext fs1 = (NetReplicaDirContext) ((Binding) bindings.next()).getObject();
		NetReplicaServerInfo info = fs1.getReplicaServerInfo();
		assertEquals("[9:7f000001]", info.getNetAddresses().toString());
		assertEquals("false", info.getBusyState().toString());
		// The seconds field comes from the clock at fill time, so only the middle field is
		// checked: the replica number 1 that FS1 was given.
		assertEquals(1, Integer.parseInt(info.getModificationTime().toString().split("/")[1]));
		NetReplicaDirContext fs2 = (NetReplicaDirContext) ((Binding) bindings.next()).getObject();
		assertEquals("true", fs2.getReplicaServerInfo().getBusyState().toString());
		// FS2 has no Network Address value, so its replica pointer carries an address count of
		// zero.
		assertEquals("[]", fs2.getReplicaServerInfo().getNetAddresses().toString());
	}

	@Test
	public void failures() throws Exception
	{
		DirContext ctx = tree(null);
		// names the tree lacks
		assertThrows(NamingException.class, () -> ctx.lookup("CN=Nobody.O=Acme"));
		assertThrows(NamingException.class, () -> ctx.getAttributes("CN=Nobody.O=Acme"));
		Hashtable env = ctx.getEnvironment();
		env.put(Context.PROVIDER_URL, "OTHER_TREE");
		// The stub opens a session only for the tree's name or a server's leaf name, so OTHER_TREE
		// fails while the context is built.
		assertThrows(NamingException.class, () -> new InitialDirContext(env));
		// a server object that no server answers for
		NdsNCPServer ghost = (NdsNCPServer) ctx.lookup("CN=Ghost.O=Acme");
		assertThrows(NSIException.class, ghost::reloadDS);
		assertThrows(NSIException.class, ghost::getUTCTime);
		// short or bad value data
		assertThrows(NSIException.class, () -> NetAttributeValueFactory.createValue(16, BasicNetService.string("CN=FS1"), null, null, "O=Acme", "Replica"));
		// The first four bytes are a length counting the UTF-16LE text and its two-byte
		// terminator; 4 is declared here, but only 2 bytes follow.
		assertThrows(NSIException.class, () -> NetAttributeValueFactory.createValue(3, new byte[] {4, 0, 0, 0, 'A', 0}, null, null, ADMIN, "Surname"));
		// A length of 2 leaves room only for the terminator, yet those two bytes hold 'A'.
		assertThrows(NSIException.class, () -> NetAttributeValueFactory.createValue(3, new byte[] {2, 0, 0, 0, 'A', 0}, null, null, ADMIN, "Surname"));
		// A timestamp takes eight bytes, the seconds and then two shorts, and only six are given.
		assertThrows(NSIException.class, () -> NetAttributeValueFactory.createValue(19, new byte[] {1, 0, 0, 0, 1, 0}, null, null, ADMIN, "Last Modified"));
	}
}
