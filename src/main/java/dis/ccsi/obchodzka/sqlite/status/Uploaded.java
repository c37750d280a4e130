/*
 * Upload flag as an enum, whose getInt gives 0 for FALSE and 1 for TRUE.
 */
package dis.ccsi.obchodzka.sqlite.status;

public enum Uploaded {
    FALSE(0), TRUE(1);

    private int status;

    private Uploaded(int status) {
        this.status = status;
    }

    public Integer getInt() {
        return status;
    }

}
