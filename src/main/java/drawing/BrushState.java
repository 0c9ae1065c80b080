package drawing;

/**
 * Holds the brush settings of the object removal screen. The screen creates one but keeps its
 * settings in MaskDrawView, so it carries no state yet.
 */
public class BrushState {
}
