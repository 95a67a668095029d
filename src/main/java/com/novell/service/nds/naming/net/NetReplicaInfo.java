package com.novell.service.nds.naming.net;

import com.novell.service.nds.NdsTimestamp;

/**
 * A partition whose replica a server holds: its name, the time of its latest change and
 * whether an update keeps it busy.
 */
public class NetReplicaInfo
{
	private String partitionName;
	private NdsTimestamp modificationTime;
	private boolean busy;

	/**
	 * The fields are set once here and have no setters.
	 */
	public NetReplicaInfo(String partitionName, NdsTimestamp modificationTime, boolean busy)
	{
		this.partitionName = partitionName;
		this.modificationTime = modificationTime;
		this.busy = busy;
	}

	public String getPartitionName()
	{
		return partitionName;
	}

	public NdsTimestamp getModificationTime()
	{
		return modificationTime;
	}

	public boolean getPartitionBusyStatus()
	{
		return busy;
	}
}
