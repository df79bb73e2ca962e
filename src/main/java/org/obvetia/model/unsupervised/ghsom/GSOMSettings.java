package org.obvetia.model.unsupervised.ghsom;

import java.io.Serializable;

import org.obvetia.model.IncrementalBuildSettings;
import org.obvetia.model.unsupervised.CentroidClusteringSettings;
import org.obvetia.util.math.Similarity;

/**
 * Settings object that is used by GSOMAlgorithm
 * 
 */
public class GSOMSettings implements CentroidClusteringSettings, IncrementalBuildSettings<GSOMModel>, Serializable {

    /**
     * The starting grid is startingRows by startingColumns, 2 by 2 by default.
     */
    private int startingRows = 2;
    private int startingColumns = 2;
    private int expandCycles = 5;
    private int initNeighbourhood = 2;
    /**
     * The setters do no validation, so any learning rate, tau1 or cycle count is kept exactly as
     * given.
     */
    private double initLearnRate = 0.2;
    private double tau1 = 0.4;
    /**
     * The default here is dotProduct, while KMeansSettings defaults to cosineSimilarity.
     */
    private Similarity similarity = Similarity.dotProduct;
    /**
     * Marked transient, so it is skipped when the settings are serialized and is null after
     * deserialization.
     */
    private transient GSOMModel inputModel = null;

    /**
     * Returns the number of starting rows
     * 
     * @return
     */
    public int getStartingRows() {
        return startingRows;
    }

    /**
     * Sets the number of starting rows
     * 
     * @param startingRows
     */
    public void setStartingRows(int startingRows) {
        this.startingRows = startingRows;
    }

    /**
     * Returns the number of starting columns
     * 
     * @return
     */
    public int getStartingColumns() {
        return startingColumns;
    }

    /**
     * Sets the number of starting columns
     * 
     * @param startingColumns
     */
    public void setStartingColumns(int startingColumns) {
        this.startingColumns = startingColumns;
    }

    /**
     * Returns the number of expand cycles
     * 
     * @return
     */
    public int getExpandCycles() {
        return expandCycles;
    }

    /**
     * Sets the number of expand cycles
     * 
     * @param expandCycles
     */
    public void setExpandCycles(int expandCycles) {
        this.expandCycles = expandCycles;
    }

    /**
     * Returns the starting neighbourhood
     * 
     * @return
     */
    public int getInitNeighbourhood() {
        return this.initNeighbourhood;
    }

    /**
     * Sets the starting neighbourhood
     * 
     * @param initNeighbourhood
     */
    public void setInitNeighbourhood(int initNeighbourhood) {
        this.initNeighbourhood = initNeighbourhood;
    }

    /**
     * Returns the initial learning rate
     * 
     * @return
     */
    public double getInitLearnrate() {
        return this.initLearnRate;
    }

    /**
     * Sets the initial learning rate
     * 
     * @param initLearnRate
     */
    public void setInitLearnRate(double initLearnRate) {
        this.initLearnRate = initLearnRate;
    }

    /**
     * Returns tau1
     * 
     * @return
     */
    public double getTau1() {
        return this.tau1;
    }

    /**
     * Sets tau1
     * 
     * @param tau1
     */
    public void setTau1(double tau1) {
        this.tau1 = tau1;
    }

    /**
     * Returns the similarity function to be used
     * 
     * @return
     */
    public Similarity getSimilarity() {
        return this.similarity;
    }

    /**
     * Sets the similarity function to be used
     * 
     * @param similarity
     */
    public void setSimilarity(Similarity similarity) {
        this.similarity = similarity;
    }

    /**
     * These come from IncrementalBuildSettings. The model is held only in memory, as the field is
     * transient.
     */
    @Override
    public GSOMModel getInputModel() {
        return this.inputModel;
    }

    @Override
    public void setInputModel(GSOMModel inputModel) {
        this.inputModel = inputModel;
    }
}
