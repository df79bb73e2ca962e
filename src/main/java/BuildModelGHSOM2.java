/*
 * Reads vector instances from a file, configures a GHSOM run with fixed depth, size, growth and
 * learning settings and dot-product similarity, builds the model, serializes it to another file,
 * and prints the elapsed time.
 */
import org.obvetia.data.Instances;
import org.obvetia.data.processing.InstanceInputStream;
import org.obvetia.model.Algorithm;
import org.obvetia.model.Model;
import org.obvetia.model.unsupervised.ghsom.GHSOMAlgorithm;
import org.obvetia.model.unsupervised.ghsom.GHSOMSettings;
import org.obvetia.util.math.Similarity;

import task.Utils;

public class BuildModelGHSOM2 {
	static GHSOMSettings settings = new GHSOMSettings();
	static Algorithm algorithm = new GHSOMAlgorithm();

	public static void main(String[] argv) throws Exception {
		Instances instances = new Instances(new InstanceInputStream(
				"temp/reuters-ntc-mintsh20-maxtsh100-vectors"));

		settings.setMaxDepth(5);
		settings.setMinNumberOfInstances(20);
		settings.setTau2(0.2);
		settings.setStartingRows(2);
		settings.setStartingColumns(2);
		settings.setExpandCycles(5);
		settings.setInitNeighbourhood(2);
		settings.setTau1(0.3);
		settings.setInitLearnRate(0.2);
		settings.setSimilarity(Similarity.dotProduct);

		System.out.println("building model:");
		long start = System.currentTimeMillis();
		Model model = algorithm.build(instances, settings);

		Utils.writeObject(model, "temp/REUTERSmodel-ghsom");
		// The timing covers both building and writing the model; dividing milliseconds by 1000.0f
		// gives fractional seconds, so 2500 ms prints as 2.5s.
		System.out.println(((System.currentTimeMillis() - start) / 1000.0f)
				+ "s");

	}
}
