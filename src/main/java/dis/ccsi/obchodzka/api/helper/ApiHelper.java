package dis.ccsi.obchodzka.api.helper;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import dis.ccsi.obchodzka.api.ApiResponse;
import dis.ccsi.obchodzka.api.response.ApiStatus;
import dis.ccsi.obchodzka.api.response.enums.ApiResponseStatus;

import java.io.IOException;

public class ApiHelper {
    /**
     * One ObjectMapper is shared by all static calls.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * Test if Api Response is ERROR, or no readable response, then return TRUE
     * else other status return FALSE
     *
     * @param responseJson
     * @return boolean
     */
    public static boolean hasError(String responseJson) {
        ApiResponse apiResponse = null;
        try {
            // Any response body is parsed as ApiStatus, so only its status and error message are
            // read.
            apiResponse = mapper.readValue(responseJson, ApiStatus.class);
            Log.i("Resonse status: ", apiResponse.getStatus());
            if (apiResponse.getErrorMsg() != null) {
                Log.i("Resonse msg: ", apiResponse.getErrorMsg());
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // no answer at all (null)
            e.printStackTrace();
        }
        // An answer that can't be read as ApiStatus is an error. Otherwise the status text must
        // equal the toString() of ApiResponseStatus.Error exactly, including case.
        return apiResponse == null || apiResponse.getStatus().equals(ApiResponseStatus.Error.toString());
    }

    /**
     * Always returns false.
     *
     * @param responseJson
     * @return boolean
     */
    @Deprecated
    public static boolean hasResponse(String responseJson) {
        return false;
    }
}
