package task;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;

import org.obvetia.data.Instance;
import org.obvetia.data.processing.Statistics;
import org.obvetia.process.InstanceFilter;
import org.obvetia.process.InstanceProcess;
import org.obvetia.process.ProcessingException;
import org.obvetia.util.IndexedSet;
import org.obvetia.util.matrix.DoubleMatrix1D;
import org.obvetia.util.matrix.DoubleMatrix2D;

/**
 * Helpers shared by the task programs: saving and loading objects, progress and printing.
 */
public class Utils {

	/**
	 * Writes the object to the file by Java serialization.
	 */
	public static void writeObject(Object object, String file) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(
				new BufferedOutputStream(new FileOutputStream(file)));
		try {
			out.writeObject(object);
		} finally {
			out.close();
		}
	}

	/**
	 * Reads back an object that writeObject saved.
	 */
	public static Object readObject(String file) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(
				new BufferedInputStream(new FileInputStream(file)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	/**
	 * Writes a line for each dictionary term: its index, the term, the number of instances that
	 * hold it, then that number within each category.
	 */
	public static void printTermStats(Statistics stats, IndexedSet<String> terms, String file)
			throws IOException {
		PrintStream out = new PrintStream(new FileOutputStream(file), false, "UTF-8");
		try {
			for (int i = 0; i < terms.size(); i++) {
				out.print(i + "\t" + terms.get(i) + "\t"
						+ (i < stats.numOfTerms() ? stats.termFrequency(i) : 0));
				for (int c = 0; c < stats.numOfCategories(); c++)
					out.print("\t" + (i < stats.numOfTerms() ? stats.termFrequency(i, c) : 0));
				out.println();
			}
		} finally {
			out.close();
		}
	}

	public static void print(DoubleMatrix1D vector, PrintStream out) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < vector.size(); i++)
			line.append(i > 0 ? " " : "").append(String.format("%.4f", vector.get(i)));
		out.println(line);
	}

	public static void print(DoubleMatrix2D matrix, PrintStream out) {
		for (int i = 0; i < matrix.rows(); i++)
			print(matrix.viewRow(i), out);
	}

	/**
	 * Reports on standard output how many instances have passed, and hands each one on.
	 */
	public static class ProgressLogger extends InstanceFilter {
		protected int count = 0;

		protected static final int STEP = 1000;

		public ProgressLogger(InstanceProcess out) {
			super(out);
		}

		@Override
		public Instance doProcess(Instance instance) throws ProcessingException {
			if (++count % STEP == 0)
				System.out.println("  " + count + " instances");
			return super.doProcess(instance);
		}

		@Override
		public void finish() throws ProcessingException {
			System.out.println("  " + count + " instances in all");
			super.finish();
		}
	}
}
