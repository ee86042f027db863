package com.wx.wheelview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelViewTest {

	@Test
	public void theWheelPicksTheSelectedOrTappedItem() {
		WheelView<String> wheel = new WheelView<String>(RuntimeEnvironment.getApplication());
		assertNull(wheel.e());
		wheel.a(new com.wx.wheelview.a.a<String>(RuntimeEnvironment.getApplication()));
		wheel.a(Arrays.asList("1日", "3日", "5日", "10日"));
		assertEquals("1日", wheel.e());
		wheel.setSelection(2);
		assertEquals("5日", wheel.e());
		wheel.setSelection(9);
		assertEquals("10日", wheel.e());
		// row 2 of the wheel (one empty row above the items) is item 1
		wheel.performItemClick(new View(RuntimeEnvironment.getApplication()), 2, 2);
		assertEquals("3日", wheel.e());
	}
}
