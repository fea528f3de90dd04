/*
 * Single-method callback that hands its implementer a boolean refresh flag.
 */
package patriarch.listen;

public interface UIRefech {
    void isRefech(boolean isRefech);
}
