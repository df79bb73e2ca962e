/*
 * A node stored in a Parent that tracks its owner; setParent returns the previous one.
 */
package org.obvetia.document;

import java.io.Serializable;

public interface Content extends Serializable {

    public Parent getParent();

    public Parent setParent(Parent parent);

}
