/*
 * Sends an API request to the server and returns the raw reply body. call turns the request object
 * into JSON with Jackson. makeServiceCall then posts it to AppConstants.SERVER_URL as a
 * URL-encoded form with two fields, module and json, and reads the whole response entity as a
 * string. The HTTP exchange runs synchronously on the calling thread. The reply text is stored in
 * the instance field response before being returned.
 */
package dis.ccsi.obchodzka.service;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import dis.ccsi.obchodzka.api.ApiRequest;
import dis.ccsi.obchodzka.config.AppConstants;
import dis.ccsi.obchodzka.manager.AppManager;
import dis.ccsi.obchodzka.manager.RequestManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceHandler {

    public static final boolean ENCRYPT = false;
    public static final int GET = 1;
    public static final int POST = 2;

    // one call's answer: null when that call had none
    private String response = null;
    private String CLASS_TAG = ServiceHandler.class.getSimpleName();
    private Context context;

    private ObjectMapper mapper = new ObjectMapper();


    public ServiceHandler (Context context) {
        this.context = context;
    }


    /**
     * Returns null without contacting the server when Jackson cannot serialize apiRequestData;
     * network IOExceptions from makeServiceCall propagate to the caller.
     */
    public String call(RequestManager manager, ApiRequest apiRequestData) throws IOException {
        AppManager appManager = manager.getAppManager();

        String retStr = null;
        try {
            // The JSON text becomes the value of the json form field, so the server receives it
            // URL-encoded inside a form, not as a raw body.
            String data = this.mapper.writeValueAsString(apiRequestData);

            String url = AppConstants.SERVER_URL;
            retStr = makeServiceCall(appManager, url, POST, data);
        } catch (JsonProcessingException ex) {
            Log.e(this.CLASS_TAG, ex.getMessage());
            ex.printStackTrace();
        }

        return retStr;
    }


    /**
     * Only method == POST sends a request; for any other value nothing is sent and the current
     * value of the response field is returned.
     */
    private String makeServiceCall(AppManager manager, String url, int method, String data) throws IOException {
        Log.i(this.CLASS_TAG, "url: " + url);

        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost;
            if (method == POST) {
                httpPost = new HttpPost(url);

                List <NameValuePair> nameValuePairs = new ArrayList<>();

                // When no single module is configured, the module field falls back to whatever
                // AppConstants.MODULES.toString() produces.
                if (AppConstants.MODULE == null) {
                    nameValuePairs.add(new BasicNameValuePair("module", AppConstants.MODULES.toString()));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("module", AppConstants.MODULE));
                }

                nameValuePairs.add(new BasicNameValuePair("json", data));

                // Encodes both pairs as UTF-8 form data; for example data {"a":1} goes out as
                // json=%7B%22a%22%3A1%7D after the module pair.
                UrlEncodedFormEntity entityParams = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");

                httpPost.setEntity(entityParams);

                // JSON entity is built but not attached; the form entity above is what gets sent
                JSONObject tmp = new JSONObject();
                tmp.put("json", data);
                new StringEntity(tmp.toString(), "UTF-8").setContentType("application/json");

                Log.i(this.CLASS_TAG, "[POST]DATA: " + data);

                // execute blocks until the server answers; on Android, running this on the main
                // thread raises NetworkOnMainThreadException, which none of these catch clauses
                // handle.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.d(this.CLASS_TAG, "reponse: " + response);
            }
        } catch (UnsupportedEncodingException ex) {
            Log.e("UnsupportedEncodingException", ex.getMessage());
            ex.printStackTrace();
        } catch (ClientProtocolException ex) {
            Log.e("ClientProtocolException", ex.getMessage());
            ex.printStackTrace();
        } catch (IOException ex) {
            Log.e(this.CLASS_TAG, "IOException" + ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } catch (JSONException ex) {
            Log.e("JSONException", ex.getMessage());
            ex.printStackTrace();
        }

        return response;
    }

}
