/*
 * Function names sent to the server as each constant's exact declared name via toString().
 */
package dis.ccsi.obchodzka.api.functions;

public enum ApiFunctions {
    GetSettings,
    GetUpdateApk,
    GetApkVersion,
    GetUserLoginNfc,
    SetUserLogout,
    SetUserLogoutNfc,
    GetAreaByNfc,
    GetZoneByNfc,
    SetZoneActivityByNfc,
    GetCarByVstupkaNfc,
    SetObchodzkaByNfc
}
