// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
// The banner's size and its view's settings.
package unnamed;

public class AdDefinition {
    private final int width;
    private final int height;

    public AdDefinition(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Object getAdViewConfig() {
        return null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
