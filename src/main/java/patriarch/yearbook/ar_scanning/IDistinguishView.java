/*
 * View contract exposing a book id and opening a bookshelf for one.
 */
package patriarch.yearbook.ar_scanning;

public interface IDistinguishView {
    void openBookShelf(String bookId);

    String getBookId();
}
