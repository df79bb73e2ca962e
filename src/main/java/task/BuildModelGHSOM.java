/*
 * Loads document vectors from a file under temp, configures a GHSOM run, builds the model,
 * serializes it to temp/model-ghsom with Utils.writeObject and prints the elapsed time. The
 * settings and algorithm are static fields that main fills in before calling build, so every value
 * set here is in place when the build reads them.
 */
package task;

import org.obvetia.data.Instances;
import org.obvetia.data.processing.InstanceInputStream;
import org.obvetia.model.Algorithm;
import org.obvetia.model.Model;
import org.obvetia.model.unsupervised.ghsom.GHSOMAlgorithm;
import org.obvetia.model.unsupervised.ghsom.GHSOMSettings;
import org.obvetia.util.math.Similarity;

public class BuildModelGHSOM {

    static GHSOMSettings settings = new GHSOMSettings();
    static Algorithm algorithm = new GHSOMAlgorithm();

    public static void main(String[] argv) throws Exception {
        Instances instances = new Instances(new InstanceInputStream("temp/reuters-ntc-mintsh20-maxtsh100-vectors"));
        // These three settings bound the hierarchy: at most 5 levels, a minimum instance count of
        // 20, and tau2 at 0.2.
        settings.setMaxDepth(5);
        settings.setMinNumberOfInstances(20);
        settings.setTau2(0.2);

        // These settings control each map: it starts as a 2x2 grid, then uses expand cycles, the
        // initial neighbourhood, tau1 and the initial learn rate.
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
        Utils.writeObject(model, "temp/model-ghsom");
        // The cast to float stops integer division, so a run of 1500 ms prints 1.5s rather than
        // 1s.
        System.out.println((float) (System.currentTimeMillis() - start) / 1000 + "s");

    }
}
