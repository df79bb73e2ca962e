/*
 * A source of instances: read gives the next one or null at the end, processAll feeds them to a
 * process, close releases the input.
 */
package org.obvetia.data.processing;

import java.io.IOException;

import org.obvetia.data.Instance;
import org.obvetia.process.InstanceProcess;
import org.obvetia.process.ProcessingException;

public interface InstanceReader {
	public Instance read() throws IOException;
	public int processAll(InstanceProcess process) throws ProcessingException,IOException;
	public void close() throws IOException;
}
