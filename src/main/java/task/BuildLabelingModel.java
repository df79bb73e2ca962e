/*
 * Builds a term-evaluation labeling model for the stored GHSOM hierarchy from the training vectors
 * and saves it to temp/model-labeling.
 */
package task;

import org.obvetia.data.Instances;
import org.obvetia.data.processing.InstanceInputStream;
import org.obvetia.model.descriptive.LabelingModel;
import org.obvetia.model.descriptive.labeling.TermEvalLabeling;
import org.obvetia.model.descriptive.labeling.TermEvalLabelingSettings;
import org.obvetia.model.unsupervised.HierarchicalModel;
import org.obvetia.util.IndexedSet;

public class BuildLabelingModel {
	public static void main (String [] argv) throws Exception {
		Instances data = new Instances (new InstanceInputStream ("temp/train-Times60s-ntc-mintsh10-maxtsh100-vectors"));
		IndexedSet dictionary = (IndexedSet) Utils.readObject ("temp/term-dictionary-Times60s-mintsh10-maxtsh100");
		TermEvalLabelingSettings settings = new TermEvalLabelingSettings ();
		HierarchicalModel inputModel = (HierarchicalModel) Utils.readObject ("temp/model-ghsom");
		// The hierarchy read above reaches the labeler only through the settings; build itself
		// receives just the vectors.
		settings.setInputModel(inputModel);
		LabelingModel model = new TermEvalLabeling ().build (data, settings);
		Utils.writeObject(model, "temp/model-labeling");
	}
}
