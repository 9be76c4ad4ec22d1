/*
 * A title bar view that inflates its own layout and sends clicks on the left button area, center
 * area and right icon area to TitleButtonListener instances built with 0, 1 and 2. It also keeps
 * the TitleClickListener passed to setTitleClickListener. XML attributes can set the left, right
 * and center icons and the center title when the view is inflated. The icon and title setters do
 * the same at runtime, and each makes the view it touches visible.
 */
package com.pridalio.android.paycologin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlemex.dootamall.R;

import logging.Logger;

import ui.TitleButtonListener;
import ui.TitleClickListener;

public class TitleMenuView extends RelativeLayout {

    public ImageView leftIcon;

    public RelativeLayout leftButtonLayout;

    public ImageView rightIcon;

    public RelativeLayout rightIconLayout;

    public TextView centerTitle;

    public ImageView centerIcon;

    /**
     * Null until setTitleClickListener is called.
     */
    public TitleClickListener titleClickListener;

    public RelativeLayout titleBarLayout;

    public TitleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor, inflation and lookups are skipped, so every view field stays null;
        // the icon and title setters check for null before using them.
        if (isInEditMode()) return;

        // Inflating with this as the root attaches the layout directly, so content is this view
        // itself.
        final View content = View.inflate(getContext(), R.layout.com_pridalio_android_paycologin_title_menu_view, this);

        this.leftIcon = content.findViewById(R.id.com_pridalio_android_paycologin_main_left_icon);
        this.leftButtonLayout = content.findViewById(R.id.com_pridalio_android_paycologin_titlebar_left_button_layout);
        this.rightIcon = content.findViewById(R.id.com_pridalio_android_paycologin_main_right_icon);
        this.rightIconLayout = content.findViewById(R.id.com_pridalio_android_paycologin_main_right_icon_layout);
        this.centerTitle = content.findViewById(R.id.com_pridalio_android_paycologin_main_center_title);
        this.centerIcon = content.findViewById(R.id.com_pridalio_android_paycologin_main_center_icon);
        LinearLayout centerIconLayout = content.findViewById(R.id.com_pridalio_android_paycologin_main_center_layout);
        this.titleBarLayout = content.findViewById(R.id.com_pridalio_android_paycologin_titlebar_layout);
        this.titleBarLayout.setBackgroundColor(Color.WHITE);
        this.leftButtonLayout.setOnClickListener(new TitleButtonListener(this, 0));
        centerIconLayout.setOnClickListener(new TitleButtonListener(this, 1));
        this.rightIconLayout.setOnClickListener(new TitleButtonListener(this, 2));

        // Without XML attributes, each child keeps the visibility given in the inflated layout.
        if (attrs == null) return;

        try {
            // getIndexCount and getIndex walk only the attributes actually set in XML, so views
            // whose attribute is absent are left untouched.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TitleMenuView);

            int n = ta.getIndexCount();
            for (int i = 0; i < n; i++) {
                int index = ta.getIndex(i);
                // Each attribute that is present also makes its view visible.
                if (index == R.styleable.TitleMenuView_leftIcon) {       //left 아이콘
                    // getResourceId falls back to 0 when the value is not a resource reference,
                    // and setBackgroundResource(0) clears the background.
                    int id = ta.getResourceId(index, 0);
                    this.leftButtonLayout.setVisibility(View.VISIBLE);
                    this.leftIcon.setVisibility(View.VISIBLE);
                    this.leftIcon.setBackgroundResource(id);
                } else if (index == R.styleable.TitleMenuView_rightIcon) {        //right 아이콘
                    int id = ta.getResourceId(index, 0);
                    this.rightIconLayout.setVisibility(View.VISIBLE);
                    this.rightIcon.setVisibility(View.VISIBLE);
                    this.rightIcon.setBackgroundResource(id);
                } else if (index == R.styleable.TitleMenuView_centerTitle) {        //타이틀
                    String titleId = ta.getString(index);
                    this.centerTitle.setVisibility(View.VISIBLE);
                    this.centerTitle.setText(titleId);
                } else if (index == R.styleable.TitleMenuView_centerIcon) {        //중앙아이콘
                    int id = ta.getResourceId(index, 0);
                    this.centerIcon.setVisibility(View.VISIBLE);
                    this.centerIcon.setBackgroundResource(id);
                }
            }
            // recycle sits inside the try, so an exception in the loop skips it and is only
            // logged.
            ta.recycle();
        } catch (Exception e) {
            Logger.error("TitleMenuView", e.getMessage(), e);
        }
    }

    /**
     * Accepts any string Color.parseColor understands, e.g. "#FF0000". Other strings throw
     * IllegalArgumentException, and a null titleBarLayout (edit mode) throws as well.
     */
    public void setBackgroundColor(String color) {
        this.titleBarLayout.setBackgroundColor(Color.parseColor(color));
    }

    public void setCenterIcon(int iconResId) {
        if (this.centerIcon != null) {
            this.centerIcon.setBackgroundResource(iconResId); this.centerIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null title is ignored instead of clearing the existing text.
     */
    public void setCenterTitle(String title) {
        if (this.centerTitle != null && title != null) {
            this.centerTitle.setText(title); this.centerTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check covers only leftIcon, but leftButtonLayout is set alongside it by the
     * constructor, so both are null together in edit mode.
     */
    public void setLeftIcon(int iconResId) {
        if (this.leftIcon != null) {
            this.leftIcon.setBackgroundResource(iconResId); this.leftIcon.setVisibility(View.VISIBLE);
            this.leftButtonLayout.setVisibility(VISIBLE);
        }
    }

    public void setRightIcon(int iconResId) {
        if (this.rightIcon != null) {
            // Unlike the other icon setters, this sets the image content rather than the
            // background.
            this.rightIcon.setImageResource(iconResId);
            this.rightIconLayout.setVisibility(VISIBLE);
            this.rightIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }
}
