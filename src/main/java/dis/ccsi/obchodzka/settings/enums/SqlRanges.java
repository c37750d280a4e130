/*
 * Three constants carrying the ints 1, 2 and 3 through getVal.
 */
package dis.ccsi.obchodzka.settings.enums;

public enum SqlRanges {
	
	D1 (1), D2 (2), D3 (3);
	
	private int value;
	
	private SqlRanges(int value) {
		this.value = value;
	}

	public int getVal() {
		return value;
	}
	
	
}
