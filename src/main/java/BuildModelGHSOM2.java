import org.obvetia.data.Instances;
import org.obvetia.data.processing.InstanceInputStream;
import org.obvetia.model.Algorithm;
import org.obvetia.model.BuildSettings;
import org.obvetia.model.Model;
import org.obvetia.model.unsupervised.ghsom.GHSOMAlgorithm;
import org.obvetia.model.unsupervised.ghsom.GHSOMSettings;
import org.obvetia.util.math.Similarity;

import task.Utils;

public class BuildModelGHSOM2 {
	/**
	 * The field is typed as BuildSettings but holds a GHSOMSettings, so each setter below needs
	 * the cast.
	 */
	static BuildSettings settings = new GHSOMSettings();
	static Algorithm algorithm = new GHSOMAlgorithm();

	public static void main(String[] argv) throws Exception {
		Instances instances = new Instances(new InstanceInputStream(
				"temp/reuters-ntc-mintsh20-maxtsh100-vectors"));

		((GHSOMSettings) settings).setMaxDepth(5);
		((GHSOMSettings) settings).setMinNumberOfInstances(20);
		((GHSOMSettings) settings).setTau2(0.2);
		((GHSOMSettings) settings).setStartingRows(2);
		((GHSOMSettings) settings).setStartingColumns(2);
		((GHSOMSettings) settings).setExpandCycles(5);
		((GHSOMSettings) settings).setInitNeighbourhood(2);
		((GHSOMSettings) settings).setTau1(0.3);
		((GHSOMSettings) settings).setInitLearnRate(0.2);
		((GHSOMSettings) settings).setSimilarity(Similarity.dotProduct);

		System.out.println("building model:");
		// The timing covers building and writing the model, not loading; for example 12345 ms
		// prints as 12.345s.
		long start = System.currentTimeMillis();
		Model model = algorithm.build(instances, settings);

		Utils.writeObject(model, "temp/REUTERSmodel-ghsom");
		System.out.println(((System.currentTimeMillis() - start) / 1000.0f)
				+ "s");

	}
}
