/*
 * API reply carrying an UpgradeResponse payload under the "response" JSON key, and also Parcelable
 * so it can travel between Android components. Only the payload is written to the parcel, and the
 * private Parcel constructor reads exactly that one value back, so the write and read sides must
 * change together and ApiResponse state is dropped when parcelled.
 */
package dis.ccsi.obchodzka.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.ApiResponse;
import dis.ccsi.obchodzka.api.response.dto.UpgradeResponse;

public class ApiUpgradeApkResponse extends ApiResponse implements Parcelable {

	/**
	 * Android's Parcelable contract requires this static creator; it rebuilds instances by calling
	 * the private Parcel constructor.
	 */
	public static final Parcelable.Creator<ApiUpgradeApkResponse> CREATOR = new Parcelable.Creator<ApiUpgradeApkResponse>() {
		@Override
		public ApiUpgradeApkResponse createFromParcel(Parcel in) {
			return new ApiUpgradeApkResponse(in);
		}

		@Override
		public ApiUpgradeApkResponse[] newArray(int size) {
			return new ApiUpgradeApkResponse[size];
		}
	};
	@JsonProperty(value = "response")
	private UpgradeResponse response;

	public ApiUpgradeApkResponse() {
	}

	public ApiUpgradeApkResponse(UpgradeResponse response) {
		super();
		this.response = response;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// UpgradeResponse must itself be Parcelable; a null payload is written and read back as
		// null.
		out.writeParcelable(response, flags);
	}

	private ApiUpgradeApkResponse(Parcel in) {
		// Reads the payload with UpgradeResponse's class loader so the nested Parcelable type can
		// be resolved.
		response = in.readParcelable(UpgradeResponse.class.getClassLoader());
	}

	public UpgradeResponse getResponse() {
		return response;
	}

	public void setResponse(UpgradeResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "ApiUpgradeApkResponse [response=" + response + "]";
	}

}
