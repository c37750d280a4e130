/*
 * Keywords for ascending or descending SQL ORDER BY sorting.
 */
package dis.ccsi.obchodzka.sqlite.constants;

public final class TableOrder {

	public static final String ASC = "ASC";
	public static final String DESC = "DESC";
	
}
