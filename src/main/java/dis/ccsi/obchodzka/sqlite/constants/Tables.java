/*
 * Table name, inserted by TableCreate.PHOTOS into its CREATE TABLE statement.
 */
package dis.ccsi.obchodzka.sqlite.constants;

public class Tables {

    public static final String PHOTOS = "offlinePhotos";

}
