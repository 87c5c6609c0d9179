package androidx.coordinatorlayout;

public final class R {

  private R() {}

  public static final class attr {
    public static int coordinatorLayoutStyle = 2130968849;
    public static int keylines = 2130969111;
    public static int layout_anchor = 2130969122;
    public static int layout_anchorGravity = 2130969123;
    public static int layout_behavior = 2130969124;
    public static int layout_dodgeInsetEdges = 2130969169;
    public static int layout_insetEdge = 2130969178;
    public static int layout_keyline = 2130969179;
    public static int statusBarBackground = 2130969536;

    private attr() {}
  }

  public static final class id {
    public static int bottom = 2131296382;
    public static int end = 2131296471;
    public static int left = 2131296546;
    public static int none = 2131296624;
    public static int right = 2131296663;
    public static int start = 2131296729;
    public static int top = 2131296786;

    private id() {}
  }

  public static final class style {
    public static int Widget_Support_CoordinatorLayout = 2131887221;

    private style() {}
  }

  public static final class styleable {
    public static int[] CoordinatorLayout = new int[] { 2130969111, 2130969536 };
    public static int CoordinatorLayout_keylines = 0;
    public static int CoordinatorLayout_statusBarBackground = 1;
    public static int[] CoordinatorLayout_Layout = new int[] { 16842931, 2130969122, 2130969123, 2130969124, 2130969169, 2130969178, 2130969179 };
    public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
    public static int CoordinatorLayout_Layout_layout_anchor = 1;
    public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
    public static int CoordinatorLayout_Layout_layout_behavior = 3;
    public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
    public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
    public static int CoordinatorLayout_Layout_layout_keyline = 6;

    private styleable() {}
  }
}
