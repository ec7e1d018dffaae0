/*
 * Declares untyped accept and apply operations, each paired with a Stage.
 */
package app.codec;

import app.stage.Stage;

public interface Transformer {
    void accept(Object t, Stage s, Object value);

    Object apply(Object tmp, Stage stage) ;

}
