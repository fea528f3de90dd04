/*
 * Lets an article page ask its host to show (0) or hide (1) the shared loading image.
 */
package patriarch.article.ui;

public interface OnEducationListener {
    void changeLoading(int progress);
}
