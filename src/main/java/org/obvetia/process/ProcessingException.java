package org.obvetia.process;

/**
 * Thrown when a process fails to handle the data passed to it.
 */
public class ProcessingException extends Exception {

    private static final long serialVersionUID = 6024836711905938142L;

    public ProcessingException(Throwable cause) {
        super(cause);
    }
}
