/*
 * Describes categories with terms. Each instance is relabeled by the settings' classification
 * model, and statistics are then gathered over the relabeled instances. Information gain scores
 * pick the best terms per category. The result is a sparse category-by-term matrix that holds only
 * the chosen scores, wrapped in a LabelingModel with the same settings.
 */
package org.obvetia.model.descriptive.labeling;

import org.obvetia.data.Instance;
import org.obvetia.data.Instances;
import org.obvetia.data.processing.Statistics;
import org.obvetia.data.termselection.BestScoreSelection;
import org.obvetia.data.termselection.InfoGainEvaluator;
import org.obvetia.data.termselection.TermEvaluator;
import org.obvetia.model.Algorithm;
import org.obvetia.model.descriptive.LabelingModel;
import org.obvetia.model.supervised.ClassificationModel;
import org.obvetia.process.ProcessingException;
import org.obvetia.util.matrix.DoubleFactory2D;
import org.obvetia.util.matrix.DoubleMatrix2D;

public class TermEvalLabeling implements
        Algorithm<LabelingModel, TermEvalLabelingSettings> {


    public LabelingModel build(Instances instances,
                               TermEvalLabelingSettings settings) {

        // The input model has to be set before build is called, because it is dereferenced for
        // each instance.
        ClassificationModel model = settings.getInputModel();
        Statistics stats = new Statistics();
        try {
            for (Instance instance : instances) {
                // Replaces each instance's categories in place by those the input model assigns,
                // so the caller's instances are modified.
                instance.categories().clear();
                instance.categories().addAll(model.classify(instance));
                stats.doProcess(instance);
            }
        } catch (ProcessingException pe) {
            // build declares no checked exception, so a failure ends it unchecked.
            throw new IllegalStateException(pe);
        }

        // The statistics must be complete before this point, since the evaluator and the selection
        // read them.
        TermEvaluator eval = new InfoGainEvaluator(stats);
        BestScoreSelection selection = new BestScoreSelection(eval);
        // The limit comes from the settings and is 100 unless it has been changed.
        selection.setMaxNumberOfTerms(settings.getMaxNumberOfTerms());

        // Rows are categories and columns are terms, the layout LabelingModel reads. Cells for
        // unselected terms stay zero, which is how LabelingModel tells the selected terms apart.
        DoubleMatrix2D scores = DoubleFactory2D.sparseRowIndexedMatrix(
                stats.numOfCategories(), stats.numOfTerms());

        for(int c = 0; c < stats.numOfCategories(); c++)
            for(int t : selection.getSelectedTerms(c))
                scores.set(c,t, eval.getScore(t,c));

        return new LabelingModel<TermEvalLabelingSettings>(scores, settings);
    }
}
