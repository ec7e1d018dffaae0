package app.stage;

/**
 * The stage a Transformer is called at; Transformer only passes it through.
 */
public interface Stage {
}
