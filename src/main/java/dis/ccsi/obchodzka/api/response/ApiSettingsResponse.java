/*
 * API reply carrying a Settings payload under the "response" JSON key, and also Parcelable so
 * Android components can pass it to each other. Only the payload goes into the parcel, and the
 * private Parcel constructor reads it back from the same position, so anything held in ApiResponse
 * is not carried across a parcel round trip.
 */
package dis.ccsi.obchodzka.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.ApiResponse;
import dis.ccsi.obchodzka.api.response.dto.Settings;

public class ApiSettingsResponse extends ApiResponse implements Parcelable {

	/**
	 * Android's Parcelable contract needs this static field to rebuild instances; it delegates to
	 * the private Parcel constructor.
	 */
	public static final Parcelable.Creator<ApiSettingsResponse> CREATOR = new Parcelable.Creator<ApiSettingsResponse>() {
		@Override
		public ApiSettingsResponse createFromParcel(Parcel in) {
			return new ApiSettingsResponse(in);
		}

		@Override
		public ApiSettingsResponse[] newArray(int size) {
			return new ApiSettingsResponse[size];
		}
	};
	@JsonProperty(value = "response")
	private Settings response;

	public ApiSettingsResponse() {
	}

	public ApiSettingsResponse(Settings response) {
		super();
		this.response = response;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Settings must itself be Parcelable; a null payload is written as null and read back as
		// null.
		out.writeParcelable(response, flags);
	}

	private ApiSettingsResponse(Parcel in) {
		// Passes Settings' class loader so the nested Parcelable class can be resolved while
		// unmarshalling.
		response = in.readParcelable(Settings.class.getClassLoader());
	}

	public Settings getResponse() {
		return response;
	}

	public void setResponse(Settings response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "ApiSettingsResponse [response=" + response + "]";
	}

}
