/*
 * Concrete builder that binds T to itself; photo() starts a chain and build returns the same Photo
 * the chain filled.
 */
package dis.ccsi.obchodzka.sqlite.builders;

import dis.ccsi.obchodzka.sqlite.dto.Photo;

public class PhotoBuilder extends PhotoBuilderBase<PhotoBuilder> {

    public static PhotoBuilder photo () {
        return new PhotoBuilder();
    }

    public PhotoBuilder () {
        super(new Photo());
    }

    public Photo build () {
        return this.getInstance();
    }

}
