/*
 * Trains a growing self-organizing map whose centroids sit row-major on a rows by columns grid.
 * Each instance pulls its most similar centroid and that centroid's grid neighbours toward it.
 * Then the map error is measured, and while it stays at or above tau1 times the data's own error,
 * a row or column is inserted beside the cluster with the largest error. The rows and columns
 * fields are shared by build and the grow helpers, so all index arithmetic depends on them
 * matching the centroid list.
 */
package org.obvetia.model.unsupervised.ghsom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.obvetia.data.Instance;
import org.obvetia.data.Instances;
import org.obvetia.model.Algorithm;
import org.obvetia.util.IntSet;
import org.obvetia.util.math.Similarity;
import org.obvetia.util.matrix.BLAS;
import org.obvetia.util.matrix.BLASFactory;
import org.obvetia.util.matrix.DoubleFactory1D;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class GSOMAlgorithm implements Algorithm<GSOMModel, GSOMSettings>, Serializable
{
	/**
	 * Grid height and width. Centroid k sits at row k / columns and column k % columns.
	 */
	private int rows;
	private int columns;
	protected static final Logger log  = Logger.getLogger("org.obvetia.model.unsupervised.som");
	private static final BLAS blas = BLASFactory.getDefaultInstance();

	/**
	 * Computes exp(-x²·disp/2), because the expression parses as ((x*x)/2.0)*disp, so a larger
	 * disp narrows the curve. For example, gauss(1, 1) ≈ 0.607 and gauss(1, 3) ≈ 0.223.
	 */
	private double gauss(double x, double disp){
	    return Math.exp(-(x*x / 2.0 * disp));
	}
	
	/**
	 * Assigns every instance to its most similar centroid, sums squared per-term differences into
	 * distIn, and counts the members; the caller's arrays are overwritten and need at least
	 * centroids.size() rows. clustersMQE[i] becomes sqrt(total / members), and empty clusters keep
	 * 0. For example, two centroids with totals 4 over 1 instance and 0 over 0 give mqe 4 and
	 * return sqrt(4)/2 = 1.
	 */
	protected static double countMQE(List<DoubleMatrix1D> centroids, Instances instances, GSOMSettings settings, int[] counts, double[][] distIn, double clustersMQE[]) {
		// clear table with distances	
		for(int i=0; i< centroids.size(); i++){
			counts[i] = 0;
			clustersMQE[i] = 0;
			for(int j=0; j<instances.numOfTerms(); j++){
				distIn[i][j] = 0;
			}
		}
		
		double DI[] = new double[centroids.size()];
    	// calculate distances
		for (int i=0; i<instances.size(); i++){
			int cluster = classify(instances.get(i), centroids, settings.getSimilarity());
			counts[cluster]++;
			for(int j=0; j< instances.numOfTerms(); j++){
				double dist = Math.pow((centroids.get(cluster).get(j) - instances.get(i).get(j)),2);
				distIn[cluster][j] += dist;
				DI[cluster] += dist;
			}
		}
		
		double mqe = 0.0;
		for (int i=0; i<DI.length; i++){
			if (counts[i] != 0) {
				mqe += DI[i] / counts[i];
				clustersMQE[i] = Math.sqrt(DI[i] / counts[i]);
			}
		}
		
		return Math.sqrt(mqe) / centroids.size();
	}
	
	/**
	 * Measures the spread of the whole data set. The instances are summed, the sum is scaled to
	 * unit length, and the result is the root of the mean squared distance from each instance to
	 * that vector.
	 */
	protected static double countDefaultAverageMQE(Instances instances) {
		DoubleMatrix1D average = DoubleFactory1D.denseMatrix(instances.numOfTerms());
		for(int i=0; i<instances.size(); i++) {
			blas.daxpy(1.0, instances.get(i), average);
		}
		
		blas.dscal(1.0/blas.dnorm2(average), average);
		
		double distanceSum = 0;
		for (int i=0; i<instances.size(); i++){
			for(int j=0; j< instances.numOfTerms(); j++){
				distanceSum += Math.pow((instances.get(i).get(j) - average.get(j)),2);
			}
		}
		
		return Math.sqrt(distanceSum / instances.size());
	}
	
	private void printVarianceInfo(List<DoubleMatrix1D> centroids, Instances instances, GSOMSettings settings, int[] counts, double[][] varianceIn, double clustersMQE[]) {
		double mapMQE = countMQE(centroids, instances, settings, counts, varianceIn, clustersMQE);
		
		System.out.print("Counts{ ");
		for(int i=0; i< counts.length; i++){
			System.out.print(counts[i] + " ");
		}
		System.out.println("}");

		double[] sum = new double[centroids.size()];
		for (int i=0; i < sum.length; i++) {
			for(int j=0; j< instances.numOfTerms() ; j++){
				sum[i] += varianceIn[i][j];
			}
		}
		
		System.out.print("AvgVar{ ");
		for(int i=0; i<varianceIn.length; i++){
			if(counts[i] != 0){
				System.out.print(Math.sqrt(sum[i]/counts[i]) + " ");
			}
			else{
				System.out.print("DI(" + i +") = 0 -> counts is 0 ");
			}
		}
		System.out.println("}");
		
		System.out.print("MapAvgVar(/neuron) " + mapMQE + " (" + mapMQE/centroids.size() + ")");
	}
	
	/**
	 * Picks the cluster with the largest total distance per member, where empty clusters score 0.
	 * Index 0 is always taken first, so it wins ties. For example, totals 6 over 3 and 5 over 1
	 * give 2 and 5, so index 1 is chosen.
	 */
	private int findErrorCentroid(int[] counts, double[][] varianceIn) {
		int errorCentroid = -1;
		double max = 0;
		
		for (int k=0; k<varianceIn.length; k++) {
			double vari = 0;
			for (int h=0; h<varianceIn[k].length; h++){
				vari += varianceIn[k][h];
			}
			
			double dist = 0;
			if(counts[k]!=0){
				dist = vari / counts[k];
			}
			
			if (errorCentroid == -1 || max < dist) {
				errorCentroid = k;
				max = dist;
			}
		}

		return errorCentroid;
	}

	/**
	 * Collects the up to four edge-sharing grid neighbours and returns the one least similar to
	 * the error centroid, found by taking the maximum of the negated similarity. For example, with
	 * 3 columns, index 4 is row 1, column 1, and its neighbours are 1, 3, 5 and, when rows > 2, 7.
	 */
	private int findMaxDistanceNeighbour(int errorCentroid, List<DoubleMatrix1D> centroids, GSOMSettings settings) {
		int row = (int) Math.floor((double) errorCentroid / columns);
		int column = errorCentroid - row * columns;
		
		IntSet neighbours = new IntSet();
		if(row > 0) {		// bottom
			int cluster = (row - 1) * columns + column;
			neighbours.add(cluster);
		}
		if(column > 0) { 	// left
			int cluster = row * columns + column - 1;
			neighbours.add(cluster);
		}
		if(row < rows - 1) { // top
			int cluster = (row + 1) * columns + column;
			neighbours.add(cluster);
		}
		if(column < columns - 1) { // right
			int cluster = row * columns + column + 1;
			neighbours.add(cluster);
		}

		int farthest = -1;
		double max = -1;
		for (int k = 0; k < neighbours.size(); k++) {
			double sim = -1 * settings.getSimilarity().function(centroids.get(errorCentroid), centroids.get(neighbours.get(k)));
			if (farthest == -1 || max < sim) {
				farthest = k;
				max = sim;
			}
		}
		
		// least similar neighbour
		return neighbours.get(farthest);
	}
	
	/**
	 * Each new centroid is the midpoint of cells (row - 1, i) and (row, i), rescaled to unit
	 * length. row is at least 1 because addRow always receives the larger of two adjacent rows.
	 */
	private DoubleMatrix1D[] initRowCentroids(int row, List<DoubleMatrix1D> centroids, GSOMSettings settings) {
		DoubleMatrix1D[] rowCentroids = new DoubleMatrix1D[columns];
		for (int i=0; i<columns; i++) {
			int index = row*columns + i;	
			rowCentroids[i] = centroids.get(index).copy();
			blas.dscal(0.5, rowCentroids[i]);
			blas.daxpy(0.5, centroids.get((row - 1) * columns + i), rowCentroids[i]);
			blas.dscal(1/blas.dnorm2(rowCentroids[i]), rowCentroids[i]);
		}
		return rowCentroids;
	}
	
	/**
	 * Inserting at rowPosition*columns onward shifts the old row rowPosition and every row after
	 * it down by one.
	 */
	private void addRow(int rowPosition, List<DoubleMatrix1D> centroids, GSOMSettings settings) {
		DoubleMatrix1D[] initCentroids = initRowCentroids(rowPosition, centroids, settings);
		for (int i=0; i<columns; i++) {
			centroids.add(rowPosition * columns + i, initCentroids[i]);
		}
		rows++;
	}
	
	/**
	 * Each new centroid is the unit-length midpoint of cells (i, column - 1) and (i, column), read
	 * before any insertion.
	 */
	private DoubleMatrix1D[] initColumnCentroids(int column, List<DoubleMatrix1D> centroids, GSOMSettings settings) {
		DoubleMatrix1D[] columnCentroids = new DoubleMatrix1D[rows];
		for (int i=0; i<rows; i++) {
			int index = i*columns + column;	
			columnCentroids[i] = centroids.get(index).copy();
			blas.dscal(0.5, columnCentroids[i]);
			blas.daxpy(0.5, centroids.get(i*columns + column - 1), columnCentroids[i]);
			blas.dscal(1/blas.dnorm2(columnCentroids[i]), columnCentroids[i]);
		}	
		return columnCentroids;
	}
	
	private void addColumn(int columnPosition, List<DoubleMatrix1D> centroids, GSOMSettings settings) {
		DoubleMatrix1D[] initCentroids = initColumnCentroids(columnPosition, centroids, settings);
		for (int i=0; i<rows; i++) {
			// Each earlier insert shifts the later rows by one, so row i of the widened grid
			// starts at i*(columns+1), and adding columnPosition gives this index. For example,
			// with 2 columns and columnPosition 1, inserts land at 1 and then 4. columns grows
			// only afterwards.
			centroids.add(i * columns + columnPosition + i, initCentroids[i]);
		}
		columns++;
	}
	
	@Override
	public GSOMModel build(Instances instances, GSOMSettings settings)
	{	
		// An input model goes on from the grid it has grown to.
		rows = settings.getInputModel() != null ? settings.getInputModel().getRows() : settings.getStartingRows();
		columns = settings.getInputModel() != null ? settings.getInputModel().getColumns() : settings.getStartingColumns();
		int[] counts = new int[rows*columns];
		double clustersMQE[] = new double[rows*columns];
		double[][] variance = new double[rows*columns][instances.numOfTerms()];
		
		List<DoubleMatrix1D> centroids = initialize(instances, settings);
				
		double dataDefaultAverageMQE = countDefaultAverageMQE(instances);
		
		log.info("#Default average MQE: " + dataDefaultAverageMQE);
		log.info("#Tau1: " + settings.getTau1());
		
		// growing phase
		int growingCycle = 0;
		// Each pass trains, measures and then grows the map by one row or column. The number of
		// passes is capped at the number of instances.
		for(; growingCycle < instances.size(); growingCycle++) {
			
			// Both schedules restart every pass. Over expandCycles × n updates, varLR climbs from
			// 0 to 2 and varNGH from 1 to 11, so the learning rate falls to about 0.135 of
			// initLearnrate and the neighbourhood narrows.
			double varLR   = 0; // learning rate
			double varNGH  = 1; // variance neighbourhood
			double increaseLR = (2.0 / ((double) settings.getExpandCycles() * instances.size()));
			double increaseNGH = (10.0 / ((double) settings.getExpandCycles() * instances.size()));
			
			for(int cycle = 0; cycle < settings.getExpandCycles(); cycle++) {
				for (int i = 0; i < instances.size(); i++) {
					Instance instance = instances.get(i);

					// checking which centroid is the best (will be adapted)
					int cluster = classify(instance, centroids, settings.getSimilarity());
					
					// ne orientira se glede na pozicijo v mreži ampak glede na vektorje
					// count how many rows you need to go to be in the same row as a centroid found
					int row = cluster / columns;    
					int column = cluster - row * columns;
					
					// finding neighbours
					int rowmin = row - settings.getInitNeighbourhood();
					// Clamping keeps the square neighbourhood of radius initNeighbourhood inside
					// the grid, so winners at an edge update fewer cells.
					if(rowmin < 0) rowmin = 0;
					int rowmax = row + settings.getInitNeighbourhood();
					if(rowmax >= rows) rowmax = rows - 1;
					int columnmin = column - settings.getInitNeighbourhood();
					if(columnmin < 0) columnmin = 0;
					int columnmax = column + settings.getInitNeighbourhood();
					if(columnmax >= columns) columnmax = columns - 1;
	
					for(int x = rowmin; x <= rowmax; x++){
						for(int y = columnmin; y <= columnmax; y++){		
							// position of each neighbour in centroids translates into row*columns + y
							int adaptedCentroid = x*columns + y;
							// For example, with radius 2 and varNGH 1, a diagonal neighbour at
							// distance √2 gets weight exp(-0.25) ≈ 0.78.
							double dist = Math.sqrt((x - row)*(x - row) + (y - column)*(y - column));
							double learnrate = settings.getInitLearnrate() * gauss(varLR, 1);
							double neighbourhood = gauss((dist / settings.getInitNeighbourhood()), varNGH);
							// After the weighted instance is added, the centroid is rescaled to
							// unit length, like the data mean in countDefaultAverageMQE.
							blas.daxpy(learnrate * neighbourhood, instance, centroids.get(adaptedCentroid));
							//normalize
							blas.dscal(1/blas.dnorm2(centroids.get(adaptedCentroid)), centroids.get(adaptedCentroid));
						}
					}
					
					varLR = varLR + increaseLR;
					varNGH = varNGH + increaseNGH;	
				}
			}
			
			double mapMQE = countMQE(centroids, instances, settings, counts, variance, clustersMQE);
			log.info("#mapvariance: " + mapMQE);
			
			// For example, tau1 0.5 and a default of 0.8 stop growth once the map error is under
			// 0.4. After this break, the arrays still hold this pass's values for the final grid.
			if (settings.getTau1()*dataDefaultAverageMQE > mapMQE) {
				break;
			}
			
			// find winner - get centroid of neuron with highest variance
			int errorCentroid = findErrorCentroid(counts, variance);
			int rowErrorCentroid = errorCentroid / columns;
			int columnErrorCentroid = errorCentroid - rowErrorCentroid * columns;

			// winners neighbour in which we add column or row
			int farthestCentroid = findMaxDistanceNeighbour(errorCentroid, centroids, settings);
			int rowFarthestCentroid = farthestCentroid / columns;
			// Edge neighbours differ in exactly one coordinate, so exactly one branch applies. The
			// new row or column goes between the two cells, at the larger of their positions.
			int columnFarthestCentroid = farthestCentroid - rowFarthestCentroid * columns;
			
			// add row/column between winner and farthest neighbour
			if (rowErrorCentroid > rowFarthestCentroid) {
				addRow(rowErrorCentroid, centroids, settings);
				log.info("#add row " + rowErrorCentroid);
			} else if (rowErrorCentroid < rowFarthestCentroid) {
				addRow(rowFarthestCentroid, centroids, settings);
				log.info("#add row " + rowFarthestCentroid);
			} else if (columnErrorCentroid > columnFarthestCentroid) {
				addColumn(columnErrorCentroid, centroids, settings);
				log.info("#add column " + columnErrorCentroid);
			} else if (columnErrorCentroid < columnFarthestCentroid) {
				addColumn(columnFarthestCentroid, centroids, settings);
				log.info("#add column " + columnFarthestCentroid);
			}
			
			// The grid has grown, so the per-cluster arrays are reallocated at the new size and
			// stay zero until the next countMQE.
			counts = new int[rows*columns];
			variance = new double[rows*columns][instances.numOfTerms()];
			clustersMQE = new double[rows*columns];
		}

		log.info("#iter(growing): " + growingCycle);
		
		// When the cycle cap ends growing, the arrays were just made anew for the grown map.
		if (growingCycle == instances.size())
			countMQE(centroids, instances, settings, counts, variance, clustersMQE);
		
		// An input model is returned, trained in place, with the rows, columns and MQE values
		// computed here.
		GSOMModel model = settings.getInputModel() != null ? settings.getInputModel() : new GSOMModel(centroids, settings);
		model.setRows(rows); // here we set rows and columns according to trained model
		model.setColumns(columns);
		// GHSOMAlgorithm.checkStopCondition reads these errors and counts to choose which clusters
		// to expand.
		model.setDefaultMQE(dataDefaultAverageMQE);
		model.setClustersMQE(clustersMQE);
		model.setCounts(counts);
		return model;
	}

	/**
	 * Reuses the input model's centroid list, or otherwise seeds the centroids from the first
	 * rows*columns instances in order. With fewer instances than grid cells, the instances are
	 * taken again from the first, so every cell has a centroid.
	 */
	protected List<DoubleMatrix1D> initialize(Instances instances, GSOMSettings settings) {
		List<DoubleMatrix1D> centroids;

		if(settings.getInputModel() != null)
			centroids = settings.getInputModel().getCentroids();
		else {
			centroids = new ArrayList<DoubleMatrix1D>();
			// The instances.size() > 0 test leaves the list empty for empty input instead of
			// taking a modulus by zero.
			for(int i=0; i < rows*columns && instances.size() > 0; i++){
				Instance instance = instances.get(i % instances.size());
				DoubleMatrix1D y = DoubleFactory1D.denseMatrix(instance.size()).assign(instance);
				centroids.add(y);
			}
		}
		
		return centroids;
	}
	
	/**
	 * Returns the index of the most similar centroid, the first on ties, or -1 when there are no
	 * centroids. Centroid 0 is taken whatever its similarity, so negative similarities still work.
	 */
	protected static int classify(Instance instance, List<DoubleMatrix1D> centroids, Similarity similarity) {
		int nearest = -1;
		double maxSim = 0;
		for (int k = 0; k <  centroids.size(); k++) {
			double sim = similarity.function(instance, centroids.get(k));
			if(nearest == -1 || maxSim < sim) {
				nearest = k;
				maxSim = sim;
			}
		}
		return nearest;
	}	
}
