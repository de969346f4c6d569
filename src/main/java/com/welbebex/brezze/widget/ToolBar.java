package com.welbebex.brezze.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 标题栏
 * The screen's title bar: a back arrow at the start, the title in the middle and, on the home
 * screen, the menu button, the app logo and a search button. The views are built here, so the
 * layouts only place an empty ToolBar.
 */
public class ToolBar extends RelativeLayout {

    /**
     * Colour schemes of the bar. STYLE_BLUE is the home screen's blue bar with white icons,
     * STYLE_WHITE the white bar with dark icons used by the inner screens.
     */
    public enum Style {
        /**
         * background is the bar colour; foreground colours the title and the three icons.
         */
        STYLE_BLUE(0xFF1C96F2, Color.WHITE),
        STYLE_WHITE(Color.WHITE, 0xFF333333);

        final int background;
        final int foreground;

        Style(int background, int foreground) {
            this.background = background;
            this.foreground = foreground;
        }
    }

    private static final int HEIGHT_DP = 48;
    private static final int ICON_DP = 48;

    private final ImageView backView;
    private final ImageView menuView;
    private final ImageView logoView;
    private final ImageView searchView;
    private final TextView titleView;
    private final GlyphDrawable backIcon = new GlyphDrawable(GlyphDrawable.BACK);
    private final GlyphDrawable menuIcon = new GlyphDrawable(GlyphDrawable.MENU);
    private final GlyphDrawable searchIcon = new GlyphDrawable(GlyphDrawable.SEARCH);

    private Style style = Style.STYLE_WHITE;

    public ToolBar(Context context) {
        this(context, null);
    }

    public ToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A minimum only: the bar can grow taller, and the icons stay vertically centred in it.
        setMinimumHeight(dp(HEIGHT_DP));

        backView = createIcon(backIcon);
        // A 48dp square touch area; the 24dp glyph sits centred inside it.
        LayoutParams backParams = new LayoutParams(dp(ICON_DP), dp(HEIGHT_DP));
        backParams.addRule(ALIGN_PARENT_START);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        // The menu button takes the back arrow's place on the home screen.
        menuView = createIcon(menuIcon);
        menuView.setVisibility(GONE);
        // Takes the same size and rules as the back arrow, so the menu button sits in exactly the
        // same spot.
        addView(menuView, new LayoutParams(backParams));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // Leaves room for the icons on both sides, so a long title never runs under them.
        titleParams.leftMargin = dp(ICON_DP);
        titleParams.rightMargin = dp(ICON_DP);
        addView(titleView, titleParams);

        // The logo is the app's launcher icon, shown in place of the title on the home screen.
        logoView = new ImageView(context);
        // loadIcon() returns the application's icon from the package manager.
        logoView.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setVisibility(GONE);
        // 32dp centred, the spot where the title sits on the other screens.
        LayoutParams logoParams = new LayoutParams(dp(32), dp(32));
        logoParams.addRule(CENTER_IN_PARENT);
        addView(logoView, logoParams);

        searchView = createIcon(searchIcon);
        searchView.setVisibility(GONE);
        LayoutParams searchParams = new LayoutParams(dp(ICON_DP), dp(HEIGHT_DP));
        searchParams.addRule(ALIGN_PARENT_END);
        searchParams.addRule(CENTER_VERTICAL);
        addView(searchView, searchParams);

        // Called last because it colours titleView and the glyphs, which must exist by then; it
        // also paints the background, which the field's default alone does not.
        setStyle(Style.STYLE_WHITE);
    }

    private ImageView createIcon(Drawable icon) {
        ImageView view = new ImageView(getContext());
        view.setImageDrawable(icon);
        // CENTER does not scale, so the glyph is drawn at its 24dp intrinsic size in the middle of
        // the 48dp view.
        view.setScaleType(ImageView.ScaleType.CENTER);
        // Clickable even before a listener is set, so a tap on an icon stays with the icon.
        view.setClickable(true);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Paints the bar, its title and its icons in the style's colours.
     */
    public void setStyle(Style style) {
        this.style = style;
        // The logo keeps its own colours; only the bar, the title and the glyphs change.
        setBackgroundColor(style.background);
        titleView.setTextColor(style.foreground);
        backIcon.setColor(style.foreground);
        menuIcon.setColor(style.foreground);
        searchIcon.setColor(style.foreground);
    }

    /**
     * The background colour of the current style, which the screens also give the status bar.
     */
    public int getStyleColor() {
        return style.background;
    }

    /**
     * The home screen's bar: menu button, logo and search button in place of back arrow and title.
     */
    public void showHomeLogoView() {
        // Nothing here turns the bar back, so the switch holds for the bar's whole life.
        backView.setVisibility(GONE);
        titleView.setVisibility(GONE);
        menuView.setVisibility(VISIBLE);
        logoView.setVisibility(VISIBLE);
        searchView.setVisibility(VISIBLE);
    }

    public void setOnBackClick(Runnable action) {
        // A null action removes the listener; the icon stays clickable.
        backView.setOnClickListener(action == null ? null : (View v) -> action.run());
    }

    public void setOnMenuClick(Runnable action) {
        menuView.setOnClickListener(action == null ? null : (View v) -> action.run());
    }

    public void setOnSearchClick(Runnable action) {
        searchView.setOnClickListener(action == null ? null : (View v) -> action.run());
    }

    /**
     * The bar's icons, drawn as strokes so they take the style's colour: a back chevron, three
     * menu lines or a magnifier, each 24dp square.
     */
    private static class GlyphDrawable extends Drawable {
        static final int BACK = 0;
        static final int MENU = 1;
        static final int SEARCH = 2;

        private final int glyph;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        GlyphDrawable(int glyph) {
            this.glyph = glyph;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        void setColor(int color) {
            paint.setColor(color);
            invalidateSelf();
        }

        @Override
        public int getIntrinsicWidth() {
            return size();
        }

        @Override
        public int getIntrinsicHeight() {
            return size();
        }

        private static int size() {
            // Uses the system density, not the view's context: 24dp at density 3 gives 72 px.
            return (int) (24 * android.content.res.Resources.getSystem().getDisplayMetrics().density);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // The glyph fills the smaller side from the top-left corner; in 72 x 96 bounds it uses
            // the top 72 x 72.
            float s = Math.min(getBounds().width(), getBounds().height());
            float left = getBounds().left;
            float top = getBounds().top;
            // One twelfth of the size: 6 px on a 72 px glyph.
            paint.setStrokeWidth(s / 12);
            path.reset();
            if (glyph == BACK) {
                // The chevron at s = 72 runs from (46.8, 14.4) to (25.2, 36) and back to (46.8,
                // 57.6).
                path.moveTo(left + s * 0.65f, top + s * 0.2f);
                path.lineTo(left + s * 0.35f, top + s * 0.5f);
                path.lineTo(left + s * 0.65f, top + s * 0.8f);
            } else if (glyph == MENU) {
                for (int i = 0; i < 3; i++) {
                    // The three lines sit at a quarter, half and three quarters of the height.
                    float y = top + s * (0.25f + 0.25f * i);
                    path.moveTo(left + s * 0.2f, y);
                    path.lineTo(left + s * 0.8f, y);
                }
            } else {
                // The lens is drawn straight away with the same paint; the handle follows in the
                // path.
                canvas.drawCircle(left + s * 0.42f, top + s * 0.42f, s * 0.25f, paint);
                // The handle starts near 0.6 because the circle's rim along the diagonal is at
                // 0.42 + 0.25 / sqrt(2), about 0.597.
                path.moveTo(left + s * 0.6f, top + s * 0.6f);
                path.lineTo(left + s * 0.82f, top + s * 0.82f);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            // A later setColor() replaces this alpha with the colour's own.
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Only the strokes are painted, so everything around them is transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
