/*
 * The end of a process chain that serializes each instance it receives to an object stream, which
 * InstanceInputStream can read back one readObject at a time; finish closes the stream.
 */
package org.obvetia.data.processing;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import org.obvetia.data.Instance;
import org.obvetia.process.InstanceProcess;
import org.obvetia.process.InstanceProcessingException;
import org.obvetia.process.ProcessingException;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class InstanceOutputStream implements InstanceProcess {
	private ObjectOutputStream out;
	
	private final static int BUFFER_SIZE = 4096;
	
	public InstanceOutputStream(String file) throws IOException {
		this(new File(file));
	}
	
	public InstanceOutputStream(File file) throws IOException {
		this(new BufferedOutputStream(new FileOutputStream(file),BUFFER_SIZE));
	}
	
	/**
	 * An existing ObjectOutputStream is reused so no second header is written; any other stream is
	 * wrapped, and the ObjectOutputStream constructor writes the stream header at once.
	 */
	public InstanceOutputStream(OutputStream out) throws IOException {
		if (out instanceof ObjectOutputStream)
			this.out = (ObjectOutputStream)out;
		else
			this.out = new ObjectOutputStream(out);
	}

	@Override
	public Instance doProcess(Instance instance) throws ProcessingException {
		try {
			// reset forgets the objects written before, so each instance and everything in it is
			// written anew, as it is now, and the handle table does not grow.
			out.reset();
			out.writeUnshared(instance);
			// The instance is returned unchanged, so a caller such as Instances.processAll keeps
			// it in place.
			return instance;
		} catch (IOException ioe) {
			throw new ProcessingException(ioe);
		}
	}
	
	@Override
	public DoubleMatrix1D process(DoubleMatrix1D vector) throws InstanceProcessingException {
		return null;
	}

	/**
	 * Closing flushes buffered bytes to the file; an IOException here or in doProcess is wrapped
	 * in ProcessingException.
	 */
	@Override
	public void finish() throws ProcessingException {
		try {
			out.close();
		} catch (IOException ioe) {
			throw new ProcessingException(ioe);
		}
	}
}
