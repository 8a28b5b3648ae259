// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
// The banner's size and its view's settings.
package unnamed;

public interface AdDefinition {
    Object getAdViewConfig();

    int getWidth();

    int getHeight();
}
