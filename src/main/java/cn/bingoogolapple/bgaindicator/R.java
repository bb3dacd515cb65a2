package cn.bingoogolapple.bgaindicator;

public final class R {
	public static final class attr {
		public static final int indicator_dividerColor = 2130968889;
		public static final int indicator_dividerVerticalMargin = 2130968890;
		public static final int indicator_dividerWidth = 2130968891;
		public static final int indicator_hasDivider = 2130968892;
		public static final int indicator_textColor = 2130968893;
		public static final int indicator_textSizeNormal = 2130968894;
		public static final int indicator_textSizeSelected = 2130968895;
		public static final int indicator_triangleColor = 2130968896;
		public static final int indicator_triangleHeight = 2130968897;
		public static final int indicator_triangleHorizontalMargin = 2130968898;
	}

	public static final class styleable {
		public static final int[] BGAIndicator = { 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898 };
		public static final int BGAIndicator_indicator_dividerColor = 0;

		public static final int BGAIndicator_indicator_dividerVerticalMargin = 1;

		public static final int BGAIndicator_indicator_dividerWidth = 2;

		public static final int BGAIndicator_indicator_hasDivider = 3;

		public static final int BGAIndicator_indicator_textColor = 4;

		public static final int BGAIndicator_indicator_textSizeNormal = 5;

		public static final int BGAIndicator_indicator_textSizeSelected = 6;

		public static final int BGAIndicator_indicator_triangleColor = 7;

		public static final int BGAIndicator_indicator_triangleHeight = 8;

		public static final int BGAIndicator_indicator_triangleHorizontalMargin = 9;
	}

	public static final class layout {
		public static final int view_indicator = 2131427798;
	}

	public static final class id {
		public static final int tv_indicator_title = 2131297859;
	}
}
