package org.obvetia.model;

import java.io.Serializable;

/**
 * A collection of build settings of a model.
 */
public interface BuildSettings extends Serializable {
}
