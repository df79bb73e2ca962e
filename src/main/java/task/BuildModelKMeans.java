/*
 * Clusters the training vectors into 200 groups by cosine similarity, prints how many training
 * instances fall into each cluster, then serializes the model to temp/model-kmeans. The timer
 * starts before build and stops after the write, so the printed seconds cover building, counting
 * and saving.
 */
package task;

import org.obvetia.data.Instances;
import org.obvetia.data.processing.InstanceInputStream;
import org.obvetia.model.unsupervised.kmeans.KMeansAlgorithm;
import org.obvetia.model.unsupervised.kmeans.KMeansModel;
import org.obvetia.model.unsupervised.kmeans.KMeansSettings;
import org.obvetia.util.math.Similarity;
import org.obvetia.util.matrix.BLAS;
import org.obvetia.util.matrix.BLASFactory;

public class BuildModelKMeans {

    public static final String TRAINING_SET_VECTORS = "temp/train-Reuters-21578 ModApte-ntc-mintsh10-maxtsh100-vectors";
    public static final KMeansSettings settings = new KMeansSettings();
    public static final KMeansAlgorithm algorithm = new KMeansAlgorithm();
    private static final BLAS blas = BLASFactory.getDefaultInstance();

    public static void main(String[] argv) throws Exception {
        Instances instances = new Instances(new InstanceInputStream(TRAINING_SET_VECTORS));

        // K also sizes the counts array below, so it must be set before build and left unchanged
        // afterwards.
        settings.setK(200);
        settings.setSimilarity(Similarity.cosineSimilarity);

        long start = System.currentTimeMillis();
        KMeansModel model = algorithm.build(instances, settings);

        // classify returns a pair whose first() is used as the cluster index, so it must lie in
        // 0..K-1 or the increment throws ArrayIndexOutOfBoundsException.
        int[] counts = new int[settings.getK()];
        for (int i = 0; i < instances.size(); i++) {
            counts[model.classify(instances.get(i)).first()]++;
        }

        // The counts print in cluster order on one line, for example "Counts{ 12 0 7 }" for three
        // clusters.
        System.out.print("Counts{ ");
        for (int i = 0; i < counts.length; i++) {
            System.out.print(counts[i] + " ");
        }
        System.out.println("}");

        Utils.writeObject(model, "temp/model-kmeans");
        System.out.println((float) (System.currentTimeMillis() - start) / 1000 + "s");
    }
}
