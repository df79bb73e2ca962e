package org.obvetia.process;

import org.obvetia.data.Instance;
import org.obvetia.util.matrix.DoubleMatrix1D;

/**
 * A step that data instances pass through. A null result drops the instance.
 */
public interface InstanceProcess {

    public Instance doProcess(Instance instance) throws ProcessingException;

    public DoubleMatrix1D process(DoubleMatrix1D vector) throws InstanceProcessingException;

    /**
     * Called once after the last instance.
     */
    public void finish() throws ProcessingException;
}
