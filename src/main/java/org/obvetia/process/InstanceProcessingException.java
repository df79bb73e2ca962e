package org.obvetia.process;

/**
 * Thrown when a process fails to handle a data instance or vector.
 */
public class InstanceProcessingException extends ProcessingException {

    private static final long serialVersionUID = -3371204632470856219L;

    public InstanceProcessingException(Throwable cause) {
        super(cause);
    }
}
