package androidx.recyclerview;

public final class R {

  private R() {}

  public static final class attr {
    public static int fastScrollEnabled = 2130968974;
    public static int fastScrollHorizontalThumbDrawable = 2130968975;
    public static int fastScrollHorizontalTrackDrawable = 2130968976;
    public static int fastScrollVerticalThumbDrawable = 2130968977;
    public static int fastScrollVerticalTrackDrawable = 2130968978;
    public static int layoutManager = 2130969121;
    public static int recyclerViewStyle = 2130969393;
    public static int reverseLayout = 2130969400;
    public static int spanCount = 2130969461;
    public static int stackFromEnd = 2130969523;

    private attr() {}
  }

  public static final class dimen {
    public static int fastscroll_default_thickness = 2131165333;
    public static int fastscroll_margin = 2131165334;
    public static int fastscroll_minimum_range = 2131165335;
    public static int item_touch_helper_max_drag_scroll_per_frame = 2131165343;
    public static int item_touch_helper_swipe_escape_max_velocity = 2131165344;
    public static int item_touch_helper_swipe_escape_velocity = 2131165345;

    private dimen() {}
  }

  public static final class id {
    public static int item_touch_helper_previous_elevation = 2131296536;

    private id() {}
  }

  public static final class styleable {
    public static int[] RecyclerView = new int[] { 16842948, 16842987, 16842993, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130969121, 2130969400, 2130969461, 2130969523 };
    public static int RecyclerView_android_clipToPadding = 1;
    public static int RecyclerView_android_descendantFocusability = 2;
    public static int RecyclerView_android_orientation = 0;
    public static int RecyclerView_fastScrollEnabled = 3;
    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static int RecyclerView_layoutManager = 8;
    public static int RecyclerView_reverseLayout = 9;
    public static int RecyclerView_spanCount = 10;
    public static int RecyclerView_stackFromEnd = 11;

    private styleable() {}
  }
}
