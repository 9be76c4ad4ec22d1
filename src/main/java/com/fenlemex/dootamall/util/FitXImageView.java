/*
 * Scales the drawable uniformly so its width exactly fills the view's width, and draws it from the
 * top-left through the image matrix. The height uses the same factor, so a tall image runs past
 * the bottom and a short one leaves space below.
 */
package com.fenlemex.dootamall.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 이미지 가로를 뷰 넓이에 100% 비율로 맞춤
 */
public class FitXImageView extends AppCompatImageView {

    public FitXImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Only the MATRIX scale type makes the view draw with the matrix that setFrame builds; any
        // other scale type would ignore that matrix.
        setScaleType(ImageView.ScaleType.MATRIX); //required
    }

    @Override
    public final boolean setFrame(int l, int t, int r, int b) {
        Matrix matrix = getImageMatrix();
        float scaleFactor;
        float width = r - l;

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return super.setFrame(l, t, r, b);
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        // For example, a view 1080 px wide and a drawable 540 px wide give a factor of 2.0, so a
        // drawable 300 px high is drawn 600 px high.
        scaleFactor = width / (float) drawableWidth;

        matrix.setScale(scaleFactor, scaleFactor);
        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }
}
