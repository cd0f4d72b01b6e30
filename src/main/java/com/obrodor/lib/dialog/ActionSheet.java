/*
 * Bottom menu sheet shown as a support Fragment added over the activity's content view: a dimmed
 * full-screen layer with a vertical list of text rows and a cancel row at the bottom. Items come
 * from the "menus" argument read in onCreate, onCreateView builds the rows hidden, and onResume
 * slides them up. Tapping a row records its index and starts dismiss, whose slide-down animation
 * pops the back stack and then reports the index to the click listener. The cancel row, a tap on
 * the dim layer and the back-key paths also go through dismiss, and the cancel row and back key
 * also notify the cancel listener; the dismiss listener fires from onDestroy.
 */
package com.obrodor.lib.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.R;

import java.util.UUID;

public class ActionSheet extends Fragment implements View.OnClickListener {
    /**
     * Prefix of each transaction tag and back-stack name; show appends a random UUID, so each
     * sheet gets its own entry.
     */
    public static final String STACK = "ActionSheetStack";
    private static final int COLOR_BLACK = -2147483648;
    private static final int COLOR_TEXT_CANCEL = -13816531;
    private static final int COLOR_TEXT_BLACK = -13816531;
    private static final int COLOR_HEADER = -13068046;
    private static final int COLOR_PRESSED = -657931;
    private static final int COLOR_BACKGROUND = -1;
    private static final int COLOR_DIVIDER = -2763307;
    /**
     * View id of the sliding menu container, looked up in onResume and dismiss; item rows take ids
     * 0 to n-1 and the cancel row takes -1, so these ids stay apart while there are fewer than
     * 1000 items.
     */
    private static final int ID_CONTAINER = 1000;
    private static final int TEXT_SIZE_SP = 16;
    /**
     * Row height in dp, converted to pixels for each row in createAndAddTextView.
     */
    private static final int ITEM_HEIGHT = 56;
    /**
     * Id of the cancel row; because it is negative, onAnimationEnd never passes it to the click
     * listener, since it reports only indices >= 0.
     */
    public static final int ID_CANCEL = -1;
    protected CharSequence[] mSheets;
    protected String mCancelString;
    /** Icon resources beside the items (arguments "icons"), shown when there are any. */
    protected int[] itemIcons;
    /**
     * True when the arguments hold an "icons" array; set in onCreate.
     */
    protected boolean showIcons;
    /** Tint of the icons (arguments "icon_color"); 0 leaves them as drawn. */
    protected int iconColor;
    private OnClickListener mOnClickListener;
    private OnDismissListener mOnDismissListener;
    private OnCancelListener mOnCancelListener;
    /**
     * Id of the last tapped row; it stays -1 until onClick, so a dismissal from the dim layer or
     * the back key reports no click.
     */
    private int mClickIndex = -1;

    public interface OnCancelListener {
        void onCancel(ActionSheet actionSheet);
    }

    public interface OnClickListener {
        void onClick(ActionSheet actionSheet, int i);
    }

    public interface OnDismissListener {
        void onDismiss(ActionSheet actionSheet);
    }

    /**
     * Does nothing when the sheet is already added. Otherwise it adds this fragment over
     * android.R.id.content with fade animations, using a fresh tag that is also its back-stack
     * name so that popBackStack in dismiss removes it; any exception from the transaction is
     * swallowed and the sheet simply stays unshown.
     */
    public void show(FragmentManager fm) {
        if (isAdded()) {
            return;
        }
        try {
            String str = STACK + UUID.randomUUID();
            fm.beginTransaction().setCustomAnimations(android.R.anim.fade_in, 0, 0, android.R.anim.fade_out).add(android.R.id.content, this, str).addToBackStack(str).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Item texts go through the "menus" argument so onCreate can read them back if the fragment is
     * recreated; the listeners are only held in plain fields and are not part of the arguments.
     */
    public static ActionSheet newActionSheet(CharSequence[] sheets, OnClickListener lis, OnCancelListener can) {
        ActionSheet sheet = new ActionSheet();
        Bundle bundle = new Bundle();
        bundle.putCharSequenceArray("menus", sheets);
        sheet.setArguments(bundle);
        sheet.setOnClickListener(lis);
        sheet.setOnCancelListener(can);
        return sheet;
    }

    /**
     * The sheet of share targets: each item above its icon, in a row.
     */
    public static ActionSheet create(CharSequence[] sheets, Drawable[] icons, OnClickListener lis, OnCancelListener can) {
        // Only the item texts go into the bundle here; the drawables are handed to
        // ShareActionSheet.newInstance together with it.
        Bundle bundle = new Bundle();
        bundle.putCharSequenceArray("menus", sheets);
        ActionSheet sheet = ShareActionSheet.newInstance(bundle, icons);
        sheet.setOnClickListener(lis);
        sheet.setOnCancelListener(can);
        return sheet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null, so the sheet has to be built through a factory that
        // sets arguments.
        this.mSheets = getArguments().getCharSequenceArray("menus");
        // "icons" and "icon_color" are optional: when they are missing, getIntArray gives null and
        // getInt gives 0, which leaves icons off and untinted.
        this.itemIcons = getArguments().getIntArray("icons");
        this.showIcons = this.itemIcons != null;
        this.iconColor = getArguments().getInt("icon_color");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The full-screen root dims the content behind the sheet and dismisses it when tapped
        // outside the rows; the menu is aligned to the bottom and takes its content height.
        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheet.this.dismiss();
            }
        });
        layout.setBackgroundColor(COLOR_BLACK);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The cancel text has to be loaded before buildMenuViews runs, because that method adds it
        // as the last row.
        this.mCancelString = getResources().getString(R.string.action_sheet_cancel);
        layout.addView(buildMenuViews(), params);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The container starts INVISIBLE, so the slide-up runs on the first resume; while it stays
        // VISIBLE, later resumes skip the animation.
        View v = getView().findViewById(ID_CONTAINER);
        if (v.getVisibility() != View.VISIBLE) {
            showMenus(v);
        }
    }

    private void showMenus(View v) {
        // Slides the menu up from one full height of its own below its place (y goes from 1.0 to
        // 0.0 of its height) over 250 ms, slowing down as it arrives.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(250L);
        anim.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);
        v.setAnimation(anim);
        v.setVisibility(View.VISIBLE);
    }

    private View buildMenuViews() {
        Context context = getActivity();
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(COLOR_BACKGROUND);
        ll.setVisibility(View.INVISIBLE);
        ll.setId(ID_CONTAINER);
        // Each item row takes its array index as its view id, and onClick passes that id on as the
        // click index. A divider follows every item, so the last divider separates the items from
        // the cancel row; with an empty array only the cancel row is shown.
        for (int i = 0; i < this.mSheets.length; i++) {
            TextView tv = createAndAddTextView(context, ll, this.mSheets[i], COLOR_TEXT_BLACK);
            tv.setId(i);
            tv.setOnClickListener(this);
            addDivider(context, ll);
        }
        TextView tv2 = createAndAddTextView(context, ll, this.mCancelString, COLOR_TEXT_CANCEL);
        tv2.setId(ID_CANCEL);
        tv2.setOnClickListener(this);
        return ll;
    }

    protected static TextView createAndAddTextView(Context context, LinearLayout ll, CharSequence text, int txtColor) {
        // Converts ITEM_HEIGHT from dp to pixels, rounding to the nearest pixel: at density 1.5,
        // 56 × 1.5 + 0.5 = 84.5, which truncates to 84 px.
        int height = (int) ((ITEM_HEIGHT * context.getResources().getDisplayMetrics().density) + 0.5f);
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(txtColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        // Each row gets a new background of its own, showing COLOR_PRESSED while pressed and
        // transparent otherwise.
        tv.setBackgroundDrawable(createTextBackground());
        ll.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return tv;
    }

    /**
     * A text row with its icon on the left.
     */
    protected static View createIconItem(Context context, LinearLayout ll, CharSequence text, int iconRes, int txtColor, int iconColor) {
        // Builds the row as usual, then places the icon at the start of the text at its intrinsic
        // size; a non-zero iconColor tints the icon with SRC_IN, which keeps only the icon's alpha
        // shape.
        TextView tv = createAndAddTextView(context, ll, text, txtColor);
        Drawable icon = context.getResources().getDrawable(iconRes);
        if (iconColor != 0) {
            icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }
        tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        return tv;
    }

    private static Drawable createTextBackground() {
        ColorDrawable bgPressed = new ColorDrawable(COLOR_PRESSED);
        ColorDrawable bgNormal = new ColorDrawable(0);
        StateListDrawable state = new StateListDrawable();
        // Order matters here: StateListDrawable picks the first matching entry and the empty state
        // set matches every state, so the pressed entry must come first.
        state.addState(new int[]{android.R.attr.state_pressed}, bgPressed);
        state.addState(new int[0], bgNormal);
        return state;
    }

    protected static void addDivider(Context context, LinearLayout ll) {
        View v = new View(context);
        v.setBackgroundColor(COLOR_DIVIDER);
        // The divider is 0.67 dp tall and inset 30 dp on both sides; at density 3.0 the height is
        // (int)(2.01 + 0.5) = 2 px and each inset is 90 px.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelFromDp(context, 0.67f));
        llp.leftMargin = getPixelFromDp(context, 30.0f);
        llp.rightMargin = llp.leftMargin;
        ll.addView(v, llp);
    }

    /**
     * Adds a full-width strip 2.5 dp tall in COLOR_HEADER.
     */
    private static void addHeaderView(Context context, LinearLayout ll) {
        View v = new View(context);
        v.setBackgroundColor(COLOR_HEADER);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelFromDp(context, 2.5f));
        ll.addView(v, llp);
    }

    private static int getPixelFromDp(Context context, float dp) {
        // Rounds dp × density to the nearest pixel by adding 0.5 before truncating, which holds
        // for non-negative results.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The index is stored before dismiss so that the end of the exit animation can deliver it;
        // the click listener therefore runs after the sheet has started leaving, while the cancel
        // listener is notified at once.
        this.mClickIndex = id;
        dismiss();
        if (id == ID_CANCEL && this.mOnCancelListener != null) {
            this.mOnCancelListener.onCancel(this);
        }
    }

    @Override
    public void onDestroy() {
        // Fires on any destruction of the fragment, not only after dismiss, including when the
        // activity itself is destroyed.
        super.onDestroy();
        if (this.mOnDismissListener != null) {
            this.mOnDismissListener.onDismiss(this);
        }
    }

    public void dismiss() {
        // Without a view (not yet created, or already gone) there is nothing to animate, and the
        // call is ignored.
        View v = getView();
        if (v == null) {
            return;
        }
        View menus = v.findViewById(ID_CONTAINER);
        // Slides the menu down by its own height over 150 ms; removing the sheet and delivering
        // the click both wait for the animation to end.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        anim.setDuration(150L);
        anim.setInterpolator(getActivity(), android.R.anim.accelerate_interpolator);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fragment may already be detached when the animation ends; in that case the
                // back stack is left as it is and no click is reported.
                if (ActionSheet.this.getFragmentManager() == null) {
                    return;
                }
                // Pops the top back-stack entry, which is this sheet's when it was the last one
                // added.
                ActionSheet.this.getFragmentManager().popBackStack();
                if (ActionSheet.this.mClickIndex >= 0 && ActionSheet.this.mOnClickListener != null) {
                    ActionSheet.this.mOnClickListener.onClick(ActionSheet.this, ActionSheet.this.mClickIndex);
                }
                // Clearing the listener means a later animation end on this sheet cannot report
                // the click again.
                ActionSheet.this.mOnClickListener = null;
            }
        });
        menus.setAnimation(anim);
        // Setting INVISIBLE with the animation attached shows the slide while it runs and leaves
        // the menu hidden afterwards.
        menus.setVisibility(View.INVISIBLE);
    }

    public void setOnClickListener(OnClickListener lis) {
        this.mOnClickListener = lis;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.mOnCancelListener = cancelListener;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.mOnDismissListener = dismissListener;
    }

    /**
     * For a host that forwards back presses: when the sheet is added, it dismisses the sheet,
     * notifies the cancel listener and returns true; otherwise it returns false and leaves the
     * press to the host.
     */
    public boolean onBackPressed() {
        boolean added = isAdded();
        if (added) {
            dismiss();
            if (this.mOnCancelListener != null) {
                this.mOnCancelListener.onCancel(this);
            }
        }
        return added;
    }

    /**
     * Returns true whenever it handles the back key, with or without a cancel listener, so the
     * host can stop its own handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the back key on key down, so the up event does not trigger a second
        // dismiss.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isAdded()) {
            dismiss();
            if (this.mOnCancelListener != null) {
                this.mOnCancelListener.onCancel(this);
                return true;
            }
            return true;
        }
        return false;
    }
}
