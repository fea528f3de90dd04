/*
 * Declares a callback interface with two methods that take no arguments and return nothing.
 */
package patriarch.parentchildtask;

public interface ItemLocationLinstener {
    void itemIndexMore();
    void isItemIndexOne();
}
