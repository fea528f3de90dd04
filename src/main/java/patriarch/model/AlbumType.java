/*
 * Two constants in this order, CLASSALBUM then MYALBUM, so ordinal() gives 0 and 1.
 */
package patriarch.model;

public enum AlbumType {
	CLASSALBUM,
	MYALBUM
}
