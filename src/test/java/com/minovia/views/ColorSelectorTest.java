/*
 * Checks that ColorSelector ignores indexes outside its nine colours and that a swatch click with
 * no listener set changes nothing; selectedBgIndex is static, so the selection outlives each
 * selector.
 */
package com.minovia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.minovia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorSelectorTest {

	@Test
	public void anIndexOutsideTheRowOrAClickWithoutListenerKeepsTheSelection() {
		ColorSelector selector = new ColorSelector(RuntimeEnvironment.getApplication());
		// Valid indexes run 0 to 8, so 9 and -1 lie just past each end.
		assertEquals(9, ColorSelector.colors.length);
		selector.setBgColorSelected(3);
		selector.setBgColorSelected(9);
		selector.setBgColorSelected(-1);
		assertEquals(3, ColorSelector.selectedBgIndex);
		assertTrue(selector.findViewById(R.id.bg_green).isSelected());

		selector.findViewById(R.id.bg_red).performClick();
		assertEquals(3, ColorSelector.selectedBgIndex);
		assertFalse(selector.findViewById(R.id.bg_red).isSelected());
		selector.setBgColorSelected(1);
	}
}
