/*
 * API reply carrying an UpdateResponse payload under the "response" JSON key, and also Parcelable
 * so Android components can hand it to each other. writeToParcel stores only the payload and the
 * private Parcel constructor reads that single value back, so the two must stay in step and
 * nothing from ApiResponse survives parcelling.
 */
package dis.ccsi.obchodzka.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.ApiResponse;
import dis.ccsi.obchodzka.api.response.dto.UpdateResponse;

public class ApiUpdateApkResponse extends ApiResponse implements Parcelable {

	/**
	 * Static creator that Android's Parcelable contract looks up; it rebuilds instances through
	 * the private Parcel constructor.
	 */
	public static final Parcelable.Creator<ApiUpdateApkResponse> CREATOR = new Parcelable.Creator<ApiUpdateApkResponse>() {
		@Override
		public ApiUpdateApkResponse createFromParcel(Parcel in) {
			return new ApiUpdateApkResponse(in);
		}

		@Override
		public ApiUpdateApkResponse[] newArray(int size) {
			return new ApiUpdateApkResponse[size];
		}
	};
	@JsonProperty(value = "response")
	private UpdateResponse response;

	public ApiUpdateApkResponse() {
	}

	public ApiUpdateApkResponse(UpdateResponse response) {
		super();
		this.response = response;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// UpdateResponse has to be Parcelable; a null payload round-trips as null.
		out.writeParcelable(response, flags);
	}

	private ApiUpdateApkResponse(Parcel in) {
		// The UpdateResponse class loader lets Android find the nested Parcelable class during
		// unmarshalling.
		response = in.readParcelable(UpdateResponse.class.getClassLoader());
	}

	public UpdateResponse getResponse() {
		return response;
	}

	public void setResponse(UpdateResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "ApiUpdateApkResponse [response=" + response + "]";
	}

}
