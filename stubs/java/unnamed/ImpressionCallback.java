// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
package unnamed;

public interface ImpressionCallback {
    void onImpression();
}
