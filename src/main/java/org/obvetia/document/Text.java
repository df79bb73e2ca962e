/*
 * Leaf content: annotated text that records the Parent holding it; setParent returns the previous
 * parent.
 */
package org.obvetia.document;

import org.obvetia.analysis.AnnotatedText;

public class Text extends AnnotatedText implements Content {

    protected Parent parent = null;


    public Text(String content) {
        super(content);
    }

    public Text(AnnotatedText text) {
        super(text);
    }


    public Parent getParent() {
        return parent;
    }

    public Parent setParent(Parent parent) {
        Parent prev = this.parent;
        this.parent = parent;
        return prev;
    }

}
