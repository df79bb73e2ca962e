/*
 * Loads a training vector file under temp, configures a GSOM run, builds the model, serializes it
 * to temp/model-gsom and prints the elapsed seconds. As in the GHSOM task, the static settings
 * object is filled in completely before algorithm.build reads it.
 */
package task;

import org.obvetia.data.Instances;
import org.obvetia.data.processing.InstanceInputStream;
import org.obvetia.model.Algorithm;
import org.obvetia.model.Model;
import org.obvetia.model.unsupervised.ghsom.GSOMAlgorithm;
import org.obvetia.model.unsupervised.ghsom.GSOMSettings;
import org.obvetia.util.math.Similarity;

public class BuildModelGSOM {

    static GSOMSettings settings = new GSOMSettings();
    static Algorithm algorithm = new GSOMAlgorithm();

    public static void main(String[] argv) throws Exception {
        Instances instances = new Instances(new InstanceInputStream("temp/train-Times60s-ntc-mintsh10-maxtsh100-vectors"));

        // The map starts as a 2x2 grid with a single expand cycle, neighbourhood 2, tau1 0.5 and
        // initial learn rate 0.2.
        settings.setStartingRows(2);
        settings.setStartingColumns(2);
        settings.setExpandCycles(1);
        settings.setInitNeighbourhood(2);
        settings.setTau1(0.5);
        settings.setInitLearnRate(0.2);

        // Dot product is the similarity the algorithm uses between vectors and map units.
        settings.setSimilarity(Similarity.dotProduct);

        System.out.println("building model:");
        long start = System.currentTimeMillis();
        Model model = algorithm.build(instances, settings);
        Utils.writeObject(model, "temp/model-gsom");
        System.out.println((float) (System.currentTimeMillis() - start) / 1000 + "s");

    }
}
