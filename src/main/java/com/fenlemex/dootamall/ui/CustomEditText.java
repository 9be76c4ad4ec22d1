/*
 * An EditText that pins the app's font scale to 1, then takes its text size and font from the
 * CustomText attributes. The font fix is made on the context's shared Resources, so it reaches
 * every view using them and must run before setTextSize, which converts sp with the metrics it
 * sets.
 */
package com.fenlemex.dootamall.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.fenlemex.dootamall.R;

import util.AppUtils;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 커스터마이징 에디트텍스트
 */

public class CustomEditText extends AppCompatEditText
{
    public CustomEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = (float) 1; //0.85 small size, 1 normal size, 1,15 larger size, 1,30 even larger size

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // With the scale at 1, sp equals dp: at density 2.0, a 14sp size becomes 28 pixels
        // whatever the user's system font setting.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        context.getResources().updateConfiguration(configuration, metrics);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CustomText);
        setTypedArray(array);
    }

    private void setTypedArray(TypedArray array)
    {
        // The size is in sp, default 14.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, array.getInt(R.styleable.CustomText_customTextSize, 14));

        // -1 marks a missing font attribute, and then the Noto Sans KR regular font is used.
        int fontstyle = array.getResourceId(R.styleable.CustomText_customTextFont, -1);
        setTypeface(fontstyle == -1 ? AppUtils.getFont(getContext(), R.font.notosans_kr_regular) : AppUtils.getFont(getContext(), fontstyle));
        // Without the font's extra top and bottom padding, the text box height follows the glyphs.
        setIncludeFontPadding(false);

        // Recycled only after both attributes are read; the array must not be used afterwards.
        array.recycle();
    }
}
