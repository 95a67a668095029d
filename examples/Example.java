/*
 * Builds a small directory through BasicNetService, then works through that tree with JNDI: it
 * looks up a server, walks its partition replicas, and reads an attribute with its schema
 * definitions. It also encodes a BER sequence and parses it back, and it sets and then reads the
 * requester's preferred server name. The setup calls must come before the InitialDirContext is
 * made, because the NDS initial context factory reaches the tree's service when it is built.
 */
import com.novell.service.jncp.clx.ClxJNI;
import com.novell.service.ldap.Ber;
import com.novell.service.nds.NdsNCPServer;
import com.novell.service.nds.naming.net.NetAttribute;
import com.novell.service.nds.naming.net.NetReplicaDirContext;
import com.novell.service.nds.naming.net.NetReplicaServerInfo;
import com.novell.service.session.net.BasicNetService;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * One short run of the library; see README for the command.
 */
public class Example
{
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception
	{
		// The host's part: the stand-in tree, with two servers that hold a replica of O=Acme.
		BasicNetService.setTreeName("ACME_TREE");
		BasicNetService.addObject("O=Acme", "Organization");
		BasicNetService.addServer("CN=FS1.O=Acme");
		// The 12 passed here is the Net Address syntax id, the same one NdsNetAddress reports.
		BasicNetService.addValue("CN=FS1.O=Acme", "Network Address", 12, BasicNetService.netAddress(9, new byte[] {127, 0, 0, 1}));
		BasicNetService.addServer("CN=FS2.O=Acme");
		BasicNetService.addValue("CN=FS2.O=Acme", "Network Address", 12, BasicNetService.netAddress(9, new byte[] {127, 0, 0, 2}));
		BasicNetService.addReplica("CN=FS1.O=Acme", "O=Acme", 0, false);
		BasicNetService.addReplica("CN=FS2.O=Acme", "O=Acme", 1, false);

		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.novell.service.nds.naming.net.NetInitialContextFactory");
		// PROVIDER_URL must equal the tree name set above, because NetEnvironment finds its
		// session by this value.
		env.put(Context.PROVIDER_URL, "ACME_TREE");
		DirContext tree = new InitialDirContext(env);

		// The cast relies on NetDirContext.lookup returning a server context, and it does that
		// only for an object whose base class is "NCP Server".
		NdsNCPServer server = (NdsNCPServer) tree.lookup("CN=FS1.O=Acme");
		System.out.println("UTC time of FS1: " + server.getUTCTime());
		server.reloadDS();
		System.out.println("DS reloaded on FS1");
		// Takes the first partition context without checking. FS1 holds one replica, of O=Acme, so
		// there is one to take.
		NetReplicaDirContext replica = (NetReplicaDirContext) server.listPartitions().nextElement();
		System.out.println("partition: " + replica.getPartitionName());
		// The name argument is ignored here; the listing is the partition's replica ring, which
		// holds both servers given replicas above.
		for (NamingEnumeration ring = replica.list(""); ring.hasMore(); )
			System.out.println("  replica on " + ring.next());
		NetReplicaServerInfo info = replica.getReplicaServerInfo();
		System.out.println("  server info: " + info.getServerName() + " addresses " + info.getNetAddresses()
			+ " modified " + info.getModificationTime() + " busy " + info.getBusyState());

		// The default level, "OBJECT_ATTRS", reads values. Each attribute NetDirContext returns is
		// a NetAttribute, which is why the cast holds.
		NetAttribute address = (NetAttribute) tree.getAttributes("CN=FS1.O=Acme").get("Network Address");
		System.out.println("attribute " + address);
		System.out.println("  definition " + address.getAttributeDefinition().getAttributes(""));
		System.out.println("  syntax definition " + address.getAttributeSyntaxDefinition().getAttributes(""));

		Ber ber = new Ber();
		ber.beginSeq(Ber.ASN_SEQUENCE | Ber.ASN_CONSTRUCTOR);
		ber.encodeInt(5);
		ber.encodeString("cn=alice", true);
		ber.endSeq();
		Ber in = new Ber(ber.getBuf(), ber.getDataLen(), 0);
		// Parsing has to follow the encoding order: first the sequence header, then the int, then
		// the string.
		in.parseSeq(null);
		System.out.println("BER round trip: " + in.parseInt() + ", " + in.parseString(true));
		ber.dumpBER(System.out, "BER dump:\n");

		ClxJNI.NWCSetPrefServerName("FS1");
		StringBuffer preferred = new StringBuffer();
		ClxJNI.NWCGetPrefServerName(preferred);
		System.out.println("requester preferred server: " + preferred);
	}
}
