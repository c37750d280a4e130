package dis.ccsi.obchodzka.config;

import java.util.Arrays;
import java.util.List;

public class AppConstants {
	
	private static final String LOCALHOST = "http://192.168.1.104:8888/server/upload.php";	
	private static final String WORK = "http://10.32.0.17:8888/server/upload.php";
	private static final String PRODUCTION = "http://api.upload.example/exp-sbs-obch/upload.php";
	
	/**
	 * The server's URL for API calls and uploads: PRODUCTION unless the system property
	 * "obchodzka.server.url" names another one; the other two are only kept for switching.
	 */
	public static final String SERVER_URL = System.getProperty("obchodzka.server.url", PRODUCTION);
	
	public static final String SETTINGS_PSWD = "<SETTINGS_PASSWORD>";
	
	public static final String UPLOAD_SERVICE_NAMESPACE = "dis.ccsi.obchodzka";
	
	public static final List<String> MODULES = Arrays.asList("OBCH", "OBCH_NONFC");
	/**
	 * Mutable and null until some caller assigns it.
	 */
	public static String MODULE = null;
	
}
