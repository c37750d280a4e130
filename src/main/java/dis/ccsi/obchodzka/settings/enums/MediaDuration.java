/*
 * Constants carrying ints via getVal; H48 (48) precedes M1 (30), so ordinal order isn't value
 * order.
 */
package dis.ccsi.obchodzka.settings.enums;

public enum MediaDuration {
	
	H24(24),
	H48(48),
	M1(30),
	M3(90),
	M6(180),
	Y1(365);

	
	private int value;
	
	private MediaDuration(int value) {
		this.value = value;
	}

	public int getVal() {
		return value;
	}
	
	
}
