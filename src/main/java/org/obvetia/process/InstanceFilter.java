package org.obvetia.process;

import org.obvetia.data.Instance;
import org.obvetia.util.matrix.DoubleMatrix1D;

/**
 * An instance process that hands what it processes on to its output process, or returns it when
 * there is none. Not Serializable: subclasses that are serialized do not take their output along.
 */
public class InstanceFilter implements InstanceProcess {

    protected InstanceProcess output;

    public InstanceFilter() {
    }

    public InstanceFilter(InstanceProcess output) {
        this.output = output;
    }

    public Instance doProcess(Instance instance) throws ProcessingException {
        return (output != null) ? output.doProcess(instance) : instance;
    }

    public DoubleMatrix1D process(DoubleMatrix1D vector) throws InstanceProcessingException {
        return (output != null) ? output.process(vector) : vector;
    }

    public void finish() throws ProcessingException {
        if (output != null) {
            output.finish();
        }
    }
}
