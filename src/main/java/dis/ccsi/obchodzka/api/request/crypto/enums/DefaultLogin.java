/*
 * Fixed string constants for login defaults, each enum value overriding represent() to return its
 * own literal, so callers get the value through represent() rather than from the constant's name.
 */
package dis.ccsi.obchodzka.api.request.crypto.enums;

public enum DefaultLogin {

	NOT_LOGGED_KEY_PREFIX {
		@Override
		public String represent() {
			return "KEY_PREFIX_PLACEHOLDER";
		}
	},
	NOT_LOGGED_DEVICEID {
		@Override
		public String represent() {
			return "000000000000000";
		}
	},
	NOT_LOGGED_KEY_SUFIX {
		@Override
		public String represent() {
			return "KEY_SUFFIX_PLACEHOLDER";
		}
	},
	LOGGED_PASSWORD_TEST {
		@Override
		public String represent() {
			return "PASSWORD_PLACEHOLDER";
		}
	},
	LOGGED_EMAIL_TEST {
		@Override
		public String represent() {
			return "tester@mail.example";
		}
	};

	/**
	 * Every constant must implement this, so a new constant without its own override will not
	 * compile.
	 */
	public abstract String represent();

}
