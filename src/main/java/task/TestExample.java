/*
 * Supplies a fixed 10 by 10 sample matrix for trying the program; getInputData copies the static
 * array into a new dense matrix entry by entry.
 */
package task;

import org.obvetia.util.matrix.DoubleFactory2D;
import org.obvetia.util.matrix.DoubleMatrix2D;

/**
 * Mini testovaci prikladik, nad ktorym sa testoval program
 */
public class TestExample {
	
	private static double idata[][] = {{0.2,0.3,0.2,0,0,0,0,0.3,0,0},
										{0,0.5,0.6,0,0.5,0,0,0,0.2,0},
										{0.2,0.4,0.5,0,0,0,0,0.1,0.2,0},
										{0.1,0.0,0,0,0.5,0,0.1,0.3,0,0},
										{0,0.6,0.1,0.5,0,0.4,0,0,0.3,0.1},
										{0.8,0.4,0,0.5,0.4,0.4,0.1,0,0,0},
										{0.4,0.7,0.1,0,0.2,0.3,0.3,0,0,0},
										{0.2,0,0,0.5,0.2,0.5,0.4,0,0.3,0.1},
										{0,0,0.2,0,0.5,0,0.3,0,0.3,0.4},
										{0,0.4,0,0.5,0,0,0.3,0,0,0.5}};
	
	// ukážkové dáta matice X
    public static DoubleMatrix2D getInputData() {
    	// The size 10 and both loop bounds must match idata; for example, entry (0,1) becomes 0.3.
    	DoubleMatrix2D inputData = DoubleFactory2D.denseMatrix(10, 10);
	    for(int i = 0; i < 10; i++) {
	    	for(int j = 0; j < 10; j++) {
	    		inputData.set(i,j,idata[i][j]);
	    	}
	    }
	    return inputData;
	}
}
