// Plain stand-in for the web banner ad SDK piece that WebAdLoader drives: no ad service is here.
package unnamed;

public interface AdAction {
    com.facebook.ads.internal.j.a.a_2 begin();

    void execute() throws Exception;
}
