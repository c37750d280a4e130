/*
 * Each constant carries a display label of resolution and size, written with a decimal comma such
 * as "1,92MB", returned by getVal. Declaration order is not sorted by resolution: 2048x1536
 * follows 3264x2448.
 */
package dis.ccsi.obchodzka.settings.enums;

public enum PhotoResolutionSize {

	R640x480_S307KB ("640x480, 307KB"), 
	R960x720_S691KB ("960x720, 691KB"), 
	R1024x768_S786KB ("1024x768, 786KB"), 
	R1280x720_S921KB ("1280x720, 921KB"), 
	R1600x1200_S1_92MB ("1600x1200, 1,92MB"), 
	R2560x1920_S4_9MB("2560x1920, 4,9MB"), 
	R3264x2448_S7_9MB("3264x2448, 7,9MB"),
	R2048x1536_S3_1MB("2048x1536, 3,1MB"),
	R3264x1836_S5_9MB("3264x1836, 5,9MB"),
	R2048x1152_S2_3MB("2048x1152, 2,3MB"),
	R3264x2176_S7_1MB("3264x2176, 7,1MB");
	

	private String value;

	private PhotoResolutionSize (String value) {
		this.value = value;
	}

	public String getVal() {
		return this.value;
	}

	
}
