package com.britera;

public final class R {
	private R() {
	}

	public static final class drawable {
		public static final int ic_launcher = 2131231492;

		private drawable() {
		}
	}

	public static final class string {
		public static final int app_name = 2131820771;

		private string() {
		}
	}

	public static final class style {
		public static final int AppBaseTheme = 2131886106;

		private style() {
		}
	}
}
