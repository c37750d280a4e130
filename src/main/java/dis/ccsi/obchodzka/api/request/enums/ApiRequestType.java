/*
 * Names the kinds of API request as plain constants with no attached data or behaviour.
 */
package dis.ccsi.obchodzka.api.request.enums;

public enum ApiRequestType {
	SETTINGS, 
	UPGRADE_APK, 
	UPDATE_APK, 
	USER_LOGIN_NFC, 
	USER_LOGOUT, 
	USER_LOGOUT_NFC, 
	NFC_AREA,
	NFC_ZONE, 
	NFC_ZONE_ACTIVITY, 
	NFC_VSTUPKA, 
	NFC_OBCHODZKA;
}
