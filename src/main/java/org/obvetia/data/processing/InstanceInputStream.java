package org.obvetia.data.processing;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.PushbackInputStream;

import org.obvetia.data.Instance;
import org.obvetia.process.InstanceProcess;
import org.obvetia.process.ProcessingException;

public class InstanceInputStream implements InstanceReader {
	/**
	 * One byte read ahead from pb, where -1 marks the end of the stream.
	 */
	private int next;
	
	private ObjectInputStream in;
	
	private PushbackInputStream pb;
	
	private final static int BUFFER_SIZE = 4096;
	
	public InstanceInputStream(String file) throws IOException {
		this(new File(file));
	}

	public InstanceInputStream(File file) throws IOException {
		this(new BufferedInputStream(new FileInputStream(file),BUFFER_SIZE));
	}
	
	public InstanceInputStream(InputStream in) throws IOException {
		pb = new PushbackInputStream(in);

		// The ObjectInputStream constructor consumes the stream header, so the look-ahead starts
		// at the first object. A stream without a valid header is closed.
		try {
			this.in = new ObjectInputStream(pb) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					// The check runs before any object of a rejected class is created.
					if (!isAllowedClass(desc.getName()))
						throw new InvalidClassException(desc.getName(), "class not accepted in instance stream");
					return super.resolveClass(desc);
				}
			};
		} catch (IOException ioe) {
			pb.close();
			throw ioe;
		}
		
		// Look ahead one byte to detect the end of the stream
		next = pb.read();
	}
	
	/**
	 * Accepts org.obvetia classes, classes directly in java.lang or java.util, and arrays of those
	 * or of primitives. "[Ljava.util.ArrayList;" passes, but a java.util.concurrent class does
	 * not, because the package must match exactly.
	 */
	private static boolean isAllowedClass(String name) {
		int dims = 0;
		while (dims < name.length() && name.charAt(dims) == '[')
			dims++;
		if (dims > 0) {
			String element = name.substring(dims);
			// A one-character element is a primitive array code such as "[D".
			if (element.length() == 1)
				return true;
			if (!element.startsWith("L") || !element.endsWith(";"))
				return false;
			name = element.substring(1, element.length() - 1);
		}
		if (name.startsWith("org.obvetia."))
			return true;
		int dot = name.lastIndexOf('.');
		String pkg = dot == -1 ? "" : name.substring(0, dot);
		return pkg.equals("java.lang") || pkg.equals("java.util");
	}

	@Override
	public Instance read() throws IOException {
		if (next != -1) {
			// Return the look-ahead byte so readObject sees the whole object.
			pb.unread(next);
			
			Instance instance;
			try {
				instance = (Instance)in.readObject();
			} catch (ClassNotFoundException cnfe) {
				IOException ioe = new IOException();
				ioe.initCause(cnfe);
				throw ioe;
			}
			// Look ahead again so the next call knows whether another object follows.
			next = pb.read();
			
			return instance;
		}
		
		return null;
	}
	
	@Override
	public int processAll(InstanceProcess process) throws ProcessingException,IOException {
		int numOfProcessed = 0;
		try {
			Instance instance;
			while ((instance=read()) != null) {
				process.doProcess(instance);
				numOfProcessed++;
			}
		} finally {
			// The process is finished and the stream closed even if processing fails.
			process.finish();
			close();
		}

		return numOfProcessed;
	}
	
	@Override
	public void close() throws IOException {
		in.close();
	}
}
