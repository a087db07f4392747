/*
 * A touch listener that consumes an ACTION_UP only when the finger moved sideways but stayed
 * within 10 px of the ACTION_DOWN point on both axes; all other events return false.
 */
package lorrevia.app;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class OnTouchEventListener implements View.OnTouchListener {

	private float x, y;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean is_comsum = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = event.getX();
			y = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// With the finger down at (100,100), an up at (105,103) is consumed, an up at
			// (100,103) is not because x did not change, and an up at (112,100) is not.
			if (event.getX() - x != 0) {
				Log.e("OnTouchEventListener", event.getX() + "--" + x);
				if (event.getX() - x > -10 && event.getX() - x < 10
						&& event.getY() - y > -10 && event.getY() - y < 10) {
					is_comsum = true;
				}
			}
		}

		return is_comsum;
	}
}
