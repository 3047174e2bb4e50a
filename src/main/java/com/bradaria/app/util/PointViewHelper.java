/*
 * Keeps a row of ImageView dots in a ViewGroup, one showing the selected image and the rest
 * unselected, with points holding the same views in the order they were added so an index maps to
 * a dot.
 */
package com.bradaria.app.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class PointViewHelper {
	ViewGroup viewGroup;
	Context context;
	int currentIndex;
	List<ImageView> points = new ArrayList<ImageView>();
	int selectedRes;
	int unSelectedRes;

	public PointViewHelper(Context context, ViewGroup viewGroup, int count,
			int selectedRes, int unSelectedRes) {
		this(context, viewGroup, selectedRes, unSelectedRes);
		init(count);
	}

	public PointViewHelper(Context context, ViewGroup viewGroup,
			int selectedRes, int unSelectedRes) {
		this.viewGroup = viewGroup;
		this.context = context;
		this.selectedRes = selectedRes;
		this.unSelectedRes = unSelectedRes;
	}

	public void addPoint() {
		ImageView iv = createPoint();
		if (points.size() == 0) {
			iv.setImageResource(selectedRes);
		}
		points.add(iv);
		viewGroup.addView(iv);
		// currentIndex moves to the new dot, but only a first dot gets the selected image here.
		currentIndex = points.size() - 1;
	}
	
	public void removeCurrentPoint() {
		// Needs at least two dots. Removing the last dot selects the one before it, so index 2 of
		// three becomes 1; otherwise the dot that shifts into currentIndex is selected and the
		// index stays.
		boolean endPoint = currentIndex == points.size() - 1;
		viewGroup.removeView(points.get(currentIndex));
		points.remove(currentIndex);
		if (endPoint) {
			points.get(currentIndex - 1).setImageResource(selectedRes);
			currentIndex--;
		} else {
			points.get(currentIndex).setImageResource(selectedRes);
		}
	}

	private void init(int count) {
		for (int i = 0; i < count; i++) {
			ImageView iv = createPoint();
			if (i == 0) {
				iv.setImageResource(selectedRes);
			}
			points.add(iv);
			viewGroup.addView(iv);
		}
	}

	private ImageView createPoint() {
		ImageView iv = new ImageView(context);
		// Padding is in raw pixels.
		iv.setPadding(4, 0, 4, 0);
		iv.setImageResource(unSelectedRes);
		return iv;
	}

	public void show(int index) {
		currentIndex = index;
		for (int i = 0; i < points.size(); i++) {
			// An index outside the list leaves every dot unselected.
			if (index == i) {
				points.get(i).setImageResource(selectedRes);
			}
			else {
				points.get(i).setImageResource(unSelectedRes);
			}
		}
	}
}
