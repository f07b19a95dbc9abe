/*
 * Shows a rating as a row of five star images inflated from a layout, filling the first stars up
 * to the rating and leaving the rest empty. The constructor inflates the layout, gathers the stars
 * in order, reads the rating attribute (default 0) and applies it through setRating.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvadex.dm.lib.R;

import java.util.ArrayList;

public class FiveStarRatingView extends FrameLayout {

	private final ArrayList<ImageView> stars = new ArrayList<ImageView>();

	public FiveStarRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.five_rating_view, this, true);

		// Must run before setRating, which walks this list to choose each star's image.
		initStars();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Rating, 0, 0);
		int rating = a.getInteger(R.styleable.Rating_rating, 0);
		a.recycle();

		setRating(rating);
	}

	private void initStars() {
		stars.add((ImageView)findViewById(R.id.rating_bar_star1));
		stars.add((ImageView)findViewById(R.id.rating_bar_star2));
		stars.add((ImageView)findViewById(R.id.rating_bar_star3));
		stars.add((ImageView)findViewById(R.id.rating_bar_star4));
		stars.add((ImageView)findViewById(R.id.rating_bar_star5));
	}

	public void setRating(int rating) {
		for (int i = 0; i < stars.size(); i++) {
			// Star i is filled when i < rating, so rating 3 fills indexes 0 to 2; zero or a
			// negative value leaves all empty, and anything above five fills all five.
			int resource = i < rating ? R.drawable.star_drawable_filled : R.drawable.star_drawable;
			stars.get(i).setImageResource(resource);
		}
		invalidate();
	}
}
