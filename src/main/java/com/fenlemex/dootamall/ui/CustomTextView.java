/*
 * A TextView with the same setup as the app's custom EditText: it forces the font scale to 1 on
 * the context's shared Resources, then reads its text size in sp and its font from the CustomText
 * attributes. Because the scale is fixed first, a size set in sp renders at the same pixel height
 * regardless of the user's system font size.
 */
package com.fenlemex.dootamall.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenlemex.dootamall.R;

import util.AppUtils;

/**
 * 커스터마이징 텍스트뷰
 */

public class CustomTextView extends AppCompatTextView
{
    public CustomTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = (float) 1; //0.85 small size, 1 normal size, 1,15 larger size, 1,30 even larger size

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // The 1.0 scale makes sp equal dp, so 14sp at density 3.0 is 42 pixels.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        context.getResources().updateConfiguration(configuration, metrics);

        // Only the two CustomText attributes are read from the XML attribute set.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CustomText);
        setTypedArray(array);
    }

    private void setTypedArray(TypedArray array)
    {
        // When the size attribute is absent the text is 14sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, array.getInt(R.styleable.CustomText_customTextSize, 14));

        // A missing font attribute gives -1 and selects the Noto Sans KR regular font.
        int fontstyle = array.getResourceId(R.styleable.CustomText_customTextFont, -1);
        setTypeface(fontstyle == -1 ? AppUtils.getFont(getContext(), R.font.notosans_kr_regular) : AppUtils.getFont(getContext(), fontstyle));
        setIncludeFontPadding(false);

        // Recycling comes last, after every read from the array.
        array.recycle();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs);
    }
}
