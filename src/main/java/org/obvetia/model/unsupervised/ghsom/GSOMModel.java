package org.obvetia.model.unsupervised.ghsom;

import java.io.Serializable;
import java.util.List;

import org.obvetia.model.unsupervised.CentroidClusteringModel;
import org.obvetia.util.matrix.DoubleMatrix1D;

/**
 * Model that is created by the GSOMAlgorithm
 * 
 */
public class GSOMModel extends CentroidClusteringModel<GSOMSettings> implements Serializable {

    private double defaultMQE;
    /**
     * This array and counts are stored and returned as given, with no copy, so the caller and the
     * model share the same array.
     */
    private double[] clustersMQE;
    private int counts[];
    /**
     * The rows and columns fields are not checked against the centroid count.
     */
    private int rows;
    private int columns;

    /**
     * Initialize new GSOMModel
     * 
     * @param centroids
     * @param settings
     */
    public GSOMModel(List<DoubleMatrix1D> centroids, GSOMSettings settings) {
        super(centroids, settings);
    }

    /**
     * Returns the default MQE (qe_0)
     * 
     * @return
     */
    public double getDefaultMQE() {
        return this.defaultMQE;
    }

    /**
     * Sets the default MQE
     * 
     * @param defaultMQE
     */
    public void setDefaultMQE(double defaultMQE) {
        this.defaultMQE = defaultMQE;
    }

    /**
     * Returns the MQE values of the clusters
     * 
     * @return
     */
    public double[] getClustersMQE() {
        return this.clustersMQE;
    }

    /**
     * Sets the MQE values of the clusters
     * 
     * @param clustersMQE
     */
    public void setClustersMQE(double[] clustersMQE) {
        this.clustersMQE = clustersMQE;
    }

    /**
     * Returns the number of rows
     * 
     * @return
     */
    public int getRows() {
        return this.rows;
    }

    /**
     * Sets the number of rows
     * 
     * @param rows
     */
    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * Returns the count vector
     * 
     * @return
     */
    public int[] getCounts() {
        return this.counts;
    }

    /**
     * Sets the count vector
     * 
     * @param counts
     */
    public void setCounts(int[] counts) {
        this.counts = counts;
    }

    /**
     * Returns the number of columns
     * 
     * @return
     */
    public int getColumns() {
        return this.columns;
    }

    /**
     * Sets the number of columns
     * 
     * @param columns
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * Returns the GSOM-centroid at (row,column)
     * 
     * @param row
     * @param column
     * @return
     */
    public DoubleMatrix1D getCentroid(int row, int column) {
        // Centroids are stored row-major: index = row * columns + column. With 3 columns, (1, 2)
        // maps to 1 * 3 + 2 = 5. Set columns to the grid width first, because while it is 0 every
        // row maps to index column.
        return this.centroids.get(row * this.columns + column);
    }
}
