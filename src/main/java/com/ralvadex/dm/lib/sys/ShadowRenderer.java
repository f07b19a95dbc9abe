/*
 * Draws soft shadows just outside a view's edges onto a canvas, using shared static
 * GradientDrawables that fade from translucent black to transparent. Edges use straight strips and
 * corners use radial gradients. Each call re-sets the bounds, radius and center of these instances
 * before drawing, so every view shares them and calls must not overlap. The size is given in dp
 * and converted to whole pixels.
 */
package com.ralvadex.dm.lib.sys;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShadowRenderer {

    /**
     * ARGB hex: an alpha of 0x20 out of 255 is about 12.5% black, medium and light halve that
     * twice, and clear has alpha 0.
     */
    private static final int SHADOW_STRONG = Color.parseColor("#20000000");
    private static final int SHADOW_MEDIUM = Color.parseColor("#10000000");
    private static final int SHADOW_LIGHT = Color.parseColor("#08000000");
    private static final int SHADOW_CLEAR = Color.parseColor("#00000000");  // fully transparent
    private static int[] verticalFadeColors = new int[] { SHADOW_STRONG, SHADOW_CLEAR };
    private static int[] mediumFadeColors = new int[] { SHADOW_MEDIUM, SHADOW_CLEAR };
    private static int[] lightFadeColors = new int[] { SHADOW_LIGHT, SHADOW_CLEAR };
    private static GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, verticalFadeColors);
    private static GradientDrawable rightShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mediumFadeColors);
    private static GradientDrawable topRightShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, verticalFadeColors);
    private static GradientDrawable leftShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, mediumFadeColors);
    private static GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, lightFadeColors);
    private static GradientDrawable bottomRightCorner = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, verticalFadeColors);

    static {
        // The block sits right after the field because static initialisers run in source order, so
        // the field already holds its drawable when its type is set to radial.
        bottomRightCorner.setGradientType(GradientDrawable.RADIAL_GRADIENT);
    }

    private static GradientDrawable bottomLeftCorner = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, mediumFadeColors);

    static {
        bottomLeftCorner.setGradientType(GradientDrawable.RADIAL_GRADIENT);
    }

    public static void drawShadow(View view, Canvas canvas, float shadowSize) {
        drawShadow(view, canvas, shadowSize, 1);
    }

    /**
     * Draws a shadow around the view: sides 1 = right and bottom, 4 = all sides.
     */
    public static void drawShadow(View view, Canvas canvas, float shadowSize, int sides) {
        // Zero or negative sizes draw nothing; so does any sides value other than 1 or 4, since
        // the switch has no other case.
        if (shadowSize <= 0) {
            return;
        }
        int height = view.getHeight();
        int width = view.getWidth();
        // Converted from dp to pixels with the system density and truncated: 4 at density 2.0
        // gives 8, and 2.5 at density 1.5 gives 3.
        shadowSize *= Resources.getSystem().getDisplayMetrics().density;
        int shadowDensity = (int) shadowSize;

        try {
            switch (sides) {
                case 1:
                    // For a 100x50 view and 8 px, the bottom strip spans x 8 to 100 and the right
                    // strip y 8 to 50, leaving 8 px squares for the radial corners.
                    Rect shadowRect = new Rect(shadowDensity, height, width, height + shadowDensity);
                    bottomShadow.setBounds(shadowRect);
                    bottomShadow.draw(canvas);
                    shadowRect = new Rect(width, shadowDensity, width + shadowDensity, height);
                    topRightShadow.setBounds(shadowRect);
                    topRightShadow.draw(canvas);

                    // The radius equals the square's side, so a gradient centered on one corner
                    // fades to clear at the far edges.
                    bottomRightCorner.setGradientRadius(shadowDensity);
                    shadowRect = new Rect(0, height, shadowDensity, height + shadowDensity);
                    bottomRightCorner.setBounds(shadowRect);
                    // Centers are fractions of the bounds; (1,0) is the square's top-right,
                    // nearest the view, so this piece fades down and to the left.
                    bottomRightCorner.setGradientCenter(1f, 0f);
                    bottomRightCorner.draw(canvas);

                    shadowRect = new Rect(width, height, width + shadowDensity, height + shadowDensity);
                    bottomRightCorner.setBounds(shadowRect);
                    bottomRightCorner.setGradientCenter(0f, 0f);
                    bottomRightCorner.draw(canvas);

                    shadowRect = new Rect(width, 0, width + shadowDensity, shadowDensity);
                    bottomRightCorner.setBounds(shadowRect);
                    // (0,1) centers this piece at the square's bottom-left, where the right strip
                    // begins.
                    bottomRightCorner.setGradientCenter(0f, 1f);
                    bottomRightCorner.draw(canvas);
                    break;

                case 4:
                    // All four strips run the full edge length outside the view, with strong alpha
                    // at the bottom, medium at right and left, and light at the top.
                    shadowRect = new Rect(0, height, width, height + shadowDensity);
                    bottomShadow.setBounds(shadowRect);
                    bottomShadow.draw(canvas);

                    shadowRect = new Rect(width, 0, width + shadowDensity, height);
                    rightShadow.setBounds(shadowRect);
                    rightShadow.draw(canvas);

                    // Negative coordinates place the left and top pieces before the view's origin.
                    shadowRect = new Rect(-shadowDensity, 0, 0, height);
                    leftShadow.setBounds(shadowRect);
                    leftShadow.draw(canvas);

                    shadowRect = new Rect(0, -shadowDensity, width, 0);
                    topShadow.setBounds(shadowRect);
                    topShadow.draw(canvas);

                    // The bottom corners reuse the strong radial drawable and the top corners the
                    // medium one, each centered on the view's nearest corner.
                    bottomRightCorner.setGradientRadius(shadowDensity);
                    bottomLeftCorner.setGradientRadius(shadowDensity);
                    shadowRect = new Rect(-shadowDensity, height, 0, height + shadowDensity);
                    bottomRightCorner.setBounds(shadowRect);
                    bottomRightCorner.setGradientCenter(1f, 0f);
                    bottomRightCorner.draw(canvas);

                    shadowRect = new Rect(width, height, width + shadowDensity, height + shadowDensity);
                    bottomRightCorner.setBounds(shadowRect);
                    bottomRightCorner.setGradientCenter(0f, 0f);
                    bottomRightCorner.draw(canvas);

                    shadowRect = new Rect(width, -shadowDensity, width + shadowDensity, 0);
                    bottomLeftCorner.setBounds(shadowRect);
                    bottomLeftCorner.setGradientCenter(0f, 1f);
                    bottomLeftCorner.draw(canvas);

                    shadowRect = new Rect(-shadowDensity, -shadowDensity, 0, 0);
                    bottomLeftCorner.setBounds(shadowRect);
                    bottomLeftCorner.setGradientCenter(1f, 1f);
                    bottomLeftCorner.draw(canvas);
                    break;
            }
        } catch (Exception e) {
            // Any exception while drawing is printed here and not passed on to the caller.
            e.printStackTrace();
        }
    }
}
